/*
 * Supplies the camera as the only permission for the inherited request flow, passing the activity
 * and view callback to the base helper unchanged.
 */
package com.cn.quanerel.userinfo.permission;

import android.Manifest;
import android.app.Activity;

import com.cn.quanerel.permission.RequestPermissionHelper;
import com.cn.quanerel.permission.RequestPermissionViewP;

public class RequestCameraPermissionHelper extends RequestPermissionHelper {

    public RequestCameraPermissionHelper(Activity activity, RequestPermissionViewP requestPermissionViewP) {
        super(activity, requestPermissionViewP);
    }

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.CAMERA};
    }
}
