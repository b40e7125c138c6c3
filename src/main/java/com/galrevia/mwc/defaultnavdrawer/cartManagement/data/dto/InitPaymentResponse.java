/*
 * Holds the URL from a payment start reply, read-only.
 */
package com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto;

public class InitPaymentResponse {
    private String url;

    public String getUrl() {
        return url;
    }
}
