/*
 * Single logging entry point; log has an empty body, so its calls print nothing.
 */
package com.galrevia.mwc.defaultnavdrawer.logging;

public class AppLogger {

    public static void log(String tag, String message) {
    }

}
