// Stand-in for the unserved library com.smarteist:autoimageslider (its obfuscated AnimationManager): only the members this app calls.
package com.smarteist.autoimageslider.a.c;

/** Drives the indicator and hands each animation value to the listener. */
public class a {
    private final com.smarteist.autoimageslider.a.d.c.a indicator;
    private final com.smarteist.autoimageslider.a.c.b.b.a listener;

    public a(com.smarteist.autoimageslider.a.d.c.a indicator, com.smarteist.autoimageslider.a.c.b.b.a listener) {
        this.indicator = indicator;
        this.listener = listener;
    }
}
