/*
 * Static helpers: call opens the dialer with a number filled in, and both availability checks come
 * down to NetworkChecker.isConnected.
 */
package com.galrevia.mwc.defaultnavdrawer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galrevia.mwc.defaultnavdrawer.util.NetworkChecker;

public class NetworkUtils {

    public static void call(Context context, String number) {
        // ACTION_DIAL only fills in the number, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        context.startActivity(intent);
    }

    public static boolean isInternetAvailable(Context context) {
        return new NetworkChecker(context).isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isInternetAvailable(context);
    }
}
