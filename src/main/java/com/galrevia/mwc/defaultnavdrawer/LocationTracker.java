/*
 * Gets a one-off device location for the splash flow and offers dialogs that send the user to the
 * location settings. It extends Service and implements LocationListener, but it is built directly
 * with a Context and does its work in the constructor. requestLocation checks which providers are
 * on, registers this object for updates and reads the last known fix, preferring the network
 * provider. The listener callbacks are empty, so the stored coordinates change only when
 * requestLocation runs again. stopLocationUpdates unregisters the listener.
 */
package com.galrevia.mwc.defaultnavdrawer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.galrevia.mwc.defaultnavdrawer.Activities.SplashActivity;

public class LocationTracker extends Service implements LocationListener {
    private final Context context;
    /**
     * Provider states as last read by requestLocation.
     */
    boolean gpsEnabled = false;
    boolean networkEnabled = false;
    boolean locationAvailable = false; // true when any location provider is enabled

    Location lastLocation; // location
    /**
     * Both default to 0.0, so callers get 0, 0 when no fix was ever read.
     */
    double latitude; // latitude
    double longitude; // longitude

    // Declaring a Location Manager
    protected LocationManager locationManager;

    public LocationTracker(Context context, SplashActivity activity){
        this.context=context;
        // The location is requested right away, so the fields already hold any available fix when
        // construction returns.
        requestLocation();
    }
    public boolean isLocationAvailable() {
        return locationAvailable;
    }

    /**
     * Uses the stored Location when there is one; otherwise it returns the cached field, which is
     * 0.0 if it was never set.
     */
    public double getLatitude() {
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
        }
        return latitude;
    }

    /**
     * The permission lint check is suppressed. Without location permission the calls throw
     * SecurityException, which the catch below prints, and lastLocation keeps its prior value.
     */
    @SuppressLint("MissingPermission")
    public Location requestLocation() {
        try {
            locationManager = (LocationManager) context
                    .getSystemService(LOCATION_SERVICE);
            // getting GPS status
            gpsEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            networkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off, locationAvailable is not changed and lastLocation keeps its
            // previous value (null on the first call).
            if (!gpsEnabled && !networkEnabled) {
                // no network provider is enabled
            } else {
                // First get location from Network Provider
                locationAvailable = true;
                if (networkEnabled) {
                    // Asks for updates at most every 60000 ms (one minute) and after moves of at
                    // least 10 m.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            60000,
                            10, this);

                    if (locationManager != null) {
                        lastLocation = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }

                // if GPS Enabled get lat/long using GPS Services
                if (gpsEnabled) {
                    // GPS is tried only when the network provider gave no last known fix, so a
                    // network fix wins even when GPS is on.
                    if (lastLocation == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                60000,
                                10, this);

                        if (locationManager != null) {
                            lastLocation = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is null when no provider is on, no fix is cached, or an exception occurred before a
        // fix was read.
        return lastLocation;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }

    public double getLongitude() {
        if (lastLocation != null) {
            longitude = lastLocation.getLongitude();
        }
        return longitude;
    }

    /**
     * Builds a two-step prompt that cannot be cancelled. The first dialog offers to open location
     * settings. Declining opens a second dialog that either opens the settings again or ends the
     * process. The context must be able to show dialogs, such as an Activity.
     */
    public void showLocationSettingsDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);

        // Setting Dialog Title
        alertDialog.setTitle("خيارات الموقع");

        // Setting Dialog Message
        alertDialog.setMessage("إمكانية تحديد الموقع غير مفعلة، هل ترغب بتفعيلها الآن؟");

        // make it not cancellable
        alertDialog.setCancelable(false);

        // On pressing Settings button
        alertDialog.setPositiveButton("الذهاب إلى الضبط",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(  android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                        context.startActivity(intent);
                    }
                });

        // on pressing cancel button
        alertDialog.setNegativeButton("إلغاء",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The follow-up dialog is built only when the first one is declined, and
                        // it uses the same title.
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);

                        // Setting Dialog Title
                        alertDialog.setTitle("خيارات الموقع");

                        // Setting Dialog Message
                        alertDialog.setMessage("الرجاء تفعيل خاصية تحديد الموقع");

                        // make it not cancellable
                        alertDialog.setCancelable(false);

                        // On pressing Settings button
                        alertDialog.setPositiveButton("محاولة مرة أخرى",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(  android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                                        context.startActivity(intent);
                                    }
                                });

                        // on pressing cancel button
                        alertDialog.setNegativeButton("الإلغاء والخروج",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        // System.exit(0) ends the whole process, not just the
                                        // current screen.
                                        System.exit(0);
                                    }
                                });

                        // Showing Alert Message
                        alertDialog.show();
                    }
                });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Empty, so fixes delivered after registration are not stored.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Unregisters this listener from every provider requestLocation registered it with. It does
     * nothing if requestLocation never obtained a LocationManager.
     */
    public void stopLocationUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(LocationTracker.this);
        }
    }


}
