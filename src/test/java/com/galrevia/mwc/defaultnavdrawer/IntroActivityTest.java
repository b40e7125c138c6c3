package com.galrevia.mwc.defaultnavdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.galrevia.mwc.defaultnavdrawer.Activities.IntroActivity;
import com.galrevia.mwc.defaultnavdrawer.Activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the framework's own font loading, as on a device
public class IntroActivityTest {

    /**
     * Compares the view the switcher shows now as plain text, so only the words of the slide
     * count, not their styling.
     */
    private static void assertSlide(IntroActivity intro, int text) {
        TextView current = (TextView) ((TextSwitcher) intro.findViewById(R.id.textSwitcher)).getCurrentView();
        assertEquals(intro.getString(text), current.getText().toString());
    }

    /**
     * Both events share y = 100 and only the x distance decides, so equal from and to values make
     * a tap.
     */
    private static void swipe(IntroActivity intro, float from, float to) {
        intro.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 100, 0));
        intro.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to, 100, 0));
    }

    @Test
    public void slidesThroughToSplashThenSkipped() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertSlide(intro, R.string.screen1);
        swipe(intro, 200, 200); // a tap is no swipe
        assertSlide(intro, R.string.screen1);
        assertFalse(intro.isFinishing());
        intro.findViewById(R.id.intro_next).performClick();
        assertSlide(intro, R.string.screen2);
        intro.findViewById(R.id.intro_previous).performClick();
        assertSlide(intro, R.string.screen1);
        // x falling from 300 to 100 moves forward a slide, and x rising moves back.
        swipe(intro, 300, 100);
        assertSlide(intro, R.string.screen2);
        swipe(intro, 100, 300);
        assertSlide(intro, R.string.screen1);
        // From slide 1, three clicks reach slide 4, the last one, and nothing has been started
        // yet.
        for (int i = 0; i < 3; i++)
            intro.findViewById(R.id.intro_next).performClick();
        assertSlide(intro, R.string.screen4);
        assertNull(shadowOf(intro).getNextStartedActivity());
        intro.findViewById(R.id.intro_next).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        // A new instance skips an intro already gone through: it starts SplashActivity and
        // finishes at once.
        IntroActivity later = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }
}
