/*
 * Reads the device's last known location from the location service. start caches a fix;
 * getLocation checks again each time and falls back to the cached fix when the check finds none.
 */
package com.midarel.cloud;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

/**
 * The device's last known position, from the best provider that has one; null without the
 * location permission or a fix.
 */
class LocationTracker {
    private static final String TAG = "LocationTracker";

    private final LocationManager locationManager;
    private Location location;

    LocationTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    void start() {
        location = lastKnown();
    }

    Location getLocation() {
        // A null result keeps the previous fix, so a provider disabled after start still leaves
        // the last position.
        Location latest = lastKnown();
        if (latest != null) {
            location = latest;
        }
        return location;
    }

    private Location lastKnown() {
        if (locationManager == null) {
            return null;
        }
        Location best = null;
        try {
            // Only enabled providers are asked, and the latest fix wins: gps at time 1000 and
            // network at 2000 gives network, and on a tie the first one stays.
            for (String provider : locationManager.getProviders(true)) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            Log.w(TAG, "no location permission");
        }
        return best;
    }
}
