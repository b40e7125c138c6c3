/*
 * Shows one notification's details. onCreate reads the "text" string extra from the launching
 * intent and puts it into the details TextView.
 */
package com.galrevia.mwc.defaultnavdrawer.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrevia.mwc.defaultnavdrawer.R;

public class NotificationDetailsActivity extends AppCompatActivity {

    /*
     ****************************************************************
     *                      Life Cycle Methods
     ****************************************************************
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);

        TextView tv = findViewById(R.id.notificationDetailsTextView);

        Intent intent = getIntent();

        // A missing extra gives null, which leaves the TextView empty.
        tv.setText(intent.getStringExtra("text"));
    }
}
