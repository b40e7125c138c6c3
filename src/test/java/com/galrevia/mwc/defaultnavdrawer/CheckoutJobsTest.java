package com.galrevia.mwc.defaultnavdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.checkout.CheckoutActivity;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.payment.PaymentActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each test logs in with one phone and starts with an empty cart on a fresh server, so the first
 * order gets id 1.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {
    private Object server;

    @Before
    public void setUp() throws Exception {
        AppHost.init();
        server = AppHost.startServer();
        CartHost.emptyCart();
        CartHost.login(server, "0912345678");
    }

    @After
    public void tearDown() throws Exception {
        AppHost.call(server, "stop");
    }

    /** GoogleMap's other side (no Play services here to draw a map): answers every call, keeps each last argument. */
    private static Object mapSide(Class<?> type, Map<String, Object> calls) {
        // Methods returning an interface get another proxy, so chained calls have something to
        // call. Everything else gets null, so a method with a primitive return type would throw
        // NullPointerException on unboxing.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Only the first argument is kept, and a later call to the same method overwrites it.
            // Calls without arguments record null.
            calls.put(method.getName(), args == null ? null : args[0]);
            return method.getReturnType().isInterface() ? mapSide(method.getReturnType(), calls) : null;
        });
    }

    private static void pay(CheckoutActivity activity, String phone, String address) {
        ((TextView) activity.findViewById(R.id.email_editText)).setText(phone);
        ((TextView) activity.findViewById(R.id.address_editText)).setText(address);
        activity.findViewById(R.id.pay_button).performClick();
    }

    private static Intent nextScreen(CheckoutActivity activity) throws InterruptedException {
        // The next screen starts only later, so it is awaited with peek, which leaves the intent
        // for the next line to take.
        AppHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void deliveryOrderWithPinnedLocationOpensPayment() throws Exception {
        CartHost.add("1001", "18500", true, true);
        AppPreferences history = new AppPreferences(RuntimeEnvironment.getApplication());
        // Five earlier addresses fill the history, which the address box offers as suggestions.
        for (String used : new String[]{"شارع الجيش", "شارع النيل", "شارع الهرم", "شارع فيصل", "شارع التحرير"})
            history.addAddressToHistory(used);
        // Granted before the screen starts, so the map gets my-location turned on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        CheckoutActivity activity = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
        assertEquals(R.id.delivery, ((RadioGroup) activity.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
        AutoCompleteTextView address = activity.findViewById(R.id.address_editText);
        assertEquals(5, address.getAdapter().getCount());

        activity.findViewById(R.id.pin_location_textView).performClick();
        assertTrue(activity.findViewById(R.id.map_card).isShown());
        Map<String, Object> map = new HashMap<>();
        activity.onMapReady(new GoogleMap((IGoogleMapDelegate) mapSide(IGoogleMapDelegate.class, map)));
        assertEquals(true, map.get("setMyLocationEnabled"));
        // The screen's click listener as handed to the map. It is called by reflection with
        // setAccessible, since its class need not be public.
        Object clicks = map.get("setOnMapClickListener");
        Method onMapClick = clicks.getClass().getMethod("onMapClick", LatLng.class);
        onMapClick.setAccessible(true);
        onMapClick.invoke(clicks, new LatLng(30.0444, 31.2357));
        // A tap drops the marker at the tapped point, and those coordinates go into the order
        // below.
        assertEquals(new LatLng(30.0444, 31.2357), ((MarkerOptions) map.get("addMarker")).getPosition());

        // The phone is typed into email_editText and is sent as the order's "email".
        pay(activity, "0912345678", "شارع 9، الدقي");
        Intent payment = nextScreen(activity);
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(1, payment.getIntExtra("order_id", 0));
        JsonObject order = CartHost.orders().get(0).getAsJsonObject();
        JsonObject delivery = order.getAsJsonObject("orderDelivery");
        assertEquals(1, delivery.get("deliveryOption").getAsInt());
        assertEquals("شارع 9، الدقي", delivery.get("shippingAddress").getAsString());
        assertEquals(30.0444, delivery.get("shippingAddressLatitude").getAsDouble(), 1e-9);
        assertEquals(31.2357, delivery.get("shippingAddressLongitude").getAsDouble(), 1e-9);
        assertEquals("0912345678", order.get("email").getAsString());
        assertEquals(5, history.getAddressHistory().size()); // a new address takes an old one's place
        assertTrue(history.getAddressHistory().contains("شارع 9، الدقي"));
        List<String> kept = history.getAddressHistory();
        history.addAddressToHistory("شارع 9، الدقي"); // one used again drops none
        assertEquals(kept, history.getAddressHistory());
    }

    @Test
    public void pickupWhenNoItemIsDeliverable() throws Exception {
        CartHost.add("1008", "4100", false, false);
        CheckoutActivity activity = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
        assertEquals(R.id.pickup, ((RadioGroup) activity.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
        assertFalse(activity.findViewById(R.id.delivery).isEnabled());
        assertEquals("التوصيل غير متوفر", ShadowToast.getTextOfLatestToast());
        // Pickup hides the address box and shows the stores' contacts instead.
        assertFalse(activity.findViewById(R.id.address_editText).isShown());
        assertTrue(activity.findViewById(R.id.stores_contact_linearLayout).isShown());

        // An empty phone and address pass under pickup.
        pay(activity, "", "");
        assertEquals(PaymentActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        JsonObject order = CartHost.orders().get(0).getAsJsonObject();
        assertEquals(2, order.getAsJsonObject("orderDelivery").get("deliveryOption").getAsInt());
        // The total is the single item's price, 4100.
        assertEquals(4100.0, order.get("orderTotalPaidAmount").getAsDouble(), 0);
    }

    @Test
    public void wrongPhoneAndMissingAddressAreRefused() throws Exception {
        CartHost.add("1002", "12999", false, true);
        CheckoutActivity activity = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
        pay(activity, "12345", "شارع 9");
        assertEquals(activity.getString(R.string.phone_not_valid), ShadowToast.getTextOfLatestToast());
        // An address of only spaces counts as missing.
        pay(activity, "0912345678", "   ");
        assertEquals(activity.getString(R.string.no_address), ShadowToast.getTextOfLatestToast());
        long settled = System.currentTimeMillis() + 1000; // the looper and the server given a request's time
        AppHost.waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(0, CartHost.orders().size());
    }
}
