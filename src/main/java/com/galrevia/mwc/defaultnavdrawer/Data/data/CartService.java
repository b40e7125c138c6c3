/*
 * Retrofit declarations for order creation, order lookup and payment setup. Each call returns a
 * Call whose body is wrapped in SuccessResponse, and the base URL and headers come from whichever
 * Retrofit created the proxy.
 */
package com.galrevia.mwc.defaultnavdrawer.Data.data;

import com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto.CartDto;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto.InitPaymentRequest;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto.InitPaymentResponse;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto.OrderDetailsResponse;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto.SuccessResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.Call;

public interface CartService {

    @POST("orders")
    Call<SuccessResponse<OrderDetailsResponse>> createNewOrder(@Body CartDto body);

    @GET("orders/user")
    Call<SuccessResponse<List<OrderDetailsResponse>>> getUserOrders();

    @GET("orders/{orderId}")
    Call<SuccessResponse<OrderDetailsResponse>> getOrderDetails(@Path("orderId") int orderId);

    @POST("payment/init")
    Call<SuccessResponse<InitPaymentResponse>> initOrderPayment(@Body InitPaymentRequest body);

}
