/*
 * Plain holder for one snapshot of device and network identifiers that the collector fills in a
 * single pass and then hands to native encryption together with a status byte. All fields start
 * null except the status, which starts at the normal value, so a fresh instance reports normal
 * until a caller overwrites it. The type is package-private, so only code in this package builds
 * or reads these records. Nothing here validates, trims or copies values; length caps and
 * empty-string defaults are applied by the collector before each setter is called.
 */
package org.syvarel.deepsupervise;

/**
 * 描述: 本地系统信息
 */
class LocalSysInfo {

    // 正常
    public static final byte EXCEPTION_FLAG_NORMAL                  = 0x30;

    // 未能获取到设备信息
    public static final byte EXCEPTION_FLAG_TERMINAL_INFO_NULL      = 0x31;

    // 终端信息异常
    public static final byte EXCEPTION_FLAG_TERMINAL_DATA           = 0x33;

    // 加密版本错误
    public static final byte EXCEPTION_FLAG_ENCRYPT_KEY_VERSION     = 0x32;

    // 异常标识
    private byte exceptionFlag = EXCEPTION_FLAG_NORMAL;
    // 获取时间
    private String acquireTime;
    // 设备名称
    private String deviceName;
    // 设备型号
    private String deviceType;
    // 设备MAC地址
    private String deviceMacAddress;
    // 设备序列号
    private String deviceSerialNumber;
    // GPS地址信息
    private String gpsInfo;
    // ICCID
    private String ICCID;
    // IMEI1
    private String IMEI1;
    // IMEI2
    private String IMEI2;
    // IMSI
    private String IMSI;
    // MEID
    private String MEID;
    // 手机号码
    private String mobilePhoneNumber;
    // 移动终端IP
    private String mobileTerminalIP;
    // 系统版本号
    private String osVersion;

    /**
     * Leaves every string field null; the collector always calls every setter, so records it
     * produces hold empty strings rather than nulls for missing data.
     */
    public LocalSysInfo(){
    }

    public String getAcquireTime() {
        return acquireTime;
    }

    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Holds the normal constant unless setExceptionFlag replaced it; the collector sets it last,
     * after checking every other field for emptiness.
     */
    public byte getExceptionFlag() {
        return exceptionFlag;
    }

    public String getGpsInfo() {
        return gpsInfo;
    }

    public String getICCID() {
        return ICCID;
    }

    public String getIMEI1() {
        return IMEI1;
    }

    public String getIMEI2() {
        return IMEI2;
    }

    public String getIMSI() {
        return IMSI;
    }

    public String getMEID() {
        return MEID;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public String getMobileTerminalIP() {
        return mobileTerminalIP;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setAcquireTime(String acquireTime) {
        this.acquireTime = acquireTime;
    }

    public void setDeviceMacAddress(String deviceMacAddress) {
        this.deviceMacAddress = deviceMacAddress;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Accepts any byte and does not check it against the declared constants, so callers must pass
     * one of them for the value to mean anything.
     */
    public void setExceptionFlag(byte exceptionFlag) {
        this.exceptionFlag = exceptionFlag;
    }

    public void setGpsInfo(String gpsInfo) {
        this.gpsInfo = gpsInfo;
    }

    public void setICCID(String ICCID) {
        this.ICCID = ICCID;
    }

    public void setIMEI1(String IMEI1) {
        this.IMEI1 = IMEI1;
    }

    public void setIMEI2(String IMEI2) {
        this.IMEI2 = IMEI2;
    }

    public void setIMSI(String IMSI) {
        this.IMSI = IMSI;
    }

    public void setMEID(String MEID) {
        this.MEID = MEID;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public void setMobileTerminalIP(String mobileTerminalIP) {
        this.mobileTerminalIP = mobileTerminalIP;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    @Override
    public String toString() {
        // Lists every field, identifiers included. Null fields print as the word null through
        // string concatenation, and the status byte prints in decimal, for example 48 for the
        // normal value 0x30.
        return "LocalSysInfo{" +
                "exceptionFlag=" + exceptionFlag +
                ", acquireTime='" + acquireTime + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceMacAddress='" + deviceMacAddress + '\'' +
                ", deviceSerialNumber='" + deviceSerialNumber + '\'' +
                ", gpsInfo='" + gpsInfo + '\'' +
                ", ICCID='" + ICCID + '\'' +
                ", IMEI1='" + IMEI1 + '\'' +
                ", IMEI2='" + IMEI2 + '\'' +
                ", IMSI='" + IMSI + '\'' +
                ", MEID='" + MEID + '\'' +
                ", mobilePhoneNumber='" + mobilePhoneNumber + '\'' +
                ", mobileTerminalIP='" + mobileTerminalIP + '\'' +
                ", osVersion='" + osVersion + '\'' +
                '}';
    }
}
