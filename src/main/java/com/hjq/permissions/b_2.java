/*
 * Adapts an OnPermissionCallback result into a call to owner.this$0.onRequestPermissionsResult,
 * using the original permission list and request code. Denied entries are taken from
 * deniedPermissions, not from the callback's own arguments.
 */
package com.hjq.permissions;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.ListUtils;

public class b_2 implements OnPermissionCallback {

    public final PermissionFragment$b owner;
    public final List requestedPermissions;
    public final int requestCode;
    public final ArrayList deniedPermissions;

    public b_2(PermissionFragment$b owner, List permissions, int requestCode, ArrayList deniedPermissions) {
        this.owner = owner;
        this.requestedPermissions = permissions;
        this.requestCode = requestCode;
        this.deniedPermissions = deniedPermissions;
    }

    @Override
    public void onDenied(List permissions, boolean never) {
        // Nothing is reported when owner.this$0.isAdded() is false.
        if (!owner.this$0.isAdded()) {
            return;
        }

        int[] grantResults = new int[requestedPermissions.size()];
        for (int i = 0; i < requestedPermissions.size(); i++) {
            // For example, if the requested permissions are [P1, P2] and only P2 was denied, the
            // result is [GRANTED, DENIED]. The permissions and never arguments are ignored.
            grantResults[i] = ListUtils.containsPermission(deniedPermissions, (String) requestedPermissions.get(i)) ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }

        owner.this$0.onRequestPermissionsResult(requestCode, (String[]) requestedPermissions.toArray(new String[0]), grantResults);
    }

    @Override
    public void onGranted(List permissions, boolean all) {
        // Partial grants produce no report here. Only an all-granted callback reports every
        // requested permission as granted.
        if (!all) {
            return;
        }

        if (!owner.this$0.isAdded()) {
            return;
        }

        int[] grantResults = new int[requestedPermissions.size()];
        Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
        owner.this$0.onRequestPermissionsResult(requestCode, (String[]) requestedPermissions.toArray(new String[0]), grantResults);
    }

}
