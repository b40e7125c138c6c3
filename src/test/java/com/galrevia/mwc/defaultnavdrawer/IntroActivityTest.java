package com.galrevia.mwc.defaultnavdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextSwitcher;
import android.widget.TextView;

import com.galrevia.mwc.defaultnavdrawer.Activities.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void firstScreenShowsTheFirstSlide() {
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        TextSwitcher switcher = activity.findViewById(R.id.textSwitcher);
        TextView current = (TextView) switcher.getCurrentView();
        assertEquals(activity.getString(R.string.screen1), current.getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.intro_next)).isShown());
        assertTrue(((TextView) activity.findViewById(R.id.intro_previous)).isShown());
    }
}
