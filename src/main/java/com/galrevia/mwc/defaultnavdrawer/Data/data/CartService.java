package com.galrevia.mwc.defaultnavdrawer.Data.data;

import com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto.CartDto;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto.InitPaymentRequest;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto.InitPaymentResponse;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto.OrderDetailsResponse;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto.SuccessResponse;

import java.util.List;

import k.a0.a;
import k.a0.f_2;
import k.a0.m;
import k.a0.q;
import k.d_2;

public interface CartService {

    @m("orders")
    d_2<SuccessResponse<OrderDetailsResponse>> createNewOrder(@a CartDto body);

    @f_2("orders/user")
    d_2<SuccessResponse<List<OrderDetailsResponse>>> getUserOrders();

    @f_2("orders/{orderId}")
    d_2<SuccessResponse<OrderDetailsResponse>> getOrderDetails(@q("orderId") int orderId);

    @m("payment/init")
    d_2<SuccessResponse<InitPaymentResponse>> initOrderPayment(@a InitPaymentRequest body);

}
