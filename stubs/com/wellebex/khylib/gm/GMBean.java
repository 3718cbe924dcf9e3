/* Stand-in for the wellebex khylib (not served): the page's GM certificate request, by key. */
package com.wellebex.khylib.gm;

import java.util.HashMap;
import java.util.Map;

public class GMBean {
    private final Map<String, String> values;

    public GMBean(Map<String, String> values) {
        this.values = values == null ? new HashMap<>() : values;
    }

    private String get(String key) {
        return values.get(key);
    }

    public String getCallback() { return get("callback"); }
    public String getStatus() { return get("status"); }
    public String getUserName() { return get("userName"); }
    public String getRealName() { return get("realName"); }
    public String getPassword() { return get("password"); }
    public String getCertSn() { return get("certSn"); }
    public String getmAuthUrl() { return get("mAuthUrl"); }
    public String getAppId() { return get("appId"); }
    public String getAppSecret() { return get("appSecret"); }
    public String getBase64HttpsTrustCert() { return get("base64HttpsTrustCert"); }
    public String getSignCode() { return get("signCode"); }
    public String getPlainText() { return get("plainText"); }
}
