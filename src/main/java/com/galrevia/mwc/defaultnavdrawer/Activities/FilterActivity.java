package com.galrevia.mwc.defaultnavdrawer.Activities;

import androidx.appcompat.app.AppCompatActivity;

public class FilterActivity extends AppCompatActivity {
}
