package device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.syvarel.deepsupervise.IPUtil;

import java.net.NetworkInterface;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Device readings of the UFX collector. */
public final class DeviceInfoHelper {
    /**
     * Last known position as "E116.404,N39.915" (longitude first, three decimals; zero or less
     * reads W or S), so no fix or no permission gives "W0.000,S0.000".
     */
    public static String getAddress(Context context) {
        double longitude = 0;
        double latitude = 0;
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                final Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                    break;
                }
            }
        }
        return String.format(Locale.US, "%s%.3f,%s%.3f", longitude > 0 ? "E" : "W", Math.abs(longitude),
                latitude > 0 ? "N" : "S", Math.abs(latitude));
    }

    /** wlan0's MAC in colon form, "02:00:00:00:00:00" when it cannot be read. */
    public static String getMacAddress() {
        try {
            final NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            final byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address != null && address.length == 6) {
                return String.format("%02X:%02X:%02X:%02X:%02X:%02X",
                        address[0], address[1], address[2], address[3], address[4], address[5]);
            }
        } catch (Exception ignored) {
            // Falls back below.
        }
        return "02:00:00:00:00:00";
    }

    /** IMEIs of the two slots under "imei1" and "imei2"; absent without permission or from Android 10 on. */
    public static Map<String, String> getImeis(Context context) {
        final Map<String, String> imeis = new HashMap<>();
        final TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return imeis;
        }
        imeis.put("imei1", telephony.getImei(0));
        imeis.put("imei2", telephony.getImei(1));
        return imeis;
    }

    public static String getMobileIp(Context context) {
        return IPUtil.getIPAddress();
    }
}
