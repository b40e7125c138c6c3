/*
 * Holds a login reply; code and refresh token have getters, msg has none.
 */
package com.galrevia.mwc.defaultnavdrawer.Data.data.dto;

public class LoginResponse {
    public int code;
    String msg;
    String refreshToken;

    public int getCode() {
        return code;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
