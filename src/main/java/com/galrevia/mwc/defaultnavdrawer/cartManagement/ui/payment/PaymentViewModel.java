/*
 * Holds the state of one payment attempt and makes the two server calls behind it, publishing
 * results as LiveData the payment screen observes. The constructor immediately requests a payment
 * URL for the order; the screen later asks for order details once the payment page returns. Each
 * call sets the loading flag before enqueueing and clears it in both callbacks. Any failed call or
 * non-zero response code posts the same generic error string. The failure flag and error message
 * are one-shot signals that the observer resets through resetPaymentFailed and clearErrorMessage.
 */
package com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.payment;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.galrevia.mwc.defaultnavdrawer.Data.data.ApiClient;
import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.cart.CartManager;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto.InitPaymentRequest;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto.InitPaymentResponse;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto.OrderDetailsResponse;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto.SuccessResponse;
import com.galrevia.mwc.defaultnavdrawer.logging.AppLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentViewModel extends AndroidViewModel {

    private Application application;
    /**
     * Initial values matter to observers: null for data and message means nothing to show, and
     * false for the flags means no event yet.
     */
    private MutableLiveData<InitPaymentResponse> paymentInitLiveData = new MutableLiveData<>(null);
    private MutableLiveData<OrderDetailsResponse> orderDetailsLiveData = new MutableLiveData<>(null);
    private MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>(false);
    private MutableLiveData<Boolean> paymentSuccessLiveData = new MutableLiveData<>(false);
    private MutableLiveData<Boolean> paymentFailedLiveData = new MutableLiveData<>(false);
    private MutableLiveData<String> errorMessageLiveData = new MutableLiveData<>(null);



    /**
     * Payment starts as soon as the ViewModel is built, so the screen needs no separate call for
     * the first attempt.
     */
    public PaymentViewModel(Application application, int orderId) {
        super(application);
        this.application = application;
        initOrderPayment(orderId);
    }

    public MutableLiveData<OrderDetailsResponse> getOrderDetailsLiveData() {
        return orderDetailsLiveData;
    }


    public MutableLiveData<Boolean> getPaymentFailedLiveData() {
        return paymentFailedLiveData;
    }

    public MutableLiveData<InitPaymentResponse> getPaymentInitLiveData() {
        return paymentInitLiveData;
    }

    public MutableLiveData<Boolean> getPaymentSuccessLiveData() {
        return paymentSuccessLiveData;
    }

    public MutableLiveData<String> getErrorMessageLiveData() {
        return errorMessageLiveData;
    }



    /**
     * Sends an InitPaymentRequest for the order. A transport failure, an unsuccessful response or
     * a code other than 0 posts the generic error; otherwise the payment data is published for the
     * WebView.
     */
    public void initOrderPayment(int orderId) {
        loadingLiveData.setValue(true);
        InitPaymentRequest request = new InitPaymentRequest(orderId);
        // Retrofit runs these callbacks on Android's main thread, which is why setValue can be
        // used instead of postValue.
        ApiClient.getCartService(application).initOrderPayment(request).enqueue(new Callback<SuccessResponse<InitPaymentResponse>>() {
            @Override
            public void onFailure(Call<SuccessResponse<InitPaymentResponse>> call, Throwable t) {
                loadingLiveData.setValue(false);
                errorMessageLiveData.setValue(application.getString(R.string.problem));
            }

            @Override
            public void onResponse(Call<SuccessResponse<InitPaymentResponse>> call, Response<SuccessResponse<InitPaymentResponse>> response) {
                loadingLiveData.setValue(false);

                AppLogger.log("PaymentActivityViewModel", "onResponse init payment : successful " + response.isSuccessful() + "response : " + response);
                AppLogger.log("PaymentActivityViewModel", "response body init payment: " + response.body() );


                if (response.isSuccessful() && response.body().getCode() == 0)
                    paymentInitLiveData.setValue(response.body().getData());
                else
                    errorMessageLiveData.setValue(application.getString(R.string.problem));

            }
        });
    }

    /**
     * Called after the payment page returns, so the order's outcome comes from the server rather
     * than from the page.
     */
    public void fetchOrderDetails(int orderId) {
        loadingLiveData.setValue(true);

        ApiClient.getCartService(application).getOrderDetails(orderId).enqueue(new Callback<SuccessResponse<OrderDetailsResponse>>() {
            @Override
            public void onFailure(Call<SuccessResponse<OrderDetailsResponse>> call, Throwable t) {
                loadingLiveData.setValue(false);
                errorMessageLiveData.setValue(application.getString(R.string.problem));
            }

            @Override
            public void onResponse(Call<SuccessResponse<OrderDetailsResponse>> call, Response<SuccessResponse<OrderDetailsResponse>> response) {
                loadingLiveData.setValue(false);
                AppLogger.log("PaymentActivityViewModel", "onResponse checkPaymentStatus : successful " + response.isSuccessful() );
                AppLogger.log("PaymentActivityViewModel", "response body checkPaymentStatus: " + response.body() );

                // Success needs both an HTTP success and code 0. Anything else stops here with the
                // error and leaves the order and flags unchanged.
                if(!response.isSuccessful() || response.body().getCode() != 0) {
                    errorMessageLiveData.setValue(application.getString(R.string.problem));
                    return;
                }

                // The order is stored before any flag changes because the success path later reads
                // it through getOrderDetailsLiveData when opening the details screen.
                orderDetailsLiveData.setValue(response.body().getData());
                // Status 2 is the value the details screen labels purchased, and only then is the
                // cart cleared and success signalled. Every other status, such as 3 for payment
                // failed, raises the failure flag, and the screen then starts payment again.
                if(response.body().getData().getOrderStatus() == 2) {
                    CartManager.getOrCreateInstance().clearCart();
                    paymentSuccessLiveData.setValue(true);
                } else
                    paymentFailedLiveData.setValue(true);
            }
        });

    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    /**
     * Resets the flag so a re-delivered true does not trigger another retry.
     */
    public void resetPaymentFailed() {
        paymentFailedLiveData.setValue(false);
    }

    public void clearErrorMessage() {
        errorMessageLiveData.setValue(null);
    }
}
