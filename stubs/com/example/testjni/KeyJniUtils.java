/*
 * Stand-in for the UFX collector's key library (not served): hands out the stand-in's own keys
 * (vendorcrypto.StandInKeys), each as Base64 of its text.
 */
package com.example.testjni;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import vendorcrypto.StandInKeys;

public final class KeyJniUtils {
    /** Base64 of the X.509 public key as PEM text. */
    public static String getKeyStr() {
        final String pem = "-----BEGIN PUBLIC KEY-----\n"
                + Base64.getMimeEncoder().encodeToString(StandInKeys.RSA.getPublic().getEncoded())
                + "\n-----END PUBLIC KEY-----\n";
        return Base64.getEncoder().encodeToString(pem.getBytes(StandardCharsets.US_ASCII));
    }

    /** Base64 of the 16-character symmetric key. */
    public static String getGmKeyStr() {
        return Base64.getEncoder().encodeToString(StandInKeys.SYMMETRIC_KEY.getBytes(StandardCharsets.US_ASCII));
    }
}
