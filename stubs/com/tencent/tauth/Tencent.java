/*
 * Stand-in for the QQ open SDK (not served; a sign-in and share service). shareToQQ hands the
 * local image to the QQ app as a content URI of the FileProvider with the given authority, which
 * QQ may read, in an ACTION_SEND intent for a result, and onActivityResultData turns that result
 * into onComplete or onCancel; without QQ the listener gets onError.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import java.io.File;

public class Tencent {
    public static final int REQUEST_QQ_SHARE = 10103;
    private static boolean permissionGranted;
    private final String appId;
    private final Context context;
    private final String authority;

    private Tencent(String appId, Context context, String authority) {
        this.appId = appId;
        this.context = context;
        this.authority = authority;
    }

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    /** null until the user's consent was given through setIsPermissionGranted. */
    public static Tencent createInstance(String appId, Context context, String authority) {
        return permissionGranted ? new Tencent(appId, context, authority) : null;
    }

    public void shareToQQ(Activity activity, Bundle parameters, IUiListener listener) {
        final Uri image = FileProvider.getUriForFile(context, authority, new File(parameters.getString("imageLocalUrl")));
        context.grantUriPermission("com.tencent.mobileqq", image, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        final Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage("com.tencent.mobileqq")
                .setType("image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .putExtra("appid", appId)
                .putExtra(Intent.EXTRA_STREAM, image);
        try {
            activity.startActivityForResult(intent, REQUEST_QQ_SHARE);
        } catch (RuntimeException e) {
            listener.onError(new UiError(-6, "QQ not available"));
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE) return false;
        if (resultCode == Activity.RESULT_OK) listener.onComplete(data == null ? null : data.getExtras());
        else listener.onCancel();
        return true;
    }
}
