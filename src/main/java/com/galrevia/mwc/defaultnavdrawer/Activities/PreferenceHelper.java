/*
 * Both static methods reach the default shared preferences through the application context, so no
 * activity is needed. Each commits with apply(), which updates memory at once and writes to disk
 * in the background.
 */
package com.galrevia.mwc.defaultnavdrawer.Activities;

import android.preference.PreferenceManager;

import com.galrevia.mwc.defaultnavdrawer.MyApplication;

// Stores and removes string values in the default shared preferences
public class PreferenceHelper {
    public static void putPreference(String key, String value){
        PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext()).edit().putString(key, value).apply();
    }
    public static void removePreference(String key) {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext()).edit().remove(key).apply();
    }
}
