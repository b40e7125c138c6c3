package com.galrevia.mwc.defaultnavdrawer.Activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;

import com.galrevia.mwc.defaultnavdrawer.MyApplication;

import java.io.IOException;

// Fetches the auth token of the app's own account
public class AuthTokenHelper {
    /**
     * Blocks the calling thread until AccountManager answers, so it must be called off the main
     * thread. If no account of this type exists, the [0] index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getAuthToken() throws AuthenticatorException, OperationCanceledException, IOException {
        AccountManager am = AccountManager.get(MyApplication.getAppContext());
        // first account of this app's account type
        Account currentAcount = am.getAccountsByType("com.galrevia.mwc.defaultnavdrawer")[0];
        // blocks until the token is available
        return am.blockingGetAuthToken(currentAcount, "com.galrevia.mwc.defaultnavdrawer.Data.Retrofit.dto.VerifyResponse", false);
    }
}
