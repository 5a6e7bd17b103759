package com.cn.quanerel.permission;

/**
 * The outcome of a permission request.
 */
public interface RequestPermissionViewP {

    void onPermissionRequestSuccess(String[] grantedPermissions);

    void onRequestPermissionAlertCancelled(String[] deniedPermissions);
}
