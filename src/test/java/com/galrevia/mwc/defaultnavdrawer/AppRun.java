package com.galrevia.mwc.defaultnavdrawer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app from its launcher activity and prints what the screen shows
 * (README: run it with -Dtest=AppRun -Dshop.server=http://127.0.0.1:8084; the normal test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void startFromLauncher() throws Exception {
        AppHost.init();
        Context context = RuntimeEnvironment.getApplication();
        // The launcher activity is read from the manifest, so this test names no activity class.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        // Runs the work posted during start-up, such as answers already received, before the
        // screen is printed.
        ShadowLooper.idleMainLooper();
        System.out.println(AppHost.screen(activity));
    }
}
