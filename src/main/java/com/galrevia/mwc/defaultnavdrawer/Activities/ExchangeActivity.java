/*
 * Shows the exchange screen layout; onFabClick, a view click handler, opens the phone dialer with
 * 1902 filled in and leaves the user to place the call.
 */
package com.galrevia.mwc.defaultnavdrawer.Activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.galrevia.mwc.defaultnavdrawer.NetworkUtils;
import com.galrevia.mwc.defaultnavdrawer.R;

public class ExchangeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
    }

    public void onFabClick(View view) {
        NetworkUtils.call(this, "1902");
    }
}
