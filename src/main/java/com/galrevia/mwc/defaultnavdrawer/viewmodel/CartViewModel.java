/*
 * Exposes the shared CartManager's unit count as read-only LiveData for observers.
 */
package com.galrevia.mwc.defaultnavdrawer.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.galrevia.mwc.defaultnavdrawer.cart.CartManager;

public class CartViewModel extends androidx.lifecycle.AndroidViewModel {
    /**
     * Reuses the one CartManager, or creates it if none exists yet.
     */
    private CartManager cartManager = CartManager.getOrCreateInstance();

    public CartViewModel(Application application) {
        super(application);
    }



    public LiveData<Integer> getCartCount() {
        return cartManager.getTotalQuantity();
    }

}
