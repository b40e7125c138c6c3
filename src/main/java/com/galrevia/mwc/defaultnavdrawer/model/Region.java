/*
 * Holds a single URL, read and written through its accessors.
 */
package com.galrevia.mwc.defaultnavdrawer.model;

public class Region {

    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
