/*
 * Implements OnPermissionInterceptor and only keeps the owner passed to its constructor in field
 * a.
 */
package com.hjq.permissions;

/**
 * 持有所属权限请求对象的拦截器
 */
public class a_2 implements OnPermissionInterceptor {

    public final PermissionFragment$b a;

    public a_2(PermissionFragment$b owner) {
        this.a = owner;
    }

}
