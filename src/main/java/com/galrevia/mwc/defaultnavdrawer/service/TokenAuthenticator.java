/*
 * Answers an HTTP 401 from OkHttp by exchanging the stored refresh token for a new access token.
 * It saves the new token to preferences and retries the failed request with it. Returning null
 * makes OkHttp stop and hand back the 401.
 */
package com.galrevia.mwc.defaultnavdrawer.service;

import android.content.Context;

import com.galrevia.mwc.defaultnavdrawer.AppPreferences;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class TokenAuthenticator implements okhttp3.Authenticator {
    private Context context;
    private UserServiceProvider serviceProvider;

    public TokenAuthenticator(Context context, UserServiceProvider serviceProvider) {
        this.context = context;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        AppPreferences appPreferences = new AppPreferences(context);
        ServiceBase refresh = new ServiceBase();
        refresh.refreshtoken = appPreferences.getRefreshToken();
        // no refresh token, or the request already failed with a refreshed token: give up
        if (refresh.refreshtoken == null || response.priorResponse() != null)
            return null;
        // Runs the refresh synchronously on OkHttp's calling thread, so a network failure throws
        // IOException out of authenticate.
        retrofit2.Response<JsonObject> refreshed = this.serviceProvider.provideUserServices().refreshToken(refresh).execute();
        // A refresh succeeds only with an HTTP success status, a body, and a "code" field of 0;
        // the new token is then read from data.token.
        if (!refreshed.isSuccessful() || refreshed.body() == null || refreshed.body().get("code").getAsInt() != 0)
            return null;
        String token = refreshed.body().get("data").getAsJsonObject().get("token").getAsString();
        appPreferences.saveToken(token);
        return response.request().newBuilder().header("Authorization", "Bearer " + token).build();
    }
}
