package com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.orderhistory;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.a;
import androidx.lifecycle.s;

import com.galrevia.mwc.defaultnavdrawer.Data.data.ApiClient;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto.OrderDetailsResponse;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto.SuccessResponse;
import com.galrevia.mwc.defaultnavdrawer.logging.AppLogger;

import java.util.List;

import k.d_2;
import k.f_2;
import k.t;

class OrderHistoryViewModel extends a {

    Application application;
    s<List<OrderDetailsResponse>> orders = new s<>();
    s<Boolean> loading = new s<>(false);

    public OrderHistoryViewModel(@NonNull Application application) {
        super(application);
        this.application = application;
        loadOrders();
    }

    public void loadOrders() {
        loading.m(true);
        ApiClient.getCartService(application).getUserOrders().k(new f_2<SuccessResponse<List<OrderDetailsResponse>>>() {
            @Override
            public void a(d_2<SuccessResponse<List<OrderDetailsResponse>>> call, Throwable t) {
                loading.m(false);
                AppLogger.log("OrderHistoryViewModel", "error retiving history : " + t.getCause());
            }

            @Override
            public void b(d_2<SuccessResponse<List<OrderDetailsResponse>>> call, t<SuccessResponse<List<OrderDetailsResponse>>> response) {
                loading.m(false);
                if (response.d()) {
                    if (response.a() == null)
                        return;
                    AppLogger.log("OrderHistoryViewModel", "response is not null");
                    if (response.a().getCode() != 0)
                        return;
                    orders.m(response.a().getData());
                }
            }
        });
    }
}
