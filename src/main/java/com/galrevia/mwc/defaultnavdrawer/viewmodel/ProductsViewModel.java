/*
 * Loads the store list from ContentRepository once, at construction, and hands the same LiveData
 * to every caller.
 */
package com.galrevia.mwc.defaultnavdrawer.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.galrevia.mwc.defaultnavdrawer.ContentRepository;
import com.galrevia.mwc.defaultnavdrawer.model.Store;

import java.util.ArrayList;

public class ProductsViewModel extends androidx.lifecycle.AndroidViewModel {
    private LiveData<ArrayList<Store>> stores;


    public ProductsViewModel(Application application) {
        super(application);
        // Load stores from ContentRepository
        stores = ContentRepository.getInstance(application.getApplicationContext()).getStores();
    }


    /**
     * Every call returns the object the constructor fetched, without reloading.
     */
    public LiveData<ArrayList<Store>> getStores() {
        return stores;
    }






}
