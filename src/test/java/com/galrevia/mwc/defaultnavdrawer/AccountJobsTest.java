package com.galrevia.mwc.defaultnavdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.galrevia.mwc.defaultnavdrawer.Activities.LandingActivity;
import com.galrevia.mwc.defaultnavdrawer.Activities.NavigationDrawer;
import com.galrevia.mwc.defaultnavdrawer.Activities.UpdateUserProfile;
import com.galrevia.mwc.defaultnavdrawer.Activities.UserDataActivity;
import com.galrevia.mwc.defaultnavdrawer.Data.data.ApiClient;
import com.galrevia.mwc.defaultnavdrawer.Data.data.dto.LoginRequest;
import com.galrevia.mwc.defaultnavdrawer.Data.data.dto.UserProfileDataRequest;
import com.galrevia.mwc.defaultnavdrawer.Data.ui.login.LoginActivity;
import com.galrevia.mwc.defaultnavdrawer.Data.ui.otp.OTPActivity;
import com.galrevia.mwc.defaultnavdrawer.service.UserServiceProvider;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import in.aabhasjindal.otptextview.OtpTextView;

/**
 * Account flows against the test server: sign-in by code, first profile, profile update, logout
 * and token refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static final String PHONE = "0912345678";
    /**
     * A fresh server for each test. Its port goes into shop.server.
     */
    private Object server;
    private final Context app = RuntimeEnvironment.getApplication();
    private final AppPreferences preferences = new AppPreferences(app);

    @Before
    public void startServer() throws Exception {
        // Resets the app's statics before starting, so each test sees an empty cart and new
        // singletons.
        AppHost.init();
        server = AppHost.startServer();
    }

    @After
    public void stopServer() throws Exception {
        // Stops the server after each test, so the next test's server starts on a new port.
        AppHost.call(server, "stop");
    }

    /** Signs in on the OTP screen with the code the server sent; the screen saves the tokens. */
    private void signIn() throws Exception {
        LoginRequest request = new LoginRequest();
        request.phone = PHONE;
        // The login request makes the server issue a code. Its lastCode method returns that code
        // for the phone.
        new UserServiceProvider().provideUserServices().userLogin(request).execute();
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, new Intent().putExtra("PHONE_NUMBER", PHONE)).setup().get();
        ((OtpTextView) otp.findViewById(R.id.otp_view)).setOTP((String) AppHost.call(server, "lastCode", PHONE));
        otp.findViewById(R.id.verify_button).performClick();
        // Signing in is done once the OTP screen starts its next activity.
        AppHost.waitFor(() -> shadowOf(otp).getNextStartedActivity() != null);
    }

    /**
     * Saves state 2 and city 202 through the API. The later tests expect these ids, and the names
     * the server gives for them, in the form.
     */
    private void saveProfile() throws Exception {
        UserProfileDataRequest first = new UserProfileDataRequest();
        first.firstname = "أحمد";
        first.lastname = "علي";
        first.address = "شارع النيل";
        first.stateId = 2;
        first.cityId = 202;
        ApiClient.getUserService(app, null).saveUserData(first).execute();
    }

    private JsonObject profile() throws Exception {
        return ApiClient.getUserService(app, null).getuserProfileData().execute().body().getAsJsonObject("data");
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Counting the toasts first means a toast from an earlier click is never taken as this one's.
     * Running the main looper for 2 s of its clock first lets delayed posts run before the click.
     */
    private static String clickForToast(View view) throws Exception {
        int shown = ShadowToast.shownToastCount();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        view.performClick();
        AppHost.waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void choose(Spinner spinner, int position) throws Exception {
        // The lists are filled from the server asynchronously. Choosing before the adapter has
        // that many entries would select out of range.
        AppHost.waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
        spinner.setSelection(position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firstProfileIsSaved() throws Exception {
        signIn();
        UserDataActivity form = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        Spinner cities = form.findViewById(R.id.cities_spinner);
        choose(form.findViewById(R.id.states_spinner), 1);
        // The city list is filled only after a state is picked. Its 2 entries must be there before
        // a city can be chosen.
        AppHost.waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 2);
        choose(cities, 1);
        View save = form.findViewById(R.id.saveUserDataButton);
        // The checks run in this order, one toast per click: first name, last name, address. The
        // address message ends with a space.
        assertEquals("الرجاء ادخال الاسم الأول", clickForToast(save));
        type(form, R.id.first_name, "أحمد");
        assertEquals("الرجاء ادخال الاسم الثاني", clickForToast(save));
        type(form, R.id.last_name, "علي");
        assertEquals("الرجاء ادخال العنوان ", clickForToast(save));
        type(form, R.id.address_name, "شارع النيل");
        assertEquals(form.getString(R.string.user_data_save_message), clickForToast(save));
        // A successful first save opens the landing screen and marks the profile as present.
        assertEquals(LandingActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preferences.hasProfileData());
        JsonObject saved = profile();
        assertEquals("أحمد", saved.get("firstName").getAsString());
        // These are the same ids saveProfile sends.
        assertEquals(2, saved.getAsJsonObject("state").get("id").getAsInt());
        assertEquals(202, saved.getAsJsonObject("city").get("id").getAsInt());
    }

    @Test
    public void profileIsLoadedRestoredAndUpdated() throws Exception {
        signIn();
        saveProfile();

        UpdateUserProfile screen = Robolectric.buildActivity(UpdateUserProfile.class).setup().get();
        EditText name = screen.findViewById(R.id.first_nameUpdate);
        // The form is filled once the profile answer arrives.
        AppHost.waitFor(() -> name.getText().length() > 0);
        assertEquals("شارع النيل", ((EditText) screen.findViewById(R.id.update_user_address)).getText().toString());
        Spinner state = screen.findViewById(R.id.states_spinner_update), city = screen.findViewById(R.id.cities_spinner_update);
        // The city is selected only after the state list, the profile and the city list have all
        // loaded.
        AppHost.waitFor(() -> "الهرم".equals(String.valueOf(city.getSelectedItem())));
        assertEquals("الجيزة", state.getSelectedItem().toString());
        type(screen, R.id.update_user_address, "شارع الهرم ٥");
        View update = screen.findViewById(R.id.updateUserDataButton);
        assertEquals("تم حفظ التعديلات", clickForToast(update));
        // Changing only the address keeps the saved state and city ids.
        assertEquals(202, profile().getAsJsonObject("city").get("id").getAsInt());
        assertEquals(2, profile().getAsJsonObject("state").get("id").getAsInt());

        // This picks another state without touching the city; the next save then stores city 301.
        choose(state, 2);
        // An empty first name is refused with a toast before anything is sent.
        type(screen, R.id.first_nameUpdate, "");
        assertEquals(screen.getString(R.string.pleaseEnterFirstName), clickForToast(update));
        type(screen, R.id.first_nameUpdate, "محمد");
        assertEquals("تم حفظ التعديلات", clickForToast(update));
        JsonObject saved = profile();
        assertEquals("محمد", saved.get("firstName").getAsString());
        assertEquals(301, saved.getAsJsonObject("city").get("id").getAsInt());

        // A fresh screen restores the state saved last, at spinner position 2.
        UpdateUserProfile again = Robolectric.buildActivity(UpdateUserProfile.class).setup().get();
        Spinner states = again.findViewById(R.id.states_spinner_update);
        AppHost.waitFor(() -> states.getAdapter() != null);
        assertEquals(2, states.getSelectedItemPosition());
    }

    @Test
    public void updateSavedBeforeTheListsLoadSendsNoViewIds() throws Exception {
        signIn();
        int port = (Integer) AppHost.call(server, "port");
        // With the server down, the state and city lists cannot load while the screen opens.
        AppHost.call(server, "stop");
        UpdateUserProfile screen = Robolectric.buildActivity(UpdateUserProfile.class).setup().get();
        // Restarted on the same port because shop.server still holds that address.
        server = Class.forName("ShopServer").getMethod("start", int.class).invoke(null, port);
        type(screen, R.id.first_nameUpdate, "أحمد");
        type(screen, R.id.last_nameUpdate, "علي");
        type(screen, R.id.update_user_address, "شارع النيل");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        screen.findViewById(R.id.updateUserDataButton).performClick();
        // The server refuses the save; the toast is the screen's error message.
        AppHost.waitFor(() -> "خطأ الرجاء المحاولة مرة أخرى".equals(ShadowToast.getTextOfLatestToast())); // refused
        // The request body is logged under this tag. Without loaded lists, both ids go out as 0.
        assertTrue(ShadowLog.getLogsForTag("OKHTTP LOG").stream().anyMatch(l -> l.msg.contains("\"cityId\":0,\"stateId\":0")));
    }

    @Test
    public void logoutFromBothDrawers() throws Exception {
        // Logout needs no server, so a token is saved directly.
        preferences.saveToken("token");
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        NavigationView drawer = landing.findViewById(R.id.nav_view_start);
        // Cancel first, which must keep the token. Then confirm, which logs out, clears the token
        // and opens the login screen.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            drawer.getMenu().performIdentifierAction(R.id.landing_logout, 0);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            ShadowLooper.idleMainLooper();
            if (button == DialogInterface.BUTTON_NEGATIVE)
                assertEquals("token", preferences.getToken());
        }
        assertNull(preferences.getToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        assertTrue(landing.isFinishing());

        preferences.saveToken("token");
        // The other drawer logs out at once, with no dialog.
        NavigationDrawer other = Robolectric.buildActivity(NavigationDrawer.class).setup().get();
        ((NavigationView) other.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.logout, 0);
        assertNull(preferences.getToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertTrue(other.isFinishing());
    }

    @Test
    public void expiredTokenIsRefreshedForTheProfileScreen() throws Exception {
        signIn();
        saveProfile();
        String expired = preferences.getToken();
        // Tokens from now on last 1 s. Sleeping 1.1 s makes the saved token expired before the
        // screen asks for the profile.
        AppHost.call(server, "setTokenSeconds", 1);
        Thread.sleep(1100);
        UpdateUserProfile screen = Robolectric.buildActivity(UpdateUserProfile.class).setup().get();
        EditText name = screen.findViewById(R.id.first_nameUpdate);
        AppHost.waitFor(() -> name.getText().length() > 0);
        assertEquals("أحمد", name.getText().toString());
        // The name still loads, and the token changed, so the expired token was refreshed on the
        // way.
        assertNotEquals(expired, preferences.getToken());
    }

    @Test
    public void refreshGivesUpWithoutOrWithRefusedToken() throws Exception {
        signIn();
        // "unknown" is a refresh token the server refuses; null means there is none. Either way
        // the call ends with 401 and the stored token stays.
        for (String refresh : new String[]{"unknown", null}) {
            preferences.saveRefreshToken(refresh);
            preferences.saveToken("expired");
            assertEquals(401, ApiClient.getUserService(app, null).getuserProfileData().execute().code());
            assertEquals("expired", preferences.getToken());
        }
    }
}
