/*
 * Stand-in for TakePhoto's PermissionManager, written from this project's calls. Picking from the
 * gallery goes through the platform picker and needs no permission; taking a picture needs the
 * camera permission, which is asked for when missing.
 */
package org.devio.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;

public class PermissionManager {

    private static final int REQUEST_CODE = 0x7100;

    public enum TPermissionType {
        GRANTED, DENIED, WAIT
    }

    /**
     * GRANTED when the named TakePhoto method may run now; WAIT when the camera permission has
     * just been asked for.
     */
    public static TPermissionType checkPermission(TContextWrap contextWrap, String methodName) {
        if (methodName == null || !methodName.contains("Capture")) {
            return TPermissionType.GRANTED;
        }
        Activity activity = contextWrap.getActivity();
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return TPermissionType.GRANTED;
        }
        activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
        return TPermissionType.WAIT;
    }

    /**
     * The answer to the camera request: GRANTED or DENIED; null for any other request.
     */
    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return TPermissionType.DENIED;
            }
        }
        return grantResults.length > 0 ? TPermissionType.GRANTED : TPermissionType.DENIED;
    }

    /**
     * Runs the held-back call once granted; a refusal is reported to the listener as a failure.
     */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        if (type == TPermissionType.GRANTED && invokeParam != null) {
            invokeParam.proceed();
        } else if (type == TPermissionType.DENIED) {
            listener.takeFail(TResult.of(null), "没有相机权限");
        }
    }
}
