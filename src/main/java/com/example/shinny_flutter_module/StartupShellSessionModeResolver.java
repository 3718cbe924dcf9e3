/*
 * A size counts as tablet when the height is at least 600 dp and either the width is at least 768
 * dp, or the width is at least 720 dp and greater than the height. NaN or infinite sizes give
 * phone. For example, 800×600 and 730×650 give tablet, and 700×1000 gives phone.
 */
package com.example.shinny_flutter_module;

/** Resolves phone or tablet mode from the window size in dp. */
public final class StartupShellSessionModeResolver {
    public static final String PHONE = "phone";
    public static final String TABLET = "tablet";
    public static final int MIN_HEIGHT_DP = 600;
    public static final int MIN_PORTRAIT_WIDTH_DP = 768;
    public static final int MIN_LANDSCAPE_WIDTH_DP = 720;

    public static String resolve(double widthDp, double heightDp) {
        if (!Double.isFinite(widthDp) || !Double.isFinite(heightDp)) {
            return PHONE;
        }
        if (heightDp >= MIN_HEIGHT_DP
                && (widthDp >= MIN_PORTRAIT_WIDTH_DP
                || (widthDp > heightDp && widthDp >= MIN_LANDSCAPE_WIDTH_DP))) {
            return TABLET;
        }
        return PHONE;
    }
}
