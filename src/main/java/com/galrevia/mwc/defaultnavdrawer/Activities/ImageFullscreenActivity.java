/*
 * Reads the imageURL extra and passes it to ViewBuilders.loadImage with the fullscreen_image view
 * and this activity; the same URL is given as both the first and the last argument.
 */
package com.galrevia.mwc.defaultnavdrawer.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.ViewBuilders;

/** One image of an item (its "imageURL" extra) on the whole screen. */
public class ImageFullscreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_fullscreen);
        String imageUrl = getIntent().getStringExtra("imageURL");
        ViewBuilders.loadImage(imageUrl, findViewById(R.id.fullscreen_image), this, imageUrl);
    }
}
