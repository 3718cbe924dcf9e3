/*
 * Checked failure from native SM calls that carries a public code and a vendor code, with a
 * default message when none is given.
 */
package com.seltefen.trade_sdk.sm;

final class NativeSmException extends Exception {
    final int code;
    final int vendorCode;

    public NativeSmException(int code, int vendorCode, String message) {
        super(message == null ? "Native SM operation failed" : message);
        this.code = code;
        this.vendorCode = vendorCode;
    }
}
