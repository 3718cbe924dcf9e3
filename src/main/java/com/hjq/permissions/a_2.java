/*
 * Implements OnPermissionInterceptor and only keeps the owner passed to its constructor.
 */
package com.hjq.permissions;

/**
 * 持有所属权限请求对象的拦截器
 */
public class a_2 implements OnPermissionInterceptor {

    public final PermissionFragment$b owner;

    public a_2(PermissionFragment$b owner) {
        this.owner = owner;
    }

}
