/* Stand-in for the wellebex khylib (not served): this device's IP addresses. */
package com.wellebex.khylib.utils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NetworkUtils {
    /** Every non-loopback address of the device, comma separated ("" when none is up). */
    public static String getAllLocalIp() {
        final List<String> addresses = new ArrayList<>();
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress()) addresses.add(address.getHostAddress());
                }
            }
        } catch (SocketException e) {
            throw new IllegalStateException(e);
        }
        return String.join(",", addresses);
    }
}
