/*
 * Stand-in for the GM (national crypto) certificate SDK (not served). It keeps, per user, a key
 * pair that it makes itself (JDK EC keys in place of SM2), a certificate record and the password
 * the certificate was applied for with, which a signature must give; every request answers its
 * listener with errorNo 0 on success or -1 with errorInfo. Like the native SDK, its state is the
 * process's, shared by every instance.
 */
package com.wellebex.khy.gm;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class GmSdk {
    private static final Map<String, KeyPair> KEYS = new HashMap<>();
    private static final Map<String, Map<String, Object>> CERTS = new HashMap<>();
    private static final Map<String, String> PASSWORDS = new HashMap<>();
    private GmListener listener;
    private static boolean initialized;

    public GmSdk(Context context) {
    }

    public static String getVersion() {
        return "gm-stand-in 1.0";
    }

    public void setGMListener(GmListener listener) {
        this.listener = listener;
    }

    private void answer(int reqid, int errorNo, String errorInfo, Map<String, Object> extra) {
        final Map<String, Object> result = new HashMap<>(extra);
        result.put("errorNo", errorNo);
        result.put("errorInfo", errorInfo);
        if (listener != null) listener.handleResult(reqid, result);
    }

    public void initGM(int reqid, String ip, String appId, String appSecret, String httpsCertB64) {
        initialized = ip != null && !ip.isEmpty();
        answer(reqid, initialized ? 0 : -1, initialized ? "ok" : "no server", Map.of());
    }

    public void signUserGMCert(int reqid, String userName, String signCode) {
        final boolean ok = initialized && userName != null && signCode != null && !signCode.isEmpty();
        answer(reqid, ok ? 0 : -1, ok ? "ok" : "sign code refused", Map.of());
    }

    public void applyGMCert(int reqid, String userName, String realName, String idPart, String password) {
        try {
            final KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(256);
            final KeyPair pair = generator.generateKeyPair();
            final Map<String, Object> cert = new HashMap<>();
            cert.put("certSn", UUID.randomUUID().toString().replace("-", ""));
            cert.put("subject", realName + "/" + idPart);
            cert.put("publicKey", Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP));
            synchronized (KEYS) {
                KEYS.put(userName, pair);
                CERTS.put(userName, cert);
                PASSWORDS.put(userName, password);
            }
            answer(reqid, 0, "ok", Map.of());
        } catch (Exception e) {
            answer(reqid, -1, e.getMessage(), Map.of());
        }
    }

    public Map getCert(String userName) {
        synchronized (KEYS) {
            return CERTS.get(userName);
        }
    }

    /** The user whose certificate has the serial certSn, or null. */
    public static String userOf(String certSn) {
        synchronized (KEYS) {
            for (Map.Entry<String, Map<String, Object>> cert : CERTS.entrySet()) {
                if (cert.getValue().get("certSn").equals(certSn)) return cert.getKey();
            }
        }
        return null;
    }

    /** Keeps the certificate text of the serial certSn; false for an unknown serial. */
    public static boolean saveCert(String certSn, String certText) {
        synchronized (KEYS) {
            final String user = userOf(certSn);
            if (user != null) CERTS.get(user).put("cert", certText);
            return user != null;
        }
    }

    /** Sets the password of the certificate with the serial certSn; false for an unknown serial. */
    public static boolean setPassword(String certSn, String password) {
        synchronized (KEYS) {
            final String user = userOf(certSn);
            if (user != null) PASSWORDS.put(user, password);
            return user != null;
        }
    }

    public void checkCertExist(int reqid, String userName) {
        final boolean exists = getCert(userName) != null;
        answer(reqid, exists ? 0 : -1, exists ? "ok" : "no certificate", Map.of());
    }

    public void signGM(int reqid, String userName, String password, String plainText) {
        final KeyPair pair;
        final boolean passwordGiven;
        synchronized (KEYS) {
            pair = KEYS.get(userName);
            passwordGiven = Objects.equals(PASSWORDS.get(userName), password);
        }
        if (pair == null || plainText == null) {
            answer(reqid, -1, "no certificate", Map.of());
            return;
        }
        if (!passwordGiven) {
            answer(reqid, -1, "wrong password", Map.of());
            return;
        }
        try {
            final Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initSign(pair.getPrivate());
            signature.update(plainText.getBytes(StandardCharsets.UTF_8));
            answer(reqid, 0, "ok", Map.of("signValue", Base64.encodeToString(signature.sign(), Base64.NO_WRAP)));
        } catch (Exception e) {
            answer(reqid, -1, e.getMessage(), Map.of());
        }
    }
}
