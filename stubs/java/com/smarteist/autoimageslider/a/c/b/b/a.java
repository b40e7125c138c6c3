// Stand-in for the unserved library com.smarteist:autoimageslider (its obfuscated ValueController.UpdateListener): only the members this app calls.
package com.smarteist.autoimageslider.a.c.b.b;

/** Told each new animation value. */
public interface a {
    void a(com.smarteist.autoimageslider.a.c.c.a value);
}
