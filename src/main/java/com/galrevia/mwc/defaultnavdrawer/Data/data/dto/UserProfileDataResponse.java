/*
 * Server reply holding an integer code and a Gson JsonObject payload, with accessors and a
 * toString that prints both.
 */
package com.galrevia.mwc.defaultnavdrawer.Data.data.dto;

import com.google.gson.JsonObject;

public class UserProfileDataResponse {
    public int code;
    public JsonObject data;

    public int getCode() {
        return code;
    }

    public JsonObject getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The data object is printed as its JSON text inside single quotes.
        return "UserProfileDataResponse{" +
                "data='" + data + '\'' +
                ", code=" + code +
                '}';
    }
}
