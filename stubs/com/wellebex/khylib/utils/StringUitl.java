/* Stand-in for the wellebex khylib (not served): string helpers. */
package com.wellebex.khylib.utils;

public final class StringUitl {
    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isContains(String value, String part) {
        return value != null && part != null && value.contains(part);
    }

    public static String replaceStr(String source, String target, String replacement) {
        return source == null ? null : source.replace(target, replacement == null ? "" : replacement);
    }
}
