package com.galrevia.mwc.defaultnavdrawer.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.galrevia.mwc.defaultnavdrawer.ImagePagerAdapter;
import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.ServerAddress;
import com.galrevia.mwc.defaultnavdrawer.ViewBuilders;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.cart.CartActivity;
import com.galrevia.mwc.defaultnavdrawer.model.Item;
import com.galrevia.mwc.defaultnavdrawer.model.Region;
import com.galrevia.mwc.defaultnavdrawer.network.ItemCache;
import com.galrevia.mwc.defaultnavdrawer.viewmodel.CartItemViewModel;

import java.util.Collections;

/** The item of a card (its "tag" extra, the item id): name, description, price, images, add to cart. */
public class ItemDetailsActivity extends AppCompatActivity {
    CartItemViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_details);
        // The provider returns the same view model for this activity until it is finished, so it
        // outlives a rotation.
        viewModel = new ViewModelProvider(this).get(CartItemViewModel.class);
        viewModel.setSelectedItem(ItemCache.getItem(getIntent().getStringExtra("tag")));
        Item item = viewModel.getSelectedItem();

        ((TextView) findViewById(R.id.item_name)).setText(item.getNameAr());
        ((TextView) findViewById(R.id.item_description)).setText(item.getDescAr());
        String price = ViewBuilders.formatPrice(item.getPrice());
        // A formatted price of "0" or "null" counts as no price, like the hide-price flag. The
        // price line then shows the updating text.
        boolean noPrice = item.isHidePrice() || price.equals("0") || price.equals("null");
        ((TextView) findViewById(R.id.item_price)).setText(noPrice ? getString(R.string.price_updating) : price + " جنيه");

        Region image = new Region();
        // ServerAddress.url keeps this path and swaps the host when shop.server is set; the item
        // id is appended after the last slash.
        image.setUrl(ServerAddress.url("https://shop.example:8084/shopapp/api/Item/getItemThumbnailImage/") + item.getId());
        ((ViewPager) findViewById(R.id.item_images)).setAdapter(
                new ImagePagerAdapter(Collections.singletonList(image), this, item.getItemModeDate()));

        View addButton = findViewById(R.id.add_to_cart);
        // INVISIBLE rather than GONE keeps the button's space in the layout. It is hidden when
        // there is no price or the counter is 0.
        addButton.setVisibility(noPrice || item.getCounter() == 0 ? View.INVISIBLE : View.VISIBLE);
        // Reads the selected item at click time, not the local copy taken at creation.
        addButton.setOnClickListener(v -> viewModel.addToCart(viewModel.getSelectedItem()));

        TextView cartCountText = findViewById(R.id.items_in_cart);
        viewModel.getCartCount().observe(this, count -> cartCountText.setText("" + count));
        findViewById(R.id.cart_image).setOnClickListener(v -> startActivity(new Intent(this, CartActivity.class)));
    }
}
