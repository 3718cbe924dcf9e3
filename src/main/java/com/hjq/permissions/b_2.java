/*
 * Adapts an OnPermissionCallback result into a call to d.this$0.onRequestPermissionsResult, using
 * the original permission list a and request code b. Denied entries are taken from list c, not
 * from the callback's own arguments.
 */
package com.hjq.permissions;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.ListUtils;

public class b_2 implements OnPermissionCallback {

    public final PermissionFragment$b d;
    public final List a;
    public final int b;
    public final ArrayList c;

    public b_2(PermissionFragment$b owner, List permissions, int requestCode, ArrayList deniedPermissions) {
        this.d = owner;
        this.a = permissions;
        this.b = requestCode;
        this.c = deniedPermissions;
    }

    @Override
    public void onDenied(List permissions, boolean never) {
        // Nothing is reported when d.this$0.isAdded() is false.
        if (!d.this$0.isAdded()) {
            return;
        }

        int[] grantResults = new int[this.a.size()];
        for (int i = 0; i < this.a.size(); i++) {
            // For example, if a is [P1, P2] and c contains only P2, the result is [GRANTED,
            // DENIED]. The permissions and never arguments are ignored.
            grantResults[i] = ListUtils.containsPermission(c, (String) this.a.get(i)) ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }

        d.this$0.onRequestPermissionsResult(b, (String[]) this.a.toArray(new String[0]), grantResults);
    }

    @Override
    public void onGranted(List permissions, boolean all) {
        // Partial grants produce no report here. Only an all-granted callback reports every entry
        // in a as granted.
        if (!all) {
            return;
        }

        if (!d.this$0.isAdded()) {
            return;
        }

        int[] grantResults = new int[this.a.size()];
        Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
        d.this$0.onRequestPermissionsResult(b, (String[]) this.a.toArray(new String[0]), grantResults);
    }

}
