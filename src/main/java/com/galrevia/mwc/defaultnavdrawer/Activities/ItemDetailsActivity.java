package com.galrevia.mwc.defaultnavdrawer.Activities;

import androidx.appcompat.app.AppCompatActivity;

public class ItemDetailsActivity extends AppCompatActivity {
}
