package com.galrevia.mwc.defaultnavdrawer.service;

import android.content.Context;

import i.d0;
import i.f0;
import i.h0;

public class TokenAuthenticator implements i.c {
    private Context context;
    private UserServiceProvider serviceProvider;

    public TokenAuthenticator(Context context, UserServiceProvider serviceProvider) {
        this.context = context;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public d0 a(h0 route, f0 response) {
        this.serviceProvider.provideUserServices();
        throw null;
    }
}
