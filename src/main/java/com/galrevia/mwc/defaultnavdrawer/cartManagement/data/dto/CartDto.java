/*
 * Holds one cart submission: the list of item requests, a delivery description and an email. Each
 * has a plain getter and setter, and toString prints all three. All fields stay null until set.
 */
package com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto;

import java.util.List;

public class CartDto {
    private List<ItemRequestDto> orderItems;
    private OrderDeliveryDto orderDelivery;
    private String email;

    public String getEmail() {
        return email;
    }

    public OrderDeliveryDto getOrderDelivery() {
        return orderDelivery;
    }

    public List<ItemRequestDto> getOrderItems() {
        return orderItems;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setOrderDelivery(OrderDeliveryDto orderDelivery) {
        this.orderDelivery = orderDelivery;
    }

    public void setOrderItems(List<ItemRequestDto> orderItems) {
        this.orderItems = orderItems;
    }

    @Override
    public String toString() {
        return "CartDto{" +
                "orderItems=" + orderItems +
                ", orderDelivery=" + orderDelivery +
                ", email='" + email + '\'' +
                '}';
    }
}
