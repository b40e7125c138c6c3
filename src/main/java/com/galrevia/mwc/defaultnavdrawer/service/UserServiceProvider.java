package com.galrevia.mwc.defaultnavdrawer.service;

import com.galrevia.mwc.defaultnavdrawer.Data.data.UserServices;

public class UserServiceProvider {
    public UserServices provideUserServices() {

        throw null;
    }
}
