/*
 * Holds the current search criteria as static fields that buildQueryPath joins into a
 * slash-separated REST path. The literal string "null" marks each unset segment. Both reset
 * methods reseed typeIds with ItemCache's selected type, so that type should be set before a
 * reset.
 */
package com.galrevia.mwc.defaultnavdrawer.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchFilter {
    /**
     * The string "null" is the sentinel used throughout, not a Java null; the price getters also
     * treat "" as unset.
     */
    public static String keyword = "null";
    public static String minPrice = "null";
    public static String maxPrice = "null";
    public static ArrayList<String> brandIds = new ArrayList<>();
    public static ArrayList<String> typeIds = new ArrayList<>();
    public static ArrayList<String> categoryIds = new ArrayList<>();
    public static ArrayList<String> conditionIds = new ArrayList<>();
    public static String sortOrder = "null";
    public static String pageNumber = "1";


    public SearchFilter() {
    }

    public static void resetFilters() {
        keyword = "null";
        minPrice = "null";
        maxPrice = "null";
        brandIds.clear();
        typeIds.clear();
        categoryIds.clear();
        conditionIds.clear();
        sortOrder = "null";
        pageNumber = "1";
        // typeIds is never left empty after a reset; it holds the selected type, for example "2".
        typeIds.add(String.valueOf(ItemCache.getSelectedType()));
    }

    /**
     * Clears everything except the keyword, including the lists, sort order and page.
     */
    public static void resetPrices() {
        minPrice = "null";
        maxPrice = "null";
        brandIds.clear();
        typeIds.clear();
        categoryIds.clear();
        conditionIds.clear();
        pageNumber = "1";
        sortOrder = "null";
        typeIds.add(String.valueOf(ItemCache.getSelectedType()));
    }

    public static void clearKeyword() {
        keyword = "null";
    }

    /**
     * Joins with commas by trimming the trailing one: ["3","7"] builds "3,7," and returns "3,7";
     * an empty list gives "null".
     */
    private static String joinValues(ArrayList<String> items) {
        if (items.size() == 0) {
            return "null";
        }
        String temp = "";
        for (String s : items) {
            temp = temp + s + ",";
        }
        return temp.substring(0, temp.length() - 1);
    }

    /**
     * When only a maximum is set, the minimum becomes "0" so the range is still closed: minPrice
     * "" and maxPrice "500" give 0 to 500.
     */
    public static String getMinPrice() {
        if (!minPrice.equals("") && !minPrice.equals("null")) {
            return minPrice;
        } else if (!maxPrice.equals("") && !maxPrice.equals("null")) {
            return "0";
        } else {
            return "null";
        }
    }

    public static String getMaxPrice() {
        if (!maxPrice.equals("") && !maxPrice.equals("null")) {
            return maxPrice;
        } else if (!minPrice.equals("") && !minPrice.equals("null")) {
            // When only a minimum is set, "1000000" serves as the upper bound.
            return "1000000";
        } else {
            return "null";
        }
    }

    public static String buildQueryPath() {

        String type;

        // Type 4 drops the type segment to "null" whatever typeIds holds.
        if (ItemCache.getSelectedType() == 4) {
            type = "null";
        } else {
            type = joinValues(typeIds);

        }

        String encodedKeyword = "null";

        try {
            // Form-style encoding turns spaces into "+"; the sentinel "null" encodes to itself.
            encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Segment order is keyword, min, max, brands, type, categories, conditions, sort, page,
        // page size. sortOrder and pageNumber go in unencoded, and the page size is always 10.
        return "Item/searchFilterSort/" + encodedKeyword + "/" + getMinPrice() + "/" + getMaxPrice() + "/" + joinValues(brandIds) + "/" + type + "/" + joinValues(categoryIds) + "/" + joinValues(conditionIds) + "/" + sortOrder + "/" + pageNumber + "/10";
    }
}
