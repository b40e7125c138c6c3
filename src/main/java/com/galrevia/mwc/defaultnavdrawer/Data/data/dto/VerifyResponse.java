package com.galrevia.mwc.defaultnavdrawer.Data.data.dto;

import f.e.c.m;

public class VerifyResponse {
    public int code;
    public m data;
}
