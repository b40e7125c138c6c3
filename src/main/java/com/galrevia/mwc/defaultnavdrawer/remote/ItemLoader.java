/*
 * Loads one page of items from the store API and adds them as cards to a grid. The constructor
 * marks GridActivity as loading and turns the query into a URL made of a base path,
 * GridActivity.currentPage and a suffix. It then optionally clears the shared Volley cache and
 * resets paging before calling fetchItems. The response listener parses the JSON array into Item
 * objects, advances currentPage and calls onItemsLoaded, which renders the cards, refreshes the
 * category menu and clears the loading flag. SearchFilter's keyword and brand ids are reset or set
 * according to the query, so this loader both reads and changes that shared filter state.
 */
package com.galrevia.mwc.defaultnavdrawer.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import androidx.gridlayout.widget.GridLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.navigation.NavigationView;
import com.galrevia.mwc.defaultnavdrawer.Activities.GridActivity;
import com.galrevia.mwc.defaultnavdrawer.NetworkUtils;
import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.RequestQueueManager;
import com.galrevia.mwc.defaultnavdrawer.ViewBuilders;
import com.galrevia.mwc.defaultnavdrawer.model.Item;
import com.galrevia.mwc.defaultnavdrawer.network.ItemCache;
import com.galrevia.mwc.defaultnavdrawer.network.SearchFilter;
import com.galrevia.mwc.defaultnavdrawer.ServerAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemLoader {

    /**
     * Built by the constructor and rewritten once by fetchItems with its spaces encoded.
     */
    private String itemUrl = "";
    /**
     * Filled only by the response listener; displayItems renders whatever it holds.
     */
    private final ArrayList<Item> items = new ArrayList<>();
    private final View view;
    private final SwipeRefreshLayout refreshLayout;
    private final NavigationView navigationView;
    private final GridActivity activity;
    /**
     * clearViews empties the grid before rendering, showEmptyMessage shows the no-products text
     * for an empty page, and clearCache clears the queue cache and may reset paging.
     */
    private final boolean clearViews, showEmptyMessage, clearCache;
    private final GridLayout gridLayout;
    private StringRequest itemRequest;
    private final Context context;
    private final boolean internetAvailable;
    private final RequestQueue requestQueue;

    // Constructor
    public ItemLoader(GridActivity activity, SwipeRefreshLayout swipeRefreshLayout, NavigationView navigationView, GridLayout gridLayout,
                      View view, String query, int fromQuerySource, boolean clearViews, boolean clearCache, boolean showEmptyMessage) {
        String urlSuffix = "";
        // Set before anything else and cleared only in onItemsLoaded.
        GridActivity.isLoading = true;

        // Check for internet connection
        internetAvailable = NetworkUtils.isInternetAvailable(view.getContext());
        // A missing connection only shows a toast here; the URL is still built and the request
        // still sent.
        if (!internetAvailable) {
            ViewBuilders.showToast(view.getContext().getString(R.string.InternetNotAvailable), view);
        }

        // Set class variables
        this.activity = activity;
        this.view = view;
        this.context = view.getContext();
        this.refreshLayout = swipeRefreshLayout;
        this.navigationView = navigationView;
        this.gridLayout = gridLayout;
        this.clearViews = clearViews;
        this.showEmptyMessage = showEmptyMessage;
        this.clearCache = clearCache;

        // Build GET URL
        String baseUrl = ServerAddress.url("https://shop.example:8084/store/api/Item/getLatestItem/");
        // query must not be null, since a switch on a null String throws NullPointerException; any
        // value other than the three keywords is taken as a category id.
        switch (query) {
            case "latestItems":
                // If query is latestItems, show latest items
                System.out.println(">>>latestItems");
                // For any type other than 4, the keyword and brand filter are dropped and the
                // suffix holds page size 10, the source and null; for type 4 the search filter
                // path replaces the base and no suffix is added.
                if (ItemCache.getSelectedType() != 4) {
                    // Number of items to show per request
                    urlSuffix = "/10/" + fromQuerySource + "/null";
                    SearchFilter.clearKeyword();
                    SearchFilter.brandIds.clear();
                } else {
                    baseUrl = ServerAddress.url("https://shop.example:8084/store/api/") + SearchFilter.buildQueryPath() + "/";
                }
                break;
            case "allCategories":
                // If query is allCategories, show all items
                System.out.println(">>>allCategories");
                if (ItemCache.getSelectedType() != 4) {
                    urlSuffix = "/10/" + fromQuerySource + "/null"; // Number of items to show per request
                    SearchFilter.brandIds.clear();
                    SearchFilter.clearKeyword();

                } else {
                    baseUrl = ServerAddress.url("https://shop.example:8084/store/api/") + SearchFilter.buildQueryPath() + "/";
                }
                break;
            case "sfs":
                System.out.println(">>>sfs");
                // sfs always uses the current SearchFilter path and keeps its keyword and brand
                // ids, so the page number ends the URL.
                baseUrl = ServerAddress.url("https://shop.example:8084/store/api/") + SearchFilter.buildQueryPath() + "/";
                break;
            default:
                // If query is a category ID, show the items in that category
                System.out.println(">>>default");
                SearchFilter.brandIds.clear();
                // The category id becomes the only brand id in the filter, e.g. query 7 with
                // fromQuerySource 1 gives the suffix /10/1/7.
                SearchFilter.brandIds.add(query);
                SearchFilter.clearKeyword();
                urlSuffix = "/10/" + fromQuerySource + "/" + query; // Number of items to show per request
                break;
        }

        // Default request queue
        requestQueue = RequestQueueManager.getInstance(context.
                getApplicationContext()).getRequestQueue();

        // Clear cached data if needed
        if (clearCache) {
            requestQueue.getCache().clear();
            // Paging goes back to 0 only when online; offline the cache is still cleared but
            // currentPage keeps its value.
            if (internetAvailable) GridActivity.currentPage = 0;
        }

        // Build GET URL
        itemUrl = baseUrl + GridActivity.currentPage.toString() + urlSuffix;

        // Load items
        fetchItems();
    }

    private void fetchItems() {
        // Only spaces are escaped before the request is built; other characters pass through as
        // they are.
        itemUrl = encodeSpaces(itemUrl);

        itemRequest = new StringRequest (itemUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i=0;i<array.length();i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        // optString, optInt and optBoolean fall back to "", 0 and false for
                        // missing fields, so an incomplete entry still becomes an Item.
                        String itemId = jsonObject.optString("itemId");
                        String itemNameAr = jsonObject.optString("itemNameAr");
                        String itemDescAr = jsonObject.optString("itemDescAr");
                        String itemPrice = jsonObject.optString("itemPrice");
                        String itemDiscountPrice = jsonObject.optString("itemDiscountPrice");
                        String itemMonthlyPrice = jsonObject.optString("itemMonthlyPrice");
                        String itemModDate = jsonObject.optString("itemModDate");
                        int itemQuantityInStock = jsonObject.optInt("itemQuantityInStock");
                        boolean paymentFlag = jsonObject.optBoolean("paymentFlag");
                        boolean deliverableFlag = jsonObject.optBoolean("deliverableFlag");
                        boolean hidePrice = jsonObject.optBoolean("hidePrice");
                        items.add(new Item(itemId, itemNameAr, itemDescAr, itemPrice, itemDiscountPrice, itemMonthlyPrice, itemModDate, itemQuantityInStock, paymentFlag, deliverableFlag, hidePrice));
                    }
                    // Increment current page
                    if (clearCache) {
                        if (internetAvailable) GridActivity.currentPage++;
                    } else {
                        GridActivity.currentPage++;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called even after a parse failure, so the items parsed so far are still shown.
                onItemsLoaded();
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ItemCache.showError(error, context);
                        // On error the spinner stops here, but no items are rendered and
                        // onItemsLoaded is not called.
                        refreshLayout.setRefreshing(false);
                    }
                }) {

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Warn if response code is not 200 (OK)
                int responseCode = response.statusCode;
                // A success status other than 200, such as 204, shows the loading-error toast, yet
                // the body is still parsed as usual.
                if (responseCode != 200) {
                    ViewBuilders.showToast(context.getString(R.string.LoadingError), view);
                }
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() {
                // Add Authentication
                String credentials = ServerAddress.apiUser() + ":" + ServerAddress.apiPassword();
                // Same Basic header as the other requests: Base64 of user:password without line
                // wrapping.
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(),
                        Base64.NO_WRAP);
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", auth);
                return headers;
            }
        };

        // Fire the request
        requestQueue.add(itemRequest);
        // This listener only removes itself; the spinner is stopped in displayItems or the error
        // listener.
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                // the queue is shared: leave it once this request is done (after it has told its listeners)
                if (request.equals(itemRequest)) new Handler(Looper.getMainLooper()).post(() -> requestQueue.removeRequestFinishedListener(this));
            }
        });
    }

    /**
     * Linear scan that swaps each space for %20, e.g. "a b c" becomes "a%20b%20c"; other
     * characters, including existing % signs, are copied unchanged, and an empty string returns
     * empty.
     */
    public static String encodeSpaces(String str) {
        // Replace all spaces with %20
        String url = "";
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) != ' ') {
                url += str.charAt(i);
            } else {
                url += "%20";
            }
        }
        return url;
    }

    public void displayItems(GridActivity activity, GridLayout gridLayout) {
        // Show the grid layout
        gridLayout.setVisibility(View.VISIBLE);
        // Stops the spinner before rendering, including when the page turns out empty.
        refreshLayout.setRefreshing(false);

        // Clear views before populating new ones
        if (clearViews) gridLayout.removeAllViews();

        // An empty page with showEmptyMessage shows the no-products text and returns early,
        // leaving the background unchanged; an empty page without it still gets the background and
        // adds no cards.
        if (items.isEmpty() && showEmptyMessage) {
            view.findViewById(R.id.no_products_textView).setVisibility(View.VISIBLE);
            return;
        } else refreshLayout.setBackground(context.getResources().getDrawable(R.drawable.blue_background));
        for (Item item : items) {
            gridLayout.addView(ViewBuilders.createGridItemCard(activity, gridLayout, item, context));
        }

    }

    protected void onItemsLoaded() {
        displayItems(activity, gridLayout);
        // Populate menu with categories
        ViewBuilders.populateCategoriesMenu(navigationView);
        // Cleared only after the cards and menu are in place.
        GridActivity.isLoading = false;
    }
}
