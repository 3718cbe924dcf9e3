/*
 * Gathers network, location, OS, device and SIM identifiers into one '@'-separated record, which
 * getSystemInfo assembles by calling the other helpers in a fixed order and then returns in
 * encoded form. The helpers catch their expected failures and substitute an empty string. Most
 * failure paths call logError with a short code, which is appended to the shared errorLog.
 * hasPermission records each denied permission in the shared missingPermissions list.
 * getSystemInfo clears that list at its start and again after passing it to
 * ErrorUtils.getErrorEnum. Most fields are cut to a fixed length so the record stays bounded.
 */
package com.lanlazo.ftpts.info.collect;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.lanlazo.ftpts.info.common.EnumLanlazoErrors;
import com.lanlazo.ftpts.info.common.ErrorUtils;
import com.lanlazo.ftpts.info.ndk.EncryptUtils;

import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LanlazoInfoManger {
    /**
     * Holds the codes logged during the current getSystemInfo run; getSystemInfo empties it before
     * collecting.
     */
    public static StringBuilder errorLog = new StringBuilder();
    public static String TAG = "LanlazoInfoManger";
    /**
     * hasPermission adds an entry per denied check, so READ_PHONE_STATE, checked by several
     * helpers, can appear more than once.
     */
    public static List<String> missingPermissions = new ArrayList<>(16);

    /**
     * Looks only at enabled providers and keeps the cached fix with the smallest accuracy radius;
     * returns null when no provider has a cached fix, and never requests a new one.
     */
    public static Location getBestLocation(LocationManager mLocationManager) {
        Location result = null;
        for (String provider : mLocationManager.getProviders(true)) {
            Location l = mLocationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }

            // A 15 m fix replaces a 40 m one; on equal accuracy the provider seen first is kept
            // because the comparison is strict.
            if (result == null || l.getAccuracy() < result.getAccuracy()) {
                result = l;
            }
        }

        return result;
    }

    /**
     * The outer loop stops as soon as ip is non-empty, and the inner break ends the scan of one
     * interface. The first qualifying address therefore wins, and "" comes back when none
     * qualifies or listing fails.
     */
    public static String getCellularIpAddress() {
        String ip = "";
        try {
            Enumeration<NetworkInterface> enumerationNi = NetworkInterface.getNetworkInterfaces();
            while (ip.isEmpty() && enumerationNi.hasMoreElements()) {
                NetworkInterface networkInterface = enumerationNi.nextElement();
                Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress mInetAddress = enumIpAddr.nextElement();
                    // IPv6 text is taken only as eight groups of up to four hex digits joined by
                    // exactly seven colons. Anything else, such as text with a '%' scope suffix,
                    // moves to the next address instead of falling through to the IPv4 test.
                    if (!mInetAddress.isLoopbackAddress() && (mInetAddress instanceof Inet6Address)) {
                        String ipv6 = mInetAddress.getHostAddress();
                        String regex = "[0-9a-fA-F]{0,4}:([0-9a-fA-F]{0,4}:){6}[0-9a-fA-F]{0,4}";
                        Pattern pattern = Pattern.compile(regex);
                        Matcher matcher = pattern.matcher(ipv6);
                        if (!matcher.matches()) {
                            continue;
                        }
                        ip = mInetAddress.getHostAddress();
                        break;
                    }
                    if ((!mInetAddress.isLoopbackAddress()) && (mInetAddress instanceof Inet4Address)) {
                        ip = mInetAddress.getHostAddress();
                        break;
                    }
                }
            }

        } catch (SocketException e) {
            logError("IP:Cellular" + e.getMessage(), "B2");
        }
        return ip;
    }

    /**
     * 将得到的int类型的IP转换为String类型
     */
    public static String intToIp(int ip) {
        // The int holds the lowest byte first, so 0x0101A8C0 reads as 0xC0, 0xA8, 0x01, 0x01 and
        // yields 192.168.1.1.
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);
    }

    public static String getWifiIp(Context ctx) {
        WifiManager wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ipAddress = "";
        if (wifiManager != null) {
            ipAddress = intToIp(wifiManager.getConnectionInfo().getIpAddress());
        }else {
            logError("IP: WifiManager is Null","B1");
        }
        return ipAddress;
    }

    public static String getImei(Context context, int slotId) {
        // Turns the slot into a code letter: slot 0 gives G and slot 1 gives H, so a missing
        // permission is logged as G0 or H0.
        String errorId = String.valueOf((char) ('G' + slotId));
        String imei = "";
        String permission = Manifest.permission.READ_PHONE_STATE;
        if (!hasPermission(context, permission)) {
            logError("IMEI:No Permission READ_PHONE_STATE", errorId + "0");
            return imei;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                // An exception leaves imei as "" and logs code 3; a null result becomes "" with
                // code 4, so the 15-character cap below never sees null.
                imei = telephonyManager.getImei(slotId);// IMEI
            } catch (Exception e) {
                logError("IMEI:Exception " + e.getMessage(), errorId + "3");
            }
            if (null == imei) {
                imei = "";
                logError("IMEI:Result is Null", errorId + "4");
            }
        } else {
            logError("IMEI:TelephonyManager is Null", errorId + "1");
        }
        imei = imei.length() > 15 ? imei.substring(0, 15) : imei;
        return imei;
    }

    /**
     * 中文要被截成单独信息则直接排除
     *
     **/
    public static String truncateToBytes(String str, int maxBytes) {
        //如果系统名称太长，则需要去掉，
        byte[] strByte = str.getBytes(StandardCharsets.UTF_8);
        // Returns str unchanged when its real UTF-8 length fits. Otherwise it estimates size per
        // character: U+4E00 to U+9FA5 count 3 bytes and every other char counts 1.
        if (strByte.length <= maxBytes) {
            return str;
        } else {
            StringBuilder sbStr = new StringBuilder();
            int current = 0;
            // Indexes up to maxBytes characters, so str must have at least that many characters;
            // the callers only pass names longer than the limit.
            for (int i = 0; i < maxBytes; i++) {
                char curChar = str.charAt(i);
                //中文
                if (curChar >= '\u4E00' && curChar <= '\u9FA5') {
                    // A CJK char is kept only when current + 3 <= maxBytes. With maxBytes 9 and
                    // "abcdefgh中x", current is 8 after the ASCII run, and 8 + 2 >= 9 stops the
                    // scan, leaving "abcdefgh".
                    if (current + 2 >= maxBytes) {
                        break;
                    } else {
                        current = current + 3;
                        sbStr.append(curChar);
                    }
                } else {
                    if (current >= maxBytes) {
                        break;
                    }
                    current = current + 1;
                    sbStr.append(curChar);
                }
            }
            str = sbStr.toString();
        }
        return str;
    }

    /**
     * 将错误信息拼接到错误信息中
     */
    public static void logError(String msg, String errorId) {
        // The first code of a run gets a header of "5-", the SDK level and "-"; later codes are
        // appended bare. On SDK 33, codes B0 then C0 give 5-33-B0C0.
        if (errorLog.length() == 0) {
            errorLog.append("5-").append(Build.VERSION.SDK_INT).append("-").append(errorId);
        } else {
            errorLog.append(errorId);
        }
        Log.e(TAG, msg);
    }

    /***
     * @param ctx 上下文环境
     * @return 返回加密后的系统信息
     */
    public static String getSystemInfo(Context ctx) {
        missingPermissions.clear();
        errorLog.delete(0, errorLog.length());
        StringBuilder content = new StringBuilder();
        // Each field below ends with '@' except the last, and empty values keep their '@', so
        // positions are fixed. The 15 segments are 5, time, IP, location, OS version, device name,
        // build type, IMEI slot 0, IMEI slot 1, MEID, MAC, phone, serial, IMSI and ICCID.
        content.append("5@");
        content.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(new Date())).append("@");

        String permission = Manifest.permission.ACCESS_NETWORK_STATE;
        String ipAddress = "";
        if (!hasPermission(ctx, permission)) {
            logError("IP:No Permission", "B0");
        } else {
            Object service = ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != service) {
                ConnectivityManager cm = (ConnectivityManager) service;
                Network activeNetwork = cm.getActiveNetwork();
                NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(activeNetwork);
                // A null NetworkCapabilities, as with no active network, leaves the IP empty
                // without logging a code.
                if (null != networkCapabilities) {
                    //无线连接
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        ipAddress = getWifiIp(ctx);
                    }
                    //移动网络
                    else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        ipAddress = getCellularIpAddress();
                    }
                    else {
                        logError("IP:Transport Type Wrong", "B3");
                    }
                }
            } else {
                // A null connectivity service is logged under B0, the same code as a missing
                // permission.
                logError("IP:No Permission", "B0");
            }

        }
        content.append(ipAddress).append("@");

        LocationManager mLocationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);//低精度
        criteria.setAltitudeRequired(false);//不要求海拔信息
        criteria.setBearingRequired(false);//不要求方位信息
        criteria.setCostAllowed(true);//是否允许付费
        criteria.setPowerRequirement(Criteria.POWER_LOW);//对电量的要求
        String location = "";
        // Either location permission is enough. If fine is denied but coarse is granted, location
        // is still read, yet fine is recorded in missingPermissions.
        if (!hasPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) && !hasPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            logError("Location:No permission", "C0");
            location = "";
        } else {

            Location bestLocation = getBestLocation(mLocationManager);
            if (null != bestLocation) {
                double latitude = bestLocation.getLatitude();
                double longitude = bestLocation.getLongitude();

                // Hemisphere letters replace signs and values get three decimals: 31.2304 and
                // -121.4737 give N31.230,W121.474. Exactly 0 counts as S or W because the test is
                // strictly greater than zero.
                location = new StringBuilder()
                        .append((new BigDecimal(latitude).compareTo(BigDecimal.valueOf(0)) > 0) ? 'N' : 'S')
                        .append(new DecimalFormat("######0.000").format(Math.abs(latitude)))
                        .append(",")
                        .append((new BigDecimal(longitude).compareTo(BigDecimal.valueOf(0)) > 0) ? 'E' : 'W')
                        .append(new DecimalFormat("######0.000").format(Math.abs(longitude))).toString();
            } else {
                logError("Location:getLastKnownLocation is Null", "C2");
            }
            if (location.length() > 17) {
                location = location.substring(0, 17);
            }
        }
        content.append(location).append("@");

        String osVersion = String.valueOf(Build.VERSION.RELEASE);
        if (!TextUtils.isEmpty(osVersion)) {
            // Longer release strings are cut to five characters, so "12.0.1" becomes "12.0.".
            if (osVersion.length() > 5) {
                osVersion = osVersion.substring(0, 5);
            }

        } else {
            osVersion = "";
            logError("OSVersion:Version is Null", "D0");
        }


        content.append(osVersion).append("@");

        String deviceName = Build.DEVICE;
        if (deviceName != null) {
            // '@' is the field separator, so it is rewritten to "&at" before the length check; the
            // cap then applies to the lengthened text.
            deviceName = deviceName.replaceAll("@", "&at");
            if (deviceName.length() > 9) {
                // Names over nine characters get a 9-byte budget, so an ASCII name keeps its first
                // nine characters.
                deviceName = truncateToBytes(deviceName, 9);
            }

        } else {
            deviceName = "";
            logError("DeviceName:Result is Null", "E0");
        }


        content.append(deviceName).append("@");

        //系统类型
        String deviceType = Build.TYPE;
        if (deviceType == null) {
            deviceType = "";
            logError("DeviceType:Result is Null", "F0");
        } else {
            // Same treatment as the device name, with a 12-byte budget.
            deviceType = deviceType.replaceAll("@", "&at");
            if (deviceType.length() > 12) {
                deviceType = truncateToBytes(deviceType, 12);
            }

        }
        content.append(deviceType).append("@");

        //imei a
        String imei = getImei(ctx, 0);
        content.append(imei).append("@");

        //imei b
        imei = getImei(ctx, 1);
        content.append(imei).append("@");

        // MEID
        String meid = getMeid(ctx);
        content.append(meid).append("@");

        // MAC
        String macAddress = getWlanMacAddress();
        content.append(macAddress).append("@");

        // 手机号码
        String phoneNumber = getPhoneNumber(ctx);
        content.append(phoneNumber).append("@");

        //序列号
        String serial = getSerialNumber(ctx);
        content.append(serial).append("@");

        //SIM   IMSI
        String imsi = getImsi(ctx);
        content.append(imsi).append("@");

        //ICCID
        String iccid = getIccid(ctx);
        content.append(iccid);


        // getErrorEnum sees the plain record, the encodeRSA output and the denied permissions, so
        // missingPermissions must still be filled here; it is cleared only afterwards.
        String rsaEnc = EncryptUtils.encodeRSA(content.toString());
        EnumLanlazoErrors errorEnum = ErrorUtils.getErrorEnum(content.toString(), rsaEnc, missingPermissions);
        missingPermissions.clear();

        // Wraps the encoded record between a leading 1 and the error id plus a trailing 5, joined
        // by '@', and passes the whole text through encodeSM4.
        String base64out = "1@" + rsaEnc + "@" + errorEnum.getErrorId() + "@5";
        return EncryptUtils.encodeSM4(base64out);
    }

    /**
     * A denial is recorded as a side effect, so a check made only to test a permission still adds
     * to missingPermissions.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            missingPermissions.add(permission);
        }
        return false;
    }

    /**
     * 获取wlan0的MAC
     */
    public static String getWlanMacAddress() {
        try {

            // Only an interface named wlan0, ignoring case, is used; the first match returns
            // whether or not it has a hardware address.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes != null) {
                        StringBuilder res1 = new StringBuilder();
                        for (byte b : macBytes) {
                            // Each byte becomes two uppercase hex digits with no separator, so
                            // 0x0A 0x1B 0x2C 0x3D 0x4E 0x5F gives 0A1B2C3D4E5F; a negative byte
                            // such as 0xF0 prints as F0.
                            res1.append(String.format("%02X", b));
                        }

                        return res1.toString();
                    } else {
                        logError("Mac:getHardwareAddress is Null", "J0");
                        return "";
                    }
                }
            }
        } catch (Exception e) {
            logError("Mac:Exception " + e.toString(), "J1");
        }


        // Reached when no wlan0 exists or listing throws; this colon-separated fallback differs in
        // form from the 12-digit result.
        return "02:00:00:00:00:00";
    }

    public static String getMeid(Context ctx) {
        TelephonyManager
                tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String meid = "";

        String permission = Manifest.permission.READ_PHONE_STATE;
        if (!hasPermission(ctx, permission)) {
            logError("MEID:No Permission READ_PHONE_STATE", "I0");
            return "";
        }
        if (null == tm) {
            logError("MEID:TelephonyManager is Null", "I1");
            return "";
        }

        try {
            // From API 29 (Q) the no-argument getMeid is used; earlier levels ask for slot 0. The
            // result is cut to 14 characters.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                meid = tm.getMeid();
            } else {
                meid = tm.getMeid(0);// MEID
            }
        } catch (Exception e) {
            logError("MEID:Exception " + e.getMessage(), "I2");
        }
        if (null == meid) {
            meid = "";
            logError("MEID:Result is Null", "I3");
        }


        return meid.length() > 14 ? meid.substring(0, 14) : meid;
    }

    public static String getPhoneNumber(Context ctx) {
        String phoneNumber = "";
        String permission = Manifest.permission.READ_PHONE_STATE;
        if (!hasPermission(ctx, permission)) {
            logError("PhoneNumber:No Permission READ_PHONE_STATE", "K0");
            return "";
        }
        // Both permissions are needed. Either denial returns "" with code K0, and a denied
        // READ_PHONE_STATE returns before READ_PHONE_NUMBERS is even checked.
        permission = Manifest.permission.READ_PHONE_NUMBERS;
        if (!hasPermission(ctx, permission)) {
            logError("PhoneNumber:No Permission READ_PHONE_NUMBERS", "K0");
            return "";
        }

        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                phoneNumber = tm.getLine1Number();
            } catch (Exception e) {
                logError("PhoneNumber:Exception " + e.getMessage(), "K3");
            }
            if (null == phoneNumber) {
                phoneNumber = "";
                logError("PhoneNumber:Result is Null", "K2");
            }

        } else {
            logError("PhoneNumber:TelephonyManager is Null", "K1");
            return "";
        }

        int length = phoneNumber.length();

        // Only numbers over 11 characters change. Exactly 14 characters starting with "+86" lose
        // that prefix. Any other long number keeps its first 11 characters, so a 13-character
        // "+86" number keeps the prefix.
        if (length > 11) {
            if (14 == length && "+86".equals(phoneNumber.substring(0, 3))) {  //去除+86
                phoneNumber = phoneNumber.substring(3, 14);
            } else {
                phoneNumber = phoneNumber.substring(0, 11);
            }

        }


        return phoneNumber;
    }

    public static String getSerialNumber(Context ctx) {
        String permission = Manifest.permission.READ_PHONE_STATE;
        String serial = "";
        if (!hasPermission(ctx, permission)) {
            logError("Serial:No Permission READ_PHONE_STATE", "L0");
            return "";
        }

        try {
            // An exception leaves serial as "" and logs L1; the result is cut to 12 characters.
            serial = Build.getSerial();
        } catch (Exception e) {
            logError("Serial:Exception " + e.getMessage(), "L1");
        }
        if (null == serial) {
            serial = "";
            logError("Serial:Result is Null", "L2");
        }


        return serial.length() > 12 ? serial.substring(0, 12) : serial;
    }

    /**
     * @param ctx 上下文
     * @return SIM卡的IMSI
     */
    public static String getImsi(Context ctx) {
        String permission = Manifest.permission.READ_PHONE_STATE;
        String imsi = "";
        // Unlike the other phone helpers, a denial here returns "" without a logError code, though
        // hasPermission still records it.
        if (!hasPermission(ctx, permission)) {
            return "";
        }
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                imsi = telephonyManager.getSubscriberId();
            } catch (Exception e) {
                logError("IMSI:Exception " + e.getMessage(), "M1");
            }
            if (null == imsi) {
                imsi = "";
                logError("IMSI:Result is Null", "M2");
            }

        } else {
            logError("IMSI:TelephonyManager is Null", "M0");
            return "";
        }
        return imsi.length() > 15 ? imsi.substring(0, 15) : imsi;

    }

    public static String getIccid(Context ctx) {
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String permission = Manifest.permission.READ_PHONE_STATE;
        String iccid = "";
        if (!hasPermission(ctx, permission)) {
            logError("ICCID:No Permission READ_PHONE_STATE", "N0");
            return "";
        }
        if (telephonyManager != null) {
            try {
                iccid = telephonyManager.getSimSerialNumber();// 获取SIM卡的序列号的API
            } catch (Exception e) {
                logError("ICCID:Exception " + e.getMessage(), "N2");
            }
            if (null == iccid) {
                iccid = "";
                logError("ICCID:Result is Null", "N3");
            }

        } else {
            logError("ICCID:TelephonyManager is Null", "N1");
            return "";
        }
        // ICCID keeps up to 20 characters, the widest cap in the record.
        return iccid.length() > 20 ? iccid.substring(0, 20) : iccid;

    }
}
