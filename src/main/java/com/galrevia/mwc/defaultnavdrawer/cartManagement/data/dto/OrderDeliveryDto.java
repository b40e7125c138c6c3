/*
 * Describes how an order is delivered: an integer delivery option, an address text and optional
 * coordinates. The boxed Double fields may be null, unlike the primitive option, which defaults to
 * 0.
 */
package com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto;

public class OrderDeliveryDto {
    private int deliveryOption;
    private String shippingAddress;
    private Double shippingAddressLongitude;
    private Double shippingAddressLatitude;

    /**
     * The constructor takes latitude before longitude, while the fields and toString list
     * longitude first, so callers must pass coordinates in the parameter order.
     */
    public OrderDeliveryDto(int deliveryOption, String shippingAddress, Double shippingAddressLatitude, Double shippingAddressLongitude) {
        this.deliveryOption = deliveryOption;
        this.shippingAddress = shippingAddress;
        this.shippingAddressLongitude = shippingAddressLongitude;
        this.shippingAddressLatitude = shippingAddressLatitude;
    }

    public int getDeliveryOption() {
        return deliveryOption;
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    public Double getShippingAddressLatitude() {
        return shippingAddressLatitude;
    }

    public Double getShippingAddressLongitude() {
        return shippingAddressLongitude;
    }

    public void setDeliveryOption(int deliveryOption) {
        this.deliveryOption = deliveryOption;
    }

    public void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public void setShippingAddressLatitude(Double shippingAddressLatitude) {
        this.shippingAddressLatitude = shippingAddressLatitude;
    }

    public void setShippingAddressLongitude(Double shippingAddressLongitude) {
        this.shippingAddressLongitude = shippingAddressLongitude;
    }

    @Override
    public String toString() {
        return "OrderDeliveryDto{" +
                "deliveryOption=" + deliveryOption +
                ", shippingAddress='" + shippingAddress + '\'' +
                ", shippingAddressLongitude=" + shippingAddressLongitude +
                ", shippingAddressLatitude=" + shippingAddressLatitude +
                '}';
    }
}
