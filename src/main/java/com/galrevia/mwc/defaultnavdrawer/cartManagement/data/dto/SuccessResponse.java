/*
 * Wraps a reply's code, message and typed payload T; msg has no getter.
 */
package com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto;

public class SuccessResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
