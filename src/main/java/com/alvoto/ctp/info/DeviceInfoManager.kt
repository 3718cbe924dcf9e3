/*
 * Gathers device and network identifiers into one "@"-separated text record, then packs it into a
 * fixed 264-byte buffer behind an 8-byte header that holds the report kind, the status flag and
 * the collection time. getCollectInfo and CTP_GetSystemInfoUnAesEncode run the same collection
 * steps. Each getter returns either a trimmed, byte-capped string or "", and on a missing value or
 * permission it writes '3' into the shared statusFlag, which the header reads only after every
 * getter has run. Empty columns are also reported to the caller as bits of an int exception code.
 * CTP_GetSystemInfo takes the unencrypted buffer, appends one trailing byte and passes the
 * 265-byte array through DataCrypto.aesEncode.
 */
package com.alvoto.ctp.info

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Log
import androidx.annotation.RequiresApi
import java.net.Inet4Address
import java.net.NetworkInterface
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * As a Kotlin object this has a single instance, so statusFlag is shared by every caller in the
 * process; each collection run starts it again at '0'.
 */
@SuppressLint("LogNotTimber")
object DeviceInfoManager {

    /**
     * Each constant is a single bit, and the collectors OR together the bits of all empty columns;
     * for example, a missing IMEI-2 and a missing MEID give 0x100 or 0x200 = 0x300, which is 768.
     */
    const val EXCEPTION_CODE_COLLECT_TIME = 0x2

    const val EXCEPTION_CODE_TERMINAL_TYPE = 0x1
    const val EXCEPTION_CODE_IP = 0x4
    const val EXCEPTION_CODE_LOCATION = 0x8
    const val EXCEPTION_CODE_OS_VERSION = 0x10
    const val EXCEPTION_CODE_DEVICE_NAME = 0x20
    const val EXCEPTION_CODE_DEVICE_TYPE = 0x40
    const val EXCEPTION_CODE_IMEI_1 = 0x80
    const val EXCEPTION_CODE_IMEI_2 = 0x100
    const val EXCEPTION_CODE_MEID = 0x200
    const val EXCEPTION_CODE_MAC_ADDRESS = 0x400
    const val EXCEPTION_CODE_PHONE_NUMBER = 0x800
    const val EXCEPTION_CODE_DEVICE_SERIAL = 0x1000
    const val EXCEPTION_CODE_DEVICE_IMSI = 0x2000
    const val EXCEPTION_CODE_DEVICE_ICCID = 0x4000

    @SuppressLint("UseKtx")
    @JvmOverloads
    @Deprecated(message = "建议根据需要使用CTP_GetSystemInfo接口替代。")
    @JvmStatic
    fun getCollectInfo(context: Context, isNeedAESEncode: Boolean = true): ByteArray? {
        setStatusFlag('0')
        val date = Calendar.getInstance().time
        val sp = StringBuilder()

        // The fifteen columns have a fixed order, and a field's position is its meaning in the
        // record. Inserting or reordering a column shifts every later field for whatever parses
        // the record.
        val columns = arrayOfNulls<String>(15)
        // report type
        columns[0] = "5"
        columns[1] = formatDate(date)
        columns[2] = getIpAddress(context)
        columns[3] = getLocation(context)
        columns[4] = getOsVersion()
        columns[5] = getDevice()
        columns[6] = getBuildType()
        columns[7] = getImei1(context)
        columns[8] = getImei2(context)
        columns[9] = getMeid(context)
        columns[10] = getMacAddress(context)
        columns[11] = getPhoneNumber(context)
        columns[12] = getSerialNumber(context)
        columns[13] = getImsi(context)
        columns[14] = getIccid(context)
        // Columns are joined with "@" after column 0, giving 14 separators in all. A null or blank
        // column contributes nothing, so two missing values in a row show up as "@@".
        sp.append(columns[0])
        for (i in 1 until columns.size) {
            val si = columns[i]
            sp.append("@")
            if (si.isNullOrEmpty() || si.trim().isEmpty()) sp.append("")
            else sp.append(si)
        }

        // Every getter returns a non-null String, and the !! calls rely on that. Each empty column
        // ORs in its own bit. Column 0 is the constant "5" and is not checked.
        var exceptionCode = 0
        if (columns[1]!!.isEmpty()) exceptionCode = exceptionCode or EXCEPTION_CODE_COLLECT_TIME
        if (columns[2]!!.isEmpty()) exceptionCode = exceptionCode or EXCEPTION_CODE_IP
        if (columns[3]!!.isEmpty()) exceptionCode = exceptionCode or EXCEPTION_CODE_LOCATION
        if (columns[4]!!.isEmpty()) exceptionCode = exceptionCode or EXCEPTION_CODE_OS_VERSION
        if (columns[5]!!.isEmpty()) exceptionCode = exceptionCode or EXCEPTION_CODE_DEVICE_NAME
        if (columns[6]!!.isEmpty()) exceptionCode = exceptionCode or EXCEPTION_CODE_DEVICE_TYPE
        if (columns[7]!!.isEmpty()) exceptionCode = exceptionCode or EXCEPTION_CODE_IMEI_1
        if (columns[8]!!.isEmpty()) exceptionCode = exceptionCode or EXCEPTION_CODE_IMEI_2
        if (columns[9]!!.isEmpty()) exceptionCode = exceptionCode or EXCEPTION_CODE_MEID
        if (columns[10]!!.isEmpty()) exceptionCode = exceptionCode or EXCEPTION_CODE_MAC_ADDRESS
        if (columns[11]!!.isEmpty()) exceptionCode = exceptionCode or EXCEPTION_CODE_PHONE_NUMBER
        if (columns[12]!!.isEmpty()) exceptionCode = exceptionCode or EXCEPTION_CODE_DEVICE_SERIAL
        if (columns[13]!!.isEmpty()) exceptionCode = exceptionCode or EXCEPTION_CODE_DEVICE_IMSI
        if (columns[14]!!.isEmpty()) exceptionCode = exceptionCode or EXCEPTION_CODE_DEVICE_ICCID

        // The getters already set the flag when they fail. This line also catches an empty column
        // that no getter reported, such as a formatDate exception.
        if (exceptionCode != 0) {
            setStatusFlag('3')
        }

        // The joined record is passed to DataCrypto.encode with argument 1. A null or empty result
        // ends the method with null before any buffer is built.
        val reportDataByteArray = DataCrypto.encode(sp.toString(), 1)
        if (reportDataByteArray == null || reportDataByteArray.isEmpty()) {
            Log.e("DeviceInfoManager", "Error:Encode data error !")
            return null
        }

        // The header reuses the Date captured at the start, so the time bytes match the formatted
        // time in column 1.
        val calendar = Calendar.getInstance()
        calendar.time = date

        // server bag buffer
        val serverBag = ByteArray(264)

        // Header layout: byte 0 is 1, byte 1 is statusFlag, and bytes 2 to 7 hold the year minus
        // 2000, then month, day, hour, minute and second. Calendar.MONTH counts from 0, so the +1
        // makes January 1 and December 12. statusFlag is read here, after all getters have run, so
        // any '3' they wrote is included.
        serverBag[0] = 1
        serverBag[1] = statusFlag.code.toByte()
        serverBag[2] = (calendar[Calendar.YEAR] - 2000).toByte()
        serverBag[3] = (calendar[Calendar.MONTH] + 1).toByte()
        serverBag[4] = calendar[Calendar.DAY_OF_MONTH].toByte()
        serverBag[5] = calendar[Calendar.HOUR_OF_DAY].toByte()
        serverBag[6] = calendar[Calendar.MINUTE].toByte()
        serverBag[7] = calendar[Calendar.SECOND].toByte()
        // The encoded record starts at offset 8, so it must be at most 256 bytes. Any trailing
        // bytes it does not fill stay 0 from the array allocation.
        System.arraycopy(reportDataByteArray, 0, serverBag, 8, reportDataByteArray.size)

        // When isNeedAESEncode is false, the && short-circuits and aesEncode is never called. A -1
        // from aesEncode makes the method return null.
        if (isNeedAESEncode && DataCrypto.aesEncode(serverBag) == -1) {
            Log.e("DeviceInfoManager", "Error:Encode data error !")
            return null
        }

        return serverBag
    }

    /**
     * Returns a fixed identifier string. Nothing in this object reads it.
     */
    @JvmStatic
    fun CTP_GetDataCollectApiVersion(): String {
        return "Examplesoft_pro_1.0_20220302_1539"
    }

    /**
     * Needs one byte more than the unencrypted variant: bytes 0 to 263 receive the packed record
     * and byte 264 a trailer. Returns -1 for a short array and -2 for an encoding or encryption
     * failure. Otherwise it returns the non-negative exception bitmask, where 0 means every column
     * was filled.
     */
    @JvmStatic
    fun CTP_GetSystemInfo(context: Context, resultArr: ByteArray): Int {
        if (resultArr.size < 265) {
            Log.e("DeviceInfoManager", "Error:resultArr length < 265 ")
            return -1
        }

        val errorCode = CTP_GetSystemInfoUnAesEncode(context, resultArr)
        // Only the two negative codes stop here. A nonzero bitmask still goes on to the trailer
        // and encryption, and is returned afterwards.
        if (errorCode == -1 || errorCode == -2) return errorCode

        // trailing byte set before encryption
        resultArr[264] = 80
        // The whole resultArr is handed to aesEncode, trailer included, after the record has been
        // copied in.
        if (DataCrypto.aesEncode(resultArr) == -1) {
            Log.e("DeviceInfoManager", "Error:Encode data error !")
            return -2
        }
        return errorCode
    }

    /**
     * Performs the same collection and packing as getCollectInfo, but writes into the caller's
     * array and reports through return codes instead of null. Bytes of resultArr beyond index 263
     * are not touched here.
     */
    @JvmStatic
    fun CTP_GetSystemInfoUnAesEncode(context: Context, resultArr: ByteArray): Int {
        if (resultArr.size < 264) {
            Log.e("DeviceInfoManager", "Error:resultArr length < 264 ")
            return -1
        }

        setStatusFlag('0')
        val date = Calendar.getInstance().time
        val sp = StringBuilder()

        val columns = arrayOfNulls<String>(15)
        // report type
        columns[0] = "5"
        columns[1] = formatDate(date)
        columns[2] = getIpAddress(context)
        columns[3] = getLocation(context)
        columns[4] = getOsVersion()
        columns[5] = getDevice()
        columns[6] = getBuildType()
        columns[7] = getImei1(context)
        columns[8] = getImei2(context)
        columns[9] = getMeid(context)
        columns[10] = getMacAddress(context)
        columns[11] = getPhoneNumber(context)
        columns[12] = getSerialNumber(context)
        columns[13] = getImsi(context)
        columns[14] = getIccid(context)
        sp.append(columns[0])
        for (i in 1 until columns.size) {
            val si = columns[i]
            sp.append("@")
            if (si.isNullOrEmpty() || si.trim().isEmpty()) sp.append("")
            else sp.append(si)
        }

        // The bitmask built here is the method's success return value, so callers receive which
        // fields were empty and not just whether any were.
        var exceptionCode = 0
        if (columns[1]!!.isEmpty()) exceptionCode = exceptionCode or EXCEPTION_CODE_COLLECT_TIME
        if (columns[2]!!.isEmpty()) exceptionCode = exceptionCode or EXCEPTION_CODE_IP
        if (columns[3]!!.isEmpty()) exceptionCode = exceptionCode or EXCEPTION_CODE_LOCATION
        if (columns[4]!!.isEmpty()) exceptionCode = exceptionCode or EXCEPTION_CODE_OS_VERSION
        if (columns[5]!!.isEmpty()) exceptionCode = exceptionCode or EXCEPTION_CODE_DEVICE_NAME
        if (columns[6]!!.isEmpty()) exceptionCode = exceptionCode or EXCEPTION_CODE_DEVICE_TYPE
        if (columns[7]!!.isEmpty()) exceptionCode = exceptionCode or EXCEPTION_CODE_IMEI_1
        if (columns[8]!!.isEmpty()) exceptionCode = exceptionCode or EXCEPTION_CODE_IMEI_2
        if (columns[9]!!.isEmpty()) exceptionCode = exceptionCode or EXCEPTION_CODE_MEID
        if (columns[10]!!.isEmpty()) exceptionCode = exceptionCode or EXCEPTION_CODE_MAC_ADDRESS
        if (columns[11]!!.isEmpty()) exceptionCode = exceptionCode or EXCEPTION_CODE_PHONE_NUMBER
        if (columns[12]!!.isEmpty()) exceptionCode = exceptionCode or EXCEPTION_CODE_DEVICE_SERIAL
        if (columns[13]!!.isEmpty()) exceptionCode = exceptionCode or EXCEPTION_CODE_DEVICE_IMSI
        if (columns[14]!!.isEmpty()) exceptionCode = exceptionCode or EXCEPTION_CODE_DEVICE_ICCID

        if (exceptionCode != 0) {
            setStatusFlag('3')
        }

        // On an encoding failure the method returns -2 and leaves resultArr unchanged, because the
        // copy into it happens only further down.
        val reportDataByteArray = DataCrypto.encode(sp.toString(), 1)
        if (null == reportDataByteArray || reportDataByteArray.isEmpty()) {
            Log.e("DeviceInfoManager", "Encode data error !")
            return -2
        }

        val calendar = Calendar.getInstance()
        calendar.time = date

        val serverBag = ByteArray(264)

        serverBag[0] = 1
        serverBag[1] = statusFlag.code.toByte()
        serverBag[2] = (calendar[Calendar.YEAR] - 2000).toByte()
        serverBag[3] = (calendar[Calendar.MONTH] + 1).toByte()
        serverBag[4] = calendar[Calendar.DAY_OF_MONTH].toByte()
        serverBag[5] = calendar[Calendar.HOUR_OF_DAY].toByte()
        serverBag[6] = calendar[Calendar.MINUTE].toByte()
        serverBag[7] = calendar[Calendar.SECOND].toByte()
        System.arraycopy(reportDataByteArray, 0, serverBag, 8, reportDataByteArray.size)

        // Copies exactly the 264 bytes that the length check above guaranteed the caller provides.
        System.arraycopy(serverBag, 0, resultArr, 0, 264)

        return exceptionCode
    }

    /**
     * Get Device name
     * [Build.DEVICE]
     *
     * @return Device name
     */
    fun getDevice(): String {
        // Build.DEVICE is trimmed and capped at 9 UTF-8 bytes by truncateUtf8. A null or blank
        // value sets the flag and yields "".
        return Build.DEVICE.let { device ->
            if (device.isNullOrEmpty() || device.trim().isEmpty()) {
                setStatusFlag('3')
                ""
            } else {
                truncateUtf8(device.trim(), 9)
            }
        }
    }

    /**
     * '0' 表示采集正常，'3' 表示有采集项缺失
     */
    @JvmField
    var statusFlag: Char = '0'

    fun setStatusFlag(flag: Char) {
        statusFlag = flag
    }

    @SuppressLint("LogNotTimber")
    fun checkPermission(context: Context, permission: String): Boolean {
        // Uses Context.checkSelfPermission. A denied permission is logged through Logger and
        // returns false, which the callers turn into an empty field.
        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true
        }

        Logger.log("DeviceInfoManager", "No permission:$permission")
        return false
    }

    /**
     * 获取手机版本
     * [Build.VERSION.RELEASE]
     *
     * @return 手机版本
     */
    fun getOsVersion(): String {
        // Build.VERSION.RELEASE is trimmed and capped at 5 bytes. For example, "12" passes
        // unchanged, while "10.0.12" is 7 bytes and becomes "10.0.".
        return Build.VERSION.RELEASE.let { version ->
            if (version.isNullOrEmpty() || version.trim().isEmpty()) {
                setStatusFlag('3')
                ""
            } else {
                truncateUtf8(version.trim(), 5)
            }
        }
    }


    /**
     * Get Build Type
     * [Build.TYPE]
     *
     * @return Build type
     */
    fun getBuildType(): String {
        // Build.TYPE is trimmed and capped at 12 bytes. A blank value sets the flag and yields "".
        return Build.TYPE.let { type ->
            if (type.isNullOrEmpty() || type.trim().isEmpty()) {
                setStatusFlag('3')
                ""
            } else {
                truncateUtf8(type.trim(), 12)
            }
        }
    }

    /**
     * Get Mac address of Wifi
     * such as 123456ABCDEF
     * we will obtain the 'Randomized mac address' on system of Android Q
     *
     * @param context Context
     * @return Mac address
     */
    @SuppressLint("HardwareIds")
    fun getMacAddress(context: Context): String {
        // Without ACCESS_WIFI_STATE the method skips straight to setting the flag and returning
        // "". From Q on, a blank result from WifiMacProvider falls back to getRandomizedWifiMac.
        if (checkPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            var macAddr = WifiMacProvider.getMacAddress(context)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                if (macAddr.isNullOrEmpty() || macAddr.trim().isEmpty())
                    macAddr = getRandomizedWifiMac(context)
            }

            if (!macAddr.isNullOrEmpty() && macAddr.trim().isNotEmpty()) {
                // Colons and dashes are removed before the 12-byte cap, so "aa:bb:cc:dd:ee:ff"
                // becomes "AABBCCDDEEFF". Uppercasing uses the default locale.
                return truncateUtf8(macAddr.replace(":", "").replace("-", "").trim(), 12)
                    .uppercase(Locale.getDefault())
            }
        }
        setStatusFlag('3')
        return ""
    }

    /**
     * 判断是否为中文汉字
     *
     * @param c 字符
     * @return 是否为中文汉字
     */
    fun isChineseChar(c: Char): Boolean {
        // Matches U+4E00 through U+9FA5 in the CJK Unified Ideographs block. truncateUtf8 counts a
        // matching char as 3 bytes and every other char as 1.
        return ('\u4e00' <= c && '\u9fa5' >= c)
    }


    /**
     * String 截取
     * 1.截取UTF-8编码字符串
     * 2.文字处理，汉字占用3位，字母以及符号占1位
     *
     * @param in    编码字符串
     * @param limit 要截取长度
     * @return 处理后的编码字符串
     */
    fun truncateUtf8(`in`: String, limit: Int): String {
        // A string whose UTF-8 form already fits within limit is returned unchanged, without being
        // walked.
        val bytes = `in`.toByteArray(Charsets.UTF_8)
        if (bytes.size <= limit) {
            return `in`
        }
        val stringBuilder = StringBuilder()
        var count = 0
        // Walks the chars, counting 3 for a matching ideograph and 1 for anything else, and stops
        // at the first char that would go past limit. The test count + 2 < limit means the same as
        // count + 3 <= limit. With limit 5 and "中文ab" (8 bytes), 中 brings count to 3; then 3 + 2 <
        // 5 fails, so the result is "中".
        for (i in 0 until `in`.length) {
            val c = `in`[i]
            if (isChineseChar(c)) {
                if (count + 2 < limit) {
                    count += 3
                    stringBuilder.append(c)
                } else {
                    break
                }
            } else {
                if (count < limit) {
                    count++
                    stringBuilder.append(c)
                } else {
                    break
                }
            }
        }
        return stringBuilder.toString()
    }


    /**
     * Date to format string
     * 1.[SimpleDateFormat]
     * 2.to format "yyyy-MM-dd HH:mm:ss" string
     *
     * @param dateTime date
     * @return format string
     */
    fun formatDate(dateTime: Date): String {
        try {
            // The pattern uses the default locale and time zone and yields 19 characters. Any
            // exception returns "", which sets the collect-time bit in the callers.
            @SuppressLint("SimpleDateFormat") val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            return format.format(dateTime)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return ""
    }

    /**
     * Get LineNumber of Telephony Phone
     * [TelephonyManager.getLine1Number]
     *
     * @param context Context
     * @return LineNumber
     */
    fun getPhoneNumber(context: Context): String {
        // When the service is not a TelephonyManager, the method falls through to the final ""
        // without touching statusFlag.
        val service = context.getSystemService(Context.TELEPHONY_SERVICE)
        if (service is TelephonyManager) {
            return when {
                // Any one of the three permissions is enough to try line1Number. An exception from
                // that call is turned into "", which then sets the flag.
                checkPermission(context, Manifest.permission.READ_PHONE_STATE)
                        || checkPermission(context, Manifest.permission.READ_SMS)
                        || checkPermission(context, Manifest.permission.READ_PHONE_NUMBERS) -> {
                    val phone = try {
                        service.line1Number
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        Logger.log("DeviceInfoManager", "Occur exception when try to fetch LineNumber.")
                        ""
                    }
                    if (phone.isNullOrEmpty() || phone.trim().isEmpty()) {
                        setStatusFlag('3')
                        ""
                    } else {
                        // Only the last 11 characters are kept, so a 14-character value loses its
                        // first 3 characters.
                        val trimmed = phone.trim()
                        if (trimmed.length > 11) {
                            trimmed.substring(trimmed.length - 11)
                        } else {
                            trimmed
                        }
                    }
                }
                else -> {
                    Logger.log("DeviceInfoManager", "Can not get LineNumber,does not have required permission.")
                    setStatusFlag('3')
                    ""
                }
            }
        }
        return ""

    }

    /**
     * Get IMSI of telephony phone
     * [TelephonyManager.getSubscriberId].
     *
     * @param context Context
     * @return IMSI
     */
    fun getImsi(context: Context): String {
        // From Q on, no permission check runs first. A SecurityException from subscriberId becomes
        // "", but other exception types are not caught on this path.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            try {
                // The `?: return ""` exits getImsi entirely and skips the let below, so a missing
                // telephony service returns "" without setting statusFlag.
                val service = context.getSystemService(Context.TELEPHONY_SERVICE) ?: return ""
                (service as TelephonyManager).subscriberId
            } catch (ex: SecurityException) {
                ex.printStackTrace()
                Logger.log("DeviceInfoManager", "Occur exception when try to fetch IMSI on Android Q.")
                ""
            }

        } else {
            when {
                // Below Q, subscriberId is read only when READ_PHONE_STATE is granted, and any
                // exception from it becomes "".
                checkPermission(context, Manifest.permission.READ_PHONE_STATE) -> {

                    val service = (context.getSystemService(Context.TELEPHONY_SERVICE) ?: return "") as TelephonyManager
                    try {
                        service.subscriberId
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        Logger.log("DeviceInfoManager", "Occur exception when try to fetch IMSI.")
                        ""
                    }
                }
                else -> {
                    Logger.log("DeviceInfoManager", "Can not get IMSI,does not have required permission.")
                    setStatusFlag('3')
                    ""
                }
            }
        }.let {
            // Whatever either branch produced is handled here: null or blank sets the flag,
            // otherwise the value is trimmed and capped at 15 bytes.
            if (it.isNullOrEmpty() || it.trim().isEmpty()) {
                setStatusFlag('3')
                ""
            } else {
                truncateUtf8(it.trim(), 15)
            }
        }
    }

    /**
     * Get SimSerialNumber of telephony phone
     * [TelephonyManager.getSimSerialNumber].
     *
     * @param context Context
     * @return ICCID
     */
    fun getIccid(context: Context): String {
        // Follows the same structure as getImsi but reads simSerialNumber and caps the result at
        // 20 bytes. A missing service likewise returns "" early without setting the flag.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                val service = context.getSystemService(Context.TELEPHONY_SERVICE) ?: return ""
                (service as TelephonyManager).simSerialNumber
            } catch (ex: SecurityException) {
                ex.printStackTrace()
                Logger.log("DeviceInfoManager", "Occur exception when try to fetch ICCID on Android Q.")
                ""
            }
        } else {
            when {
                checkPermission(context, Manifest.permission.READ_PHONE_STATE) -> {
                    val service = (context.getSystemService(Context.TELEPHONY_SERVICE) ?: return "") as TelephonyManager
                    try {
                        service.simSerialNumber
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        Logger.log("DeviceInfoManager", "Occur exception when try to fetch ICCID.")
                        ""
                    }
                }
                else -> {
                    setStatusFlag('3')
                    Logger.log("DeviceInfoManager", "Can not get ICCID,does not have required permission.")
                    ""
                }
            }
        }.let {
            if (it.isNullOrEmpty() || it.trim().isEmpty()) {
                setStatusFlag('3')
                ""
            } else {
                truncateUtf8(it.trim(), 20)
            }
        }
    }

    /**
     * Get IMEI1 of telephony phone
     * 使用[TelephonyManager.getImei]获取第一个卡槽的IMEI，为空时再使用不带卡槽参数的[TelephonyManager.getImei]。
     *
     * @param context Context
     * @return IMEI1
     */
    fun getImei1(context: Context): String {
        // Tries slot 0 first and falls back to the slot-less getImei when slot 0 gives null or an
        // empty string. The final value is capped at 15 bytes.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                val service = (context.getSystemService(Context.TELEPHONY_SERVICE) ?: return "") as TelephonyManager
                var imei = service.getImei(0)

                if (imei.isNullOrEmpty()) {
                    imei = service.imei
                }

                imei
            } catch (ex: SecurityException) {
                ex.printStackTrace()
                Logger.log("DeviceInfoManager", "Occur exception when try to fetch IMEI-1 on Android Q.")
                ""
            }
        } else {
            // Below Q, the telephony calls run only with READ_PHONE_STATE granted. Without it the
            // method logs and sets the flag before the let runs.
            if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                val service = (context.getSystemService(Context.TELEPHONY_SERVICE) ?: return "") as TelephonyManager
                try {
                    var imei = service.getImei(0)

                    if (imei.isNullOrEmpty()) {
                        imei = service.imei
                    }

                    imei
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    Logger.log("DeviceInfoManager", "Occur exception when try to fetch IMEI-1.")
                    ""
                }
            } else {
                Logger.log("DeviceInfoManager", "Can not get IMEI-1,does not have required permission.")
                setStatusFlag('3')
                ""
            }
        }.let {
            if (it.isNullOrEmpty() || it.trim().isEmpty()) {
                setStatusFlag('3')
                ""
            } else {
                truncateUtf8(it.trim(), 15)
            }
        }
    }

    /**
     * Get IMEI2 of telephony phone
     * using [TelephonyManager.getImei].
     * 这个方法是获取当前设备的第二张IMEI。
     *
     * @param context Context
     * @return IMEI2
     */
    fun getImei2(context: Context): String {
        // Reads slot 1 only, with no fallback, so a single-slot device usually ends up with an
        // empty field and the IMEI-2 bit.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                val service = context.getSystemService(Context.TELEPHONY_SERVICE) ?: return ""
                (service as TelephonyManager).getImei(1)
            } catch (ex: SecurityException) {
                ex.printStackTrace()
                Logger.log("DeviceInfoManager", "Occur exception when try to fetch IMEI-2 on Android Q.")
                ""
            }
        } else {
            if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                val service = (context.getSystemService(Context.TELEPHONY_SERVICE) ?: return "") as TelephonyManager
                try {
                    service.getImei(1)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    Logger.log("DeviceInfoManager", "Occur exception when try to fetch IMEI-2.")
                    ""
                }
            } else {
                setStatusFlag('3')
                Logger.log("DeviceInfoManager", "Can not get IMEI-2,does not have required permission.")
                ""
            }
        }.let {
            if (it.isNullOrEmpty() || it.trim().isEmpty()) {
                setStatusFlag('3')
                ""
            } else {
                truncateUtf8(it.trim(), 15)
            }
        }
    }

    /**
     * Get MEID of telephony phone
     * 依次尝试[TelephonyManager.getMeid]的不同卡槽，直到取得非空值。
     *
     * @param context Context
     * @return MEID
     */
    @SuppressLint("MissingPermission")
    fun getMeid(context: Context): String {
        // From Q on, the slot-less meid is tried first, then slots 0 and 1. Below Q the order is
        // slot 0, slot 1, then slot-less. If an exception interrupts the chain, whatever value was
        // read before it is kept. The result is capped at 14 bytes.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val service = (context.getSystemService(Context.TELEPHONY_SERVICE) ?: return "") as TelephonyManager
            var meid: String? = ""
            try {
                meid = service.meid
                if (meid.isNullOrEmpty()) {
                    meid = service.getMeid(0)
                }
                if (meid.isNullOrEmpty()) {
                    meid = service.getMeid(1)
                }
            } catch (ex: SecurityException) {
                ex.printStackTrace()
                Logger.log("DeviceInfoManager", "Occur exception when try to fetch MEID on Android Q.")
            }
            meid
        } else {
            if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                val service = (context.getSystemService(Context.TELEPHONY_SERVICE) ?: return "") as TelephonyManager
                var meid: String? = ""
                try {
                    meid = service.getMeid(0)
                    if (meid.isNullOrEmpty()) {
                        meid = service.getMeid(1)
                    }
                    if (meid.isNullOrEmpty()) {
                        meid = service.meid
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    Logger.log("DeviceInfoManager", "Occur exception when try to fetch MEID.")
                }
                meid
            } else {
                setStatusFlag('3')
                Logger.log("DeviceInfoManager", "Can not get MEID,does not have required permission.")
                ""
            }
        }.let {
            if (it.isNullOrEmpty() || it.trim().isEmpty()) {
                setStatusFlag('3')
                ""
            } else {
                truncateUtf8(it.trim(), 14)
            }
        }
    }

    /**
     * 获取IP address
     * 1.当前网络为Wi-Fi时，从[WifiManager.getConnectionInfo]获取ip地址。
     * 2.当前网络为蜂窝网络时，通过[NetworkInterface]来遍历并获取IPv4地址。
     * 3.结果通过[truncateUtf8]统一截取为IPv6地址的39长度。
     *
     * @param context Context
     * @return IP address or empty string
     */
    @SuppressLint("MissingPermission")
    fun getIpAddress(context: Context): String {

        // Without ACCESS_NETWORK_STATE the method returns "" at once and sets the flag, before any
        // system service is queried.
        if (!checkPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            Logger.log("DeviceInfoManager", "Can not get IP Address,does not have required permission.")
            setStatusFlag('3')
            return ""
        }

        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) ?: return ""
        val networkInfo = (manager as ConnectivityManager).activeNetworkInfo
        // The value from getNetworkType picks the branch: 2 reads the Wi-Fi connection info, 1
        // scans the network interfaces, and anything else yields "". A disconnected or missing
        // active network also yields "".
        val networkType = getNetworkType(context)
        return (if (networkInfo != null && networkInfo.isConnected) {
            when (networkType) {
                2 -> {
                    val connectionInfo = (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo
                    val intToIp = { i: Int -> (i and 0xFF).toString() + "." + (i shr 8 and 0xFF) + "." + (i shr 16 and 0xFF) + "." + (i shr 24 and 0xFF) }
                    if (connectionInfo != null) {
                        intToIp(connectionInfo.ipAddress)
                    } else {
                        ""
                    }
                }
                1 -> {
                    var address: String? = ""
                    try {
                        // The inner break leaves only the inner loop, so the scan goes on through
                        // later interfaces and keeps the last non-loopback IPv4 address it finds.
                        for (item in NetworkInterface.getNetworkInterfaces()) {
                            for (address1 in item.inetAddresses) {
                                if (address1 is Inet4Address && !address1.isLoopbackAddress) {
                                    address = address1.hostAddress
                                    break
                                }
                            }
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        Logger.log("DeviceInfoManager", "Occur exception when try to fetch IP Address.")
                    }

                    address
                }
                else -> {
                    ""
                }
            }
        } else {
            ""
        }).let { ip ->
            if (ip.isNullOrEmpty() || ip.trim().isEmpty()) {
                setStatusFlag('3')
                ""
            } else {
                // Unlike the other getters, the address is not trimmed before the 39-byte cap.
                truncateUtf8(ip, 39)
            }
        }
    }

    /**
     * 获取Location
     * 格式为 N/S纬度,E/W经度
     *
     * @param context Context
     * @return 纬度，经度
     */
    fun getLocation(context: Context): String {
        // The value from LocationProvider is read as "longitude,latitude" and rewritten latitude
        // first, with hemisphere letters in place of signs: "116.4,-39.9" becomes "S39.9,E116.4".
        // A value without a comma, or with a part that is not a number, throws out of this method.
        return LocationProvider.getLocation(context).let { value ->
            StringBuilder().also { s ->
                if (value.isNullOrEmpty() || value.trim().isEmpty()) {
                    setStatusFlag('3')
                    s.append("")
                } else {
                    val location = value.split(",")
                    val longitude = location[0].toDouble()

                    // The hemisphere letter comes from the parsed number, while the digits come
                    // from the original text with only a leading '-' removed. The text of each
                    // part is therefore kept as LocationProvider wrote it.
                    if (location[1].toDouble() >= 0) {
                        s.append("N")
                    } else {
                        s.append("S")
                    }
                    if (location[1].startsWith('-')) {
                        s.append(location[1].substring(1))
                    } else {
                        s.append(location[1])
                    }
                    s.append(",")
                    if (longitude >= 0) {
                        s.append("E")
                    } else {
                        s.append("W")
                    }
                    if (location[0].startsWith('-')) {
                        s.append(location[0].substring(1))
                    } else {
                        s.append(location[0])
                    }
                }
            }.toString()
        }
    }

    /**
     * 获取系统序列号
     * [Build.getSerial]
     *
     * @param context Context
     * @return 系统序列号
     */
    @SuppressLint("MissingPermission")
    fun getSerialNumber(context: Context): String {
        // From Q on, Build.getSerial is called directly and a SecurityException becomes "". Below
        // Q it is tried only with READ_PHONE_STATE; any exception falls back to Build.SERIAL. No
        // permission yields "", which the let flags.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                Build.getSerial()
            } catch (ex: SecurityException) {
                ex.printStackTrace()
                Logger.log("DeviceInfoManager", "Occur exception when try to fetch Device Serial on Android Q.")
                ""
            }
        } else {
            if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                try {
                    Build.getSerial()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    Logger.log("DeviceInfoManager", "Occur exception when try to fetch Device Serial on Android O+.")
                    Build.SERIAL
                }
            } else {
                ""
            }
        }.let {
            if (it.isNullOrEmpty() || it.trim().isEmpty()) {
                setStatusFlag('3')
                ""
            } else {
                // The serial is trimmed, capped at 12 bytes, then uppercased with the default
                // locale.
                truncateUtf8(it.trim(), 12).uppercase(Locale.getDefault())
            }
        }
    }

    /**
     * Get Randomized Mac address
     * 从已配置网络中读取[WifiConfiguration.getRandomizedMacAddress]
     *
     * @param context Context
     * @return Mac address used for Wifi on Android Q
     */
    @SuppressLint("HardwareIds", "MissingPermission")
    @RequiresApi(Build.VERSION_CODES.Q)
    fun getRandomizedWifiMac(context: Context): String {
        // Needs both ACCESS_WIFI_STATE and ACCESS_FINE_LOCATION. It returns the randomized MAC
        // text of the first configured network, in list order, whose text is non-empty, or ""
        // otherwise. It never sets statusFlag; getMacAddress does that for the combined result.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val service = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
            if (service != null && checkPermission(context, Manifest.permission.ACCESS_WIFI_STATE) && checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                val networks = try {
                    service.configuredNetworks
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    Logger.log("DeviceInfoManager", "Occur exception when try to fetch Mac Address on Android Q.")
                    null
                }

                if (!networks.isNullOrEmpty()) {
                    for (net in networks) {
                        if (net != null && net.randomizedMacAddress != null && net.randomizedMacAddress.toString().isNotEmpty()) {
                            return net.randomizedMacAddress.toString()
                        }
                    }
                }

                ""
            } else {
                ""
            }
        } else {
            ""
        }
    }

    /**
     * 获取当前网络类型
     *
     * @return 2 为Wi-Fi，1 为蜂窝网络，0 为其他或无法获取
     */
    fun getNetworkType(context: Context): Int {
        // Wi-Fi is tested before cellular, so a network that reports both transports returns 2. A
        // missing permission, service or capabilities object returns 0.
        if (!checkPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return 0
        }

        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
        if (manager != null) {
            manager as ConnectivityManager
            val activeNetwork = manager.activeNetwork

            val capabilities = manager.getNetworkCapabilities(activeNetwork)
            if (capabilities != null) {
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return 2
                }
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return 1
                }
            }
        }
        return 0
    }
}
