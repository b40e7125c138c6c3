package com.galrevia.mwc.defaultnavdrawer.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.logging.AppLogger;
import com.galrevia.mwc.defaultnavdrawer.model.Store;
import com.galrevia.mwc.defaultnavdrawer.viewmodel.ProductsViewModel;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * A map with one marker per store, titled with the store's name.
 */
public class StoresMapsActivity extends AppCompatActivity implements OnMapReadyCallback {
    MapView mapView;
    GoogleMap googleMap;
    ArrayList<MarkerOptions> storeMarkers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stores_maps);
        // The item id is only logged.
        AppLogger.log("StoresMapsActivity", "itemID: " + getIntent().getStringExtra("itemID"));
        mapView = findViewById(R.id.stores_mapView);
        // A MapView needs its host's lifecycle calls forwarded: onCreate here, and onResume,
        // onPause, onDestroy and onLowMemory below.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

        ProductsViewModel productsViewModel = new ViewModelProvider(this).get(ProductsViewModel.class);
        productsViewModel.getStores().observe(this, new Observer<ArrayList<Store>>() {
            @Override
            public void onChanged(ArrayList<Store> stores) {
                // Markers are kept in a list because the stores may arrive before the map is
                // ready. showMarkers is called from both places, so whichever comes second draws
                // them.
                storeMarkers.clear();
                for (Store store : stores) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(new LatLng(store.getLatitude(), store.getLongitude()));
                    markerOptions.title(store.getNameAr());
                    storeMarkers.add(markerOptions);
                }
                showMarkers();
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        showMarkers();
    }

    private void showMarkers() {
        if (googleMap != null) {
            // Clearing first lets a new store list replace the old markers instead of adding to
            // them.
            googleMap.clear();
            for (MarkerOptions markerOptions : storeMarkers)
                googleMap.addMarker(markerOptions);
        }
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
}
