/*
 * Holds a user's phone number in one public field, with no checks.
 */
package com.galrevia.mwc.defaultnavdrawer.Data.Model;

public class User {
    public String phoneNumber;
}
