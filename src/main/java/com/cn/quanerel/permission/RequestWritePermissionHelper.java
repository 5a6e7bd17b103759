package com.cn.quanerel.permission;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

/**
 * Storage access for saving pictures; from Android 10 saving to the gallery needs no permission.
 */
public class RequestWritePermissionHelper extends RequestPermissionHelper {

    private final boolean isNeedRead;

    public RequestWritePermissionHelper(Activity activity, boolean isNeedRead, RequestPermissionViewP requestPermissionViewP) {
        super(activity, requestPermissionViewP);
        this.isNeedRead = isNeedRead;
    }

    @Override
    public String[] getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 to 12L still need read access for pictures the app did not create
            if (isNeedRead && Build.VERSION.SDK_INT <= 32) {
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            }
            return new String[0];
        }
        if (isNeedRead) {
            return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
