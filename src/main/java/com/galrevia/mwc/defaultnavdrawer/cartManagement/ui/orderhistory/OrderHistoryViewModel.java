/*
 * Fetches the order list from the cart service as soon as the view model is constructed and
 * publishes it through orders. loading stays true for the duration of the request. Both LiveData
 * fields are package-visible and observed directly by the history activity.
 */
package com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.orderhistory;

import android.app.Application;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.galrevia.mwc.defaultnavdrawer.Data.data.ApiClient;
import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto.OrderDetailsResponse;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto.SuccessResponse;
import com.galrevia.mwc.defaultnavdrawer.logging.AppLogger;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class OrderHistoryViewModel extends AndroidViewModel {

    Application application;
    MutableLiveData<List<OrderDetailsResponse>> orders = new MutableLiveData<>();
    MutableLiveData<Boolean> loading = new MutableLiveData<>(false);

    public OrderHistoryViewModel(@NonNull Application application) {
        super(application);
        this.application = application;
        // The load starts in the constructor, so each new instance issues one request without any
        // call from the activity.
        loadOrders();
    }

    public void loadOrders() {
        loading.setValue(true);
        ApiClient.getCartService(application).getUserOrders().enqueue(new Callback<SuccessResponse<List<OrderDetailsResponse>>>() {
            @Override
            public void onFailure(Call<SuccessResponse<List<OrderDetailsResponse>>> call, Throwable t) {
                loading.setValue(false);
                AppLogger.log("OrderHistoryViewModel", "error retiving history : " + t.getCause());
                // Uses the application context, so the toast does not depend on an activity.
                Toast.makeText(application, R.string.problem, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<SuccessResponse<List<OrderDetailsResponse>>> call, Response<SuccessResponse<List<OrderDetailsResponse>>> response) {
                loading.setValue(false);
                // Unsuccessful statuses, empty bodies and non-zero codes leave orders unset, so
                // neither the list nor the empty-state text updates, and no message is shown.
                if (response.isSuccessful()) {
                    if (response.body() == null)
                        return;
                    AppLogger.log("OrderHistoryViewModel", "response is not null");
                    if (response.body().getCode() != 0)
                        return;
                    orders.setValue(response.body().getData());
                }
            }
        });
    }
}
