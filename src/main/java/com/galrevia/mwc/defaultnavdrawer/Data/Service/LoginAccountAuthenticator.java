/*
 * Account authenticator behind the bound service. When the system's account manager asks to add an
 * account, it adds nothing itself and answers with an intent that opens the login screen. The
 * response callback travels inside that intent, so the login screen can report the outcome back.
 * Credential confirmation returns null. The callbacks for token labels, property editing, tokens,
 * features and credential updates throw UnsupportedOperationException.
 */
package com.galrevia.mwc.defaultnavdrawer.Data.Service;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galrevia.mwc.defaultnavdrawer.Data.ui.login.LoginActivity;

public class LoginAccountAuthenticator extends AbstractAccountAuthenticator {
    private final Context context;

    public LoginAccountAuthenticator(Context ctx) {
        super(ctx);
        // Kept so addAccount can build the login intent against this context.
        this.context = ctx;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        // The returned bundle carries this intent under KEY_INTENT, and the account manager
        // launches it, so the caller ends up in the login activity.
        final Intent intent = new Intent(this.context, LoginActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        throw new UnsupportedOperationException();
    }
}
