/*
 * Collects device attributes, records each one's success or failure, and turns the results into
 * encrypted summary strings. init stores the static appContext, sets the cipher charset and
 * platform, and then runs every collector in a fixed order. Each collector writes a SysInfoItem
 * (status 0 with a value, or status 1 with only a label) into the shared insertion-ordered
 * infoMap. getAbnormalType and getDetailError summarize the failures. getSysInfo and
 * getSysInfoCompletion join the values with '@' in map order and encrypt the result, so init must
 * run before any of them.
 */
package com.wellebex.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import codec.Base64Utils;
import codec.RsaKeyParser;

import crypto.SymmetricCipherUtils;

import com.example.testjni.KeyJniUtils;

import config.SdkConfig;

import model.SysInfoItem;

import device.DeviceInfoHelper;

import java.security.PublicKey;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * 系统信息采集工具类
 */
public class HsSysInfoUtils {
    /**
     * This is a lazily created singleton. getInstance is synchronized, so concurrent first calls
     * still produce a single object.
     */
    public static HsSysInfoUtils instance = null;
    /**
     * Static and set only by init; every collector dereferences it, so calling a collector before
     * init fails inside its try block or throws.
     */
    public static Context appContext;
    public final static String version = "V1.0.6";
    /**
     * Being a LinkedHashMap, the map iterates in first-insertion order, and that order fixes the
     * position of each value in the '@'-joined output. Re-collecting an existing key replaces the
     * item but keeps its original position.
     */
    public Map<String, SysInfoItem> infoMap = new LinkedHashMap<>();


    public synchronized static HsSysInfoUtils getInstance() {
        if (instance == null) {
            instance = new HsSysInfoUtils();
        }
        return instance;
    }

    /**
     * 采集地址信息
     */
    public final SysInfoItem collectAddress() {
        SysInfoItem info = new SysInfoItem();
        try {
            String tmpFlag = DeviceInfoHelper.getAddress(appContext);
            // A null result or the exact string "W0.000,S0.000" counts as a failure and leaves
            // value unset.
            if (tmpFlag == null || tmpFlag.equals("W0.000,S0.000")) {
                info.status = 1;
                info.label = "地理位置信息";
            } else {
                info.value = tmpFlag;
                info.status = 0;
                info.label = "地理位置信息";
            }
            infoMap.put("address", info);
        } catch (Exception e) {
            e.printStackTrace();
            info.status = 1;
            info.label = "地理位置信息";
            infoMap.put("address", info);
        }
        return info;
    }

    /**
     * 采集系统时间
     */
    public final SysInfoItem collectTime() {
        SysInfoItem info = new SysInfoItem();
        long cur_time = System.currentTimeMillis();
        try {
            // Only a zero clock value is treated as a failure. Otherwise the time is formatted
            // with the device's default locale and time zone.
            if (cur_time != 0) {
                Date date = new Date(cur_time);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                info.value = format.format(date);
                info.status = 0;
                info.label = "信息采集时间";
            } else {
                info.status = 1;
                info.label = "信息采集时间";
            }
        } catch (Exception e) {
            info.status = 1;
            info.label = "信息采集时间";
        }
        infoMap.put("time", info);
        return info;
    }

    /**
     * 采集设备名称
     */
    public final SysInfoItem collectDeviceName() {
        SysInfoItem info = new SysInfoItem();
        try {
            String device_name = Build.DEVICE;
            if (device_name != null) {
                // The name is truncated to 9 characters; a 12-character device name keeps only its
                // first 9.
                device_name = device_name.length() > 9 ? device_name.substring(0, 9) : device_name;
                info.value = device_name;
                info.status = 0;
                info.label = "设备名";
            } else {
                info.status = 1;
                info.label = "设备名";
            }
        } catch (Exception e) {
            info.status = 1;
            info.label = "设备名";
        }
        infoMap.put("device_name", info);
        return info;
    }

    /**
     * 采集设备序列号
     */
    public final SysInfoItem collectDeviceSerial() {
        SysInfoItem info = new SysInfoItem();
        String device_serial = null;
        try {
            // The serial is read only when READ_PHONE_STATE is granted. Any exception from
            // getSerial is swallowed and leaves device_serial null, which is then recorded as a
            // failure.
            if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                device_serial = Build.getSerial();
            }
        } catch (Exception e) {
        }
        if (device_serial != null) {
            // Serials longer than 12 characters are cut to their first 12.
            device_serial = device_serial.length() > 12 ? device_serial.substring(0, 12) : device_serial;
            info.value = device_serial;
            info.status = 0;
            info.label = "设备序列号";
        } else {
            info.status = 1;
            info.label = "设备序列号";
        }
        infoMap.put("device_number", info);
        return info;
    }

    /**
     * 采集设备类型
     */
    public final SysInfoItem collectDeviceType() {
        SysInfoItem info = new SysInfoItem();
        try {
            String device_type = Build.TYPE;
            // Both null and empty types count as failure.
            if (device_type != null && !device_type.isEmpty()) {
                info.value = device_type;
                info.status = 0;
                info.label = "设备类型";
            } else {
                info.status = 1;
                info.label = "设备类型";
            }
        } catch (Exception e) {
            info.status = 1;
            info.label = "设备类型";
        }
        infoMap.put("device_type", info);
        return info;
    }

    /**
     * 采集ICCID信息
     */
    public final SysInfoItem collectIccid() {
        SysInfoItem info = new SysInfoItem();
        try {
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    // 只调用接口，结果不记录，ICCID 始终记为获取失败
                    tm.getSimSerialNumber();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
        // Because value is never set here, the serializers always emit an empty slot for this
        // entry.
        info.status = 1;
        info.label = "ICCID";
        infoMap.put("iccid", info);
        return info;
    }

    /**
     * 采集IMSI信息
     */
    public final SysInfoItem collectImsi() {
        SysInfoItem info = new SysInfoItem();
        try {
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    // 只调用接口，结果不记录，IMSI 始终记为获取失败
                    tm.getSubscriberId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
        // As with ICCID, this entry always adds an empty slot and counts toward the failure
        // summaries.
        info.status = 1;
        info.label = "IMSI";
        infoMap.put("imsi", info);
        return info;
    }

    /**
     * 返回收集个案信息异常状态
     */
    public String getAbnormalType() {
        // Failed labels are prepended, so the string is used only to test for emptiness. The
        // result is "3" for mixed success and failure, "1" when every item failed, and "0" when
        // nothing failed, including when the map is empty.
        String abnormaltype = "";
        boolean anyCollected = false;
        Iterator<SysInfoItem> iterator = infoMap.values().iterator();
        while (iterator.hasNext()) {
            SysInfoItem temp = iterator.next();
            if (temp.status == 1) {
                abnormaltype = temp.label + "获取失败," + abnormaltype;
            } else {
                anyCollected = true;
            }
        }
        if (!abnormaltype.isEmpty() && anyCollected) {
            abnormaltype = "3";
        }
        if (!abnormaltype.isEmpty() && !anyCollected) {
            abnormaltype = "1";
        }
        if (abnormaltype.isEmpty()) {
            abnormaltype = "0";
        }
        return abnormaltype;
    }

    /**
     * 返回获取异常项的详细信息
     */
    public String getDetailError() {
        String errorMsg = "";
        Iterator<SysInfoItem> iterator = infoMap.values().iterator();
        while (iterator.hasNext()) {
            SysInfoItem temp = iterator.next();
            if (temp.status == 1) {
                // Prepending reverses the map order. If ICCID is inserted after IMSI and both
                // fail, errorMsg becomes "ICCID获取失败,IMSI获取失败,".
                errorMsg = temp.label + "获取失败," + errorMsg;
            }
        }
        String result = "";
        // Only the trailing comma is dropped here, because each label's separator is the last
        // character. An empty errorMsg has no comma and is returned as-is.
        int index = errorMsg.lastIndexOf(",");
        if (index != -1) {
            result = errorMsg.substring(0, index);
        } else {
            result = errorMsg;
        }
        return result;
    }

    /**
     * 收集信息汇总
     */
    public String getSysInfo() {
        String reqInfo = "";
        Iterator<SysInfoItem> iterator = infoMap.values().iterator();
        // Every map entry adds one slot, "@value" when it succeeded or a bare "@" when it failed.
        // Three entries with the middle one failed give "@a@@c", and the "5" prefix then makes
        // "5@a@@c".
        while (iterator.hasNext()) {
            SysInfoItem tempinfo = iterator.next();
            if (tempinfo.status == 0) {
                reqInfo = reqInfo + "@" + tempinfo.value;
            } else {
                reqInfo = reqInfo + "@";
            }
        }
        reqInfo = "5" + reqInfo;
        // RSA 加密失败时保留未加密的信息串
        try {
            // If fetching the key, parsing it or encoding the ciphertext throws, the outer catch
            // leaves reqInfo as the plain string.
            String keyStr = KeyJniUtils.getKeyStr();
            PublicKey publicKey = RsaKeyParser.getPublicKeyFromX509(new String(Base64Utils.decode(keyStr)));
            byte[] encrypted;
            try {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                encrypted = cipher.doFinal(reqInfo.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
                encrypted = null;
            }
            reqInfo = Base64Utils.encode(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String key = KeyJniUtils.getGmKeyStr();
        // The RSA-processed or plain string is prefixed with a fixed tag and then encrypted
        // symmetrically with a key decoded from Base64.
        return SymmetricCipherUtils.encrypt("wellebex@1@" + reqInfo, new String(Base64Utils.decode(key)));
    }


    public String getSysInfoCompletion() {
        // This local name shadows the static version field, so the serialized version here is
        // "V2".
        String version = "V2";
        String status = "";
        String infokey = "@5@";
        String reqInfo = "";
        Iterator<SysInfoItem> iterator = infoMap.values().iterator();
        while (iterator.hasNext()) {
            SysInfoItem tempinfo = iterator.next();
            // Prepending reverses the order of the statuses. Statuses 0, 0, 1 in map order give
            // "100".
            status = tempinfo.status + status;
        }
        status = status + "@";  //版本号和状态之间加@

        Iterator<SysInfoItem> iteratorinfo = infoMap.values().iterator();
        while (iteratorinfo.hasNext()) {
            SysInfoItem tempinfo = iteratorinfo.next();
            if (tempinfo.status == 0) {
                reqInfo = reqInfo + "@" + tempinfo.value;
            } else {
                reqInfo = reqInfo + "@";
            }
        }
        // With statuses 0, 0, 1 and values a, b, the result is "100@V2@5@a@b@". substring(1) drops
        // only the leading '@' of reqInfo, so the empty slot for a failed last item remains as a
        // trailing '@'.
        String infoString = status + version + infokey + (!reqInfo.isEmpty() ? reqInfo.substring(1, reqInfo.length()) : reqInfo);
        String key = KeyJniUtils.getGmKeyStr();
        return SymmetricCipherUtils.encrypt(infoString, new String(Base64Utils.decode(key)));

    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        appContext = context;
        // These static settings are made before any collector runs, so later encryption uses UTF-8
        // and the platform is reported as "android".
        SymmetricCipherUtils.charset = "UTF-8";
        SdkConfig.platform = "android";
        try {
            // This call order fixes the map order: time, ip, address, os, device_name,
            // device_type, imei2, imei1, meid, mac, tel, device_number, imsi, iccid. The
            // collectors that follow a throwing collector in the list would be skipped by the
            // outer catch.
            collectTime();
            collectIp();
            collectAddress();
            collectOsVersion();
            collectDeviceName();
            collectDeviceType();
            collectImei();
            collectMeid();
            collectMac();
            collectTel();
            collectDeviceSerial();
            collectImsi();
            collectIccid();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 采集mac
     */
    public final SysInfoItem collectMac() {
        SysInfoItem info = new SysInfoItem();
        String mac = "";
        try {
            mac = DeviceInfoHelper.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The value "02:00:00:00:00:00", or none when reading it threw, is treated as a failure.
        if (mac.isEmpty() || mac.equals("02:00:00:00:00:00")) {
            info.status = 1;
            info.label = "设备MAC地址";
        } else {
            // Other addresses are cut to 12 characters; "aa:bb:cc:dd:ee:ff" becomes
            // "aa:bb:cc:dd:".
            mac = mac.length() > 12 ? mac.substring(0, 12) : mac;
            info.value = mac;
            info.status = 0;
            info.label = "设备MAC地址";
        }
        infoMap.put("mac", info);
        return info;
    }

    /**
     * 采集MEID
     */
    public final SysInfoItem collectMeid() {
        SysInfoItem info = new SysInfoItem();
        String meid = null;
        try {
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // The MEID is read only when a TelephonyManager exists and READ_PHONE_STATE is
                // granted. Otherwise meid stays null and is recorded as a failure.
                if ((ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
                    meid = tm.getMeid();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (meid != null) {
            info.value = meid;
            info.status = 0;
            info.label = "MEID";
        } else {
            info.status = 1;
            info.label = "MEID";
        }
        infoMap.put("meid", info);
        return info;
    }

    /**
     * 采集IMEI信息
     */
    public final SysInfoItem collectImei() {
        try {
            SysInfoItem imeiinfo1 = new SysInfoItem();
            SysInfoItem imeiinfo2 = new SysInfoItem();
            Map<String, String> imei = null;
            try {
                imei = DeviceInfoHelper.getImeis(appContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each slot succeeds only if the map is non-null and holds a non-null value under its
            // key, so a device reporting only imei1 gives IMEI2 a failure status.
            if (imei != null && imei.get("imei1") != null) {
                imeiinfo1.value = imei.get("imei1");
                imeiinfo1.status = 0;
                imeiinfo1.label = "IMEI1";
            } else {
                imeiinfo1.status = 1;
                imeiinfo1.label = "IMEI1";
            }
            if (imei != null && imei.get("imei2") != null) {
                imeiinfo2.value = imei.get("imei2");
                imeiinfo2.status = 0;
                imeiinfo2.label = "IMEI2";
            } else {
                imeiinfo2.status = 1;
                imeiinfo2.label = "IMEI2";
            }
            // imei2 is inserted before imei1, so on the first init it occupies the earlier
            // position in infoMap and in the serialized output.
            infoMap.put("imei2", imeiinfo2);
            infoMap.put("imei1", imeiinfo1);

        } catch (Exception e) {
            // If anything in the block throws, both slots are still written as failures, so the
            // map always gains both keys.
            SysInfoItem imeiinfo1 = new SysInfoItem();
            SysInfoItem imeiinfo2 = new SysInfoItem();
            imeiinfo1.status = 1;
            imeiinfo2.status = 1;

            imeiinfo1.label = "IMEI1";
            imeiinfo2.label = "IMEI2";
            infoMap.put("imei2", imeiinfo2);
            infoMap.put("imei1", imeiinfo1);
        }
        return null;
    }


    /**
     * 采集移动终端IP
     */
    public final SysInfoItem collectIp() {
        SysInfoItem info = new SysInfoItem();
        try {
            String ip = DeviceInfoHelper.getMobileIp(appContext);
            if (ip == null || ip.isEmpty()) {
                info.status = 1;
                info.label = "移动终端IP";
                infoMap.put("ip", info);
            } else {
                // Addresses longer than 39 characters keep only their first 39.
                ip = ip.length() > 39 ? ip.substring(0, 39) : ip;
                info.value = ip;
                info.status = 0;
                info.label = "移动终端IP";
                infoMap.put("ip", info);
            }
        } catch (Exception e) {
            e.printStackTrace();
            info.status = 1;
            info.label = "移动终端IP";
            infoMap.put("ip", info);
        }
        return info;
    }

    /**
     * 采集操作系统版本
     */
    public final SysInfoItem collectOsVersion() {
        SysInfoItem info = new SysInfoItem();
        try {
            String osname = String.valueOf(Build.VERSION.RELEASE);
            if (!osname.isEmpty()) {
                // The release string is cut to 5 characters; "12.1.3" becomes "12.1.".
                osname = osname.length() > 5 ? osname.substring(0, 5) : osname;
                info.value = osname;
                info.status = 0;
                info.label = "操作系统版本";
            } else {
                info.status = 1;
                info.label = "操作系统版本";
            }
        } catch (Exception e) {
            info.status = 1;
            info.label = "操作系统版本";
        }
        infoMap.put("os", info);
        return info;
    }

    /**
     * 采集手机号码
     */
    public final SysInfoItem collectTel() {
        SysInfoItem info = new SysInfoItem();
        String tel = "";
        try {
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            // Any one of the three permissions is enough to attempt the read. Without any of them
            // tel is null, which is recorded as a failure.
            if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                String line1Number = tm.getLine1Number();
                // 14 位号码取后 11 位，其他非 11 位号码视为获取失败
                if (line1Number != null && line1Number.length() != 11) {
                    if (line1Number.length() == 14) {
                        tel = line1Number.substring(3, 14);
                    }
                } else {
                    tel = line1Number;
                }

            } else {
                tel = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tel == null || tel.isEmpty()) {
            info.status = 1;
            info.label = "手机号码";
        } else {
            info.value = tel;
            info.status = 0;
            info.label = "手机号码";
        }
        infoMap.put("tel", info);
        return info;
    }
}
