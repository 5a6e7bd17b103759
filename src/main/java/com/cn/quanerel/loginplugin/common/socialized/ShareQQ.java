/*
 * Shares a web page to QQ friends or QQ Zone through the Tencent SDK. Both calls build a parameter
 * Bundle and create a Tencent client for the configured app id. They report through one shared
 * listener that only shows a toast for success, error or cancel.
 */
package com.cn.quanerel.loginplugin.common.socialized;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.cn.quanerel.R;
import com.cn.quanerel.util.SZToast;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * QQ 好友、QQ 空间分享网页
 */
public class ShareQQ {

    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls still get a single
     * object.
     */
    private static ShareQQ instance;

    private final IUiListener shareListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            SZToast.success("分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            SZToast.error("分享失败");
        }

        @Override
        public void onCancel() {
            SZToast.warning("分享已取消");
        }
    };

    public static synchronized ShareQQ getInstance() {
        if (instance == null) {
            instance = new ShareQQ();
        }
        return instance;
    }

    public void shareQQ(Activity activity, String title, String desc, String url, String imageUrl) {
        Bundle params = new Bundle();
        // The default type carries title, summary and target URL; an empty or null image URL is
        // left out rather than sent blank.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, desc);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        if (!TextUtils.isEmpty(imageUrl)) {
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        }
        tencent(activity).shareToQQ(activity, params, shareListener);
    }

    public void shareQZone(Activity activity, String title, String desc, String url, String imageUrl) {
        Bundle params = new Bundle();
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, desc);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url);
        // QZone takes a list of image URLs, so the list is always put, empty when no image is
        // given.
        ArrayList<String> images = new ArrayList<>();
        if (!TextUtils.isEmpty(imageUrl)) {
            images.add(imageUrl);
        }
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, images);
        tencent(activity).shareToQzone(activity, params, shareListener);
    }

    /**
     * A client is created per share from the app id resource, so this class keeps no Tencent
     * object between calls.
     */
    private Tencent tencent(Activity activity) {
        return Tencent.createInstance(activity.getString(R.string.qq_app_id), activity);
    }
}
