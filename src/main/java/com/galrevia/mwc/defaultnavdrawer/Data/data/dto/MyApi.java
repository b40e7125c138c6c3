package com.galrevia.mwc.defaultnavdrawer.Data.data.dto;

import com.galrevia.mwc.defaultnavdrawer.Data.Model.User;

import io.reactivex.Observable;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.Call;

import java.util.List;

public interface MyApi {

    @POST
    Observable<String> SingUps(@retrofit2.http.Body User user);

    @GET("user/phoneNumber")
    Observable<List<User>> Login(@Path("phoneNumber")String phone);

    @GET("user/phoneNumber")
    Observable<List<User>> verifyUser(@Path("phoneNumber")String phone, String otp);

    Observable<List<User>> getUser();

    Observable<User> SignUp();

    @GET("")
    Observable<List<User>> getUser(@Path("phoneNumber")String phoneNumber);

    @POST("user/adduser")
    Call<Response> userLogin(@retrofit2.http.Body User user);

    @GET("verify/{code}/{phone}")
    Call<ResponseVerify> verifyOTP(@Path("code") String code, @Path("phoneNumber") String phoneNumber);

    @FormUrlEncoded
    @POST("user/adduser")
    Call<LoginResponse> userLogin(@retrofit2.http.Body LoginRequest loginRequest);


    @POST("user/verify")
    Call<LoginResponse> verifyUserOTP(String phoneNumber, String otp);

    @POST("user")
    Call<Response> SingUp(@retrofit2.http.Body User user);

    class Response {
        public int code;
    }
    class ResponseVerify {
        public int code;
        public String token;
        public String role;
    }

}
