/*
 * Holds one catalogue item: its id, Arabic name and description, and price fields kept as text. It
 * also holds flags for installments, delivery and hidden price, plus two values that the
 * constructors do not set: visibility and the quantity placed in the cart. Equality uses only the
 * id, so a copy with a different cart quantity still counts as the same item.
 */
package com.galrevia.mwc.defaultnavdrawer.model;

import java.text.DecimalFormat;

public class Item {

    private String id;
    private String nameAr;
    private String descAr;
    private String price;
    private String discount;
    private String monthlyPrice;
    private String itemModeDate;
    private int counter;
    private boolean installments;
    private boolean deliverable;
    private boolean hidePrice;

    /**
     * Items start visible; only setVisible changes that.
     */
    private boolean visible = true;

    /**
     * Starts at 0 for every new item; only setQuantityInCart sets it.
     */
    private int quantityInCart;

    public Item() {
    }


    /**
     * Sets every field except visible and quantityInCart, which keep true and 0.
     */
    public Item(String id, String nameAr, String descAr, String price,
                String discount,String monthlyPrice,String itemModeDate, int counter, boolean installments,
                boolean deliverable,boolean hidePrice ) {
        this.id = id;
        this.nameAr=nameAr;
        this.descAr = descAr;
        this.price = price;
        this.discount=discount;
        this.monthlyPrice=monthlyPrice;
        this.itemModeDate=itemModeDate;
        this.counter = counter;
        this.installments = installments;
        this.deliverable = deliverable;
        this.hidePrice=hidePrice;
    }

    public void setQuantityInCart(int quantityInCart) {
        this.quantityInCart = quantityInCart;
    }

    public int getCounter() {
        return counter;
    }

    public String getDescAr() {
        return descAr;
    }

    public String getDiscount() {
        return discount;
    }

    public String getId() {
        return id;
    }

    public String getItemModeDate() {
        return itemModeDate;
    }

    /**
     * Compares ids only, so two items with id "7" are equal even when price or quantityInCart
     * differ. The argument's id is dereferenced, so it must be non-null. Any argument that is not
     * an Item gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Item) {
            Item itemObj = (Item) obj;
            return itemObj.id.equals(this.id);
        } else {
            return false;
        }
    }
    public String getMonthlyPrice() {
        return monthlyPrice;
    }

    public String getNameAr() {
        return nameAr;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Parses the text price and groups thousands, keeping at most two decimals. For example,
     * "1234567.891" becomes "1,234,567.89", and "1500" becomes "1,500" because # digits drop
     * trailing zeros. A price that is null or not a number throws from parseDouble. Separators
     * follow the default locale.
     */
    public String getFormattedPrice(){
        double value= Double.parseDouble(getPrice());
        return new DecimalFormat("###,###,###,###.##").format(value);
    }

    public int getQuantityInCart() {
        return quantityInCart;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isDeliverable() {
        return deliverable;
    }

    public boolean isHidePrice() {
        return hidePrice;
    }

    public boolean isInstallments() {
        return installments;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setDeliverable(boolean deliverable) {
        this.deliverable = deliverable;
    }

    public void setDescAr(String descAr) {
        this.descAr = descAr;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setHidePrice(boolean hidePrice) {
        this.hidePrice = hidePrice;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInstallments(boolean installments) {
        this.installments = installments;
    }

    public void setItemModeDate(String itemModeDate) {
        this.itemModeDate = itemModeDate;
    }

    public void setMonthlyPrice(String monthlyPrice) {
        this.monthlyPrice = monthlyPrice;
    }

    public void setNameAr(String nameAr) {
        this.nameAr = nameAr;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Lists every field except visible, under labels that differ from some field names.
     */
    @Override
    public String toString() {
        return "Item{" +
                "ID='" + id + '\'' +
                ", NamesAr='" + nameAr + '\'' +
                ", DescAr='" + descAr + '\'' +
                ", Price='" + price + '\'' +
                ", monthlyPrice='" + monthlyPrice + '\'' +
                ", Discount='" + discount + '\'' +
                ", itemModeDate='" + itemModeDate + '\'' +
                ", counter=" + counter +
                ", installmentsFlag=" + installments +
                ",deliverableFlag="+deliverable+
                ",hidePrice="+hidePrice+
                ", quantityICart=" + quantityInCart +
                "}";
    }
}
