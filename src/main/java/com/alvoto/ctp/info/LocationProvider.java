/*
 * Reads the last known GPS and network fixes and formats the newer one as text. Missing
 * permission, no location service, no fix or a provider error all yield an empty string.
 */
package com.alvoto.ctp.info;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import java.util.Locale;

/**
 * The device's last known location as "longitude,latitude" with three decimals, the newest of the
 * GPS and network fixes; "" without permission or without a fix.
 */
public final class LocationProvider {
    public static String getLocation(Context context) {
        // Fine or coarse permission is enough. The method returns early only when both are denied.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return "";
        Location best = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                final Location location = manager.getLastKnownLocation(provider);
                // GPS is read first, so the network fix wins only with a strictly later timestamp,
                // and ties keep GPS.
                if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // If the second provider fails, a fix already found from the first provider is still
            // kept.
            Logger.log("LocationProvider", "Can not get location: " + e);
        }
        // Locale.US keeps a dot as the decimal separator: longitude 116.40449 and latitude 39.9152
        // give "116.404,39.915".
        return best == null ? "" : String.format(Locale.US, "%.3f,%.3f", best.getLongitude(), best.getLatitude());
    }
}
