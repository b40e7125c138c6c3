/*
 * Retrofit service interface declaring the user endpoints, with paths relative to the client's
 * base URL. Methods that return Observable are meant for RxJava callers, while those that return
 * Call are run with enqueue or execute. Two names are overloaded: userLogin posts either a User or
 * a LoginRequest to the same path, and getUser takes an optional phone number.
 */
package com.galrevia.mwc.defaultnavdrawer.Data.data.dto;

import com.galrevia.mwc.defaultnavdrawer.Data.Model.User;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.Call;

import java.util.List;

public interface MyApi {

    @POST("user")
    Observable<String> SingUps(@retrofit2.http.Body User user);

    @GET("user/{phoneNumber}")
    Observable<List<User>> Login(@Path("phoneNumber")String phone);

    @GET("user/{phoneNumber}/{otp}")
    Observable<List<User>> verifyUser(@Path("phoneNumber")String phone, @Path("otp") String otp);

    @GET("user")
    Observable<List<User>> getUser();

    @POST("user")
    Observable<User> SignUp();

    @GET("user/{phoneNumber}")
    Observable<List<User>> getUser(@Path("phoneNumber")String phoneNumber);

    @POST("user/adduser")
    Call<Response> userLogin(@retrofit2.http.Body User user);

    @GET("verify/{code}/{phone}")
    Call<ResponseVerify> verifyOTP(@Path("code") String code, @Path("phone") String phoneNumber);

    @POST("user/adduser")
    Call<LoginResponse> userLogin(@retrofit2.http.Body LoginRequest loginRequest);


    /**
     * Sent as form fields named phoneNumber and otp rather than as a serialized object.
     */
    @FormUrlEncoded
    @POST("user/verify")
    Call<LoginResponse> verifyUserOTP(@Field("phoneNumber") String phoneNumber, @Field("otp") String otp);

    @POST("user")
    Call<Response> SingUp(@retrofit2.http.Body User user);

    /**
     * Inside this interface, Response means this nested class and not Retrofit's response type.
     */
    class Response {
        public int code;
    }
    class ResponseVerify {
        public int code;
        public String token;
        public String role;
    }

}
