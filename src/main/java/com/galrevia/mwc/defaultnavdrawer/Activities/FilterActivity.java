/*
 * Lists the categories from ItemCache.getItemsByType through CategoryFilterAdapter. On the filter
 * button it writes the two price texts into SearchFilter's static fields and then opens
 * GridActivity with the loading type extra set to the sfsTag string.
 */
package com.galrevia.mwc.defaultnavdrawer.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrevia.mwc.defaultnavdrawer.CategoryFilterAdapter;
import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.network.ItemCache;
import com.galrevia.mwc.defaultnavdrawer.network.SearchFilter;

/** Brands (the categories of the chosen type) ticked and a price range, then the results in GridActivity. */
public class FilterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        RecyclerView categoriesList = findViewById(R.id.categories_list);
        categoriesList.setLayoutManager(new LinearLayoutManager(this));
        categoriesList.setAdapter(new CategoryFilterAdapter(ItemCache.getItemsByType()));
        EditText minPriceText = findViewById(R.id.min_price);
        EditText maxPriceText = findViewById(R.id.max_price);

        findViewById(R.id.filter_button).setOnClickListener(v -> {
            // Stored exactly as typed, possibly empty and not parsed as numbers; as static fields
            // they stay set after this screen closes, until the next write.
            SearchFilter.minPrice = minPriceText.getText().toString();
            SearchFilter.maxPrice = maxPriceText.getText().toString();
            // Both the extra's key and its value come from string resources, so the receiving side
            // has to use the same two resources.
            startActivity(new Intent(this, GridActivity.class)
                    .putExtra(getString(R.string.GridActivityLoadingType), getString(R.string.sfsTag)));
        });
    }
}
