// Stand-in for the unserved library com.travijuu:numberpicker (its obfuscated ValueChangedListener): only the members this app calls.
package com.travijuu.numberpicker.library.b;

/** Told the new value, and the action that produced it, when a NumberPicker button changes the value. */
public interface b {
    void a(int value, com.travijuu.numberpicker.library.a.a action);
}
