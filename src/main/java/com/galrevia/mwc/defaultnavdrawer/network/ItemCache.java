/*
 * Keeps app-wide static state for the screens and shared Volley helpers. Three category lists are
 * stored by a selected type from 1 to 3, and items are stored by id. There is also a Glide header
 * set that carries Basic authorization. A cache-entry builder gives every response a fixed
 * ten-minute lifetime, and an error mapper turns Volley failures into toasts. setSelectedType must
 * run before getItemsByType can return a stored list; until then the type is -1 and the caller
 * gets an empty list.
 */
package com.galrevia.mwc.defaultnavdrawer.network;

import android.content.Context;
import android.util.Base64;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.bumptech.glide.load.model.LazyHeaderFactory;
import com.bumptech.glide.load.model.LazyHeaders;

import com.galrevia.mwc.defaultnavdrawer.ServerAddress;
import com.galrevia.mwc.defaultnavdrawer.model.Category;
import com.galrevia.mwc.defaultnavdrawer.model.Item;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public class ItemCache {

    private static ArrayList<Category> typeOneItems = new ArrayList<>();
    private static ArrayList<Category> typeTwoItems = new ArrayList<>();
    private static ArrayList<Category> typeThreeItems = new ArrayList<>();
    /**
     * -1 means no type chosen; every value other than 1, 2 or 3 falls to the default branch of
     * getItemsByType.
     */
    private static int selectedType = -1;

    /**
     * Returns the stored list object itself, so callers that add to its categories change what
     * later callers see.
     */
    public static ArrayList<Category> getItemsByType() {
        switch (selectedType) {

            case 1: {
                return typeOneItems;
            }
            case 2: {
                return typeTwoItems;
            }
            case 3: {
                return typeThreeItems;
            }
            default:
                // A new empty list on each call, so anything a caller adds to it is not kept; type
                // 4 also lands here.
                return new ArrayList<>();

        }
    }

    // the items the cards show, by id, for the item details screen
    private static HashMap<String, Item> shownItems = new HashMap<>();

    /**
     * A later item with the same id replaces the earlier one; getItem gives null for an id never
     * put.
     */
    public static void putItem(Item item) {
        shownItems.put(item.getId(), item);
    }

    public static Item getItem(String id) {
        return shownItems.get(id);
    }

    public static int getSelectedType() {
        return selectedType;
    }

    public static void setSelectedType(int st) {
        selectedType = st;
    }

    /**
     * clear() empties the old list object before the field is pointed at the argument, so anyone
     * still holding the old reference sees it empty. A type outside 1 to 3 changes nothing.
     */
    public static void setItemsByType(ArrayList<Category> Items, int type) {
        switch (type) {

            case 1: {
                typeOneItems.clear();
                typeOneItems = Items;
                break;
            }
            case 2: {
                typeTwoItems.clear();
                typeTwoItems = Items;
                break;
            }
            case 3: {
                typeThreeItems.clear();
                typeThreeItems = Items;
                break;
            }
        }
    }

    /**
     * Glide calls buildHeader when it needs the header value, so the Base64 string is built then
     * rather than at construction.
     */
    public static class BasicAuth implements LazyHeaderFactory {

        private final String username;
        private final String password;

        public BasicAuth(String username, String password) {
            this.username = username;
            this.password = password;
        }

        @Override
        public String buildHeader() {
            String credentials = username + ":" + password;
            // NO_WRAP keeps the Base64 on one line so no newline enters the header; for user "u"
            // and password "p" this gives "Basic dTpw".
            return "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
        }
    }

    /**
     * Built once in the static block below, from the ServerAddress values read when the class is
     * first loaded.
     */
    public static LazyHeaders headers;
    static  {
        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        builder.addHeader("Authorization", new BasicAuth(ServerAddress.apiUser(), ServerAddress.apiPassword()));
        headers = builder.build();
    }

    /**
     * Ignores the server's cache headers and reuses any existing entry for cacheKey, or makes a
     * new one. Both softTtl and ttl become now plus ten minutes. Because the two are equal, there
     * is never a state where Volley serves a stale hit while refreshing in the background: the
     * entry is either fresh or expired.
     */
    public static Response<String> parseCachedResponse(NetworkResponse response, RequestQueue requestQueue, String cacheKey) {
        try {
            Cache.Entry cacheEntry = requestQueue.getCache().get(cacheKey);
            if (cacheEntry == null) {
                cacheEntry = new Cache.Entry();
            }
            long now = System.currentTimeMillis();
            // 1000 * 60 * 10 = 600000 ms, which is ten minutes.
            long cacheHitButRefreshed = 1000 * 60 * 10;
            long cacheExpired = cacheHitButRefreshed;
            long softExpire = now + cacheHitButRefreshed;
            long ttl = now + cacheExpired;
            cacheEntry.data = response.data;
            cacheEntry.softTtl = softExpire;
            cacheEntry.ttl = ttl;
            String serverDate = response.headers.get("Date");
            if (serverDate != null) {
                cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(serverDate);
            }
            String lastModified = response.headers.get("Last-Modified");
            if (lastModified != null) {
                cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(lastModified);
            }
            cacheEntry.responseHeaders = response.headers;
            String parsed;
            // The charset comes from the response's Content-Type header through HttpHeaderParser.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(parsed, cacheEntry);
        } catch (UnsupportedEncodingException e) {
            // Only an unknown charset is caught here; it becomes a ParseError for the request's
            // error listener.
            return Response.error(new ParseError(e));
        }
    }

    public static void showError(VolleyError error, Context context) {
        String message = null;
        NetworkResponse response = error.networkResponse;

        // NoConnectionError must be tested before NetworkError, its Volley superclass, or it would
        // show the generic network message. Any other VolleyError type leaves message null, and no
        // toast is shown.
        if (error instanceof NoConnectionError) {
            message = "No connection";
        } else if (error instanceof TimeoutError) {
            message = "الرجاء المحاولة مرة أخرى";
        } else if (error instanceof AuthFailureError) {
            message = "Incorrect username or password";
        } else if (error instanceof ServerError) {
            message = "Server error";
        } else if (error instanceof NetworkError) {
            message = "Network error";
        } else if (error instanceof ParseError) {
            message = "Parse error";
        }
        if (message != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }
}
