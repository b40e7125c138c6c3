package com.galrevia.mwc.defaultnavdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrevia.mwc.defaultnavdrawer.Activities.ExchangeActivity;
import com.galrevia.mwc.defaultnavdrawer.Activities.FeedBackActivity;
import com.galrevia.mwc.defaultnavdrawer.Activities.InfoActivity;
import com.galrevia.mwc.defaultnavdrawer.Activities.LandingActivity;
import com.galrevia.mwc.defaultnavdrawer.Activities.PromotionCodeActivity;
import com.galrevia.mwc.defaultnavdrawer.Activities.StoresMapsActivity;
import com.galrevia.mwc.defaultnavdrawer.Activities.UseTermsActivity;
import com.galrevia.mwc.defaultnavdrawer.Data.data.ApiClient;
import com.galrevia.mwc.defaultnavdrawer.Data.data.UserServices;
import com.galrevia.mwc.defaultnavdrawer.Data.data.dto.LoginRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Every test starts from the landing screen, whose drawer and tiles open the screens checked here.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {
    private Object server;
    private LandingActivity landing;

    @Before
    public void setUp() throws Exception {
        AppHost.init();
        server = AppHost.startServer();
        landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.call(server, "stop");
    }

    /** Taps a landing drawer entry and opens the screen it starts. */
    private <T extends AppCompatActivity> T fromDrawer(int entry, Class<T> screen) {
        NavigationView nav = landing.findViewById(R.id.nav_view_start);
        nav.getMenu().performIdentifierAction(entry, 0);
        return open(screen);
    }

    private <T extends AppCompatActivity> T open(Class<T> screen) {
        // Reads the landing screen's own started queue, so only launches made from it are seen.
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static Intent started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Links can be sent through a chooser. The intent inside it is the one that names the
        // target.
        return Intent.ACTION_CHOOSER.equals(next.getAction()) ? next.getParcelableExtra(Intent.EXTRA_INTENT) : next;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void infoOpensSiteContactsAndCall() {
        InfoActivity info = fromDrawer(R.id.landing_nav_info, InfoActivity.class);
        info.findViewById(R.id.website_link).performClick();
        assertEquals("http://company-site.example/index.php/ar/", started(info).getDataString());
        ViewGroup rows = (ViewGroup) info.findViewById(R.id.website_link).getParent();
        ((ViewGroup) rows.getChildAt(1)).getChildAt(0).performClick(); // the hotline row's label
        assertEquals("tel:5555", started(info).getDataString());
        ((ViewGroup) rows.getChildAt(2)).getChildAt(2).performClick(); // the contact row's link
        assertEquals(info.getString(R.string.info_contact_link), started(info).getDataString());
        info.findViewById(R.id.info_call_fab).performClick();
        Intent call = started(info);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:5555", call.getDataString());
    }

    @Test
    public void feedbackIsSentToTheServer() throws Exception {
        // Logs in through the API first, since the server answers feedback only for a saved token.
        UserServices users = ApiClient.getUserService(landing, null);
        LoginRequest login = new LoginRequest();
        login.phone = "0912345678";
        users.userLogin(login).execute();
        // The one-time code is read back from the server.
        login.otp = (String) AppHost.call(server, "lastCode", login.phone);
        JsonObject answer = users.verifyUserOTP(login).execute().body();
        new AppPreferences(landing).saveToken(answer.getAsJsonObject("data").get("token").getAsString());

        FeedBackActivity feedback = fromDrawer(R.id.landing_nav_feedback, FeedBackActivity.class);
        type(feedback, R.id.feedback_name, "منى");
        type(feedback, R.id.feedback_email, "mona@example.com");
        ((Spinner) feedback.findViewById(R.id.feedback_subject_spinner)).setSelection(1);
        type(feedback, R.id.feedback_message, "خدمة ممتازة");
        feedback.findViewById(R.id.feedback_send_button).performClick();
        AppHost.waitFor(() -> feedback.getString(R.string.feedback_sent).equals(ShadowToast.getTextOfLatestToast()));
        List<?> sent = (List<?>) AppHost.call(server, "feedback");
        JsonObject got = (JsonObject) sent.get(0);
        assertEquals("منى", got.get("feedbackUserName").getAsString());
        assertEquals("mona@example.com", got.get("feedbackEmail").getAsString());
        assertEquals(2, got.getAsJsonObject("feedbackSubject").get("subjectId").getAsInt());
        assertEquals("خدمة ممتازة", got.get("feedbackMessage").getAsString());
    }

    @Test
    public void feedbackToastsEmptyFieldsAndRefusal() throws Exception {
        FeedBackActivity feedback = fromDrawer(R.id.landing_nav_feedback, FeedBackActivity.class);
        int[] fields = {R.id.feedback_name, R.id.feedback_email, R.id.feedback_message};
        int[] toasts = {R.string.feedback_enter_name, R.string.feedback_enter_email, R.string.feedback_enter_message};
        for (int i = 0; i < fields.length; i++) {
            // A single space counts as empty. Each field is then filled so the next one gets
            // checked, in the order name, email, message.
            type(feedback, fields[i], " ");
            feedback.findViewById(R.id.feedback_send_button).performClick();
            assertEquals(feedback.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
            type(feedback, fields[i], "x");
        }
        // no one logged in: the server refuses (401)
        feedback.findViewById(R.id.feedback_send_button).performClick();
        AppHost.waitFor(() -> feedback.getString(R.string.problem).equals(ShadowToast.getTextOfLatestToast()));
        // Nothing is stored after the refusal.
        assertTrue(((List<?>) AppHost.call(server, "feedback")).isEmpty());
    }

    /** A promotion card's rows, "label: value" a line. */
    private static String rows(View card) {
        // A card's first child holds one row per field, each a label followed by a value.
        ViewGroup details = (ViewGroup) ((ViewGroup) card).getChildAt(0);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < details.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) details.getChildAt(i);
            out.append(((TextView) row.getChildAt(0)).getText()).append(": ").append(((TextView) row.getChildAt(1)).getText()).append('\n');
        }
        return out.toString();
    }

    @Test
    public void promotionCodesShowTheServersOffersOnce() throws Exception {
        for (int open = 0; open < 2; open++) { // the second opening shows each offer once too
            PromotionCodeActivity codes = fromDrawer(R.id.landing_nav_code, PromotionCodeActivity.class);
            ViewGroup cards = codes.findViewById(R.id.offers_linearLayout);
            // The server has two offers, so more children would mean an offer drawn twice.
            AppHost.waitFor(() -> cards.getChildCount() == 2);
            // dates as the server writes them, read and shown in the same (any) time zone
            assertEquals("الإسم: عرض الشتاء\nالوصف: خصم ٢٥٪ على الغسالات والثلاجات\nالبداية: 12-01-2026\n"
                    + "النهاية: 01-31-2027\nالكود: WINTER25\n", rows(cards.getChildAt(0)));
            assertEquals("الإسم: عرض المكاوي\nالوصف: خصم ١٠٪ على المكاوي\nالبداية: 11-15-2026\n"
                    + "النهاية: 12-31-2026\nالكود: IRON10\n", rows(cards.getChildAt(1)));
        }
    }

    @Test
    public void useTermsShowTheTerms() {
        UseTermsActivity terms = fromDrawer(R.id.landing_use_terms, UseTermsActivity.class);
        // The full terms string must appear in what AppHost.screen returns.
        assertTrue(AppHost.screen(terms).contains(terms.getString(R.string.use_terms_text)));
    }

    @Test
    public void storesMapMarksEveryStoreWithItsName() throws Exception {
        StoresMapsActivity map = fromDrawer(R.id.landing_nav_map, StoresMapsActivity.class);
        List<MarkerOptions> markers = new ArrayList<>();
        IGoogleMapDelegate delegate = (IGoogleMapDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IGoogleMapDelegate.class}, (proxy, method, args) -> {
                    // A clear empties the list, so markers drawn again after a clear are not
                    // counted twice.
                    if (method.getName().equals("clear")) markers.clear();
                    if (method.getName().equals("addMarker")) markers.add((MarkerOptions) args[0]);
                    return null;
                });
        map.onMapReady(new GoogleMap(delegate)); // the map engine is not here: the test stands in for it
        // The markers are awaited rather than read at once.
        AppHost.waitFor(() -> markers.size() == 2);
        assertEquals("فرع مدينة نصر", markers.get(0).getTitle());
        assertEquals(30.0561, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(29.9553, markers.get(1).getPosition().longitude, 1e-9);
        assertEquals("فرع سموحة", markers.get(1).getTitle());
    }

    @Test
    public void exchangeOpensFromLandingAndCalls() {
        // Both the contact tile and the replace text open ExchangeActivity. Only the second one is
        // opened and checked further.
        landing.findViewById(R.id.category_contact).performClick();
        open(ExchangeActivity.class);
        landing.findViewById(R.id.replace_tv).performClick();
        ExchangeActivity exchange = open(ExchangeActivity.class);
        assertTrue(AppHost.screen(exchange).contains(exchange.getString(R.string.exchange_text)));
        exchange.findViewById(R.id.exchange_call_fab).performClick();
        Intent call = started(exchange);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:1902", call.getDataString());
    }
}
