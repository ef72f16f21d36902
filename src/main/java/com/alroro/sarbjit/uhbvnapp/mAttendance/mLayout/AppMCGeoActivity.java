/*
 * Base activity that adds location helpers to AppMCActivity for screens that need the phone's
 * position. isLocationEnabled reports whether GPS or network location is switched on and shows the
 * settings prompt when neither is. getCurrentLocation reads only fixes the system already holds
 * and never requests a new one, so it can return null even when location is on. Both helpers get
 * the LocationManager from getSystemService each time they are called; no manager means disabled
 * or no location.
 */
package com.alroro.sarbjit.uhbvnapp.mAttendance.mLayout;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.alroro.sarbjit.uhbvnapp.mAttendance.LogUtil;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;

import java.util.List;

public class AppMCGeoActivity extends AppMCActivity {

    private LocationManager getLocationManager() {
        return (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    // Asks the user to switch location on when neither GPS nor network location is enabled.
    protected boolean isLocationEnabled() {
        LocationManager locationManager = getLocationManager();
        // A missing LocationManager is treated as location switched off.
        boolean enabled = locationManager != null
                && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        if (!enabled) {
            DialogUtil.showGPSDisabledAlertToUser(this);
        }
        return enabled;
    }

    // Last fix of the given provider; with no provider, the newest last fix of all enabled providers.
    protected Location getCurrentLocation(String provider) {
        LocationManager locationManager = getLocationManager();
        if (locationManager == null) {
            return null;
        }
        try {
            if (provider != null) {
                // For a named provider the stored fix is returned as is, which may be null or old.
                return locationManager.getLastKnownLocation(provider);
            }
            Location best = null;
            // The true argument limits the search to enabled providers.
            List<String> providers = locationManager.getProviders(true);
            for (String name : providers) {
                Location location = locationManager.getLastKnownLocation(name);
                if (location == null) {
                    continue;
                }
                // The newer fix wins, and on equal times the smaller accuracy radius wins: fixes
                // at times 100 and 200 give the one at 200, and two fixes at 200 with accuracy 5
                // and 20 give the one with 5.
                if (best == null || location.getTime() > best.getTime()
                        || (location.getTime() == best.getTime() && location.getAccuracy() < best.getAccuracy())) {
                    best = location;
                }
            }
            return best;
        } catch (SecurityException e) {
            LogUtil.logText(this, "Location permission denied: " + e.getMessage());
            return null;
        }
    }
}
