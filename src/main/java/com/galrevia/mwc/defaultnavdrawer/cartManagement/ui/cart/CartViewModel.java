/*
 * Hands CartActivity the shared cart manager's total price and total quantity LiveData, returning
 * the manager's own objects so observers see its updates directly.
 */
package com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.cart;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.galrevia.mwc.defaultnavdrawer.cart.CartManager;

class CartViewModel extends AndroidViewModel {

    private CartManager repository;

    public CartViewModel(@NonNull Application application) {
        super(application);
        repository = CartManager.getOrCreateInstance();
    }

    public LiveData<Double> getTotalPrice(){
        return repository.getTotalPrice();
    }
    public LiveData<Integer> getItemCount(){
        return repository.getTotalQuantity();
    }
}
