/*
 * Reports whether the device has an active network of Wi-Fi or mobile-data type, logging which one
 * it found.
 */
package com.galrevia.mwc.defaultnavdrawer.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkChecker {
    private Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public  boolean isConnected(){

        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null result means there is no default network, which gives false.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if(activeNetwork != null){ // connected to the internet
            if(activeNetwork.getType() == ConnectivityManager.TYPE_WIFI){
                // connected to wifi
                Log.d("","Internet WIFI");
                return true;
            } else if(activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE){
                // connected to the mobile provider's data plan
                Log.d("","Internet DATA");
                return true;
            }
        }
        // Also reached for an active network of any other type, such as Ethernet, so those count
        // as not connected.
        return false;
    }
}
