/*
 * Collects device, SIM, network and location details once per request and passes the assembled
 * record to native code for encryption and delivery to the caller's listener. A request first
 * tries to obtain a fresh location fix from GPS or network providers, bounded by a 2000 ms timer;
 * whichever of a fix, a weak-GPS decision, the timer or a missing provider comes first calls
 * collectInfo. collectInfo tears down location updates and the timer, then uses mIsInfoCollected
 * so only the first trigger builds and sends a record. The singleton shares the listener, product
 * flag and collection flags across calls, so a new request overwrites the state of one still in
 * flight.
 */
package org.syvarel.deepsupervise;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 描述: 可信终端采集开放接口
 */
public class UserApi implements GpsStatus.Listener, LocationListener {

    // 签名类型：RSA_PKCS1
    public static final byte ENCRYPT_TYPE_RSA_PKCS1_PADDING         = 0x31;

    // 签名类型：RSA_PKCS1_OAEP
    public static final byte ENCRYPT_TYPE_RSA_PKCS1_OAEP_PADDING    = 0x32;

    // 签名类型：RSA_SSLV23
    public static final byte ENCRYPT_TYPE_RSA_SSLV23_PADDING        = 0x33;

    // 签名类型：RSA_NO
    public static final byte ENCRYPT_TYPE_RSA_NO_PADDING            = 0x34;

    // 签名类型：SM2
    public static final byte ENCRYPT_TYPE_SM2                       = 0x35;

    // 签名类型：MD5
    public static final byte ENCRYPT_TYPE_MD5                       = 0x36;

    // 签名类型：SM3
    public static final byte ENCRYPT_TYPE_SM3                       = 0x37;

    /**
     * The Java side never invokes these callbacks itself; it passes the listener into the native
     * methods below.
     */
    public interface Listener {

        void onCompleted(int code, String msg);

        void onPrepared(int code, String msg);
    }

    // TAG
    private static final String TAG = UserApi.class.getSimpleName();

    // 结果回调Listener
    private UserApi.Listener mApiListener = null;

    // 是否是产品版本
    private boolean mIsProduct = false;

    // Android Context
    private final Context mContext;

    // Timer Handle
    private final Handler mTimerHandler;

    // 信息采集结束标记
    private boolean mIsInfoCollected;

    // GPS状态改变
    private boolean mIsGpsStatusChanged;

    // 单例实例
    private static UserApi sInstance = null;

    static {
        // Every native method in this class resolves against this library, so if loading fails the
        // class cannot be initialised and no instance can be created.
        System.loadLibrary("deepsupervise");
    }

    /**
     * 单例模式
     *
     * @param ctx Android Context
     * @return UserApi实例
     */
    public static UserApi getInstance(Context ctx) {
        // Only the first call's context is used; later calls return the same instance whatever
        // context they pass.
        if (sInstance == null) {
            synchronized (UserApi.class) {
                if (sInstance == null) {
                    sInstance = new UserApi(ctx);
                }
            }
        }

        return sInstance;
    }

    /**
     * 信息采集，产品版本
     *
     * @param listener 结果回调Listener
     */
    public void cffexit_getSystemInfo(UserApi.Listener listener) {
        // Defaults the product flag to true.
        cffexit_getSystemInfo(true, listener);
    }

    /**
     * 注册用户证书后进行信息采集，产品版本
     *
     * @param listener 结果回调Listener
     */
    public void cffexit_staticGetSystemInfo(UserApi.Listener listener) {
        // Same as the call above but registers the user certificate natively before collecting.
        cffexit_staticGetSystemInfo(true, listener);
    }

    /**
     * 信息采集
     *
     * @param isProduct 是否是产品版本
     * @param listener  结果回调Listener
     */
    public void cffexit_getSystemInfo(final boolean isProduct, UserApi.Listener listener) {
        // Each call overwrites the shared listener and product flag, and clearing mIsInfoCollected
        // re-arms collectInfo so this request can produce exactly one record.
        mApiListener = listener;
        mIsProduct = isProduct;
        mIsInfoCollected = false;

        int SDKVersion = Build.VERSION.SDK_INT;
        // Without both location permissions, collection runs at once with no location, which
        // leaves gpsInfo empty and so marks the record as terminal-data abnormal.
        if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // 无定位权限
            collectInfo(null);
            return;
        }

        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            // 无定位服务
            collectInfo(null);
            return;
        }

        // With GPS on, below API 30 a satellite-status listener may later switch to network if the
        // signal is weak; from API 30 the network provider, if enabled, is started alongside GPS
        // instead. In every GPS case the timer bounds the wait to 2000 ms.
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // GPS定位可用
            Log.d(TAG, "cffexit_getSystemInfo: GPS Enabled");
            mIsGpsStatusChanged = false;
            if (SDKVersion < 30) {
                // SDK < 30
                manager.addGpsStatusListener(this);
            } else if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // SDK >= 30, 尝试NETWORK定位
                Log.d(TAG, "cffexit_getSystemInfo: SDK > 30, Use NETWORK Instead");
                startLocate(manager, LocationManager.NETWORK_PROVIDER);
            }
            startLocate(manager, LocationManager.GPS_PROVIDER);
            startTimer();
        } else if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // NETWORK定位可用
            Log.d(TAG, "cffexit_getSystemInfo: NETWORK Enabled");
            startLocate(manager, LocationManager.NETWORK_PROVIDER);
            startTimer();
        } else {
            // 无可用PROVIDER
            Log.d(TAG, "cffexit_getSystemInfo: No PROVIDER Enabled, Use Last Location");
            // No enabled provider means no fresh fix is possible, so the best cached location,
            // possibly null, is used immediately.
            collectInfo(getLastKnownLocation());
        }
    }

    /**
     * 注册用户证书后进行信息采集
     *
     * @param isProduct 是否是产品版本
     * @param listener  结果回调Listener
     */
    public void cffexit_staticGetSystemInfo(final boolean isProduct, UserApi.Listener listener) {
        // Certificate registration runs before collection starts, so collection begins only after
        // the native call returns.
        registerUserCertificate(isProduct);
        cffexit_getSystemInfo(isProduct, listener);
    }

    /**
     * 构造函数
     *
     * @param context Android Context
     */
    private UserApi(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Parameter context cannot be null");
        }

        // Keeping only the application context stops the static singleton from holding an
        // Activity.
        mContext = context.getApplicationContext();
        // A Handler built without a Looper binds to the calling thread's Looper, so the first
        // getInstance call must come from a thread that has one, and the timeout runs on that
        // thread.
        mTimerHandler = new Handler();
        // Fires if no trigger arrived within the timer delay and falls back to the best cached
        // location.
        mTimerRunnable = () -> {
            Log.d(TAG, "Timer: Over 2000 ms, Use Last Location Instead");
            collectInfo(getLastKnownLocation());
        };
    }

    /**
     * 采集终端信息，加密后回调通知
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    private void collectInfo(Location location) {
        // 停止定位
        stopLocate();

        // 停止超时计时器
        stopTimer();

        // 防止Callback回调多次
        if (mIsInfoCollected) {
            // Reached when a late fix, a weak-GPS decision or the timer follows an earlier
            // trigger; teardown above still ran, so nothing keeps listening.
            Log.w(TAG, "collectInfo: Try to Re-Collect, Stop!");
            return;
        }

        mIsInfoCollected = true;

        // Which identifiers can be read depends on both the device API level and the app's target
        // level. From 29 on, SIM and device identifiers need READ_PRIVILEGED_PHONE_STATE, and from
        // 30 the phone number also needs READ_PHONE_NUMBERS; below 29 one set of phone, network
        // and Wi-Fi permissions allows everything.
        int targetSdkVersion = mContext.getApplicationInfo().targetSdkVersion;
        int SDKVersion = Build.VERSION.SDK_INT;

        // 可读取ICCID、IMEI、IMSI、MEID、设备序列号
        boolean isReadPrivileged = false;
        // 可读取手机号码
        boolean isReadPhone = false;

        // 按系统版本与targetSdkVersion检查所需权限
        if (SDKVersion >= 30 && targetSdkVersion >= 30){
            if (mContext.checkSelfPermission("android.permission.READ_PRIVILEGED_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                isReadPrivileged = true;
            }
            if (mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && mContext.checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED
                && mContext.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
                && mContext.checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
                isReadPhone = true;
            }
        } else if (SDKVersion >= 29 && targetSdkVersion >= 29){
            if (mContext.checkSelfPermission("android.permission.READ_PRIVILEGED_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                isReadPrivileged = true;
            }
            if (mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && mContext.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
                && mContext.checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
                isReadPhone = true;
            }
        } else {
            if (mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && mContext.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
                    && mContext.checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
                isReadPrivileged = true;
                isReadPhone = true;
            }
        }

        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Empty defaults mean any skipped or failed read leaves an empty field, which the check at
        // the end turns into the terminal-data flag.
        String iccid = "";
        String imei1 = "";
        String imei2 = "";
        String imsi = "";
        String meid = "";
        String deviceSerialNumber = "";
        String mobilePhoneNumber = "";

        if (tm != null) {
            if (isReadPrivileged) {
                // ICCID
                try {
                    // Each read has its own try so one SecurityException or unsupported call loses
                    // only that field; results are then capped, here ICCID to 20 characters.
                    iccid = tm.getSimSerialNumber();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (iccid == null) {
                    iccid = "";
                } else if (iccid.length() > 20) {
                    iccid = iccid.substring(0, 20);
                }

                // IMEI1
                try {
                    // Slots 0 and 1 give the two IMEIs; each is capped to 15 characters after both
                    // reads.
                    imei1 = tm.getImei(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // IMEI2
                try {
                    imei2 = tm.getImei(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (imei1 == null) {
                    imei1 = "";
                } else if (imei1.length() > 15) {
                    imei1 = imei1.substring(0, 15);
                }

                if (imei2 == null) {
                    imei2 = "";
                } else if (imei2.length() > 15) {
                    imei2 = imei2.substring(0, 15);
                }

                // IMSI
                try {
                    // IMSI is capped to 15 characters like the IMEIs.
                    imsi = tm.getSubscriberId();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (imsi == null) {
                    imsi = "";
                } else if (imsi.length() > 15) {
                    imsi = imsi.substring(0, 15);
                }

                // MEID
                try {
                    // Only slot 0 is read for MEID, capped to 14 characters.
                    meid = tm.getMeid(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (meid == null) {
                    meid = "";
                } else if (meid.length() > 14) {
                    meid = meid.substring(0, 14);
                }

                // 设备序列号
                try {
                    // Serial number is capped to 12 characters.
                    deviceSerialNumber = Build.getSerial();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (deviceSerialNumber == null) {
                    deviceSerialNumber = "";
                } else if (deviceSerialNumber.length() > 12) {
                    deviceSerialNumber = deviceSerialNumber.substring(0, 12);
                }
            }

            if (isReadPhone) {
                // 移动电话号码
                try {
                    mobilePhoneNumber = tm.getLine1Number();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mobilePhoneNumber == null) {
                    mobilePhoneNumber = "";
                } else if (mobilePhoneNumber.length() > 11) {
                    // Keeps the last 11 characters, which drops a leading country code:
                    // +8612345678901, 14 characters, becomes 12345678901.
                    mobilePhoneNumber = mobilePhoneNumber.substring(mobilePhoneNumber.length() - 11);
                }
            }
        }

        // 获取时间
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        // Formats the current time in the device's default time zone as a 19-character text;
        // Locale.US keeps the digits ASCII whatever the user's locale.
        String acquireTime = sdf.format(new Date());

        //设备名称
        String deviceName = Build.DEVICE;
        // Build.DEVICE is capped to 9 characters and Build.TYPE to 12.
        if (deviceName == null) {
            deviceName = "";
        } else if (deviceName.length() > 9) {
            deviceName = deviceName.substring(0, 9);
        }

        //设备型号
        String deviceType = Build.TYPE;
        if (deviceType == null) {
            deviceType = "";
        } else if (deviceType.length() > 12) {
            deviceType = deviceType.substring(0, 12);
        }

        //操作系统版本号
        String osVersion = convertVersionNo(Build.VERSION.SDK_INT);

        //移动终端IP
        String mobileTerminalIP = IPUtil.getIPAddress();

        // 39 is the length of a full IPv6 address written as eight groups of four hex digits with
        // seven colons.
        if (mobileTerminalIP == null) {
            mobileTerminalIP = "";
        } else if (mobileTerminalIP.length() > 39) {
            mobileTerminalIP = mobileTerminalIP.substring(0, 39);
        }

        //设备mac地址
        String deviceMacAddress = MacUtil.getMacAddress(mContext, mobileTerminalIP);
        // 12 characters is a six-byte MAC in the two-digit-per-byte form MacUtil produces; when
        // the IP was empty or unmatched, the fallback interface scan still supplies an address.
        if (deviceMacAddress == null) {
            deviceMacAddress = "";
        } else if (deviceMacAddress.length() > 12) {
            deviceMacAddress = deviceMacAddress.substring(0, 12);
        }

        //GPS信息
        String gpsInfo = "";

        // Each coordinate becomes a hemisphere letter plus three decimals, for example 12.34567
        // and -45.6789 become N12.346,W45.679; exactly zero takes the S or W branch, giving
        // S0.000.
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            //纬度
            String latitudeStr = latitude > 0 ? String.format(Locale.US, "N%.3f", latitude) : String.format(Locale.US, "S%.3f", Math.abs(latitude));
            //经度
            String longitudeStr = longitude > 0 ? String.format(Locale.US, "E%.3f", longitude) : String.format(Locale.US, "W%.3f", Math.abs(longitude));

            gpsInfo = latitudeStr + "," + longitudeStr;
        }

        // Every setter is called with a non-null value, so the record never carries nulls.
        LocalSysInfo userInfo = new LocalSysInfo();
        userInfo.setAcquireTime(acquireTime);
        userInfo.setDeviceMacAddress(deviceMacAddress);
        userInfo.setDeviceName(deviceName);
        userInfo.setDeviceSerialNumber(deviceSerialNumber);
        userInfo.setDeviceType(deviceType);
        userInfo.setGpsInfo(gpsInfo);
        userInfo.setICCID(iccid);
        userInfo.setIMEI1(imei1);
        userInfo.setIMEI2(imei2);
        userInfo.setIMSI(imsi);
        userInfo.setMEID(meid);
        userInfo.setMobilePhoneNumber(mobilePhoneNumber);
        userInfo.setMobileTerminalIP(mobileTerminalIP);
        userInfo.setOsVersion(osVersion);

        // The identifiers gathered above stay out of the log; only the collection time is written.
        Log.w("UserApi : ", "LocalSysInfo acquired at " + acquireTime);

        // 默认正常
        byte exceptionCode = LocalSysInfo.EXCEPTION_FLAG_NORMAL;

        // A single empty field marks the whole record abnormal, but the data is still sent; no
        // location, for example, always leads here through an empty gpsInfo.
        if (TextUtils.isEmpty(acquireTime)
                || TextUtils.isEmpty(deviceMacAddress)
                || TextUtils.isEmpty(deviceName)
                || TextUtils.isEmpty(deviceSerialNumber)
                || TextUtils.isEmpty(deviceType)
                || TextUtils.isEmpty(gpsInfo)
                || TextUtils.isEmpty(iccid)
                || TextUtils.isEmpty(imei1)
                || TextUtils.isEmpty(imei2)
                || TextUtils.isEmpty(imsi)
                || TextUtils.isEmpty(meid)
                || TextUtils.isEmpty((mobilePhoneNumber))
                || TextUtils.isEmpty(mobileTerminalIP)
                || TextUtils.isEmpty(osVersion)
        ) {
            // 终端信息异常
            exceptionCode = LocalSysInfo.EXCEPTION_FLAG_TERMINAL_DATA;
        }

        userInfo.setExceptionFlag(exceptionCode);

        // The record, product flag and listener go to native code; the Java side does not call the
        // listener itself.
        encryptLocalSysInfo(userInfo, mIsProduct, mApiListener);
    }

    /**
     * 转换Android版本号
     *
     * @param sdkVersion Android SDK版本号
     * @return 终端操作系统版本号
     */
    private String convertVersionNo(int sdkVersion) {
        // API levels 15 to 35 map to major version numbers, and every other level, including those
        // below 15, falls through to 13; for example 14 gives 13.
        String versionNo;
        switch (sdkVersion) {
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                versionNo = "4";
                break;
            case 21:
            case 22:
                versionNo = "5";
                break;
            case 23:
                versionNo = "6";
                break;
            case 24:
            case 25:
                versionNo = "7";
                break;
            case 26:
            case 27:
                versionNo = "8";
                break;
            case 28:
                versionNo = "9";
                break;
            case 29:
                versionNo = "10";
                break;
            case 30:
                versionNo = "11";
                break;
            case 31:
            case 32:
                versionNo = "12";
                break;
            case 33:
                versionNo = "13";
                break;
            case 34:
                versionNo = "14";
                break;
            case 35:
                versionNo = "15";
                break;
            default:
                Log.d("Unexpected value: ", String.valueOf(sdkVersion));
                versionNo = "13";
        }
        return versionNo;
    }

    @SuppressLint("MissingPermission")
    private Location getLastKnownLocation() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }

        Location location = null;

        List<String> providers = manager.getProviders(true);

        for (String provider : providers) {
            Location lastKnownLocation = manager.getLastKnownLocation(provider);

            if (lastKnownLocation == null) {
                continue;
            }

            if (location == null || lastKnownLocation.getAccuracy() < location.getAccuracy()) {
                location = lastKnownLocation;
            }
        }

        return location;
    }

    /**
     * 定位方式
     */
    @SuppressLint("MissingPermission")
    private void startLocate(LocationManager manager, String provider) {
        Log.d(TAG, "startLocate: Locate with " + provider);
        // 1000ms, 1000m
        manager.requestLocationUpdates(provider, 1000, 1000.0f, this);
    }

    /**
     * 启动2000ms计时器
     */
    private void startTimer() {
        // Only one request needs this timeout, since collectInfo always cancels it; a second start
        // without a stop would queue the runnable twice, though the collection flag still stops a
        // second record.
        mTimerHandler.postDelayed(mTimerRunnable, 2000);
    }

    /**
     * 停止定位
     */
    private void stopLocate() {
        // The status listener is removed only below API 30, mirroring where it was registered;
        // removeUpdates detaches this object from every provider it was listening on.
        if (mContext != null) {
            LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                if (Build.VERSION.SDK_INT < 30) {
                    // SDK < 30
                    manager.removeGpsStatusListener(this);
                }
                manager.removeUpdates(this);
            }
        }
    }

    /**
     * 取消计时器
     */
    private void stopTimer() {
        // Removes any pending timeout so it cannot fire after collection.
        mTimerHandler.removeCallbacks(mTimerRunnable);
    }

    /**
     * 计时器任务
     */
    private final Runnable mTimerRunnable;

    public native int cffexit_registerCertificate(String certCode);

    public native void cffexit_prepareCertificate(
            String publicKey, String publicKeySn,
            byte signType, UserApi.Listener listener);

    public native String checkCertificate(
            String encryptContent, String randomData,
            byte signType, String sign, String publicKey);

    /**
     * Runs before collection in cffexit_staticGetSystemInfo.
     */
    private native void registerUserCertificate(boolean isProduct);

    private native void encryptLocalSysInfo(LocalSysInfo sysInfo,
                                            boolean isProduct,
                                            UserApi.Listener listener);

    @Override
    @SuppressLint("MissingPermission")
    public void onGpsStatusChanged(int event) {
        // Only satellite-status events are acted on, and only the first one per request, guarded
        // by mIsGpsStatusChanged, which the request resets.
        switch (event) {
            case GpsStatus.GPS_EVENT_STARTED:
                break;
            case GpsStatus.GPS_EVENT_STOPPED:
                break;
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                break;
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                Log.d(TAG, "onGpsStatusChanged: GPS_EVENT_SATELLITE_STATUS");

                if (mIsGpsStatusChanged) {
                    Log.w(TAG, "onGpsStatusChanged: Re-Callback GPS Status, Stop!");
                    return;
                }

                mIsGpsStatusChanged = true;

                LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                if (manager == null) {
                    // Without a location service no provider can be switched to, so collection
                    // runs with no location.
                    collectInfo(null);
                    return;
                }

                // 取消状态监听，防止后续再执行
                manager.removeGpsStatusListener(this);

                // Counts satellites reporting a non-zero signal-to-noise ratio, and the loop stops
                // once the count passes the platform's maximum satellite count.
                int snrCount = 0;

                // 统计有信号的卫星数量
                GpsStatus gpsStatus = manager.getGpsStatus(null);
                if (gpsStatus != null) {
                    int maxSatellites = gpsStatus.getMaxSatellites();
                    Iterator<GpsSatellite> iterator = gpsStatus.getSatellites().iterator();
                    while (iterator.hasNext() && snrCount <= maxSatellites) {
                        GpsSatellite satellite = iterator.next();
                        float snr = satellite.getSnr();
                        if (snr != 0.0f) {
                            snrCount++;
                        }
                    }
                }

                // Fewer than four satellites with signal counts as weak GPS: GPS updates stop and
                // the network provider takes over if enabled, otherwise the cached location is
                // used at once. The timer started by the request keeps running, so the 2000 ms
                // deadline still applies. With four or more, GPS keeps running until a fix or the
                // timer.
                if (snrCount < 4) {
                    // 卫星数量少于4个，判定为信号差
                    manager.removeUpdates(this);
                    if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        // NETWORK定位可用
                        Log.d(TAG, "onGpsStatusChanged: GPS Weak, Use NETWORK Instead");
                        startLocate(manager, LocationManager.NETWORK_PROVIDER);
                    } else {
                        // 无可用PROVIDER
                        Log.d(TAG, "onGpsStatusChanged: GPS Weak & NETWORK Disabled, Use Last Location Instead");
                        collectInfo(getLastKnownLocation());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG, "onLocationChanged: Located");
        // The first fix from any provider ends the request; later fixes hit the collection guard.
        collectInfo(location);
    }

    /**
     * Provider and status changes are only logged and never change the request's outcome.
     */
    @Override
    public void onProviderDisabled(String provider) {
        Log.d(TAG, "onProviderDisabled");
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.d(TAG, "onProviderEnabled");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.d(TAG, "onStatusChanged");
    }
}
