// Stand-in for the unserved library com.smarteist:autoimageslider (its obfuscated DrawManager): only the members this app calls.
package com.smarteist.autoimageslider.a.d;

/** Holds the indicator model and the last animation value to draw. */
public class a {
    private final com.smarteist.autoimageslider.a.d.c.a indicator = new com.smarteist.autoimageslider.a.d.c.a();
    private com.smarteist.autoimageslider.a.c.c.a value;

    /** indicator */
    public com.smarteist.autoimageslider.a.d.c.a b() {
        return indicator;
    }

    /** updateValue: keeps the value to draw next. */
    public void g(com.smarteist.autoimageslider.a.c.c.a value) {
        this.value = value;
    }
}
