// Stand-in for the unserved library com.smarteist:autoimageslider (its obfuscated animation Value): only the members this app calls.
package com.smarteist.autoimageslider.a.c.c;

/** One step of the indicator animation. */
public class a {
}
