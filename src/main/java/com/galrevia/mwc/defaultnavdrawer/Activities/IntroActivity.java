/*
 * Runs a four-page intro where each page pairs an image with a text line. Pages move forward or
 * back by button taps or by a horizontal swipe. The position field indexes both imageIds and texts
 * and is shared by showNext and showPrevious. Moving past the last page stores
 * show_intro_screen=false in the AppFirstRun preferences and opens SplashActivity. Moving back
 * from the first page only closes the activity. onCreate reads that flag first and skips straight
 * to SplashActivity once the intro has been completed.
 */
package com.galrevia.mwc.defaultnavdrawer.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;

import com.galrevia.mwc.defaultnavdrawer.R;

public class IntroActivity extends AppCompatActivity {

    public ImageSwitcher imageSwitcher;
    /**
     * Must stay the same length as texts, because one position value indexes both arrays.
     */
    int[] imageIds = new int[]{R.drawable.into_search, R.drawable.into_find_us, R.drawable.into_replacement, R.drawable.hot_line};
    /**
     * Filled from string resources in onCreate.
     */
    String[] texts = new String[4];
    TextView nextButton;
    TextView previousButton;
    /**
     * Current page, kept within 0..imageIds.length-1 by showNext and showPrevious.
     */
    int position = 0;
    Animation rightToLeftIn;
    Animation rightToLeftOut;
    Animation leftToRightIn;
    Animation leftToRightOut;
    private TextSwitcher textSwitcher;
    private SharedPreferences prefs;
    private float touchDownX;

    /**
     * The right-to-left animations are set again on every call because showPrevious may have
     * swapped in the left-to-right pair.
     */
    private void showNext() {
        // setAnimations for smooth animation
        imageSwitcher.setInAnimation(rightToLeftIn);
        imageSwitcher.setOutAnimation(rightToLeftOut);
        textSwitcher.setInAnimation(rightToLeftIn);
        textSwitcher.setOutAnimation(rightToLeftOut);

        // Moving past the last page (index 3) saves the flag as false, so onCreate skips the intro
        // on the next launch.
        if (position == imageIds.length - 1) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("show_intro_screen", false);
            editor.apply();

            Intent backIntent = new Intent(this, SplashActivity.class);
            startActivity(backIntent);
            finish();
        } else {
            position++;
            // Position stays in range, so the modulo leaves it unchanged. For example, 3 % 4 = 3.
            imageSwitcher.setImageResource(imageIds[position % imageIds.length]);
            textSwitcher.setText(texts[position % imageIds.length]);
        }
    }

    private void showPrevious() {
        // setAnimations for smooth animation
        imageSwitcher.setInAnimation(leftToRightIn);
        imageSwitcher.setOutAnimation(leftToRightOut);
        textSwitcher.setInAnimation(leftToRightIn);
        textSwitcher.setOutAnimation(leftToRightOut);

        // Going back from page 0 leaves the saved flag untouched, so the intro will show again
        // next time.
        if (position == 0) {
            finish();
            return;
        } else {
            position--;
        }

        imageSwitcher.setImageResource(imageIds[position % imageIds.length]);
        textSwitcher.setText(texts[position % imageIds.length]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "Msuighur_Bold.ttf");
        // requestWindowFeature has to be called before setContentView, or Android throws an
        // exception.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.intro_screens_base);

        TextView textCenter = findViewById(R.id.text_center);

        String[] screenTexts = new String[]{getString(R.string.screen1), getString(R.string.screen2),
                getString(R.string.screen3), getString(R.string.screen4)};

        //add the values from the array into texts Array
        for (int i = 0; i < texts.length; i++) {
            texts[i] = screenTexts[i];
        }

        //check whether the intro screens should be shown
        prefs = getSharedPreferences(
                "AppFirstRun", MODE_PRIVATE);
        // The default of true means the intro shows on a first run. finish() does not end
        // onCreate, so the view setup below still runs.
        if (!prefs.getBoolean("show_intro_screen", true)) {
            Intent backIntent = new Intent(IntroActivity.this, SplashActivity.class);
            startActivity(backIntent);
            finish();
        }


        imageSwitcher = findViewById(R.id.intro_imageswitcher);
        imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

            public View makeView() {
                return new ImageView(getApplicationContext());
            }
        });
        // The first image and the screen1 text match imageIds[0] and texts[0], so the display
        // starts in step with position 0.
        imageSwitcher.setImageResource(R.drawable.into_search);
        rightToLeftIn = AnimationUtils.loadAnimation(this, R.anim.right_to_left_in);
        rightToLeftOut = AnimationUtils.loadAnimation(this, R.anim.right_to_left_out);
        leftToRightIn = AnimationUtils.loadAnimation(this, R.anim.left_to_right_in);
        leftToRightOut = AnimationUtils.loadAnimation(this, R.anim.left_to_right_out);
        imageSwitcher.setInAnimation(rightToLeftIn);
        imageSwitcher.setOutAnimation(rightToLeftOut);


        textSwitcher = findViewById(R.id.textSwitcher);
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                // The switcher builds its two alternating TextViews with this factory. Each one
                // gets the same size, color, centering and the typeface captured above.
                TextView textView = new TextView(getApplicationContext());
                textView.setTextSize(30);
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setGravity(Gravity.CENTER);
                textView.setTypeface(typeface);
                return textView;
            }
        });
        // setCurrentText shows the first text without running an animation.
        textSwitcher.setCurrentText(getString(R.string.screen1));
        textSwitcher.setInAnimation(rightToLeftIn);
        textSwitcher.setOutAnimation(rightToLeftOut);

        nextButton = findViewById(R.id.intro_next);
        nextButton.setTypeface(typeface);
        nextButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showNext();
            }
        });

        previousButton = findViewById(R.id.intro_previous);
        previousButton.setTypeface(typeface);
        previousButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showPrevious();
            }
        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent touchevent) {
        switch (touchevent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = touchevent.getX();
                break;
            case MotionEvent.ACTION_UP:
                float currentX = touchevent.getX();

                // For example, pressing at x=300 and lifting at x=100 gives 300 > 100, which goes
                // forward. Lifting at the same x as the press triggers neither branch.
                if (touchDownX > currentX) {
                    // Right to Left
                    showNext();
                } else if (touchDownX < currentX) {
                    // Left to right
                    showPrevious();
                }
                break;
        }
        // Every event returns false, so none is reported as consumed.
        return false;
    }

}
