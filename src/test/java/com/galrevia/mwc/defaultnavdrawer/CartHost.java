package com.galrevia.mwc.defaultnavdrawer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galrevia.mwc.defaultnavdrawer.Data.data.ApiClient;
import com.galrevia.mwc.defaultnavdrawer.Data.data.dto.LoginRequest;
import com.galrevia.mwc.defaultnavdrawer.cart.CartManager;
import com.galrevia.mwc.defaultnavdrawer.model.Item;
import com.galrevia.mwc.defaultnavdrawer.service.UserServiceProvider;
import com.galrevia.mwc.defaultnavdrawer.util.CartMapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/** Set-up for the cart tests: a logged-in user, a known cart, orders; the stand-in's answers; screen texts. */
public final class CartHost {

    private CartHost() {
    }

    /** Logs the phone in on the stand-in through the app's UserServices and keeps the token as OTPActivity does. */
    public static void login(Object server, String phone) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LoginRequest request = new LoginRequest();
        request.phone = phone;
        // The login request makes the server issue a code; verifying with that code returns the
        // token in data.token.
        ApiClient.getUserService(context, new UserServiceProvider()).userLogin(request).execute();
        request.otp = (String) AppHost.call(server, "lastCode", phone);
        String token = ApiClient.getUserService(context, new UserServiceProvider()).verifyUserOTP(request).execute()
                .body().getAsJsonObject("data").get("token").getAsString();
        new AppPreferences(context).saveToken(token);
    }

    /** Empties the cart through CartManager (its statics outlive a test) and waits until its totals say so. */
    public static CartManager emptyCart() throws InterruptedException {
        CartManager cart = CartManager.getOrCreateInstance();
        // Setting -1 first keeps the wait below from passing on an old 0 before clearCart's update
        // arrives.
        cart.getTotalQuantity().setValue(-1);
        cart.clearCart();
        AppHost.waitFor(() -> cart.getItems().isEmpty() && Integer.valueOf(0).equals(cart.getTotalQuantity().getValue()));
        return cart;
    }

    /** Adds a catalogue item (id and price as in shop-data.json) and waits until the totals count it. */
    public static Item add(String id, String price, boolean installments, boolean deliverable) throws InterruptedException {
        CartManager cart = CartManager.getOrCreateInstance();
        // Unboxed at once, so the totals must already hold a value, as they do after emptyCart.
        int before = cart.getTotalQuantity().getValue();
        Item item = new Item(id, "صنف " + id, "", price, null, null, "2024-05-20 10:00:00", 0, installments, deliverable, false);
        cart.addItem(item);
        // Waits for exactly one more, so an item that was already in the cart must also raise the
        // count by one.
        AppHost.waitFor(() -> Integer.valueOf(before + 1).equals(cart.getTotalQuantity().getValue()));
        return item;
    }

    /** Orders the cart for pickup through the app's CartService, as CheckoutViewModel does; returns the order id. */
    public static int order() throws Exception {
        // Pickup with empty strings and null for the other order fields.
        return ApiClient.getCartService(RuntimeEnvironment.getApplication())
                .createNewOrder(CartMapper.buildCart(CartManager.getOrCreateInstance(), "", R.id.pickup, "", null))
                .execute().body().getData().getOrderId();
    }

    /** GET on the stand-in as the logged-in user, redirects not followed: the JSON answer's data, or the Location. */
    public static Object get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The 302 Location header is returned instead of the page behind it.
        c.setInstanceFollowRedirects(false);
        c.setRequestProperty("Authorization", "Bearer " + new AppPreferences(RuntimeEnvironment.getApplication()).getToken());
        // Only 302 counts as a redirect. For an error status, getInputStream throws instead of
        // returning JSON.
        if (c.getResponseCode() == 302)
            return c.getHeaderField("Location");
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject().get("data");
    }

    /** The user's orders as the stand-in keeps them, newest first. */
    public static JsonArray orders() throws Exception {
        // The host is swapped for shop.server; the path stays.
        return (JsonArray) get(ServerAddress.url("https://shop.example/store/api/orders/user"));
    }

    /** The text of the TextView with that id on a screen (an Activity) or in a view. */
    public static String text(Object in, int id) {
        // An Activity is searched from its decor view. Anything other than an Activity must be a
        // View, else the cast fails.
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
