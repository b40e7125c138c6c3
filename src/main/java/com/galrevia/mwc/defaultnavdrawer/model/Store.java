/*
 * Holds a store's id, Arabic name and description, map coordinates and state flag for reading and
 * printing.
 */
package com.galrevia.mwc.defaultnavdrawer.model;

/**
 * There is no constructor beyond the implicit one and no setters, so this class never assigns the
 * fields; descAr has no getter and appears only in toString.
 */
public class Store {

    private String storeId;
    private Double latitude;
    private Double longitude;
    private String nameAr;
    private String descAr;
    private boolean storeState;

    public String getStoreId() {
        return storeId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getNameAr() {
        return nameAr;
    }

    public boolean isStoreState() {
        return storeState;
    }

    @Override
    public String toString() {
        return "Store{" +
                "storeId='" + storeId + '\'' +
                ", storeNameAr='" + nameAr + '\'' +
                ", storeDescAr='" + descAr + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", storeState=" + storeState +
                '}';
    }
}
