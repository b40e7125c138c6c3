package com.galrevia.mwc.defaultnavdrawer.Activities;

import android.graphics.Typeface;

import androidx.appcompat.app.AppCompatActivity;

public class StartActivity extends AppCompatActivity {
    public static Typeface arabicTypeface;
}
