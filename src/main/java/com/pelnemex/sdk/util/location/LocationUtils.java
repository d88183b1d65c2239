/*
 * Reads the device's last known position and returns its latitude or longitude as text. It returns
 * null when the fine-location permission is missing or no cached fix exists. It uses the GPS
 * provider's cached fix when GPS is on and falls back to the network provider otherwise. Before
 * each network read it registers an empty listener on the main looper. Results come only from the
 * cached value that getLastKnownLocation returns.
 */
package com.pelnemex.sdk.util.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.pelnemex.sdk.util.Logger;

public class LocationUtils {

    /**
     * Receives the updates requested on the main looper and ignores all of them; results are read
     * through getLastKnownLocation instead.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

        }
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
        @Override
        public void onProviderEnabled(String provider) {

        }
        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    public String getLatitude(Context context) {
        if (lacksLocationPermission(context)) {
            return null;
        }
        Location lastKnownLocation = getLastKnownLocation(context);
        if (lastKnownLocation != null) {
            // The concatenation gives the double's text form; for example, 48.8566 becomes
            // "48.8566".
            return lastKnownLocation.getLatitude() + "";
        }
        return null;
    }

    public String getLongitude(Context context) {
        if (lacksLocationPermission(context)) {
            return null;
        }
        Location lastKnownLocation = getLastKnownLocation(context);
        if (lastKnownLocation != null) {
            return lastKnownLocation.getLongitude() + "";
        }
        return null;
    }

    /**
     * Only fine location is checked, so a grant of coarse location alone counts as lacking
     * permission here.
     */
    public boolean lacksLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint("MissingPermission")
    public Location getLastKnownLocation(Context context) {
        Location location = null;

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isgps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // With GPS off, only the network provider is tried, and any exception is logged and turned
        // into a null result.
        if (!isgps_enabled)
        {
            try {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100, 0, locationListener, Looper.getMainLooper());
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } catch (Exception e) {
                Logger.error("LocationUtils", e.getMessage()+"-");
                location = null;
            }

        } else {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // When GPS has no cached fix, the code falls back to a network read, which catches its
            // own exceptions.
            if (location == null) {
                location = requestNetworkLocation(context);
            }
        }

        return location;
    }

    @SuppressLint("MissingPermission")
    private Location requestNetworkLocation(Context context) {

        Location location = null;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Updates are requested every 1000 ms with no minimum distance, compared with 100 ms
            // in the GPS-off branch.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener, Looper.getMainLooper());
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            Logger.error("LocationUtils", e.getMessage()+"-");
            location = null;
        }

        return location;
    }
}
