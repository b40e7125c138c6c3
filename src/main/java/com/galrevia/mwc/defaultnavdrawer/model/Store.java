package com.galrevia.mwc.defaultnavdrawer.model;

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
