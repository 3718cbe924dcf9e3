/*
 * Gathers device, network, telephony and location details as short strings. zenbenia_getsysteminfo
 * joins them in a fixed order with "@" separators into one record and hands it to
 * JniRsaBase64.getString. Every getter is static and independent, and none shares state with
 * another. The telephony getters return empty strings unless READ_PHONE_STATE is granted, and most
 * of them also require an API level below 29. Most fields are cut to a fixed maximum length.
 * Failures are caught, so a missing field becomes an empty string or a fixed default instead of an
 * exception.
 */
package com.zenbenia.datacollect.info;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.zenbenia.datacollect.rsabase64.JniRsaBase64;

import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

public class EsDataCollect {

    /**
     * Uses the device's default time zone. If formatting throws, the result is the empty string.
     */
    public static String getCurrentTime(){
        String ret = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());
            ret = sdf.format(date);
        } catch (Exception e) {
        }
        return ret;
    }

    public static String getSimSerial(Context context) {
        String simSerialNumber = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The serial is read only when READ_PHONE_STATE is granted and the API level is below 29.
        // It is also replaced by "" when the manager returns null.
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < 29) {
            String simSerial = telephonyManager.getSimSerialNumber();
            if (null != simSerial) {
                simSerialNumber = simSerial;
            }
        }
        return simSerialNumber;
    }

    /**
     * Build.DEVICE is cut to at most 9 characters, and a null value gives "".
     */
    public static String getDeviceName() {
        String deviceName = Build.DEVICE;
        String ret = "";
        if (deviceName != null) {
            if (deviceName.length() > 9) {
                ret = deviceName.substring(0, 9);
            } else {
                ret = deviceName;
            }
        }
        return ret;
    }

    /**
     * The result is three values joined by "@" in the order getImei(0), getImei(1), getMeid.
     * Without permission, or on API 29 and above, all three are empty and the result is "@@"; an
     * id that the manager does not have is empty too.
     */
    public static String getDeviceIds(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        String meid = "";
        String imei2 = "";
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < 29) {
            meid = manager.getMeid();
            imei = manager.getImei(0);
            imei2 = manager.getImei(1);
        }
        if (meid == null) meid = "";
        if (imei == null) imei = "";
        if (imei2 == null) imei2 = "";
        return imei + "@" + imei2 + "@" + meid;
    }

    /**
     * Only the interface named wlan0 (ignoring case) is used. Its hardware address becomes
     * uppercase hex with no separators, and %02X renders a negative byte as unsigned, so bytes
     * {0x0A, 0xFF} give "0AFF". The result is "" if that interface has no hardware address. It is
     * "020000000000" if no wlan0 exists or the enumeration throws.
     */
    public static String getMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all){
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X", b));
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "020000000000";
    }

    /**
     * Delegates entirely to JniRsaBase64.getInt.
     */
    public static int zenbenia_getkeyversion() {
        return JniRsaBase64.getInt();
    }

    /**
     * The record starts with the literal "5@". Then come time, IP, location, SDK level, device
     * name, build type, the three device-id fields, MAC, phone number, Android id, subscriber id
     * and SIM serial. Field positions are set only by this concatenation order.
     */
    public static String zenbenia_getsysteminfo(Context context) {
        String ret = "5@" + getCurrentTime() + "@" + getIpAddress(context) + "@" + getLocation(context) + "@" + getSdkVersion() + "@" + getDeviceName() + "@" + getBuildType() + "@" + getDeviceIds(context) + "@" + getMacAddress() + "@" + getPhoneNumber(context) + "@" + getAndroidId(context) + "@" + getSubscriberId(context) + "@" + getSimSerial(context);
        try {
            // If getString throws, the whole result is "" rather than the plain record.
            ret = JniRsaBase64.getString(ret);
        } catch (Exception e){
            ret = "";
        }
        return ret;
    }

    public static String getSubscriberId(Context context) {
        String subscriberId = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Uses the same permission and API-level gate as getSimSerial. A null subscriber id
        // becomes "".
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < 29) {
            String subscrId = telephonyManager.getSubscriberId();
            if (null != subscrId) {
                subscriberId = subscrId;
            }
        }
        return subscriberId;
    }

    /**
     * SDK_INT is rendered in decimal and cut to 5 characters; for example, 34 gives "34".
     */
    public static String getSdkVersion() {
        String sdk = Build.VERSION.SDK_INT +"";
        String ret = "";
        if (sdk.length() > 5) {
            ret = sdk.substring(0, 5);
        } else {
            ret = sdk;
        }
        return ret;
    }

    @SuppressWarnings("deprecation")
    public static String getIpAddress(Context context) {
        String ret = "";
        // With Wi-Fi off, returns the first non-loopback IPv4 address in NetworkInterface
        // enumeration order, or "" if none is found or enumeration throws. With Wi-Fi on, it
        // decodes the integer address from WifiInfo.
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (!wm.isWifiEnabled()) {
            try {
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            } catch (Exception e) {
            }
        } else {
            try {
                WifiInfo wifiInfo = wm.getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress();
                ret = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
                        + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * Build.TYPE is cut to at most 12 characters.
     */
    public static String getBuildType(){
        String buildType = Build.TYPE;
        String ret = "";
        if (buildType.length() > 12) {
            ret = buildType.substring(0, 12);
        } else {
            ret = buildType;
        }
        return ret;
    }

    public static String getLocation(Context context){
        String ret = "";
        LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either fine or coarse permission is enough; without both, the result is "". The last
        // known fix is taken from gps, then network, then passive, and the first non-null one
        // wins.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED){
            Location location = locManager.getLastKnownLocation("gps");
            if (location == null) {
                location = locManager.getLastKnownLocation("network");
                if (location == null) {
                    location = locManager.getLastKnownLocation("passive");
                    if (location == null) {
                        return ret;
                    }
                }
            }

            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // Each coordinate is rounded half-up to 3 decimals from the exact binary value of the
            // double.
            BigDecimal bigDecimal1 = new BigDecimal(latitude);
            BigDecimal bigDecimal2 = bigDecimal1.setScale(3, BigDecimal.ROUND_HALF_UP);
            latitude = bigDecimal2.doubleValue();
            BigDecimal bigDecimal3 = new BigDecimal(longitude);
            BigDecimal bigDecimal4 = bigDecimal3.setScale(3, BigDecimal.ROUND_HALF_UP);
            longitude = bigDecimal4.doubleValue();
            // The hemisphere letter comes from the sign, but the number keeps its sign, and a "."
            // joins the two parts. For example, 31.2304 and 121.4737 give "N31.23.E121.474", and
            // -33.8688 gives "S-33.869.". A latitude of exactly 0 takes the S branch.
            ret = latitude > 0.0 ? ("N" + latitude + ".") : ("S" + latitude + ".");
            ret = longitude > 0.0 ? (ret + "E" + longitude) : (ret + "W" + longitude);
        }
        return ret;
    }

    public static String getPhoneNumber(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // Unlike the other telephony getters, there is no API-level check, and missing permission
        // gives "N/A" rather than "". Lengths 14 and 13 drop the first 3 or 2 characters, keeping
        // the last 11, so "+8612345678901" gives "12345678901". Any other non-empty length is
        // returned unchanged.
        if (ContextCompat.checkSelfPermission(context,Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
            String lineNumber;
            try {
                lineNumber = telephonyManager.getLine1Number();
            } catch (SecurityException e) {
                // From API 30 the number also needs READ_PHONE_NUMBERS.
                return "N/A";
            }
            if(lineNumber == null){
                return "";
            }
            if (lineNumber.length() == 0) {
                return "";
            } else {
                if (lineNumber.length() == 14) {
                    return lineNumber.substring(3, 14);
                }
                if (lineNumber.length() == 13) {
                    return lineNumber.substring(2, 13);
                }
                return lineNumber;
            }
        }
        return "N/A";
    }

    public static String getAndroidId(Context context){
        String ret = "";
        // The Settings.Secure "android_id" value is cut to 12 characters, and null gives "".
        String ai = android.provider.Settings.Secure.getString(context.getContentResolver(), "android_id");
        if(ai == null){
            return ret;
        } else {
            if (ai.length() > 12) {
                ret = ai.substring(0, 12);
            } else {
                ret = ai;
            }
        }
        return ret;
    }
}
