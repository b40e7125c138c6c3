package com.galrevia.mwc.defaultnavdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrevia.mwc.defaultnavdrawer.Activities.MarketingMesssageActivityNew;
import com.galrevia.mwc.defaultnavdrawer.Activities.SplashActivity;
import com.galrevia.mwc.defaultnavdrawer.Data.ui.login.LoginActivity;
import com.galrevia.mwc.defaultnavdrawer.dialog.ForceUpdateDialogFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Each test gets its own server from AppHost, so a marketing message, version number or failing
 * path set in one test does not carry over into the next.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private Object server;

    @Before
    public void startServer() throws Exception {
        AppHost.init();
        server = AppHost.startServer();
    }

    @After
    public void stopServer() throws Exception {
        // Stops the server started for this test, so the next test begins with fresh settings and
        // no recorded locations.
        AppHost.call(server, "stop");
    }

    /**
     * The splash starts its next screen only once the server has answered, so this waits with
     * peek, which leaves the intent queued. It then takes the intent, which removes it from the
     * queue.
     */
    private static Intent next(SplashActivity splash) throws Exception {
        AppHost.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashWithoutMessageOpensLogin() throws Exception {
        // The last known GPS fix set here is the position the test expects the server to receive:
        // 30.05 and 31.25, read back below.
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.05);
        here.setLongitude(31.25);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The network provider must be enabled, or the splash registers no network request and the
        // get(0) below throws.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LocationRequest network = shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).get(0);
        assertEquals(60000, network.getIntervalMillis()); // a minute or 10 m, as for GPS
        assertEquals(10, network.getMinUpdateDistanceMeters(), 0);
        Intent next = next(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Locations are recorded in the order they arrive. The first one must be the fix set
        // above. The tolerance of 1e-9 allows for the trip through JSON doubles.
        List<?> sent = (List<?>) AppHost.call(server, "locations");
        JsonObject location = (JsonObject) sent.get(0);
        assertEquals(30.05, location.get("customerLatitude").getAsDouble(), 1e-9);
        assertEquals(31.25, location.get("customerLongitude").getAsDouble(), 1e-9);
    }

    @Test
    public void splashWithMessageOpensIt() throws Exception {
        // Only the first section has content. The test expects the text "null" for the second
        // section to reach the message screen unchanged, not as a null extra.
        AppHost.call(server, "setMarketingMessage", "عرض", "null", "http://127.0.0.1/a.png");
        Intent next = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(MarketingMesssageActivityNew.class.getName(), next.getComponent().getClassName());
        assertEquals("عرض", next.getStringExtra("SECTION1"));
        assertEquals("null", next.getStringExtra("SECTION2"));
        assertEquals("http://127.0.0.1/a.png", next.getStringExtra("SECTION3"));
    }

    @Test
    public void splashAboveVersion37AsksForUpdate() throws Exception {
        // 38 is the smallest version above 37, so this test checks the boundary for a forced
        // update.
        AppHost.call(server, "setVersionNumber", 38);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The dialog is added only after the server answers, so the test waits for the tag before
        // casting.
        AppHost.waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag("action_bar_frag") != null);
        ForceUpdateDialogFragment dialog = (ForceUpdateDialogFragment) splash.getSupportFragmentManager().findFragmentByTag("action_bar_frag");
        assertTrue(dialog.getDialog().isShowing());
        // While the forced update dialog is showing, the splash must not move on to any screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashWhoseVersionCheckFailsOpensLogin() throws Exception {
        // Every request whose path holds this text gets a server error. The splash must still go
        // to login and show the toast.
        AppHost.call(server, "setFailing", "getVersionNumberMarketingMessage");
        Intent next = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Server error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void splashWithoutLocationAsksForSettings() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocationManager locations = context.getSystemService(LocationManager.class);
        // With both providers off, the splash shows its location settings dialog during setup, so
        // the latest alert dialog is that one.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("خيارات الموقع", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work runs on the main looper, so the looper is idled before checking what
        // was started.
        ShadowLooper.idleMainLooper();
        // The settings intent is queued first and taken here. The login intent that follows is
        // taken by next().
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());
        // No fix was available, so nothing may have been sent.
        assertTrue(((List<?>) AppHost.call(server, "locations")).isEmpty());
    }

    @Test
    public void marketingMessageShowsSectionsAndLeadsToLogin() throws Exception {
        // The image URL points at banner 1 on this test's server, so that banner must exist for
        // the drawable to arrive. SECTION3 is "null", so its layout must end up hidden.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketingMesssageActivityNew.class)
                .putExtra("SECTION1", "عرض خاص").putExtra("SECTION2", AppHost.call(server, "baseUrl") + "/store/api/BannerImages/image/1")
                .putExtra("SECTION3", "null");
        MarketingMesssageActivityNew message = Robolectric.buildActivity(MarketingMesssageActivityNew.class, intent).setup().get();
        TextView text = message.findViewById(R.id.section1_text);
        assertTrue(text.isShown());
        assertEquals("عرض خاص", text.getText().toString());
        ImageView image = message.findViewById(R.id.section2_image);
        // The image loads asynchronously, so the test waits for a drawable before checking that it
        // is shown.
        AppHost.waitFor(() -> image.getDrawable() != null);
        assertTrue(image.isShown());
        assertEquals(View.GONE, message.findViewById(R.id.section3_layout).getVisibility());
        message.findViewById(R.id.exit).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(message).getNextStartedActivity().getComponent().getClassName());
        assertTrue(message.isFinishing());

        // A second instance built from the same intent checks that back leads to login, as the
        // exit button does.
        MarketingMesssageActivityNew again = Robolectric.buildActivity(MarketingMesssageActivityNew.class, intent).setup().get();
        again.onBackPressed();
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
