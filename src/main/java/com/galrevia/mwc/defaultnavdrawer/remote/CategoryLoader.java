/*
 * Fetches the active item categories for the currently selected type, stores them in ItemCache and
 * then hands off to loading the latest items. The constructor checks connectivity, gets the shared
 * Volley queue and starts loadCategories. Its response listener parses the JSON array, saves the
 * list and calls onCategoriesLoaded, which fills the navigation menu and creates a
 * LatestItemsLoader with the same refresh flag. A request-finished listener stops the swipe
 * spinner after success or error and then detaches itself from the queue.
 */
package com.galrevia.mwc.defaultnavdrawer.remote;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.navigation.NavigationView;
import com.galrevia.mwc.defaultnavdrawer.Activities.StartActivity;
import com.galrevia.mwc.defaultnavdrawer.NetworkUtils;
import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.RequestQueueManager;
import com.galrevia.mwc.defaultnavdrawer.ViewBuilders;
import com.galrevia.mwc.defaultnavdrawer.model.Category;
import com.galrevia.mwc.defaultnavdrawer.network.ItemCache;
import com.galrevia.mwc.defaultnavdrawer.ServerAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryLoader {

    private String categoryUrl;
    /**
     * Emptied at the start of each load, so a repeated load replaces the list instead of appending
     * to it.
     */
    private ArrayList<Category> categories = new ArrayList<>();
    private StartActivity activity;
    private NavigationView navigationView;
    private StringRequest categoryRequest;
    private RequestQueue requestQueue;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View view;
    private boolean internetAvailable;
    /**
     * Passed on unchanged to LatestItemsLoader; when false the queue's response cache is cleared
     * before requesting.
     */
    private boolean refresh;

    // Category data request constructor
    public CategoryLoader(StartActivity activity, SwipeRefreshLayout swipeRefreshLayout, NavigationView navigationView, View view, boolean refresh) {
        this.activity = activity;
        this.view = view;
        this.refresh = refresh;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.navigationView = navigationView;

        // Check for internet connection
        view.findViewById(R.id.no_products_textView).setVisibility(View.GONE);
        internetAvailable = NetworkUtils.isInternetAvailable(view.getContext());
        // Without a connection the constructor stops after the toast: no queue is looked up,
        // requestQueue stays null and no request is sent.
        if (!internetAvailable) {
            ViewBuilders.showToast(view.getContext().getString(R.string.InternetNotAvailable), view);
            return;
        }
        requestQueue = RequestQueueManager.getInstance(view.getContext().
                getApplicationContext()).getRequestQueue();

        // A non-refresh load discards every cached response in the shared queue, so no earlier
        // cached response is reused; a refresh keeps the cache.
        if (!refresh) requestQueue.getCache().clear();

        // Load item categories
        loadCategories();
    }

    // Reads item category data from API in JSON format
    private void loadCategories() {
        // Clear categories to avoid duplicates
        categories.clear();

        // Build GET URL
        categoryUrl = ServerAddress.url("https://shop.example:8084/store/api/ItemCategory/getActiveCategories/") + ItemCache.getSelectedType();

        // The selected type id is appended to the base path, e.g. type 3 gives the base followed
        // by 3.
        categoryRequest = new StringRequest (categoryUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("CAtegory");
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i=0;i<array.length();i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        // optInt yields 0 for a missing or non-numeric categoryId, so such an
                        // entry is stored with id "0"; a missing name becomes an empty string.
                        Integer categoryId = jsonObject.optInt("categoryId");
                        String categoryNameAr = jsonObject.optString("categoryNameAr");
                        categories.add(new Category(categoryId.toString(), categoryNameAr));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // The list is stored keyed by the type it was requested for.
                ItemCache.setItemsByType(categories, ItemCache.getSelectedType());
                onCategoriesLoaded();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the error is reported and onCategoriesLoaded is not called, so
                // neither the menu nor the latest items load; the finished listener still stops
                // the spinner.
                ItemCache.showError(error, view.getContext());
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Response parsing is handed to ItemCache together with this queue and URL, in
                // place of Volley's default string parsing.
                return ItemCache.parseCachedResponse(response, requestQueue, categoryUrl);
            }

            @Override
            public Map<String, String> getHeaders() {
                // Add Authentication
                String credentials = ServerAddress.apiUser() + ":" + ServerAddress.apiPassword();
                // Basic auth header: Base64 of user:password, with NO_WRAP so no line break ends
                // up in the header value.
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(),
                        Base64.NO_WRAP);
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", auth);
                return headers;
            }
        };

        // Fire the request
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                if (!request.equals(categoryRequest)) return; // the queue is shared: only this load's request
                swipeRefreshLayout.setRefreshing(false);
                // leave the queue once it has told its listeners (removing in this call would throw)
                new Handler(Looper.getMainLooper()).post(() -> requestQueue.removeRequestFinishedListener(this));
            }
        });
        requestQueue.add(categoryRequest);
    }

    protected void onCategoriesLoaded() {
        // Populate menu with categories
        ViewBuilders.populateCategoriesMenu(navigationView);

        // Load latest items
        new LatestItemsLoader(activity, swipeRefreshLayout, view, refresh);
    }
}
