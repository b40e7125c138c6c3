/*
 * Keeps small app settings in the private SharedPreferences file "AppFirstRun": the access and
 * refresh tokens, the registration and profile flags, a one-time message flag and a short address
 * history. Each setter opens its own editor and calls apply(), so the value is in memory at once
 * and written to disk in the background. Getters read from the same shared instance, so the next
 * read sees a value saved by any AppPreferences object.
 */
package com.galrevia.mwc.defaultnavdrawer;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrevia.mwc.defaultnavdrawer.logging.AppLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AppPreferences {

    private SharedPreferences preferences;
    private String tokenKey = "TOKEN";
    private String registeredKey = "REGISTERED";
    private String profileDataKey = "PROFILE_DATA";
    private String addressHistoryKey = "address_history";

    /**
     * Keeps at most five addresses. For example, with five stored and a new address, one entry is
     * dropped and the new one is added, leaving five. If the address is already stored, nothing is
     * dropped and the add changes nothing.
     */
    public void addAddressToHistory(String address){
        SharedPreferences.Editor editor = preferences.edit();
        // The set is copied because the one returned by getStringSet must not be changed in place.
        // The empty default covers the first run.
        Set<String> addressHistory = new HashSet<>(preferences.getStringSet(addressHistoryKey, new HashSet<>()));
        // The entry dropped is whatever the HashSet iterator yields first, which is not
        // necessarily the oldest address.
        if(addressHistory.size() > 4 && !addressHistory.contains(address)){
            Iterator<String> i = addressHistory.iterator();
            if(i.hasNext()){
                i.next();
                i.remove();
            }
        }
        // This logs the size after any eviction but before the new address is added.
        AppLogger.log("LocalDataSource", "After add size: "+addressHistory.size());
        Set<String> newAddresses = new HashSet<>(addressHistory);
        newAddresses.add(address);
        editor.putStringSet(addressHistoryKey, newAddresses);
        editor.apply();
    }

    public List<String> getAddressHistory() {
        // The list follows HashSet iteration order, not the order of insertion. It is empty when
        // nothing has been stored.
        Set<String> addressHistory = preferences.getStringSet(addressHistoryKey, new HashSet<String>());
        return new ArrayList<>(addressHistory);
    }

    private String showMessageKey = "SHOW_MESSAGE";

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences("AppFirstRun", Context.MODE_PRIVATE);
    }

    public boolean shouldShowMessage() {
        // Defaults to true, so the message shows until clearShowMessage has run once.
        return preferences.getBoolean(showMessageKey, true);
    }

    public void clearShowMessage() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(showMessageKey, false);
        editor.apply();
    }

    /**
     * Stored under its own literal key, separate from the access token that saveToken and
     * clearToken use.
     */
    public void saveRefreshToken(String token) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("refreshToken", token);

        editor.apply();
    }

    public String getRefreshToken() {
        return preferences.getString("refreshToken", null);
    }

    public String getToken() {
        return preferences.getString(tokenKey, null);
    }

    /**
     * Only the access token is removed; the refresh token and both flags stay.
     */
    public void clearToken() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(tokenKey);
        editor.apply();
    }

    public void saveToken(String token) {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(tokenKey, token);
        editor.apply();
    }

    public boolean isRegistered() {
        // Defaults to false until setRegistered(true) is stored.
        return preferences.getBoolean(registeredKey, false);
    }

    public boolean hasProfileData() {
        return preferences.getBoolean(profileDataKey, false);
    }

    public void setProfileData(boolean b) {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(profileDataKey, b);
        editor.apply();
    }

    public void setRegistered(boolean b) {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(registeredKey, b);
        editor.apply();
    }
}
