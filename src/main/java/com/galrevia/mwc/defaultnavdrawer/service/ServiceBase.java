/*
 * Carries the refresh token that TokenAuthenticator sends to the refresh call.
 */
package com.galrevia.mwc.defaultnavdrawer.service;

public class ServiceBase {
    public String refreshtoken;
}
