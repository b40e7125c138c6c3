package com.galrevia.mwc.defaultnavdrawer.service;

import com.galrevia.mwc.defaultnavdrawer.Data.data.UserServices;
import com.galrevia.mwc.defaultnavdrawer.ServerAddress;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserServiceProvider {
    // a client without the token authenticator, so that a refused refresh is not refreshed again
    public UserServices provideUserServices() {
        // Builds a new Retrofit instance on every call; Retrofit requires the base URL to end with
        // a slash.
        return new Retrofit.Builder()
                .baseUrl(ServerAddress.url("https://app.example:8084/store/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(UserServices.class);
    }
}
