/*
 * Validates a checkout form and, when it passes, sends the current cart to the cart service as a
 * new order. Each outcome is exposed through LiveData for the screen to observe. submitOrder trims
 * and checks the phone and address, then sets phoneValid or addressError and stops on the first
 * problem. Otherwise createOrder builds the request from the shared CartManager instance and
 * enqueues it. loading is true while the call runs, and orderDetails and orderPlaced carry the
 * result afterwards. The clear and reset methods put the error flags back to their neutral values.
 */
package com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.checkout;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.maps.model.LatLng;
import com.galrevia.mwc.defaultnavdrawer.Data.data.ApiClient;
import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.cart.CartManager;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto.CartDto;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto.OrderDetailsResponse;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto.SuccessResponse;
import com.galrevia.mwc.defaultnavdrawer.logging.AppLogger;
import com.galrevia.mwc.defaultnavdrawer.util.CartMapper;
import com.galrevia.mwc.defaultnavdrawer.util.PhoneValidator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CheckoutViewModel extends AndroidViewModel {


    /**
     * Public and also returned by getLocation. submitOrder reads it to decide whether a delivery
     * order without a typed address still has a position.
     */
    public MutableLiveData<LatLng> location = new MutableLiveData<>();
    private MutableLiveData<Boolean> deliveryAvailable = new MutableLiveData<>();
    private MutableLiveData<CartManager> cartManager = new MutableLiveData<>();
    private MutableLiveData<Boolean> phoneValid = new MutableLiveData<>();
    private MutableLiveData<Boolean> addressError = new MutableLiveData<>();
    private MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    private MutableLiveData<Boolean> orderPlaced = new MutableLiveData<>(false);
    /**
     * Starts null. It is set only after a response that is successful, has a body and carries code
     * 0.
     */
    private MutableLiveData<OrderDetailsResponse> orderDetails = new MutableLiveData<>(null);
    private Application application;

    public CheckoutViewModel(@NonNull Application application) {
        super(application);
        this.application = application;
        // Stores the process-wide cart instance once. createOrder fetches that instance again
        // directly rather than through this LiveData.
        cartManager.setValue(CartManager.getOrCreateInstance());
    }

    private void createOrder(String phone, int deliveryMethod, String address, LatLng latLng) {
        // Set before enqueueing. Every callback path clears it first, including the early returns.
        loading.setValue(true);
        // Folds the cart contents, phone, delivery method, address and coordinates into a single
        // request object.
        CartDto cartDto = CartMapper.buildCart(CartManager.getOrCreateInstance(), phone, deliveryMethod, address, latLng);
        AppLogger.log("CheckoutActivityViewModel", "cartDto to be sent : " + cartDto);
        ApiClient.getCartService(application).createNewOrder(cartDto).enqueue(new Callback<SuccessResponse<OrderDetailsResponse>>() {
            @Override
            public void onFailure(Call<SuccessResponse<OrderDetailsResponse>> call, Throwable t) {
                loading.setValue(false);
                orderPlaced.setValue(false);
                AppLogger.log("CheckoutActivityViewModel", "onFailure called : " + t.getCause());
            }

            @Override
            public void onResponse(Call<SuccessResponse<OrderDetailsResponse>> call, Response<SuccessResponse<OrderDetailsResponse>> response) {
                loading.setValue(false);
                AppLogger.log("CheckoutActivityViewModel", "response successful : " + response.isSuccessful());
                AppLogger.log("CheckoutActivityViewModel", "response : " + response.body());
                if (response.isSuccessful()) {
                    // A successful HTTP response with an empty body, or with a non-zero code
                    // below, returns without touching orderPlaced. orderPlaced then keeps its
                    // prior value, which is false initially.
                    if (response.body() == null)
                        return;
                    AppLogger.log("CheckoutActivityViewModel", "response is not null");
                    if (response.body().getCode() != 0)
                        return;
                    orderDetails.setValue(response.body().getData());
                    orderPlaced.setValue(true);
                } else {
                    // Non-2xx statuses end the same way as network failures: loading off and
                    // orderPlaced false.
                    orderPlaced.setValue(false);
                }
            }
        });
    }

    public void clearAddressError() {
        addressError.setValue(false);
    }

    public void resetPhoneValid() {
        phoneValid.setValue(true);
    }

    public MutableLiveData<Boolean> getAddressError() {
        return addressError;
    }

    public LiveData<CartManager> getCartManager() {
        return cartManager;
    }

    public MutableLiveData<Boolean> getPhoneValid() {
        return phoneValid;
    }

    public MutableLiveData<OrderDetailsResponse> getOrderDetails() {
        return orderDetails;
    }

    public MutableLiveData<LatLng> getLocation() {
        return location;
    }

    public MutableLiveData<Boolean> getDeliveryAvailable() {
        return deliveryAvailable;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<Boolean> getOrderPlaced() {
        return orderPlaced;
    }

    public void resetDeliveryAvailable() {
        deliveryAvailable.setValue(true);
    }

    public void submitOrder(String phoneNumber, int deliveryMethod, String address, LatLng latLng) {
        // Both strings must be non-null. Trimming means input of only spaces counts as empty
        // below.
        phoneNumber = phoneNumber.trim();
        address = address.trim();
        // An empty phone skips validation and is passed on as an empty string.
        if (!phoneNumber.isEmpty()) {
            if (!PhoneValidator.isValidPhone(phoneNumber)) {
                // Always sets false here, since this branch runs only when the check has already
                // failed.
                phoneValid.setValue(PhoneValidator.isValidPhone(phoneNumber));
                return;
            }
        }
        // Only the delivery choice needs an address. Any other method goes straight to order
        // creation.
        if (deliveryMethod == R.id.delivery) {
            // Either a typed address or a stored location is enough. Only the location field is
            // consulted here, not the latLng argument.
            if (address.isEmpty() && location.getValue() == null) {
                addressError.setValue(true);
                return;
            }
        }

        // Reached only when no validation flag was raised in this call.
        createOrder(phoneNumber, deliveryMethod, address, latLng);
    }
}
