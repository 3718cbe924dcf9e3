/*
 * Stand-in for the DTP collector's SWIG wrapper (not served). Its natives live in the stand-in
 * libraries libdtpkcy and libdtpkcy_wrap (stubs/native) that dtpinfomanager loads; the
 * encryption calls back into vendorcrypto.StandInKeys.
 */
package com.lanlalix.dtpkcylib;

public class dtpkcy {
    public static SWIGTYPE_DTP_p_int copy_intp(int value) {
        return new SWIGTYPE_DTP_p_int(copyIntp(value));
    }

    public static int intp_value(SWIGTYPE_DTP_p_int pointer) {
        return intpValue(pointer.swigCPtr);
    }

    public static void delete_intp(SWIGTYPE_DTP_p_int pointer) {
        deleteIntp(pointer.swigCPtr);
    }

    /** Encrypts len bytes of plain into out; outLen holds out's capacity before and the written length after. */
    public static int KCY_DTP_EncryptEncode2Comb(String mode, byte[] plain, int len, byte[] out, SWIGTYPE_DTP_p_int outLen) {
        return encryptEncode2Comb(mode, plain, len, out, outLen.swigCPtr);
    }

    private static native long copyIntp(int value);

    private static native int intpValue(long pointer);

    private static native void deleteIntp(long pointer);

    private static native int encryptEncode2Comb(String mode, byte[] plain, int len, byte[] out, long outLen);
}
