package com.galrevia.mwc.defaultnavdrawer.Activities;

import androidx.appcompat.app.AppCompatActivity;

public class GridActivity extends AppCompatActivity {
    public static Integer currentPage = 0;
    public static boolean isLoading = false;
}
