// Stand-in for the unserved library com.smarteist:autoimageslider (its obfuscated animation Value): only the members this app calls.
package com.smarteist.autoimageslider.a.c.c;

/** One step of the indicator animation: the position being animated to and how far along it is (0..1). */
public class a {
    private final int position;
    private final float fraction;

    public a(int position, float fraction) {
        this.position = position;
        this.fraction = fraction;
    }

    public int getPosition() {
        return position;
    }

    public float getFraction() {
        return fraction;
    }
}
