package com.galrevia.mwc.defaultnavdrawer.Data.data;

import android.content.Context;
import android.util.Log;

import com.galrevia.mwc.defaultnavdrawer.Data.data.dto.LoginRequest;
import com.galrevia.mwc.defaultnavdrawer.AppPreferences;
import com.galrevia.mwc.defaultnavdrawer.service.TokenAuthenticator;
import com.galrevia.mwc.defaultnavdrawer.service.UserServiceProvider;

import i.a0;
import i.d0;
import i.f0;
import i.x;

import java.io.IOException;
import java.util.HashMap;

import k.u;

public class ApiClient {
    private static UserServiceProvider userServicesHolder;

    private static Context mContext;

    public static HashMap<String, String> headers = new HashMap<>();

    public static final String BEKO_URL = "http://203.0.113.5:4959/store/api/";

    private static u getRetrofit() {
        TokenAuthenticator tokenAuthenticator = new TokenAuthenticator(mContext, userServicesHolder);
        i.k0.a interceptor = new i.k0.a(new i.k0.a.b() {
            @Override
            public void log(String message) {
                // keep the bearer token out of the log
                if (message != null && message.startsWith("Authorization")) {
                    return;
                }
                Log.e("OKHTTP LOG", message);
            }
        });
        interceptor.b(i.k0.a.a_2.BODY);
        LoginRequest loginRequest = new LoginRequest();
        a0.a httpClient = new a0.a();

        httpClient.a(chain -> {
            d0 request = chain.request();
            AppPreferences appPreferences = new AppPreferences(mContext);
            d0.a requestBuilder = request.h();
            requestBuilder.a("Authorization", "Bearer " + appPreferences.getToken());
            return chain.proceed(requestBuilder.b());
        });

        httpClient.a(interceptor);

        httpClient.a(new x() {
            @Override
            public f0 intercept(x.a chain) throws IOException {
                f0 response = chain.proceed(chain.request());
                if (response.k() == 403 || response.k() == 401) {
                    AppPreferences appPreferences = new AppPreferences(mContext);
                    appPreferences.saveRefreshToken(loginRequest.refreshtoken);
                }

                return response;
            }
        });
        httpClient.c(tokenAuthenticator);

        a0 client = httpClient.d();
        u.b retrofit = new u.b();
        retrofit.a(k.z.a.a.f());
        retrofit.b("https://app.example:8084/store/api/");
        retrofit.f(client);

        return retrofit.d();
    }

    public static UserServices getUserService(Context context, UserServiceProvider userServiceProvider) {
        mContext = context;
        return getRetrofit().b(UserServices.class);
    }

    public static CartService getCartService(Context context) {
        mContext = context;
        return getRetrofit().b(CartService.class);
    }

}
