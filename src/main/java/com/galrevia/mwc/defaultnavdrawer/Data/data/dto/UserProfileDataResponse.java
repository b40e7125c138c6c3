package com.galrevia.mwc.defaultnavdrawer.Data.data.dto;

import f.e.c.m;

public class UserProfileDataResponse {
    public int code;
    public m data;

    public int getCode() {
        return code;
    }

    public m getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(m data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "UserProfileDataResponse{" +
                "data='" + data + '\'' +
                ", code=" + code +
                '}';
    }
}
