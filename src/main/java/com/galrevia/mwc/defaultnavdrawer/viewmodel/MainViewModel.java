/*
 * Combines banner URLs from ContentRepository with the cart count of the CartManager passed in,
 * and loads the banners as soon as it is built.
 */
package com.galrevia.mwc.defaultnavdrawer.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.galrevia.mwc.defaultnavdrawer.ContentRepository;
import com.galrevia.mwc.defaultnavdrawer.cart.CartManager;

import java.util.ArrayList;

public class MainViewModel extends androidx.lifecycle.AndroidViewModel {
    private CartManager cartManager;
    private LiveData<ArrayList<String>> bannerUrls;
    private Application application;

    public MainViewModel(Application application, CartManager cartManager) {
        super(application);
        this.application = application;
        this.cartManager = cartManager;
        loadBannerUrls();
    }



    public LiveData<ArrayList<String>> getBannerUrls() {
        return bannerUrls;
    }

    public LiveData<Integer> getCartCount() {
        // Reads whichever CartManager the constructor received, which need not be the singleton.
        return cartManager.getTotalQuantity();
    }


    public void loadBannerUrls() {
        // Replaces the LiveData reference, so observers already attached to the old object from
        // getBannerUrls see nothing from a later reload.
        bannerUrls = ContentRepository.getInstance(application.getApplicationContext()).getBanners();
    }

}
