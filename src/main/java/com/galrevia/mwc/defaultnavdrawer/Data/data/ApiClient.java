/*
 * Builds Retrofit services whose HTTP client adds the stored bearer token to each request, logs
 * traffic, and hands authentication failures to a token authenticator. Each getter call builds a
 * new OkHttpClient and Retrofit from scratch, and nothing is cached between calls. The context
 * used by the interceptors and the authenticator sits in a static field that each getter
 * overwrites before building. The interceptors read that field when a request runs, not when the
 * client is made, so they use whichever context was set last.
 */
package com.galrevia.mwc.defaultnavdrawer.Data.data;

import android.content.Context;
import android.util.Log;

import com.galrevia.mwc.defaultnavdrawer.Data.data.dto.LoginRequest;
import com.galrevia.mwc.defaultnavdrawer.AppPreferences;
import com.galrevia.mwc.defaultnavdrawer.service.TokenAuthenticator;
import com.galrevia.mwc.defaultnavdrawer.service.UserServiceProvider;
import com.galrevia.mwc.defaultnavdrawer.ServerAddress;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;
import java.util.HashMap;

import retrofit2.Retrofit;

public class ApiClient {
    private static UserServiceProvider userServicesHolder = new UserServiceProvider();

    private static Context mContext;

    public static HashMap<String, String> headers = new HashMap<>();

    public static final String BEKO_URL = ServerAddress.url("https://203.0.113.5:4959/store/api/");

    private static Retrofit getRetrofit() {
        TokenAuthenticator tokenAuthenticator = new TokenAuthenticator(mContext, userServicesHolder);
        okhttp3.logging.HttpLoggingInterceptor interceptor = new okhttp3.logging.HttpLoggingInterceptor(new okhttp3.logging.HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // keep the bearer token out of the log
                if (message != null && message.startsWith("Authorization")) {
                    return;
                }
                Log.e("OKHTTP LOG", message);
            }
        });
        // BODY level logs request and response lines, headers and bodies, so every one of those
        // lines passes through the filter above.
        interceptor.level(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
        LoginRequest loginRequest = new LoginRequest();
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // Added before the logging interceptor, so the Authorization header is already on the
        // request when the logger sees it. The token is read from preferences on every request, so
        // a newly stored token takes effect without rebuilding the client.
        httpClient.addInterceptor(chain -> {
            Request request = chain.request();
            AppPreferences appPreferences = new AppPreferences(mContext);
            Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.addHeader("Authorization", "Bearer " + appPreferences.getToken());
            return chain.proceed(requestBuilder.build());
        });

        httpClient.addInterceptor(interceptor);

        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                // On 401 or 403 the stored refresh token is copied into the loginRequest object
                // captured by this closure; the response itself is returned unchanged.
                if (response.code() == 403 || response.code() == 401) {
                    AppPreferences appPreferences = new AppPreferences(mContext);
                    loginRequest.refreshtoken = appPreferences.getRefreshToken();
                }

                return response;
            }
        });
        // OkHttp calls this authenticator on a 401 response, which gives it the chance to supply a
        // retried request.
        httpClient.authenticator(tokenAuthenticator);

        OkHttpClient client = httpClient.build();
        Retrofit.Builder retrofit = new Retrofit.Builder();
        retrofit.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        retrofit.baseUrl(ServerAddress.url("https://app.example:8084/store/api/"));
        retrofit.client(client);

        return retrofit.build();
    }

    public static UserServices getUserService(Context context, UserServiceProvider userServiceProvider) {
        mContext = context;
        return getRetrofit().create(UserServices.class);
    }

    public static CartService getCartService(Context context) {
        mContext = context;
        return getRetrofit().create(CartService.class);
    }

}
