package com.galrevia.mwc.defaultnavdrawer.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.galrevia.mwc.defaultnavdrawer.ContentRepository;
import com.galrevia.mwc.defaultnavdrawer.cart.CartManager;

import java.util.ArrayList;

public class MainViewModel extends androidx.lifecycle.AndroidViewModel {
    private CartManager cartManager;
    private LiveData<ArrayList<String>> productNames;
    private Application application;

    public MainViewModel(Application application, CartManager cartManager) {
        super(application);
        this.application = application;
        this.cartManager = cartManager;
        loadProductNames();
    }



    public LiveData<ArrayList<String>> getProductNames() {
        return productNames;
    }

    public LiveData<Integer> getCartCount() {
        return cartManager.getTotalQuantity();
    }


    public void loadProductNames() {
        productNames = ContentRepository.getInstance(application.getApplicationContext()).getBanners();
    }

}
