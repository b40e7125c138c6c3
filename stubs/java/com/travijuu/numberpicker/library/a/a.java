// Stand-in for the unserved library com.travijuu:numberpicker (its obfuscated ActionEnum): only the members this app calls.
package com.travijuu.numberpicker.library.a;

/** Which control changed a NumberPicker's value. */
public enum a {
    INCREMENT,
    DECREMENT
}
