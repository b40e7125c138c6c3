// Stand-in for the unserved library com.smarteist:autoimageslider (its obfuscated Indicator model): only the members this app calls.
package com.smarteist.autoimageslider.a.d.c;

/** The indicator's state. */
public class a {
}
