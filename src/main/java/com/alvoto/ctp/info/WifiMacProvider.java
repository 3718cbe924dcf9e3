/*
 * Builds the Wi-Fi MAC from wlan0 as colon-separated uppercase hex and falls back to WifiManager's
 * connection info. Any exception is logged and gives null.
 */
package com.alvoto.ctp.info;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;

/** The Wi-Fi MAC address: wlan0's hardware address, else what WifiManager reports; null if neither. */
public final class WifiMacProvider {
    public static String getMacAddress(Context context) {
        try {
            final NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            final byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address != null && address.length > 0) {
                final StringBuilder mac = new StringBuilder();
                for (byte b : address) {
                    if (mac.length() > 0) mac.append(':');
                    // The formatter treats a negative byte as unsigned, so the bytes 0x02 and 0xAB
                    // append as "02" and "AB".
                    mac.append(String.format("%02X", b));
                }
                return mac.toString();
            }
            // Reached when wlan0 is absent or reports no address. Null comes back if there is no
            // WifiManager or no connection info.
            final WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi == null || wifi.getConnectionInfo() == null ? null : wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            Logger.log("WifiMacProvider", "Can not get Mac Address: " + e);
            return null;
        }
    }
}
