package com.galrevia.mwc.defaultnavdrawer.model;

public class Region {

    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
