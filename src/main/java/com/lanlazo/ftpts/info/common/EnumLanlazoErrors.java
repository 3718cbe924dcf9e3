package com.lanlazo.ftpts.info.common;

/** Outcome of an XONE collection, sent with the record as its error id. */
public enum EnumLanlazoErrors {
    SUCCESS("0"),
    PARTIAL("1"),
    PERMISSION_MISSING("2"),
    ENCRYPT_FAILED("3");

    private final String errorId;

    EnumLanlazoErrors(String errorId) {
        this.errorId = errorId;
    }

    public String getErrorId() {
        return errorId;
    }
}
