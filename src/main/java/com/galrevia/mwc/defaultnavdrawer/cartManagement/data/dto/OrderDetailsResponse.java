/*
 * Carries one order as received: id, status, purchase flag, two date strings, the paid total and
 * its item list. It is Serializable, so it can be passed in an Intent or Bundle. Besides plain
 * accessors, it offers two display helpers that turn the creation date into Arabic-locale text and
 * the total into grouped digits.
 */
package com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderDetailsResponse implements Serializable {

    private int orderId;
    private int orderStatus;
    private boolean isOrderPurchased;
    private String orderPurchaseDate;
    private String orderCreationDate;
    private double orderTotalPaidAmount;
    List<OrderItemResponse> orderItems;

    /**
     * Parses the creation date as "yyyy-MM-dd HH:mm:ss" and reformats it as day, full month name,
     * year and 12-hour time with an AM/PM marker. If parsing fails, the stack trace is printed and
     * the original string is returned unchanged.
     */
    public String getFormattedOrderCreationDate() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Locale arabicLocale = new Locale("ar", "SA");
        // Month names and the AM/PM marker come from the ar-SA locale. The input parser uses the
        // device default locale.
        DateFormat outputFormatter = new SimpleDateFormat("dd MMMM yyyy - hh:mm a", arabicLocale);

        Date date = null;
        try {
            date = dateFormat.parse(orderCreationDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String myDate = orderCreationDate;
        if (date != null) {
            myDate = outputFormatter.format(date);
        }

        return myDate;
    }

    /**
     * Groups digits by three and keeps at most two decimals, dropping trailing zeros. 1234567.891
     * becomes "1,234,567.89" and 1500.0 becomes "1,500". Separators follow the device default
     * locale.
     */
    public String getFormattedTotal() {
        String pattern = "###,###,###,###.##";
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        return decimalFormat.format(orderTotalPaidAmount);
    }

    public String getOrderCreationDate() {
        return orderCreationDate;
    }

    public int getOrderId() {
        return orderId;
    }

    public List<OrderItemResponse> getOrderItems() {
        return orderItems;
    }

    public String getOrderPurchaseDate() {
        return orderPurchaseDate;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public double getOrderTotalPaidAmount() {
        return orderTotalPaidAmount;
    }

    /**
     * The field is named isOrderPurchased, while the accessor pair is isOrderPurchased and
     * setOrderPurchased.
     */
    public boolean isOrderPurchased() {
        return isOrderPurchased;
    }

    public void setOrderCreationDate(String orderCreationDate) {
        this.orderCreationDate = orderCreationDate;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOrderItems(List<OrderItemResponse> orderItems) {
        this.orderItems = orderItems;
    }

    public void setOrderPurchaseDate(String orderPurchaseDate) {
        this.orderPurchaseDate = orderPurchaseDate;
    }

    public void setOrderPurchased(boolean orderPurchased) {
        isOrderPurchased = orderPurchased;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderTotalPaidAmount(double orderTotalPaidAmount) {
        this.orderTotalPaidAmount = orderTotalPaidAmount;
    }

    @Override
    public String toString() {
        return "OrderDetailsResponse{" +
                "orderId=" + orderId +
                ", orderStatus=" + orderStatus +
                ", isOrderPurchased=" + isOrderPurchased +
                ", orderPurchaseDate='" + orderPurchaseDate + '\'' +
                ", orderCreationDate='" + orderCreationDate + '\'' +
                ", orderTotalPaidAmount=" + orderTotalPaidAmount +
                ", orderItems=" + orderItems +
                '}';
    }
}
