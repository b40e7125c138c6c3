package com.galrevia.mwc.defaultnavdrawer.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.Views.InteractiveScrollView;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.cart.CartActivity;
import com.galrevia.mwc.defaultnavdrawer.network.ItemCache;
import com.galrevia.mwc.defaultnavdrawer.network.SearchFilter;
import com.galrevia.mwc.defaultnavdrawer.remote.ItemLoader;
import com.galrevia.mwc.defaultnavdrawer.viewmodel.CartCountViewModel;

/** The items of a category, the latest items, all items or the search results (its loading type extra), page by page. */
public class GridActivity extends NavigationDrawer
        implements SwipeRefreshLayout.OnRefreshListener, InteractiveScrollView.OnBottomReachedListener {
    /**
     * Static, so every grid screen shares them; onBottomReached starts a next page only while
     * isLoading is false.
     */
    public static Integer currentPage = 0;
    public static boolean isLoading = false;

    SwipeRefreshLayout swipeRefreshLayout;
    GridLayout gridLayout;
    View rootView;
    String loadingType;
    String keyword; // the search keyword the grid was opened with: the landing screen clears SearchFilter's when covered

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated into the drawer's content frame, so the findViewById calls below find the
        // grid's own views.
        rootView = getLayoutInflater().inflate(R.layout.activity_grid, findViewById(R.id.content_frame));
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        gridLayout = findViewById(R.id.gridLayout);
        ((InteractiveScrollView) findViewById(R.id.gridScrollView)).setOnBottomReachedListener(this);
        // Null when the extra is missing; the equals in loadItems is called on the resource
        // string, so null only makes it unequal.
        loadingType = getIntent().getStringExtra(getString(R.string.GridActivityLoadingType));
        keyword = SearchFilter.keyword;

        TextView cartCountText = findViewById(R.id.items_in_cart);
        new ViewModelProvider(this).get(CartCountViewModel.class).getCartCount()
                .observe(this, count -> cartCountText.setText("" + count));
        findViewById(R.id.cart_image).setOnClickListener(v -> startActivity(new Intent(this, CartActivity.class)));

        loadItems(true);
    }

    // fromStart: page 0 into an emptied grid, "no products" when none; else the next page added below
    void loadItems(boolean fromStart) {
        // Only the search grid writes its keyword back. A refresh or next page after the landing
        // screen cleared SearchFilter.keyword still uses the word the grid opened with.
        if (getString(R.string.sfsTag).equals(loadingType)) SearchFilter.keyword = keyword;
        new ItemLoader(this, swipeRefreshLayout, findViewById(R.id.nav_view), gridLayout, rootView,
                loadingType, ItemCache.getSelectedType(), fromStart, fromStart, fromStart);
    }

    @Override
    public void onRefresh() {
        loadItems(true);
    }

    @Override
    public void onBottomReached() {
        // While a page is loading, reaching the bottom again starts no second load.
        if (!isLoading) loadItems(false);
    }
}
