package com.galrevia.mwc.defaultnavdrawer.Activities;

import androidx.appcompat.app.AppCompatActivity;

public class StoresMapsActivity extends AppCompatActivity {
}
