/*
 * Collects device identifiers, network addresses, coarse location and the current time, caps each
 * at a fixed length and joins them with "@". The joined string goes to the native dtpkcy library,
 * which encrypts it into a byte array. Each getter catches its own errors and returns an empty
 * string or a fallback instead of throwing, so a missing permission or absent radio only blanks
 * that one field. KSDTPF_GetSystemInfo is the entry point that calls all the getters; the getters
 * are public and also work on their own. The native libraries load in the static initializer,
 * before any encryption call.
 */
package com.lanlalix.dtp.info;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.lanlalix.dtpkcylib.SWIGTYPE_DTP_p_int;
import com.lanlalix.dtpkcylib.dtpkcy;

import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public class dtpinfomanager {
	
	static {
	    // Both libraries must be loaded before the dtpkcy calls in KSDTPF_GetSystemInfo; dtpkcy is
	    // loaded before dtpkcy_wrap. An Exception here is only printed.
	    try {
	        System.loadLibrary("dtpkcy");
	        System.loadLibrary("dtpkcy_wrap");
	    } catch (Exception e) {
	        e.printStackTrace(System.out);
	    }
	}
	
	/**
	 * Returns the encrypted record, trimmed to the length the native call reports, or null if any
	 * step throws.
	 */
	public static byte[] KSDTPF_GetSystemInfo(Context context) {
		byte[] aes_buff = null;
		try {
			// Fields are positional, so an "@" inside the device name becomes "&at" to keep the
			// separator count fixed. Empty fields still keep their separators; for example, an
			// empty IMSI and ICCID leave the record ending in "@@".
			String temp_code = "5@" + getTime() + "@" + getIpAddress(context) + "@" 
					+ getLocation(context) + "@" + getVersion() + "@" + getDeviceName().replaceAll("@", "&at") + "@" 
					+ getDeviceType() + "@" + getImei(context, 0) + "@" + getImei(context, 1) + "@" 
					+ getMeid(context) + "@" + getMacAddress(context) + "@" + getPhoneNumber(context) + "@" 
					+ getSerial(context) + "@" + getImsi(context) + "@" + getIccid(context);
	        // 接下来执行dtpcry操作进行数据加密
	        // 这里包含jni调用动作
			aes_buff = new byte[800];
			// The native int pointer starts at the buffer capacity of 800 bytes. The call then
			// replaces it with the number of bytes it actually wrote, which the copy below relies
			// on.
			SWIGTYPE_DTP_p_int default_len = dtpkcy.copy_intp(aes_buff.length);
			byte[] plain = temp_code.getBytes();
			dtpkcy.KCY_DTP_EncryptEncode2Comb("1", plain, plain.length, aes_buff, default_len);
			// Keeps only the written bytes; for example, a reported length of 512 gives a 512-byte
			// array.
			aes_buff = Arrays.copyOf(aes_buff, dtpkcy.intp_value(default_len));
			dtpkcy.delete_intp(default_len);
		} catch (Exception e) {
			// Any exception during building or encryption gives null rather than a partly filled
			// buffer.
			aes_buff = null;
		}
		return aes_buff;
	}
	
    public static String getLocalIpv4Address() {  
        try {  
            Enumeration<NetworkInterface> infos = NetworkInterface.getNetworkInterfaces();
            while (infos.hasMoreElements()) {  
                NetworkInterface niFace = infos.nextElement();  
                Enumeration<InetAddress> enumIpAddr = niFace.getInetAddresses();  
                while (enumIpAddr.hasMoreElements()) {  
                    InetAddress mInetAddress = enumIpAddr.nextElement();  
                    if (!mInetAddress.isLoopbackAddress()) {  
                        if(mInetAddress instanceof Inet4Address) {  
                            return mInetAddress.getHostAddress(); 
                        }  
                    }  
                }  
            } 
        } catch (SocketException ex) {  
        } 
        return "0.0.0.0"; 
    } 
	
	/**
	 * Reads the int lowest byte first, the order WifiInfo.getIpAddress uses. For example,
	 * 0x0100A8C0 gives 192.168.0.1.
	 */
	public static String intToIp(int ip) {  
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "."  
                + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);  
    }  
	
	/**
	 * Caps Build.DEVICE at 9 characters, so a 12-character name keeps only its first 9. Null or
	 * any exception gives "".
	 */
	@SuppressLint("MissingPermission")
	public static String getDeviceName() {
		String temp_code = "";
		try {
			temp_code = Build.DEVICE;
			if (temp_code == null) {
				temp_code = "";
			}
			if (temp_code.length() > 9) {
				temp_code = temp_code.substring(0, 9);
			}
		} catch (Exception e) {
			temp_code = "";
		}
		return temp_code;
	}
	
	/**
	 * Same pattern as getDeviceName, applied to Build.TYPE with a 12-character cap.
	 */
	public static String getDeviceType() {
		String temp_code = "";
		try {
			temp_code = Build.TYPE;
			if (temp_code == null) {
				temp_code = "";
			}
			if (temp_code.length() > 12) {
				temp_code = temp_code.substring(0, 12);
			}
		} catch (Exception e) {
			temp_code = "";
		}
		return temp_code;
	}
	
	/**
	 * Returns "" without READ_PHONE_STATE. Otherwise returns the SIM serial capped at 20
	 * characters, or "" when it is absent or the call throws.
	 */
	@SuppressLint("MissingPermission")
	public static String getIccid(Context context) {
		String temp_code = "";
		try {
			TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			int j_HasPhoneState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
			if (j_HasPhoneState != PackageManager.PERMISSION_GRANTED) {
				return "";
			}
			temp_code = tel.getSimSerialNumber();
			if (temp_code == null) {
				temp_code = "";
			}
			if (temp_code.length() > 20) {
				temp_code = temp_code.substring(0, 20);
			}
		} catch (Exception e) {
			temp_code = "";
		}
		return temp_code;
	}
	
	/**
	 * slot selects the SIM slot; KSDTPF_GetSystemInfo asks for slots 0 and 1. The result is capped
	 * at 15 characters.
	 */
	@SuppressLint("MissingPermission")
	public static String getImei(Context context, int slot) {
		String temp_code = "";
		try {
			if(Build.VERSION.SDK_INT >= 29){
				// Returns "" on API 29 and later, before any permission check.
				return "";
			}
			TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			int j_HasPhoneState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
			if (j_HasPhoneState != PackageManager.PERMISSION_GRANTED) {
				return "";
			}
			temp_code = tel.getImei(slot);
			if (temp_code == null) {
				temp_code = "";
			}
			if (temp_code.length() > 15) {
				temp_code = temp_code.substring(0, 15);
			}
		} catch (Exception e) {
			temp_code = "";
		}
		return temp_code;
	}
	
	/**
	 * Returns the subscriber ID under the same permission rule as getIccid, capped at 15
	 * characters.
	 */
	@SuppressLint("MissingPermission")
	public static String getImsi(Context context) {
		String temp_code = "";
		try {
			TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			int j_HasPhoneState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
			if (j_HasPhoneState != PackageManager.PERMISSION_GRANTED) {
				return "";
			}
			temp_code = tel.getSubscriberId();
			if (temp_code == null) {
				temp_code = "";
			}
			if (temp_code.length() > 15) {
				temp_code = temp_code.substring(0, 15);
			}
		} catch (Exception e) {
			temp_code = "";
		}
		return temp_code;
	}
	
	public static String getIpAddress(Context context) {
		String temp_code = "0.0.0.0";
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();  
			if(activeNetInfo != null && activeNetInfo.isConnected()){  
				if(activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE){  
					try {  
						for(Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();){  
							NetworkInterface intf = en.nextElement();  
							for(Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();){  
								InetAddress inetAddress = enumIpAddr.nextElement();  
								if(!inetAddress.isLoopbackAddress()){  
									// The loop keeps overwriting, so the result is the last
									// non-loopback address enumerated. That address may be IPv6
									// and may belong to any interface.
									temp_code = inetAddress.getHostAddress();   
								}  
							}  
						}  
					} catch (SocketException e) {  
						e.printStackTrace();
					}				
				}else if(activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)  {  
					WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
					WifiInfo wifiinfo = wifiManager.getConnectionInfo();  
					temp_code = intToIp(wifiinfo.getIpAddress());
				} else if(activeNetInfo.getType() == ConnectivityManager.TYPE_ETHERNET){
					temp_code = getLocalIpv4Address();
				}
			} 
			if (temp_code != null) {
			} else {
				temp_code = "0.0.0.0";
			}
			// 39 characters fits the full text form of an IPv6 address: eight groups of four hex
			// digits plus seven colons.
			if (temp_code.length() > 39) {
				temp_code = temp_code.substring(0, 39);
			}
		} catch (Exception e) {
			temp_code = "";
		}
		return temp_code;
	}
	
	/**
	 * Needs fine or coarse location permission, otherwise returns "". It uses the last known fix
	 * from the best enabled low-power coarse provider and never asks for a new one; no provider or
	 * no fix gives "".
	 */
	public static String getLocation(Context context) {
		String temp_code = "";
		try {
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(true);
			criteria.setPowerRequirement(Criteria.POWER_LOW);
			// getBestProvider with enabledOnly true returns null when no provider matches; that
			// case is handled below by skipping the lookup.
			String provider = locationManager.getBestProvider(criteria, true);
			int j_HasLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
			if (j_HasLocation != PackageManager.PERMISSION_GRANTED) {
				j_HasLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
			}
			if (j_HasLocation != PackageManager.PERMISSION_GRANTED) {
				return "";
			}
			Location location = null;
			if (provider != null) {
				location = locationManager.getLastKnownLocation(provider);
			}
			if (location != null) {
				temp_code = location.getLatitude() + "," + location.getLongitude();
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				BigDecimal lat = new BigDecimal(latitude);
				BigDecimal lng = new BigDecimal(longitude);
				BigDecimal b = BigDecimal.valueOf(0);
				// The hemisphere letter comes from the sign, but the formatted number keeps its
				// sign too. For example, 31.23046 gives "N31.230" and -33.8688 gives "S-33.869".
				// Exactly 0 counts as S or W.
				if (lat.compareTo(b) > 0) {
					temp_code = "N" + String.format(Locale.US, "%.3f", latitude);
				} else {
					temp_code = "S" + String.format(Locale.US, "%.3f", latitude);
				}
				if (lng.compareTo(b) > 0) {
					temp_code += ",E" + String.format(Locale.US, "%.3f", longitude);
				} else {
					temp_code += ",W" + String.format(Locale.US, "%.3f", longitude);
				}
			} else {
				temp_code = null;
			}
		} catch (Exception e) {
		}
		if (temp_code != null) {
		} else {
			temp_code = "";
		}		
		// Capped at 17 characters. "N31.230,E121.474" is 16 characters and passes unchanged. Two
		// negative values with a three-digit longitude, such as "S-33.869,W-118.244", reach 18 and
		// lose their last digit.
		if (temp_code.length() > 17) {
			temp_code = temp_code.substring(0, 17);
		}
		return temp_code;
	}
	
	/**
	 * Tries sources in order until one gives a value. First the hardware address of the interface
	 * bound to the current IP (below API 30 only), then eth0 in preference to wlan0, then
	 * WifiInfo's MAC with colons removed. If no interface owns the IP, only wlan0 is read. Bytes
	 * print as uppercase hex with no separators, so a 6-byte MAC is 12 characters, the cap applied
	 * at the end.
	 */
	public static String getMacAddress(Context context) {
		NetworkInterface tempNetworkInterface = null;
		try {
			String currentIpAddress = getIpAddress(context);
			if (currentIpAddress != null) {
				InetAddress inet = InetAddress.getByName(currentIpAddress);
				tempNetworkInterface = NetworkInterface.getByInetAddress(inet);
			}
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		String tempMacAdd = "";
		if (tempNetworkInterface != null) {
			try {
				// From API 30 on, this step is skipped and the interface scan below runs instead.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
					byte[] mac = tempNetworkInterface.getHardwareAddress();
					if (mac == null || mac.length == 0) {
					} else {
						StringBuilder buf = new StringBuilder();
						for (byte b : mac) {
							buf.append(String.format("%02X", b));
						}
						tempMacAdd = buf.toString();
					}	
				}
				if (tempMacAdd != null && tempMacAdd != "") {
				} else {
					Enumeration<NetworkInterface> interfaces = NetworkInterface
							.getNetworkInterfaces();
					String eth0 = "";
					String wlan0 = "";
					while (interfaces.hasMoreElements()) {
						NetworkInterface iF = interfaces.nextElement();
						byte[] mac = iF.getHardwareAddress();
						if (mac == null || mac.length == 0) {
							continue;
						}
						if ("wlan0".equalsIgnoreCase(iF.getName())) {
							StringBuilder buf = new StringBuilder();
							for (byte b : mac) {
								buf.append(String.format("%02X", b));
							}
							wlan0 = buf.toString();
						}
						if ("eth0".equalsIgnoreCase(iF.getName())) {
							StringBuilder buf = new StringBuilder();
							for (byte b : mac) {
								buf.append(String.format("%02X", b));
							}
							eth0 = buf.toString();
						}
					}
					// eth0 wins when both interfaces have an address; otherwise wlan0 is used,
					// even when it is empty.
					if (eth0 != "") {
						tempMacAdd = eth0;
					} else {
						tempMacAdd = wlan0;
					}
				}
				if (tempMacAdd != null && tempMacAdd != "") {
				} else {
					// Last resort: WifiInfo's MAC text with colons stripped, so
					// "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
					WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					WifiInfo info = wifi.getConnectionInfo();
					tempMacAdd = info.getMacAddress() == null ? "" : info.getMacAddress().replaceAll(":", "");
				}
			} catch (SocketException e) {
				e.printStackTrace();
			}
		} else {
			// Used when no interface matches the current IP. Only wlan0's hardware address is
			// read, leaving "" if it has none.
			try {
				List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
				for (NetworkInterface nif : all) {
					if (null != nif
							&& !TextUtils.isEmpty(nif.getName()) 
							&& "wlan0".equalsIgnoreCase(nif.getName())) {
						byte[] macBytes = nif.getHardwareAddress();
						if (macBytes != null && macBytes.length > 0) {
							StringBuilder res1 = new StringBuilder();
							for (byte b : macBytes) {
								res1.append(String.format("%02X", b));
							}
							tempMacAdd = res1.toString();
						}
					}
				}				
			} catch (SocketException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}	
		if (tempMacAdd == null) {
			tempMacAdd = "";
		}
		if (tempMacAdd.length() > 12) {
			tempMacAdd = tempMacAdd.substring(0, 12);
		}
		return tempMacAdd;	
	}
	
	/**
	 * Reads the MEID of slot 0 only, under READ_PHONE_STATE, capped at 14 characters.
	 */
	@SuppressLint("MissingPermission")
	public static String getMeid(Context context) {
		String temp_code = "";
		try {
			TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			int j_HasPhoneState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
			if (j_HasPhoneState != PackageManager.PERMISSION_GRANTED) {
				return "";
			}
			temp_code = tel.getMeid(0);
			if (temp_code == null) {
				temp_code = "";
			}
			if (temp_code.length() > 14) {
				temp_code = temp_code.substring(0, 14);
			}
		} catch (Exception e) {
			temp_code = "";
		}
		return temp_code;
	}
	
	/**
	 * Accepts READ_PHONE_NUMBERS or, failing that, READ_PHONE_STATE.
	 */
	@SuppressLint("MissingPermission")
	public static String getPhoneNumber(Context context) {
		String temp_code = "";
		try {
			TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			int j_HasPhoneState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS);
			if (j_HasPhoneState != PackageManager.PERMISSION_GRANTED) {
				j_HasPhoneState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
			}
			if (j_HasPhoneState != PackageManager.PERMISSION_GRANTED) {
				return "";
			}
			temp_code = tel.getLine1Number();
			if (temp_code == null) {
				temp_code = "";
			}
			int l_Len = temp_code.length();
			// For numbers longer than 11 characters: exactly 14 characters starting with "+86"
			// drop that prefix, leaving the 11 digits after it. Any other long value keeps its
			// first 11 characters, so a "+44" number becomes "+44" plus 8 digits.
			if(l_Len > 11){
				// 处理以+86开头的号码
				if(14 == l_Len && temp_code.substring(0, 3).equals("+86")){
					temp_code = temp_code.substring(3, 14);
				}else{
					temp_code = temp_code.substring(0, 11);
				}
			}
		} catch (Exception e) {
			temp_code = "";
		}
		return temp_code;
	}
	
	/**
	 * Build.getSerial under READ_PHONE_STATE, capped at 12 characters. Where the platform refuses
	 * and throws, the catch returns "".
	 */
	@SuppressLint("MissingPermission")
	public static String getSerial(Context context) {
		String temp_code = "";
		try {
			int j_HasSerial = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
			if (j_HasSerial != PackageManager.PERMISSION_GRANTED) {
				return "";
			}
			temp_code = Build.getSerial();
			if (temp_code == null) {
				temp_code = "";
			}
			if (temp_code.length() > 12) {
				temp_code = temp_code.substring(0, 12);
			}
		} catch (Exception e) {
			temp_code = "";
		}
		return temp_code;
	}
	
	/**
	 * Formats the current time in the default time zone as "yyyy-MM-dd HH:mm:ss", 19 characters.
	 */
	public static String getTime() {
		String temp_code = "";
		try {
			Date tempdate = new Date(System.currentTimeMillis());
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			temp_code = df.format(tempdate);
		} catch (Exception e) {
			temp_code = "";
		}
		return temp_code;
	}
	
	/**
	 * Returns the SDK level as text, so level 30 gives "30". The 5-character cap has no effect on
	 * two-digit levels.
	 */
	public static String getVersion() {
		String temp_code = "";
		try {
			temp_code = String.valueOf(Build.VERSION.SDK_INT);
			if (temp_code.length() > 5) {
				temp_code = temp_code.substring(0, 5);
			}
		} catch (Exception e) {
			temp_code = "";
		}
		return temp_code;
	}
}
