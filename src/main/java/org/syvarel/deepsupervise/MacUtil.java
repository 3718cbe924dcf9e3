/*
 * Derives a MAC address as a lowercase hex string, preferring the interface bound to a given IP
 * and otherwise falling back to the first active physical-looking interface; every failure becomes
 * a null result rather than an exception.
 */
package org.syvarel.deepsupervise;

import android.content.Context;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 描述: MAC地址工具类
 */
class MacUtil {

    private final static String LOG_TAG = "MacUtil";

    public MacUtil() {
    }

    /**
     * Turns each byte into exactly two lowercase hex digits with no separators, so a six-byte MAC
     * yields 12 characters, matching the 12-character cap applied by the collector. The mask with
     * 0xFF stops sign extension: without it a byte of -1 would print as ffffffff instead of ff.
     * For bytes 0x0A and 0xFF the result is 0aff.
     */
    private static String byte2hex(byte[] b) { //二进制转十六进制字符串
        StringBuffer hs = new StringBuffer(b.length);
        String stmp = "";
        int len = b.length;
        for (int n = 0; n < len; n++) {
            stmp = Integer.toHexString(b[n] & 0xFF);
            if (stmp.length() == 1) {
                hs.append("0").append(stmp);
            } else {
                hs.append(stmp);
            }
        }
        return String.valueOf(hs);
    }

    /**
     * Resolves the IP, looks up the local interface that owns it and reads its hardware address;
     * any exception is logged and null returned, so callers must handle null.
     */
    public static String getMacAddress(Context context, String ip) {
        try {
            InetAddress byName = InetAddress.getByName(ip);
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(byName);
            // The lookup gives null when no local interface carries that address, and an interface
            // can also have no hardware address; both cases go to the fallback scan.
            byte[] address = networkInterface != null ? networkInterface.getHardwareAddress() : null;
            if (address == null) {
                address = getAvailableMacAddress();
            }
            if (address != null) {
                return byte2hex(address);
            }

        } catch (Exception e) {
            Log.e(LOG_TAG, "", e);
        }
        return null;
    }

    // 返回第一个已启用的非回环、非虚拟网卡的MAC地址
    private static byte[] getAvailableMacAddress() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces != null) {
                while (networkInterfaces.hasMoreElements()) {
                    NetworkInterface networkInterface = networkInterfaces.nextElement();
                    // Takes the first match in enumeration order, so the result depends on how the
                    // platform lists interfaces; the hardware address of that match is returned
                    // even if it is null.
                    if (networkInterface != null
                            && !networkInterface.isLoopback()
                            && !networkInterface.isVirtual()
                            && networkInterface.isUp()) {
                        return networkInterface.getHardwareAddress();
                    }
                }
            }
        } catch (SocketException e1) {
            Log.e(LOG_TAG, "", e1);
        }

        return null;
    }
}
