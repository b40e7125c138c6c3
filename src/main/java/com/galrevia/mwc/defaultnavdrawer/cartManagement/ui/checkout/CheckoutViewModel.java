package com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.checkout;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.a;
import androidx.lifecycle.s;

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

import k.d_2;
import k.f_2;
import k.t;

class CheckoutViewModel extends a {


    public s<LatLng> location = new s<>();
    private s<Boolean> locationRequested = new s<>();
    private s<CartManager> cartManager = new s<>();
    private s<Boolean> phoneError = new s<>();
    private s<Boolean> addressError = new s<>();
    private s<Boolean> loading = new s<>(false);
    private s<Boolean> orderPlaced = new s<>(false);
    private s<OrderDetailsResponse> orderDetails = new s<>(null);
    private Application application;

    public CheckoutViewModel(@NonNull Application application) {
        super(application);
        this.application = application;
        cartManager.m(CartManager.getInstance());
    }

    private void createOrder(String phone, int deliveryPersonId, String address, LatLng latLng) {
        loading.m(true);
        CartDto cartDto = CartMapper.buildCart(CartManager.getInstance(), phone, deliveryPersonId, address, latLng);
        AppLogger.log("CheckoutActivityViewModel", "cartDto to be sent : " + cartDto);
        ApiClient.getCartService(application).createNewOrder(cartDto).k(new f_2<SuccessResponse<OrderDetailsResponse>>() {
            @Override
            public void a(d_2<SuccessResponse<OrderDetailsResponse>> call, Throwable t) {
                loading.m(false);
                orderPlaced.m(false);
                AppLogger.log("CheckoutActivityViewModel", "onFailure called : " + t.getCause());
            }

            @Override
            public void b(d_2<SuccessResponse<OrderDetailsResponse>> call, t<SuccessResponse<OrderDetailsResponse>> response) {
                loading.m(false);
                AppLogger.log("CheckoutActivityViewModel", "response successful : " + response.d());
                AppLogger.log("CheckoutActivityViewModel", "response : " + response.a());
                if (response.d()) {
                    if (response.a() == null)
                        return;
                    AppLogger.log("CheckoutActivityViewModel", "response is not null");
                    if (response.a().getCode() != 0)
                        return;
                    orderDetails.m(response.a().getData());
                    orderPlaced.m(true);
                } else {
                    orderPlaced.m(false);
                }
            }
        });
    }

    public void clearAddressError() {
        addressError.m(false);
    }

    public void showPhoneError() {
        phoneError.m(true);
    }

    public s<Boolean> getAddressError() {
        return addressError;
    }

    public LiveData<CartManager> getCartManager() {
        return cartManager;
    }

    public s<Boolean> getPhoneError() {
        return phoneError;
    }

    public s<OrderDetailsResponse> getOrderDetails() {
        return orderDetails;
    }

    public s<LatLng> getLocation() {
        return location;
    }

    public s<Boolean> getLocationRequested() {
        return locationRequested;
    }

    public s<Boolean> getLoading() {
        return loading;
    }

    public s<Boolean> getOrderPlaced() {
        return orderPlaced;
    }

    public void requestLocation() {
        locationRequested.m(true);
    }

    public void submitOrder(String phoneNumber, int deliveryPersonId, String address, LatLng latLng) {
        phoneNumber = phoneNumber.trim();
        address = address.trim();
        if (!phoneNumber.isEmpty()) {
            if (!PhoneValidator.isValidPhone(phoneNumber)) {
                phoneError.m(PhoneValidator.isValidPhone(phoneNumber));
                return;
            }
        }
        if (deliveryPersonId == R.id.delivery) {
            if (address.isEmpty() && location.f() == null) {
                addressError.m(true);
                return;
            }
        }

        createOrder(phoneNumber, deliveryPersonId, address, latLng);
    }
}
