package com.galrevia.mwc.defaultnavdrawer.Data.data.dto;

import com.galrevia.mwc.defaultnavdrawer.Data.Model.User;

import g.b.a;

import k.a0.e_2;
import k.a0.f_2;
import k.a0.m;
import k.a0.q;
import k.d_2;

import java.util.List;

public interface MyApi {

    @m
    a<String> SingUps(@k.a0.a User user);

    @f_2("user/phoneNumber")
    a<List<User>> Login(@q("phoneNumber")String phone);

    @f_2("user/phoneNumber")
    a<List<User>> verifyUser(@q("phoneNumber")String phone, String otp);

    a<List<User>> getUser();

    a<User> SignUp();

    @f_2("")
    a<List<User>> getUser(@q("phoneNumber")String phoneNumber);

    @m("user/adduser")
    d_2<Response> userLogin(@k.a0.a User user);

    @f_2("verify/{code}/{phone}")
    d_2<ResponseVerify> verifyOTP(@q("code") String code, @q("phoneNumber") String phoneNumber);

    @e_2
    @m("user/adduser")
    d_2<LoginResponse> userLogin(@k.a0.a LoginRequest loginRequest);


    @m("user/verify")
    d_2<LoginResponse> verifyUserOTP(String phoneNumber, String otp);

    @m("user")
    d_2<Response> SingUp(@k.a0.a User user);

    class Response {
        public int code;
    }
    class ResponseVerify {
        public int code;
        public String token;
        public String role;
    }

}
