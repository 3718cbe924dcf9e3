/*
 * Maps an XONE record to an outcome by checking, in order, the RSA result, the missing permissions
 * and then every "@"-separated field, so an earlier failure hides the later ones.
 */
package com.lanlazo.ftpts.info.common;

import java.util.List;

/** Classifies an XONE record: encryption failed, permissions missing, fields empty, or complete. */
public final class ErrorUtils {
    public static EnumLanlazoErrors getErrorEnum(String content, String rsaEnc, List<String> missingPermissions) {
        if (rsaEnc == null || rsaEnc.isEmpty()) return EnumLanlazoErrors.ENCRYPT_FAILED;
        if (missingPermissions != null && !missingPermissions.isEmpty()) return EnumLanlazoErrors.PERMISSION_MISSING;
        // The -1 limit keeps trailing empty fields, so both "a@b@" and "" count as PARTIAL.
        // Content must be non-null.
        for (String field : content.split("@", -1)) {
            if (field.isEmpty()) return EnumLanlazoErrors.PARTIAL;
        }
        return EnumLanlazoErrors.SUCCESS;
    }
}
