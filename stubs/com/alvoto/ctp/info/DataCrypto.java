/*
 * Stand-in for the CTP collector's encryption library (not served): real RSA and AES under keys
 * that vendorcrypto.StandInKeys makes.
 */
package com.alvoto.ctp.info;

import java.nio.charset.StandardCharsets;

import vendorcrypto.StandInKeys;

public final class DataCrypto {
    /** The record RSA-encrypted (256 bytes); null when it does not fit one block. */
    public static byte[] encode(String record, int mode) {
        try {
            return StandInKeys.rsaEncrypt(record.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    /** Encrypts buffer in place; 0 on success, -1 on failure. */
    public static int aesEncode(byte[] buffer) {
        try {
            StandInKeys.aesInPlace(buffer);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }
}
