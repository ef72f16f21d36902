package com.alroro.sarbjit.uhbvnapp.mLocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Current position from the GPS and network providers. startUsingGPS registers for updates;
 * getLatitude and getLongitude return the newest fix known (from the updates or the providers'
 * last known locations), 0 when there is none.
 */
public class GPSTracker implements LocationListener {

    /** Minimum time between updates, in milliseconds. */
    private static final long MIN_TIME_BW_UPDATES = 10 * 1000;
    /** Minimum distance between updates, in metres. */
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;
    private Location location;

    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Asks both providers for updates and takes their last known locations as the first fix.
     * Without the location permission nothing is registered and no fix is known.
     */
    public void startUsingGPS() {
        if (locationManager == null) {
            return;
        }
        for (String provider : PROVIDERS) {
            try {
                locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES, this, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        refreshFromLastKnown();
    }

    /**
     * Stops the updates registered by startUsingGPS. The last fix stays known.
     */
    public void stopUsingGPS() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * True when the GPS or the network provider is enabled.
     */
    public boolean canGetLocation() {
        if (locationManager == null) {
            return false;
        }
        return isEnabled(LocationManager.GPS_PROVIDER) || isEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public double getLatitude() {
        refreshFromLastKnown();
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        refreshFromLastKnown();
        return location != null ? location.getLongitude() : 0;
    }

    private boolean isEnabled(String provider) {
        try {
            return locationManager.isProviderEnabled(provider);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Keeps the newest of the current fix and the providers' last known locations. */
    private void refreshFromLastKnown() {
        if (locationManager == null) {
            return;
        }
        for (String provider : PROVIDERS) {
            try {
                Location lastKnown = locationManager.getLastKnownLocation(provider);
                if (isNewer(lastKnown)) {
                    location = lastKnown;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isNewer(Location candidate) {
        return candidate != null && (location == null || candidate.getTime() >= location.getTime());
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        if (isNewer(newLocation)) {
            location = newLocation;
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Needed on older platforms; the fix itself arrives through onLocationChanged.
    }

    @Override
    public void onProviderEnabled(String provider) {
        // canGetLocation asks the manager each time, so there is no state to update.
    }

    @Override
    public void onProviderDisabled(String provider) {
        // canGetLocation asks the manager each time, so there is no state to update.
    }
}
