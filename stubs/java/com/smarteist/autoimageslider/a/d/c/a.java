// Stand-in for the unserved library com.smarteist:autoimageslider (its obfuscated Indicator model): only the members this app calls.
package com.smarteist.autoimageslider.a.d.c;

/** The indicator's state: how many dots and which one is selected. */
public class a {
    private int count;
    private int selectedPosition;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
