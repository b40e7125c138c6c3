/*
 * Fetches store lists, banner image URLs and promotion offers from the server with Volley and
 * exposes each as LiveData. It is a process-wide singleton that uses the queue from
 * RequestQueueManager. Each getter queues a new GET with HTTP Basic credentials and returns at
 * once the same LiveData object it always returns, which is filled when the response arrives.
 * Observers see null, or the last result, until a reply comes, and every call starts a new request
 * whose result overwrites the previous value.
 */
package com.galrevia.mwc.defaultnavdrawer;

import android.content.Context;
import android.util.Base64;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.galrevia.mwc.defaultnavdrawer.model.Order;
import com.galrevia.mwc.defaultnavdrawer.model.Store;
import com.galrevia.mwc.defaultnavdrawer.network.ItemCache;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentRepository {

    private static ContentRepository instance;
    private com.android.volley.RequestQueue requestQueue;
    private MutableLiveData<ArrayList<Store>> storesLiveData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<String>> bannersLiveData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<Order>> offersLiveData = new MutableLiveData<>();
    /**
     * Application context, used to report errors. It is held for the singleton's lifetime, so no
     * Activity passed in is retained.
     */
    private Context context;

    private ContentRepository(Context context) {
        requestQueue = RequestQueueManager.getInstance(context).getRequestQueue();
        this.context = context.getApplicationContext();

    }

    /**
     * Synchronized, so two threads cannot both create an instance. Only the context from the first
     * call is used; later arguments are ignored.
     */
    public static synchronized ContentRepository getInstance(Context context) {
        if (instance == null) {
            instance = new ContentRepository(context);
        }
        return instance;
    }

    public LiveData<ArrayList<String>> getBanners(){
        // Gson builds an ArrayList for a List type, which matches the element type of the
        // LiveData.
        Type type = new TypeToken<List<String>>() {
        }.getType();

        StringRequest bannersRequest = new StringRequest(com.android.volley.Request.Method.GET, ServerAddress.url("https://shop.example:8084/store/api/BannerImages/all"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers responses on the main thread, which setValue requires.
                bannersLiveData.setValue(new com.google.gson.Gson().fromJson(response, type));
            }
        }, new Response.ErrorListener() {
            // On failure the banner LiveData is left as it was, so observers keep the previous
            // list or null.
            @Override
            public void onErrorResponse(VolleyError error) {
                // do nothing
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Volley calls this when it sends the request. The credentials are read each time,
                // joined as user:password, and Base64-encoded with NO_WRAP, because a line break
                // would break the header value.
                String credentials = ServerAddress.apiUser() + ":" + ServerAddress.apiPassword();
                String base64 = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);

                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Basic " + base64);
                return params;
            }
        };

        requestQueue.add(bannersRequest);

        return bannersLiveData;
    }

    public LiveData<ArrayList<Store>> getStores() {
        Type type = new TypeToken<List<Store>>() {
        }.getType();

        StringRequest request = new StringRequest(com.android.volley.Request.Method.GET, ServerAddress.url("https://shop.example:8084/store/api/Store/getAllStores//null"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                storesLiveData.setValue(new com.google.gson.Gson().fromJson(response, type));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors go to ItemCache.showError with the application context. The stores
                // LiveData keeps its last value.
                ItemCache.showError(error, context);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                String credentials = ServerAddress.apiUser() + ":" + ServerAddress.apiPassword();
                String base64 = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);

                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Basic " + base64);
                return params;
            }
        };

        requestQueue.add(request);

        return storesLiveData;
    }

    // the promotion offers, each in an Order: its name in order_code, description in order_status_name_ar,
    // start and end in created_at and updated_at, coupon code in order_status_note
    public LiveData<ArrayList<Order>> getOffers() {
        // Offers are parsed field by field so that each server field can be mapped onto a position
        // in the Order constructor.
        StringRequest request = new StringRequest(com.android.volley.Request.Method.GET, ServerAddress.url("https://shop.example:8084/store/api/Offer/getAllOffers"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ArrayList<Order> offers = new ArrayList<>();
                // The response must be a JSON array of objects. A missing field makes get return
                // null, and the chained getAs call then throws a NullPointerException inside the
                // listener.
                for (JsonElement element : JsonParser.parseString(response).getAsJsonArray()) {
                    JsonObject offer = element.getAsJsonObject();
                    // Timestamp.valueOf accepts only the yyyy-mm-dd hh:mm:ss[.fffffffff] form and
                    // throws IllegalArgumentException for any other text, such as an ISO string
                    // with a 'T' separator.
                    offers.add(new Order(offer.get("online_order_id").getAsLong(), offer.get("order_status_id").getAsString(),
                            offer.get("order_status_name").getAsString(), offer.get("order_status_name_ar").getAsString(),
                            offer.get("order_status_note").getAsString(), Timestamp.valueOf(offer.get("created_at").getAsString()),
                            Timestamp.valueOf(offer.get("updated_at").getAsString()), offer.get("is_latest").getAsBoolean(),
                            offer.get("order_code").getAsString()));
                }
                // The value is set once, after the whole loop, so a parse failure partway through
                // leaves the previous offers in place.
                offersLiveData.setValue(offers);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ItemCache.showError(error, context);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                String credentials = ServerAddress.apiUser() + ":" + ServerAddress.apiPassword();
                String base64 = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);

                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Basic " + base64);
                return params;
            }
        };

        requestQueue.add(request);

        return offersLiveData;
    }
}
