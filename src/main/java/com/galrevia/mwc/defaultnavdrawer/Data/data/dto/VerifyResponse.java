/*
 * Verify reply holding an integer code and a Gson JsonObject payload.
 */
package com.galrevia.mwc.defaultnavdrawer.Data.data.dto;

import com.google.gson.JsonObject;

public class VerifyResponse {
    public int code;
    public JsonObject data;
}
