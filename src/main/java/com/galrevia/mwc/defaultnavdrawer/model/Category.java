/*
 * Holds a category's id and Arabic name with its items, kept either as a raw JSON string or as a
 * list of Item objects.
 */
package com.galrevia.mwc.defaultnavdrawer.model;

import java.util.ArrayList;

public class Category {

    /**
     * Starts as an empty string, and items as an empty list, so neither getter returns null for a
     * new category.
     */
    private String itemsJson = new String();
    private String id;
    private String nameAr;
    private ArrayList<Item> items = new ArrayList<>();

    public Category(){

    }

    public Category(String catId, String catNameAr)
    {
        this.id=catId;
        this.nameAr=catNameAr;
    }

    public String getItemsJson() {
        return itemsJson;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the stored list itself, so adding to it changes this category.
     */
    public ArrayList<Item> getItems() {
        return items;
    }

    public String getNameAr() {
        return nameAr;
    }


    public void setItemsJson(String itemsJson) {
        this.itemsJson = itemsJson;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public  String toString()
    {
        return "Category{" +
                "id='" + id + '\'' +
                ", name_ar='" + nameAr + '\'' +
                '}';
    }
}
