/*
 * Shows a fullscreen marketing message built from up to three sections, taken from the intent
 * extras SECTION1 to SECTION3. Each section's string decides how it is shown: the literal "null"
 * hides its frame, a valid URL is loaded into its image view with Glide, and anything else is
 * shown as text with the image hidden. The exit button and the back key both open LoginActivity
 * and finish this screen. onCreate binds every section view before the showSection calls, because
 * those calls write to the fields.
 */
package com.galrevia.mwc.defaultnavdrawer.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.galrevia.mwc.defaultnavdrawer.Data.ui.login.LoginActivity;
import com.galrevia.mwc.defaultnavdrawer.R;

public class MarketingMesssageActivityNew extends AppCompatActivity {

    /*
     ****************************************************************
     *                      Fields
     ****************************************************************
     */

    FrameLayout section1Frame, section2Frame, section3Frame;

    private TextView section1Text, section2Text, section3Text;
    private ImageView section1Image, section2Image, section3Image;
    /**
     * Full width with height wrapping the content; applied to a section's frame only when that
     * section shows text.
     */
    LinearLayout.LayoutParams sectionLayoutParams;
    private ImageView exitButton;

    /*
     ****************************************************************
     *                  Life Cycle callback Methods
     ****************************************************************
     */


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title and makes the window fullscreen; both are set before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_marketing_messsage_new);

        sectionLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        CheckBox checkBox = findViewById(R.id.do_not_show_again);
        section1Frame = findViewById(R.id.section1_layout);
        section2Frame = findViewById(R.id.section2_layout);
        section3Frame = findViewById(R.id.section3_layout);

        exitButton = findViewById(R.id.exit);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketingMesssageActivityNew.this.startActivity(new Intent(MarketingMesssageActivityNew.this, LoginActivity.class));
                MarketingMesssageActivityNew.this.finish();
            }
        });
        section1Text = findViewById(R.id.section1_text);
        section2Text = findViewById(R.id.section2_text);
        section3Text = findViewById(R.id.section3_text);

        section1Image = findViewById(R.id.section1_image);
        section2Image = findViewById(R.id.section2_image);
        section3Image = findViewById(R.id.section3_image);

        Intent intent = getIntent();
        // showSection calls equals on each value, so every extra must be present. An empty section
        // is marked with the string "null".
        showSection(1, intent.getStringExtra("SECTION1"));
        showSection(2, intent.getStringExtra("SECTION2"));
        showSection(3, intent.getStringExtra("SECTION3"));

    }

    /**
     * Turns off both Glide's disk cache and memory cache for this request, so the image is fetched
     * again each time the screen opens. The image view is then made visible; the frame keeps its
     * layout params.
     */
    void loadImageSection(String url, ImageView imageView) {
        RequestBuilder<?> imageRequest = Glide.with(this).asBitmap();
        imageRequest.load(new GlideUrl(url));
        imageRequest.diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageView);

        imageView.setVisibility(View.VISIBLE);
    }


    /*
     ****************************************************************
     *                  Helper Methods
     ****************************************************************
     */


    private void showSection(int index, String data) {
        // Each index uses the same three-way check on its own views. For example, plain text such
        // as "Sale" fails isValidUrl and goes to showTextSection. Index values other than 1 to 3
        // do nothing.
        if (index == 3) {
            if (data.equals("null"))
                section3Frame.setVisibility(View.GONE);
            else if (URLUtil.isValidUrl(data))
                loadImageSection(data, section3Image);

            else
                showTextSection(data, section3Text, section3Image, section3Frame);
        } else if (index == 2) {
            if (data.equals("null"))
                section2Frame.setVisibility(View.GONE);
            else if (URLUtil.isValidUrl(data))
                loadImageSection(data, section2Image);
            else
                showTextSection(data, section2Text, section2Image, section2Frame);
        } else if (index == 1) {
            if (data.equals("null"))
                section1Frame.setVisibility(View.GONE);
            else if (URLUtil.isValidUrl(data)) {
                loadImageSection(data, section1Image);
            } else
                showTextSection(data, section1Text, section1Image, section1Frame);
        }
    }


    /**
     * Shows the text and hides the image. It then gives the frame the shared wrap-content params
     * so the frame sizes to the text.
     */
    private void showTextSection(String data, TextView textView, ImageView imageView, FrameLayout layout) {
        textView.setVisibility(View.VISIBLE);

        textView.setText(data);
        imageView.setVisibility(View.GONE);
        layout.setLayoutParams(sectionLayoutParams);
    }



    /**
     * Back leads to the login screen, and finishing keeps the message out of the back stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
