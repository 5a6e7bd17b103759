/*
 * Scans QR codes with the camera, or decodes one from a gallery picture, and turns a recognized
 * share link into a VIEW intent whose URI carries a babyId. The camera is set up and started only
 * from the camera-permission success callback, and each decoded frame comes back through
 * onScanQRCodeSuccess. The right title text asks for write permission and then opens the gallery
 * through TakePhoto, whose takeSuccess decodes the picked image and feeds the same onQRResult
 * check. TakePhoto is built lazily and receives the activity's create, save-state, result and
 * permission callbacks. An ADD_BABY_EVENT on the event bus also closes the screen.
 */
package com.cn.quanerel.baby.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import org.greenrobot.eventbus.Subscribe;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.permission.RequestPermissionViewP;
import com.cn.quanerel.permission.RequestWritePermissionHelper;
import com.cn.quanerel.userinfo.permission.RequestCameraPermissionHelper;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

/**
 * 扫一扫
 */
public class ScanActivity extends BaseActivity implements TakePhoto.TakeResultListener,
        InvokeListener, QRCodeView.Delegate, View.OnClickListener {

    /**
     * Created lazily by getTakePhoto. Every use in this class goes through that getter, so the
     * field is never read before it exists.
     */
    private TakePhoto takePhoto;
    /**
     * Holds the pending TakePhoto call when its permission check answered WAIT, so
     * onRequestPermissionsResult can hand it back once the user answers the system dialog.
     */
    private InvokeParam invokeParam;

    /**
     * Assigned in onBindChildViews. Calls on it in onDestroy and onStop are wrapped in try blocks,
     * and startCameraAndScan checks it for null.
     */
    private ZXingView mZXingView;

    /**
     * Wraps TakePhotoImpl in the TakePhotoInvocationHandler proxy so its calls can be routed
     * through invoke() for a permission check. This activity serves as both the context and the
     * result listener.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * Asks PermissionManager whether the method named in invokeParam has its permissions. On WAIT
     * it keeps invokeParam so the call can be resumed after the dialog; the type is returned
     * unchanged either way.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        TContextWrap of = TContextWrap.of(this);
        String method = invokeParam.getMethod();
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(of, method);
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto must see every result so that a picked image reaches takeSuccess or takeFail.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onBindChildListeners() {
        // Routes decode results and camera errors to the QRCodeView.Delegate methods of this
        // activity.
        mZXingView.setDelegate(this);
    }

    @Override
    protected void onBindChildViews() {
        mZXingView = (ZXingView) findViewById(R.id.zxingview);
        // The right title text acts as the album button handled in onClick.
        getTxtTitleRight().setOnClickListener(this);
    }

    @Override
    protected void onChildViewCreated() {
        showBackImgLeft();
        setTitleTxt(R.string.txt_scan);
        setTxtTitleRight(R.string.txt_album);
        // Registration lets onCommonEvent close this screen when a baby is added.
        registEventBus();
        // Scanning is configured and started only inside the success callback. If the permission
        // alert is cancelled, an error toast is shown and the activity finishes.
        requestPermission(getString(R.string.txt_permission_scan_baby),
                new RequestCameraPermissionHelper(this, new RequestPermissionViewP() {
                    @Override
                    public void onPermissionRequestSuccess(String[] permissions) {
                        mZXingView.changeToScanQRCodeStyle();
                        // Restricts decoding to two-dimensional barcode types.
                        mZXingView.setType(BarcodeType.TWO_DIMENSION, null);
                        startCameraAndScan();
                    }

                    @Override
                    public void onRequestPermissionAlertCancelled(String[] deniedPermissions) {
                        SZToast.error("请先开启相机摄像头权限！");
                        finish();
                    }
                }));

    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_scan;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtTitleRight:
                // Picking from the gallery needs write permission first. Cancelling shows an error
                // toast but leaves the scanner open.
                requestPermission(getString(R.string.txt_permission_write_baby),
                        new RequestWritePermissionHelper(getActivity(), true, new RequestPermissionViewP() {
                            @Override
                            public void onPermissionRequestSuccess(String[] permissions) {
                                getTakePhoto().onPickFromGallery();
                            }

                            @Override
                            public void onRequestPermissionAlertCancelled(String[] deniedPermissions) {
                                SZToast.error("请开启文件权限后再操作！");
                            }
                        }));
                break;
        }
    }

    /**
     * Only ADD_BABY_EVENT closes the screen; every other event is ignored.
     */
    @Subscribe
    public void onCommonEvent(CommonEvent event) {
        if (event.getEvent() == CommonEvent.ADD_BABY_EVENT) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // TakePhoto is created and given the saved state ahead of super.onCreate.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Exceptions from releasing the scanner view are printed and swallowed, so teardown does
        // not crash.
        try {
            mZXingView.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Turns the system grant result into a TPermissionType and passes it, with the saved
        // invokeParam, back to PermissionManager so the pending TakePhoto call can be continued or
        // dropped.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode,
                permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto write its own state into outState alongside the activity's.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onReloadData(boolean isRefresh) {
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        SZUtil.log("扫描结果为：" + result);
        // Only a rejected result reaches startSpot(). An accepted one has already finished the activity.
        if (!onQRResult(result)) {
            mZXingView.startSpot();
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
    }

    /**
     * Returns true only when result contains the share URL prefix. In that case it stops spotting,
     * removes the prefix, appends the remainder as babyId to the app-scheme URI, launches a VIEW
     * intent and finishes. For example, the prefix followed by 123 yields a URI ending in
     * babyId=123. Because replace removes the prefix wherever it appears, any text before the
     * prefix stays in the babyId value.
     */
    private boolean onQRResult(String result) {
        try {
            // A null or foreign result gets the unsupported-code warning and false, so the caller
            // restarts spotting.
            if (result == null || !result.contains("http://share.host.example:8085/share/")) {
                SZToast.warning("暂不支持该二维码！");
                return false;
            }
            mZXingView.stopSpot();
            result = "szbr://app.example/share?babyId=" + result.replace("http://share.host.example:8085/share/", "");
            SZUtil.log("uri:" + result);
            // If no activity handles the URI, startActivity throws. The catch then shows the same
            // warning and returns false without finishing.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(result)));
            finish();
            return true;
        } catch (Exception e) {
            SZToast.warning("暂不支持该二维码！");
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void takeFail(TResult result, String msg) {
        SZToast.error(msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        try {
            String content = QRCodeDecoder.syncDecodeQRCode(result.getImage().getOriginalPath());
            SZUtil.log("content:" + content);
            SZUtil.log("图片路径:" + result.getImage().getOriginalPath());
            if (SZValidatorUtil.isValidString(content)) {
                onQRResult(content);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SZToast.error("解析失败！");
    }

    @Override
    public void takeCancel() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts scanning on each return to the foreground once isPrepared() holds; the first
        // start comes from the permission callback.
        if (isPrepared()) {
            startCameraAndScan();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // The camera is released whenever the screen leaves the foreground, and onStart starts
            // it again.
            mZXingView.stopCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while the view is unbound. Exceptions from starting the camera are printed and
     * swallowed, so the activity stays open.
     */
    private void startCameraAndScan() {
        if (mZXingView != null) {
            try {
                SZUtil.log("开始扫描");
                mZXingView.startSpotAndShowRect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
