/* Stand-in for the XONE collector's encryption library (not served): the stand-in's own keys. */
package com.lanlazo.ftpts.info.ndk;

import java.util.Base64;

import vendorcrypto.StandInKeys;

public final class EncryptUtils {
    /** RSA (AES for a record too long for one block), Base64; "" on failure. */
    public static String encodeRSA(String plain) {
        try {
            return StandInKeys.encryptToBase64(plain);
        } catch (Exception e) {
            return "";
        }
    }

    /** The symmetric cipher of the stand-in (AES in place of SM4), Base64; "" on failure. */
    public static String encodeSM4(String plain) {
        try {
            return Base64.getEncoder().encodeToString(StandInKeys.aesEncrypt(plain.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }
}
