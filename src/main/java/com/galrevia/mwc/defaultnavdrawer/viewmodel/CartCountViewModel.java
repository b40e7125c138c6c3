/*
 * Gives a screen the cart's unit count, read-only, from the shared CartManager.
 */
package com.galrevia.mwc.defaultnavdrawer.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.galrevia.mwc.defaultnavdrawer.cart.CartManager;

public class CartCountViewModel extends androidx.lifecycle.AndroidViewModel {

    /**
     * Creating the first of these view models also creates the CartManager and sets its totals to
     * zero.
     */
    private CartManager cartManager = CartManager.getOrCreateInstance();

    public CartCountViewModel(Application application) {
        super(application);
    }

    public LiveData<Integer> getCartCount() {
        return cartManager.getTotalQuantity();
    }
}
