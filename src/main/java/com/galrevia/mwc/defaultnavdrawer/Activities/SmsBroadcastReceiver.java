/*
 * Turns an SMS Retriever broadcast into one listener call: the message text on success, onTimeout
 * on timeout, otherwise onError with the status message. A listener must be set before the
 * broadcast arrives, or the broadcast is dropped.
 */
package com.galrevia.mwc.defaultnavdrawer.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class SmsBroadcastReceiver extends BroadcastReceiver {
    private SmsCodeListener listener;

    public void setListener(SmsCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (listener == null || extras == null || !SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()))
            return;
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        // A missing status is treated as ERROR, so it reaches onError with a null message.
        int statusCode = status == null ? CommonStatusCodes.ERROR : status.getStatusCode();
        if (statusCode == CommonStatusCodes.SUCCESS)
            listener.onCodeReceived(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE));
        else if (statusCode == CommonStatusCodes.TIMEOUT)
            listener.onTimeout();
        else
            listener.onError(status == null ? null : status.getStatusMessage());
    }

    public interface SmsCodeListener {
        void onCodeReceived(String code);

        void onError(String message);

        void onTimeout();
    }
}
