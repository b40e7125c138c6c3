package com.galrevia.mwc.defaultnavdrawer.service;

import android.content.Context;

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
    public Request authenticate(Route route, Response response) {
        this.serviceProvider.provideUserServices();
        throw null;
    }
}
