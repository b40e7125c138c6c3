/*
 * Holds two lazily created singletons, each owning its own Retrofit. getInstance returns a plain
 * one. getInstanceWithAuth returns one whose client adds a bearer token, sixty-second timeouts and
 * body logging. Callers pick a singleton and then ask it for MyApi or UserServices proxies, which
 * Retrofit creates anew on each call from that object's Retrofit. Both factory methods are
 * synchronized on the class, so concurrent first calls build only one instance of each kind.
 */
package com.galrevia.mwc.defaultnavdrawer.Data.data;

import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;

import com.galrevia.mwc.defaultnavdrawer.Activities.AuthTokenHelper;
import com.galrevia.mwc.defaultnavdrawer.Data.data.dto.MyApi;
import com.galrevia.mwc.defaultnavdrawer.ServerAddress;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Headers;
import okhttp3.Interceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

public class RetrofitClient {

    private static RetrofitClient mInstancr;
    private static RetrofitClient mInstancrWithAuth;

    public static final String BASE_API_URL = ServerAddress.url("https://203.0.113.5:4959/store/api/");

    /**
     * Set by basic or withAuthHeader right after construction. The endpoint getters need it
     * non-null, so an object made with plain new cannot serve requests until one of them has run.
     */
    private Retrofit ourInstance;

    private void basic() {
        if (ourInstance == null) {
            Retrofit.Builder retrofit = new Retrofit.Builder();
            retrofit.baseUrl(BASE_API_URL);
            retrofit.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
            ourInstance = retrofit.build();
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
        okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
        loggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.redactHeader("Authorization"); // keep the bearer token out of the log

        // AuthInterceptor is an application interceptor and the logger a network interceptor, so
        // the logger sees each request only after AuthInterceptor has added the header.
        OkHttpClient.Builder client = new OkHttpClient.Builder().addInterceptor(new AuthInterceptor())
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addNetworkInterceptor(loggingInterceptor);

        Retrofit.Builder retrofit = new Retrofit.Builder();
        retrofit.baseUrl(BASE_API_URL);
        retrofit.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        retrofit.client(client.build());

        ourInstance = retrofit.build();
    }

    public static synchronized RetrofitClient getInstanceWithAuth() {

        if (mInstancrWithAuth == null) {
            mInstancrWithAuth = new RetrofitClient();
            mInstancrWithAuth.withAuthHeader();
        }
        return mInstancrWithAuth;
    }

    public MyApi getRequestEndPoint() {
        return ourInstance.create(MyApi.class);
    }


    public UserServices getUserService() {
        return ourInstance.create(UserServices.class);
    }

    /**
     * Returns MyApi's getUser observable; which client sends the request depends on the singleton
     * this is called on.
     */
    public io.reactivex.Observable<?> getUser() {
        return getRequestEndPoint().getUser();
    }
    /**
     * Inner class, so each instance is tied to the RetrofitClient that created it. It keeps no
     * state and fetches the token again for every request.
     */
    class AuthInterceptor implements Interceptor {

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            String token = "";
            Request original_request = chain.request();
            Response response = null;
            try {
                token = AuthTokenHelper.getAuthToken();
                // building the new request with authorization header
                Request.Builder new_request = original_request.newBuilder();
                Headers.Builder new_headers = original_request.headers().newBuilder();
                // add appends rather than replaces, so a request that already carries an
                // Authorization header goes out with both values.
                new_headers.add("Authorization", "Bearer " + token);
                new_request.headers(new_headers.build());
                new_request.method(original_request.method(), original_request.body());
                Request authorizedRequest = new_request.build();
                // this is the request will be sent to server
                response = chain.proceed(authorizedRequest);
            } catch (AuthenticatorException e) {
                // Interceptor.intercept may only throw IOException, so the account manager's
                // checked exceptions are wrapped and the call fails as an I/O error.
                throw new IOException(e);
            } catch (IOException e) {
                throw e;
            } catch (OperationCanceledException e) {
                throw new IOException(e);
            }
            return response;
        }
    }

}
