/* Stand-in for the wellebex khylib (not served): a certificate as Base64 text. */
package com.wellebex.khylib.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class FileUtils {
    /** A PEM text gives the Base64 of its body; anything else is taken as Base64 already. */
    public static String getCertBase64(String cert) {
        if (cert == null) return null;
        if (!cert.contains("-----BEGIN")) return cert.trim();
        final String body = cert.replaceAll("-----[^-]+-----", "").replaceAll("\\s", "");
        return Base64.getEncoder().encodeToString(Base64.getMimeDecoder().decode(body.getBytes(StandardCharsets.US_ASCII)));
    }
}
