package com.galrevia.mwc.defaultnavdrawer.Activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.ViewBuilders;
import com.galrevia.mwc.defaultnavdrawer.cart.CartManager;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.cart.CartActivity;
import com.galrevia.mwc.defaultnavdrawer.remote.CategoryLoader;
import com.galrevia.mwc.defaultnavdrawer.viewmodel.MainViewModel;

/** The start screen of the chosen condition type: banners, the latest items and one section per category. */
public class StartActivity extends NavigationDrawer implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Static and set again on each onCreate; it is null until a start screen has been created.
     */
    public static Typeface arabicTypeface;

    SwipeRefreshLayout swipeRefreshLayout;
    View rootView;
    MainViewModel mainViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.activity_start, findViewById(R.id.content_frame));
        arabicTypeface = Typeface.createFromAsset(getAssets(), "Msuighur_Bold.ttf");
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // A factory is needed because MainViewModel takes constructor arguments. It runs only when
        // this activity has no MainViewModel yet, so a rotation keeps the existing one.
        mainViewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new MainViewModel(getApplication(), CartManager.getOrCreateInstance());
            }
        }).get(MainViewModel.class);

        TextView cartCountText = findViewById(R.id.items_in_cart);
        mainViewModel.getCartCount().observe(this, count -> cartCountText.setText("" + count));
        findViewById(R.id.cart_image).setOnClickListener(v -> startActivity(new Intent(this, CartActivity.class)));

        LinearLayout banners = findViewById(R.id.banners);
        // Each new list replaces the banners rather than adding to them. Every banner is one
        // screen width wide and as tall as the row.
        mainViewModel.getBannerUrls().observe(this, urls -> {
            banners.removeAllViews();
            for (String url : urls) {
                ImageView banner = new ImageView(this);
                banners.addView(banner, new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, LinearLayout.LayoutParams.MATCH_PARENT));
                ViewBuilders.loadImage(url, banner, this, url);
            }
        });

        // The first load goes through the same path as a swipe refresh.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // refresh false: the loaders clear the cached answers and ask the server again
        new CategoryLoader(this, swipeRefreshLayout, findViewById(R.id.nav_view), rootView, false);
    }
}
