/*
 * Only shows the activity_use_terms layout and has no logic of its own.
 */
package com.galrevia.mwc.defaultnavdrawer.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galrevia.mwc.defaultnavdrawer.R;

public class UseTermsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_terms);
    }
}
