/*
 * Accepts only a 0 followed by exactly nine digits, e.g. "0123456789".
 */
package com.galrevia.mwc.defaultnavdrawer.util;

import java.util.regex.Pattern;

public class PhoneValidator {

    public  static  boolean isValidPhone(String phone) {
        return Pattern.compile("^(0)([0-9]{9})$").matcher(phone).matches();
    }
}
