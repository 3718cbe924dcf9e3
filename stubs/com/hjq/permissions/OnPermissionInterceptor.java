/* Stand-in for XXPermissions (not served): hooks around a request; every hook is optional. */
package com.hjq.permissions;

public interface OnPermissionInterceptor {
}
