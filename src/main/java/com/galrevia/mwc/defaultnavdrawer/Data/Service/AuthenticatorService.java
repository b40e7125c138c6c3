/*
 * Android bound service that exposes the account authenticator's binder; onCreate builds the
 * authenticator, and Android runs onCreate before onBind hands the binder out.
 */
package com.galrevia.mwc.defaultnavdrawer.Data.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticatorService extends Service {
    private LoginAccountAuthenticator authenticator;

    @Override
    public IBinder onBind(Intent intent) {
        return this.authenticator.getIBinder();
    }

    @Override
    public void onCreate() {
        this.authenticator = new LoginAccountAuthenticator(this);
    }
}
