/*
 * Login request payload with a phone number, a one-time code, access and refresh tokens and a
 * platform label. LoginActivity fills in only the phone and sets the platform to "Android".
 */
package com.galrevia.mwc.defaultnavdrawer.Data.data.dto;

public class LoginRequest {
    /**
     * All five fields share one declaration and stay null until set.
     */
    public String phone, otp, token, refreshtoken, platformType;

    public String getOtp() {
        return otp;
    }

    public String getPhone() {
        return phone;
    }

    public String getPlatformType() {
        return platformType;
    }

    public String getRefreshtoken() {
        return refreshtoken;
    }

    public String getToken() {
        return token;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public void setRefreshtoken(String refreshtoken) {
        this.refreshtoken = refreshtoken;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Prints every field, including the one-time code and both tokens, each in single quotes.
        return "LoginRequest{" +
                "phone='" + phone + '\'' +
                ", otp='" + otp + '\'' +
                ", token='" + token + '\'' +
                ", refreshtoken='" + refreshtoken + '\'' +
                ", platformType='" + platformType + '\'' +
                '}';
    }
}
