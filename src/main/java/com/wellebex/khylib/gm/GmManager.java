/*
 * Takes a bean sent from the JavaScript side, starts the matching GM SDK request according to its
 * status string, and turns the SDK's asynchronous results into a call to a JavaScript function
 * through the handle, or into a log line when there is no handle. One listener is created on the
 * first certGm call, registered with the SDK and kept for later calls; it reads callback, status
 * and user fields from the bean of the latest certGm call. The results chain together: 100 (init)
 * leads to a cert check, 200 (sign code) leads to a cert application with reqid 300, 300 returns
 * the cert, 500 returns a signature and 600 reports the check.
 */
package com.wellebex.khylib.gm;

import android.content.Context;
import android.widget.Toast;

import com.wellebex.khy.gm.GmHttps;
import com.wellebex.khy.gm.GmListener;
import com.wellebex.khy.gm.GmSdk;
import com.wellebex.khylib.handle.KhyHandle;
import com.wellebex.khylib.utils.BeanUtils;
import com.wellebex.khylib.utils.FileUtils;
import com.wellebex.khylib.utils.StringUitl;
import com.wellebex.khylib.utils.WriteLogFile;

import java.util.HashMap;
import java.util.Map;

/**
 * @Title: gmManager
 * @Description 国密相关管理类
 */
public class GmManager {
	/** 监听器 **/
	public GmListener gmListener;
	public GmSdk gmSdk = null;
	/** 防连点需要 **/
	public boolean checkBtn = false;
	/** 当前上下文 **/
	public Context context;
	public KhyHandle khyHandle;
	/** 当前请求的参数对象，监听器按它回调 **/
	public GMBean currentBean;

	public GmManager(Context context, KhyHandle khyHandle) {
		gmSdk = new GmSdk(context);
		this.context = context;
		this.khyHandle = khyHandle;
	}
	/**
	 * 国密证书操作入口，按状态分发，并注册结果回调
	 * @param gmBean
	 */
	public void certGm(final GMBean gmBean) {
		if (gmBean == null) {
			WriteLogFile.witeLog("国密参数对象为空");
			return;
		}
		currentBean = gmBean;
		if (gmListener == null) {
			gmListener = new GmListener() {

				@Override
				public void handleResult(int reqid, Map<String, Object> resultMap) {
					GMBean gmBean = currentBean;
					// This runs before the error check, so every result, failed or successful,
					// clears the click guard.
					setCheckBtnState(GmManager.this, false);
					WriteLogFile.witeLog("handleResult: 国密回调结果：" + resultMap.toString());
					int errorNo = BeanUtils.getMapIntValue("errorNo", resultMap);
					String errorInfo = BeanUtils.getMapStringValue("errorInfo", resultMap);

					String callback = gmBean.getCallback();
					String status = gmBean.getStatus();
					// Any nonzero errorNo ends the flow here; for example, a failed init sends
					// callback('1','-1',errorInfo).
					if (errorNo != 0) {
						if (khyHandle == null) {
							WriteLogFile.witeLog(callback + "('" + status + "','" + errorNo + "','" + errorInfo + "')");
						} else {
							khyHandle.callJSFunc(callback + "('" + escapeJs(status) + "','" + errorNo + "','" + escapeJs(errorInfo) + "')");
						}
						return;
					}
					switch (reqid) {
					case 100:
						// A successful init (reqid 100) moves straight on to the certificate
						// check.
						checkCertExist(gmBean.getUserName(), gmBean.getCertSn());
						break;
					case 200:// 2.用户证书获取
						// substring(5) drops the first five characters of the user name and throws
						// if the name is shorter than five.
						gmSdk.applyGMCert(300, gmBean.getUserName(), gmBean.getRealName(),
								gmBean.getUserName().substring(5), gmBean.getPassword());
						break;
					case 300:// 3.申请国密证书 成功后需要获取证书
						// The certificate map is read from the SDK at once and serialized to JSON
						// as the third callback argument.
						String certString = BeanUtils.getMap2Json(gmSdk.getCert(gmBean.getUserName()));
						if (khyHandle == null) {
							// Without a handle, the log line shows errorNo and errorInfo rather
							// than the certificate; the same holds for the 500 and 600 cases.
							WriteLogFile.witeLog(callback + "('" + status + "','" + errorNo + "','" + errorInfo + "')");
						} else {
							khyHandle.callJSFunc(callback + "('" + escapeJs(status) + "','" + "0" + "','" + escapeJs(certString) + "')");
						}
						break;
					case 500://4.ca签名
						String signResult = BeanUtils.getMapStringValue("signValue", resultMap);
						if (khyHandle == null) {
							WriteLogFile.witeLog(callback + "('" + status + "','" + errorNo + "','" + errorInfo + "')");
						} else {
							khyHandle.callJSFunc(callback + "('" + escapeJs(status) + "','" + "0" + "','" + escapeJs(signResult) + "')");
						}
						break;
					case 600://5.证书检查
						if (khyHandle == null) {
							WriteLogFile.witeLog(callback + "('" + status + "','" + errorNo + "','" + errorInfo + "')");
						} else {
							khyHandle.callJSFunc(callback + "('" + escapeJs(status) + "','" + "0" + "','" + "" + "')");
						}
						break;
					default:
						WriteLogFile.witeLog("gmCert: 证书码错误");
					}
				}
			};
			gmSdk.setGMListener(gmListener);

		}
		String status = gmBean.getStatus();
		if ("1".equals(status)) {//国密init
			// Throwable is caught so that even an Error from init or URL parsing becomes a -1
			// result with reqid 100, together with a toast.
			try {
				initGM(gmBean.getmAuthUrl(), gmBean.getAppId(), gmBean.getAppSecret(),
						gmBean.getBase64HttpsTrustCert());//初始化国密
			} catch (Throwable e) {
				gmListener.handleResult(100, BeanUtils.getResMap(-1, "国密组件暂不支持"));
				Toast.makeText(context, "国密组件暂不支持", Toast.LENGTH_LONG).show();
			}
		} else {
			// Status "2" signs a code (reqid 200), "3" checks the cert, and "4" or "5" signs plain
			// text (reqid 500); any other status starts nothing, so no callback ever fires.
			if ("2".equals(status)) {//签名字符串
				gmSdk.signUserGMCert(200, gmBean.getUserName(), gmBean.getSignCode());
			} else if ("3".equals(status)) {//是否有证书
				checkCertExist(gmBean.getUserName(), gmBean.getCertSn());
			} else if ("4".equals(status) || "5".equals(status)) {//原文签名
				gmSdk.signGM(500, gmBean.getUserName(), gmBean.getPassword(), gmBean.getPlainText());
			}
		}
	}

	/**
	 * 国密证书检查处理方法
	 * @param userName
	 * @param certSn
	 */
	public void checkCertExist(String userName, String certSn) {
		// A serial containing "_bak" skips the SDK and reports errorNo 3 under reqid 600, so
		// JavaScript takes the error branch.
		if (StringUitl.isContains(certSn, "_bak")) {
			HashMap<String, Object> result = new HashMap<String, Object>();
			result.put("errorNo", 3);
			result.put("errorInfo", "证书重新申请");
			gmListener.handleResult(600, result);

		} else {
			gmSdk.checkCertExist(600, userName);
		}

	}

	/**
	 * 国密初始化
	 * @param mAuthUrl
	 * @param appId
	 * @param appSecret
	 * @param base64HttpsTrustCert 国密https证书Base64	
	 * 处理逻辑：如果http请求，不处理	
	 * 如果https请求：如果证书为空，返回提示；如果证书不为空，传递base64字符串给初始化方法
	 */
	public void initGM(String mAuthUrl, String appId, String appSecret, String base64HttpsTrustCert) {
		String ip = "";
		String httpsCertB64 = null;
		// The listener only exists after certGm has run; called before that, initGM just logs.
		if (gmListener == null) {
			WriteLogFile.witeLog("Init监听为空");
			return;
		}
		if (StringUitl.isBlank(mAuthUrl)) {//处理空
			gmListener.handleResult(100, BeanUtils.getResMap(-1, "服务器地址不能为空"));
			return;
		}
		String[] sourceStrArray = mAuthUrl.split("://");
		ip = sourceStrArray[1].split("/")[0];
		if ("https".equalsIgnoreCase(sourceStrArray[0])) {// 证书判断
			httpsCertB64 = FileUtils.getCertBase64(base64HttpsTrustCert);
		}
		// && binds tighter than ||, so this fails on a blank ip, or on https with a blank cert;
		// http always passes a null cert.
		if (StringUitl.isBlank(ip) || "https".equalsIgnoreCase(sourceStrArray[0]) && StringUitl.isBlank(httpsCertB64)) {
			gmListener.handleResult(100, BeanUtils.getResMap(-1, "服务器地址不能为空"));
			return;
		}
		gmSdk.initGM(100, ip, appId, appSecret, httpsCertB64);
	}

	//转义为js单引号字符串内容
	private static String escapeJs(String value) {
		// A null value becomes the text "null".
		if (value == null) {
			return String.valueOf(value);
		}
		// Each character is escaped so it cannot end or break a single-quoted JavaScript literal;
		// for example, it's becomes it\'s, and U+2028 and U+2029 are written as escapes because
		// JavaScript treats them as line breaks.
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\') {
				sb.append("\\\\");
			} else if (c == '\'') {
				sb.append("\\'");
			} else if (c == '"') {
				sb.append("\\\"");
			} else if (c == '\n') {
				sb.append("\\n");
			} else if (c == '\r') {
				sb.append("\\r");
			} else if (c == '<') {
				sb.append("\\u003c");
			} else if (c == (char) 0x2028) {
				sb.append("\\u2028");
			} else if (c == (char) 0x2029) {
				sb.append("\\u2029");
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	//设置gm false 不能连点
	public static boolean setCheckBtnState(GmManager sdk, boolean checkBtn) {
		// Returns the value it was given, so a caller can set the flag and use it in one
		// expression.
		sdk.checkBtn = checkBtn;
		return checkBtn;
	}

	//获取国密组件版本号
	public static String getGmVersion() {
		String s = "";
		// If reading the version throws, the empty string is returned.
		try {
			s = GmSdk.getVersion();
		} catch (Exception e) {
			return s;
		}
		return s;

	}
	//js调用接口GET请求
	public static Map<String, Object> sendHttpGet(Context context, String param) {
		// GET sends no body; the POST variant passes the buffer as the body.
		return GmHttps.getInstance(context).sendHttp(param, false, null);
	}
	//get 是否连点
	public boolean isCheckBtn() {
		return checkBtn;
	}
	//设置是否连点
	public void setCheckBtn(boolean checkBtn) {
		this.checkBtn = checkBtn;
	}
	/**
	 * js调用接口POST请求
	 */
	public static Map<String, Object> sendHttpPost(Context context, String param, String buffer) {
		return GmHttps.getInstance(context).sendHttp(param, true, buffer);

	}

}
