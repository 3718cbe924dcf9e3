/* Stand-in for the TAP collector's encryption library (not served): the stand-in's own keys. */
package com.zenbenia.datacollect.rsabase64;

import vendorcrypto.StandInKeys;

public final class JniRsaBase64 {
    /** The record encrypted and Base64-encoded; "" when encryption fails. */
    public static String getString(String plain) {
        try {
            return StandInKeys.encryptToBase64(plain);
        } catch (Exception e) {
            return "";
        }
    }

    /** Version of the key in use. */
    public static int getInt() {
        return 1;
    }
}
