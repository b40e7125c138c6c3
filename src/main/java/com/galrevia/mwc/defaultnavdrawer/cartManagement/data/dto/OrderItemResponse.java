/*
 * Holds one line of an order: id, name, description, image reference, unit price, quantity and a
 * line total. It is Serializable so it can travel with OrderDetailsResponse. The line total is
 * stored as given, not computed from price and quantity. getFormattedItemPrice gives a display
 * string for the unit price. orderItemName has a getter but no setter, so it is filled only by
 * whatever populates the fields directly.
 */
package com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto;

import java.io.Serializable;
import java.text.DecimalFormat;

public class OrderItemResponse implements Serializable {
    private int orderItemId;
    private String orderItemDesc;
    private String orderItemImage;
    private double orderItemPrice;
    private int orderItemQuantity;
    private double orderItemTotalPrice;
    private String orderItemName;

    /**
     * Uses the same pattern as the order total: groups of three and up to two decimals without
     * trailing zeros. 25.5 gives "25.5" and 12000 gives "12,000". Only the unit price is
     * formatted; the line total has no formatted getter.
     */
    public String getFormattedItemPrice() {
        String pattern = "###,###,###,###.##";
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        return decimalFormat.format(orderItemPrice);
    }

    public String getOrderItemDesc() {
        return orderItemDesc;
    }

    public int getOrderItemId() {
        return orderItemId;
    }

    public String getOrderItemImage() {
        return orderItemImage;
    }

    public String getOrderItemName() {
        return orderItemName;
    }

    public double getOrderItemPrice() {
        return orderItemPrice;
    }

    public int getOrderItemQuantity() {
        return orderItemQuantity;
    }

    public double getOrderItemTotalPrice() {
        return orderItemTotalPrice;
    }

    public void setOrderItemDesc(String orderItemDesc) {
        this.orderItemDesc = orderItemDesc;
    }

    public void setOrderItemId(int orderItemId) {
        this.orderItemId = orderItemId;
    }

    public void setOrderItemImage(String orderItemImage) {
        this.orderItemImage = orderItemImage;
    }

    public void setOrderItemPrice(double orderItemPrice) {
        this.orderItemPrice = orderItemPrice;
    }

    public void setOrderItemQuantity(int orderItemQuantity) {
        this.orderItemQuantity = orderItemQuantity;
    }

    public void setOrderItemTotalPrice(double orderItemTotalPrice) {
        this.orderItemTotalPrice = orderItemTotalPrice;
    }

    @Override
    public String toString() {
        return "OrderItemResponse{" +
                "orderItemId=" + orderItemId +
                ", orderItemDesc='" + orderItemDesc + '\'' +
                ", orderItemImage='" + orderItemImage + '\'' +
                ", orderItemPrice=" + orderItemPrice +
                ", orderItemQuantity=" + orderItemQuantity +
                ", orderItemTotalPrice=" + orderItemTotalPrice +
                ", orderItemName='" + orderItemName + '\'' +
                '}';
    }
}
