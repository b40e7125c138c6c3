/*
 * Holds the item a screen has selected, sends additions to the shared CartManager, and exposes the
 * cart's unit count.
 */
package com.galrevia.mwc.defaultnavdrawer.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.galrevia.mwc.defaultnavdrawer.cart.CartManager;
import com.galrevia.mwc.defaultnavdrawer.model.Item;

public class CartItemViewModel extends androidx.lifecycle.AndroidViewModel {
    private CartManager cartManager = CartManager.getOrCreateInstance();
    /**
     * Null until setSelectedItem runs, and kept only for the life of this view model.
     */
    private Item selectedItem;

    public CartItemViewModel(Application application) {
        super(application);
    }

    public void addToCart(Item item) {
        // Looks up the singleton again; it is the same object as the field.
        CartManager.getOrCreateInstance().addItem(item);
    }


    public Item getSelectedItem() {
        return selectedItem;
    }

    public LiveData<Integer> getCartCount() {
        return cartManager.getTotalQuantity();
    }

    public void setSelectedItem(Item item) {
        this.selectedItem = item;
    }
}
