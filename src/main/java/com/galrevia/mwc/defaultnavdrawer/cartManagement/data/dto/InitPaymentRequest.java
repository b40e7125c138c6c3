/*
 * Holds only an order id, set once by the constructor, with no accessor.
 */
package com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto;

public class InitPaymentRequest {
    private int orderId;

    public InitPaymentRequest(int orderId) {
        this.orderId = orderId;
    }
}
