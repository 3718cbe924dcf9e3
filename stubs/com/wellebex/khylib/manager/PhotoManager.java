/* Stand-in for the wellebex khylib (not served): starts a QR scan in the app's capture screen. */
package com.wellebex.khylib.manager;

import android.app.Activity;

import com.example.shinny_flutter_plugin.QrCodeCaptureActivity;
import com.google.zxing.integration.android.IntentIntegrator;

public final class PhotoManager {
    public static final int REQUEST_QR_CODE = 0x5152;
    private final Activity activity;

    private PhotoManager(Activity activity) {
        this.activity = activity;
    }

    public static PhotoManager initInstance(Activity activity) {
        return new PhotoManager(activity);
    }

    /** 0 when a scanner was started, -1 when none could be. */
    public int qrCode() {
        try {
            activity.startActivityForResult(new IntentIntegrator(activity).setCaptureActivity(QrCodeCaptureActivity.class)
                    .createScanIntent(), REQUEST_QR_CODE);
            return 0;
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
