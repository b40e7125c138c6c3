/*
 * Loads the latest items for the home screen: one request for a combined latest group plus one per
 * category of the selected type. pendingRequests counts answers down, and when all have answered,
 * successfully or not, each JSON array is parsed into Items and one section per group is drawn.
 * The loader uses its own Volley queue, and each response is cached for ten minutes through
 * ItemCache.parseCachedResponse; passing refresh as false clears that cache first. The constructor
 * starts all requests at once.
 */
package com.galrevia.mwc.defaultnavdrawer.remote;

import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galrevia.mwc.defaultnavdrawer.Activities.StartActivity;
import com.galrevia.mwc.defaultnavdrawer.NetworkUtils;
import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.ViewBuilders;
import com.galrevia.mwc.defaultnavdrawer.Views.InteractiveScrollView;
import com.galrevia.mwc.defaultnavdrawer.model.Category;
import com.galrevia.mwc.defaultnavdrawer.model.Item;
import com.galrevia.mwc.defaultnavdrawer.network.ItemCache;
import com.galrevia.mwc.defaultnavdrawer.ServerAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LatestItemsLoader {

    /**
     * Replaced in the constructor by the live list from ItemCache, so parsed items are appended to
     * those same Category objects.
     */
    private ArrayList<Category> groups = new ArrayList<>();
    private Category latestGroup = new Category();
    private StartActivity activity;
    private Context context;
    private View rootView;
    /**
     * Starts at the group count plus one for latestGroup; with 3 groups it is 4, and the fourth
     * answer triggers onAllLoaded.
     */
    private int pendingRequests;
    private RequestQueue requestQueue;
    private StringRequest request;
    private boolean internetAvailable;
    private SwipeRefreshLayout refreshLayout;


    public LatestItemsLoader(StartActivity activity, SwipeRefreshLayout refreshLayout, View rootView, boolean refresh) {
        this.rootView = rootView;
        this.activity = activity;
        this.context = rootView.getContext();
        this.refreshLayout = refreshLayout;
        this.groups = ItemCache.getItemsByType();
        pendingRequests = groups.size() + 1;
        latestGroup.setId("latestItems");
        // Without a network only a toast is shown; the requests are still sent and may be answered
        // from the cache or fail.
        internetAvailable = NetworkUtils.isNetworkAvailable(rootView.getContext());
        if (!internetAvailable)
            ViewBuilders.showToast(context.getString(R.string.InternetNotAvailable), rootView);
        requestQueue = Volley.newRequestQueue(rootView.getContext());
        if (!refresh)
            requestQueue.getCache().clear();
        requestAll();
    }

    /**
     * Both listeners decrement exactly once per request, so a failed page still lets loading
     * finish. That group's itemsJson is then left as it was.
     */
    private void fetchPage(String url, Category category) {
        request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                category.setItemsJson(response);
                pendingRequests--;
                if (pendingRequests == 0) {
                    onAllLoaded();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ItemCache.showError(error, rootView.getContext());
                pendingRequests--;
                if (pendingRequests == 0) {
                    onAllLoaded();
                }
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // The url is the cache key, so a repeat of the same page within ten minutes is
                // served from the stored entry.
                return ItemCache.parseCachedResponse(response, requestQueue, url);
            }

            @Override
            public Map<String, String> getHeaders() {

                String credentials = ServerAddress.apiUser() + ":" + ServerAddress.apiPassword();
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", auth);
                return headers;
            }
        };

        //Set Timeout
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Zero retries means one attempt within the default timeout; a timeout reaches
        // onErrorResponse as a TimeoutError.
        requestQueue.add(request);
        // Each fetchPage call registers another listener on the shared queue; every finished
        // request checks the counter, and the spinner stops once it reaches 0.
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                if (pendingRequests == 0) refreshLayout.setRefreshing(false);
            }
        });
    }

    private void requestAll() {

        // With no groups, nothing is requested, so the counter stays at 1 and onAllLoaded never
        // runs; the no-products text is the only result.
        if (groups.isEmpty()) {
            rootView.findViewById(R.id.no_products_textView).setVisibility(View.VISIBLE);
            requestQueue.stop();
            return;
        }

        // Every request asks for page 0 with 10 items.
        int pageSize = 10;
        int pageNumber = 0;
        // index -1 requests the latest items across all groups
        for (int i = -1; i < groups.size(); i++) {
            String url;
            Category tempCategory;
            if (i == -1) {
                url = ServerAddress.url("https://store.example:8084/virtualstore/api/Item/getLatestItem/") + pageNumber + "/" + pageSize + "/" + ItemCache.getSelectedType() + "/null";
                tempCategory = latestGroup;
            } else {
                url = ServerAddress.url("https://store.example:8084/virtualstore/api/Item/getLatestItem/") + pageNumber + "/" + pageSize + "/" + ItemCache.getSelectedType() + "/" + groups.get(i).getId();
                tempCategory = groups.get(i);
            }
            fetchPage(url, tempCategory);
        }
    }

    private void onAllLoaded() {
        requestQueue.stop(); // every page has answered: the loader's own queue and its threads are done
        // Parsing must come before binding, or the sections would be drawn from empty item lists.
        parseResponses();
        bindViews();
    }

    private void bindViews() {
        LinearLayout groupsContainer = rootView.findViewById(R.id.verticalMainLinearLayout);
        // Earlier sections are removed so a reload does not stack duplicates.
        groupsContainer.removeAllViews();

        TextView conditionTag = rootView.findViewById(R.id.conditionTag);

        // For any type other than 1 to 3, the tag keeps whatever text it already had.
        switch (ItemCache.getSelectedType()) {
            case 1: {
                conditionTag.setText(context.getString(R.string.condition_new_text));
                break;
            }
            case 2: {
                conditionTag.setText(context.getString(R.string.condition_used_text));
                break;
            }
            case 3: {
                conditionTag.setText(context.getString(R.string.condition_openBox_text));
                break;
            }
        }


        refreshLayout.setBackground(context.getResources().getDrawable(R.drawable.blue_background));
        // The latest section is always first and has an empty title; the groups follow in list
        // order.
        ViewBuilders.addCategorySection(activity, "", latestGroup, groupsContainer, context);
        for (Category currentCategory : groups) {
            ViewBuilders.addCategorySection(activity, currentCategory.getNameAr(), currentCategory, groupsContainer, context);
        }
        refreshLayout.setRefreshing(false);

        InteractiveScrollView mainFragmentScrollView = rootView.findViewById(R.id.mainFragmentScrollView);
        // The scroll view is shown only once the sections exist.
        mainFragmentScrollView.setVisibility(View.VISIBLE);
    }

    private void parseResponses() {

        if (groups.isEmpty()) {
            ViewBuilders.showToast(context.getString(R.string.NoProducts), rootView);
            return;
        }

        // Each group has its own try, so bad JSON in one group shows a toast and skips the rest of
        // that group only. Items already added from it stay, and the loop moves on to the next
        // group.
        for (Category group : groups) {
            try {
                JSONArray jArray = new JSONArray(group.getItemsJson());
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.getJSONObject(i);
                    // The opt getters never throw on a missing field; they give "", 0 or false
                    // instead.
                    String itemId = jObject.optString("itemId");
                    String itemNameAr = jObject.optString("itemNameAr");
                    String itemDescAr = jObject.optString("itemDescAr");
                    String itemPrice = jObject.optString("itemPrice");
                    String itemDiscountPrice = jObject.optString("itemDiscountPrice");
                    String itemMonthlyPrice = jObject.optString("itemMonthlyPrice");
                    String itemModDate = jObject.optString("itemModDate");
                    int itemQuantityInStock = jObject.optInt("itemQuantityInStock");
                    boolean paymentFlag = jObject.optBoolean("paymentFlag");
                    boolean deliverableFlag = jObject.optBoolean("deliverableFlag");
                    boolean hidePrice = jObject.optBoolean("hidePrice");
                    final Item item = new Item(itemId, itemNameAr, itemDescAr,
                            itemPrice, itemDiscountPrice, itemMonthlyPrice, itemModDate,
                            itemQuantityInStock, paymentFlag, deliverableFlag, hidePrice);
                    // Appends to the list the Category already holds instead of replacing it.
                    group.getItems().add(item);
                }
            } catch (JSONException e) {
                ViewBuilders.showToast(context.getString(R.string.ParseError), rootView);
                e.printStackTrace();
            }
        }


        try {
            // The latest group is parsed last, in its own try, so its failure does not affect the
            // groups above.
            JSONArray jArray = new JSONArray(latestGroup.getItemsJson());
            for (int i = 0, count = jArray.length(); i < count; i++) {
                JSONObject jObject = jArray.getJSONObject(i);
                String itemId = jObject.optString("itemId");
                String itemNameAr = jObject.optString("itemNameAr");
                String itemDescAr = jObject.optString("itemDescAr");
                String itemPrice = jObject.optString("itemPrice");
                String itemDiscountPrice = jObject.optString("itemDiscountPrice");
                String itemMonthlyPrice = jObject.optString("itemMonthlyPrice");
                String itemModDate = jObject.optString("itemModDate");
                int itemQuantityInStock = jObject.optInt("itemQuantityInStock");
                boolean paymentFlag = jObject.optBoolean("paymentFlag");
                boolean deliverableFlag = jObject.optBoolean("deliverableFlag");
                boolean hidePrice = jObject.optBoolean("hidePrice");
                final Item item = new Item(itemId, itemNameAr, itemDescAr,
                        itemPrice, itemDiscountPrice, itemMonthlyPrice, itemModDate,
                        itemQuantityInStock, paymentFlag, deliverableFlag, hidePrice);
                latestGroup.getItems().add(item);
            }
        } catch (JSONException e) {
            ViewBuilders.showToast(context.getString(R.string.ParseError), rootView);
            e.printStackTrace();
        }
    }

}
