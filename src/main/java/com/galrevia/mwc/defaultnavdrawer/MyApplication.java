/*
 * At process start, keeps the application context in a static field for getAppContext and hands it
 * to the CartManager singleton before calling its init.
 */
package com.galrevia.mwc.defaultnavdrawer;

import android.app.Application;
import android.content.Context;

import com.galrevia.mwc.defaultnavdrawer.cart.CartManager;

public class MyApplication extends Application {
    private static Context appContext;

    /**
     * Null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        CartManager cartManager = CartManager.getOrCreateInstance();
        cartManager.setAppContext(appContext);
        cartManager.init(appContext);
    }
}
