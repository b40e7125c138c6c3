/*
 * Checks location through LocationTracker on start. If location is unavailable it opens the
 * settings dialog; otherwise it sends the current latitude and longitude with LocationSender.
 * Either way it then starts a VersionChecker on the splash layout.
 */
package com.galrevia.mwc.defaultnavdrawer.Activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.galrevia.mwc.defaultnavdrawer.LocationTracker;
import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.remote.LocationSender;
import com.galrevia.mwc.defaultnavdrawer.remote.VersionChecker;

public class SplashActivity extends AppCompatActivity {
    private LocationTracker locationTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        View view = findViewById(R.id.splash_layout);

        locationTracker = new LocationTracker(this, this);
        if (!locationTracker.isLocationAvailable())
            locationTracker.showLocationSettingsDialog();
        else
            new LocationSender(view, locationTracker.getLatitude(), locationTracker.getLongitude(), null);

        new VersionChecker(view, this);
    }

    @Override
    protected void onDestroy() {
        // Stops the tracker's location updates so they do not outlive the activity.
        locationTracker.stopLocationUpdates();
        super.onDestroy();
    }
}
