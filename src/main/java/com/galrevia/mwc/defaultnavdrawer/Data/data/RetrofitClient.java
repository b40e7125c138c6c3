package com.galrevia.mwc.defaultnavdrawer.Data.data;

import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;

import com.galrevia.mwc.defaultnavdrawer.Activities.AuthTokenHelper;
import com.galrevia.mwc.defaultnavdrawer.Data.data.dto.MyApi;

import i.a0;
import i.d0;
import i.f0;
import i.v;
import i.x;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import k.u;

public class RetrofitClient {

    private static RetrofitClient mInstancr;

    public static final String BASE_API_URL = "http://203.0.113.5:4959/store/api/";

    private u ourInstance;
    private static MyApi api;

    private void basic() {
        if (ourInstance == null) {
            u.b retrofit = new u.b();
            retrofit.b(BASE_API_URL);
            retrofit.a(k.z.a.a.f());
            ourInstance = retrofit.d();
        }
    }

    public static synchronized RetrofitClient getInstance() {

        if (mInstancr == null) {
            mInstancr = new RetrofitClient();
            mInstancr.basic();
        }
        return mInstancr;
    }


    private void withAuthHeader() {
        i.k0.a loggingInterceptor = new i.k0.a();
        loggingInterceptor.d(i.k0.a.a_2.BODY);

        a0.a loggingInterceptorFinal = new a0.a().a(loggingInterceptor);

        a0 clientFinal = loggingInterceptorFinal.d();

        a0.a client = new a0.a().a(new AuthInterceptor())
                .e(60, TimeUnit.SECONDS)
                .H(60, TimeUnit.SECONDS)
                .I(60, TimeUnit.SECONDS)
                .b(loggingInterceptor);

        u.b retrofit = new u.b();
        retrofit.b(BASE_API_URL);
        retrofit.a(k.z.a.a.f());
        retrofit.f(clientFinal);

        ourInstance = retrofit.d();
    }

    public static synchronized RetrofitClient getInstanceWithAuth() {

        if (mInstancr == null) {
            mInstancr = new RetrofitClient();
            mInstancr.withAuthHeader();
        }
        return mInstancr;
    }

    public MyApi getRequestEndPoint() {
        return ourInstance.b(MyApi.class);
    }


    public UserServices getUserService() {
        return ourInstance.b(UserServices.class);
    }

    public g.b.a<?> getUser() {
        return api.getUser();
    }
    class AuthInterceptor implements x {

        @Override
        public f0 intercept(x.a chain) {
            String token = "";
            d0 original_request = chain.request();
            f0 response = null;
            try {
                token = AuthTokenHelper.getAuthToken();
                // building the new request with authorization header
                d0.a new_request = original_request.h();
                v.a new_headers = original_request.e().c();
                new_headers.a("Authorization", "Bearer " + token);
                new_request.d(new_headers.d());
                new_request.e(original_request.g(), original_request.a());
                d0 d2request = new_request.b();
                // this is the request will be sent to server
                System.nanoTime();
                response = chain.proceed(d2request);
                System.nanoTime();
            } catch (AuthenticatorException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OperationCanceledException e) {
                e.printStackTrace();
            }
            return response;
        }
    }

}
