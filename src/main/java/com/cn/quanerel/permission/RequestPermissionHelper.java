package com.cn.quanerel.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the platform for a set of runtime permissions and reports to its RequestPermissionViewP.
 * The activity hands its onRequestPermissionsResult to onRequestPermissionsResult.
 */
public abstract class RequestPermissionHelper {

    public static final int REQUEST_CODE = 9001;

    protected final Activity activity;
    private final RequestPermissionViewP requestPermissionViewP;

    protected RequestPermissionHelper(Activity activity, RequestPermissionViewP requestPermissionViewP) {
        this.activity = activity;
        this.requestPermissionViewP = requestPermissionViewP;
    }

    public abstract String[] getPermissions();

    public boolean isGranted() {
        return getDeniedPermissions().length == 0;
    }

    /**
     * Reports success at once when every permission is held, else asks for the missing ones.
     */
    public void request() {
        String[] denied = getDeniedPermissions();
        if (denied.length == 0) {
            requestPermissionViewP.onPermissionRequestSuccess(getPermissions());
        } else {
            activity.requestPermissions(denied, REQUEST_CODE);
        }
    }

    /**
     * Success when all are now held, else cancelled with the ones refused. Returns false for
     * another request's code.
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        String[] denied = getDeniedPermissions();
        if (denied.length == 0) {
            requestPermissionViewP.onPermissionRequestSuccess(getPermissions());
        } else {
            requestPermissionViewP.onRequestPermissionAlertCancelled(denied);
        }
        return true;
    }

    private String[] getDeniedPermissions() {
        List<String> denied = new ArrayList<>();
        for (String permission : getPermissions()) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }
}
