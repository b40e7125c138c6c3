package com.galrevia.mwc.defaultnavdrawer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galrevia.mwc.defaultnavdrawer.Activities.SplashActivity;
import com.galrevia.mwc.defaultnavdrawer.Data.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private Object server;

    @Before
    public void startServer() throws Exception {
        AppHost.init();
        server = AppHost.startServer();
    }

    @After
    public void stopServer() throws Exception {
        AppHost.call(server, "stop");
    }

    @Test
    public void splashWithoutMessageOpensLogin() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
