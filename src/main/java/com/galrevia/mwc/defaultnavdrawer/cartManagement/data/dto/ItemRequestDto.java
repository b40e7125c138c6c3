/*
 * An item id and quantity for a request body, set only in the constructor.
 */
package com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto;

public class ItemRequestDto {
    private String itemId;
    private int quantity;

    public ItemRequestDto(String itemId, int quantity) {
        this.itemId = itemId;
        this.quantity = quantity;
    }
}
