/*
 * Hosts a web page in a WebView and adds native long-press handling for its images, a JavaScript
 * bridge and a points refresh on resume. onChildViewCreatedPre installs the default long-press
 * handler, which offers the QR code menu only on the join-group page. setLongClickToSave and
 * setLongClickToShareAndSave swap in other handlers on the UI thread, and because a view keeps a
 * single long-click listener, the latest call wins. Each menu asks for write permission through
 * requestPermission before saving. The share choice sends a link with the app icon as thumbnail
 * through ShareWeChat.
 */
package com.cn.quanerel.baby.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.cn.quanerel.SZBaseWebActivity;
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.common.JSClient;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.loginplugin.common.socialized.ShareWeChat;
import com.cn.quanerel.permission.RequestPermissionViewP;
import com.cn.quanerel.permission.RequestWritePermissionHelper;
import com.cn.quanerel.util.SZFileUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SaveNetPhotoUtil;
import com.cn.quanerel.view.pop.FilterPop;
import com.cn.quanerel.view.pop.common.CtrlItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持长按识别二维码，长按保存图片
 */
public class WebActivity extends SZBaseWebActivity {

    /**
     * 设置是否打开缓存处理
     */
    @Override
    public boolean isOpenCacheMode() {
        return false;
    }

    /**
     * 返回箭头
     */
    @Override
    public int getBackImgLeft() {
        return R.mipmap.ic_back_arrow;
    }

    /**
     * 标题跟随网页Title
     */
    @Override
    public boolean isChangeTitleWithUrl() {
        return false;
    }

    /**
     * 显示加载进度条
     */
    @Override
    public boolean isShowLoadBarMode() {
        return false;
    }

    /**
     * 在子view创建前调用
     */
    @Override
    public void onChildViewCreatedPre() {
        // The listener set here stays in force until setLongClickToSave or
        // setLongClickToShareAndSave replaces it.
        setStatusBarTextColorStyleBelowBar(true);
        webView.setOnLongClickListener((View.OnLongClickListener) v -> {
            WebView.HitTestResult result = webView.getHitTestResult();
            // With no hit-test result, returning false leaves the long press to the WebView's own
            // handling.
            if (null == result) {
                return false;
            }
            int type = result.getType();
            if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                // Requires both that the current page URL equals the join-group URL, ignoring
                // case, and that the image source in getExtra() is a valid URL; otherwise the
                // press is still consumed but nothing shows.
                if (MyApp.getInstance().getJoinWeChatGroupUrl().equalsIgnoreCase(webView.getUrl()) && URLUtil.isValidUrl(result.getExtra())) {
                    //长按二维码
                    showQRCodeManage();
                }
            }
            // Returning true consumes every other long press, including those on text and links,
            // so the WebView's default long-press behaviour does not run.
            return true;
        });
    }

    /**
     * 在布局创建后调用
     */
    @Override
    protected void onChildViewCreated() {
        super.onChildViewCreated();
        try {
            JSClient jsClient = new JSClient(this);
            // Exposes JSClient to page scripts under the name XMRequestAndroidService; any failure
            // is only logged, and the page is then left without the bridge.
            webView.addJavascriptInterface(jsClient, "XMRequestAndroidService");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Temporary files are removed after super.onDestroy(); an exception here is logged so
            // it cannot interrupt teardown.
            SZFileUtil.getInstance().clearTmpFiles();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    protected void onResume() {
        Util.judgeDarkMode(this);
        super.onResume();
        // Only once isPrepared() is true, and only on pages whose URL contains the credit URL, is
        // the page's XMResponseAndroidService.rewardPointsUpdate() called so it can refresh its
        // points.
        if (isPrepared()) {
            //恢复页面获取数据
            try {
                if (null != getWebView() && null != getWebView().getUrl()
                        && getWebView().getUrl().contains(MyApp.getInstance().getCreditUrl())) {
                    // Runs the script 100 ms later on the main thread, since the Handler is
                    // created inside onResume; the script's return value is ignored.
                    new Handler().postDelayed((Runnable) () -> getWebView().evaluateJavascript("XMResponseAndroidService.rewardPointsUpdate()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    }), 100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setLongClickToSave() {
        // Posts to the UI thread because WebView listeners must be set there, so callers on other
        // threads can use this method.
        runOnUiThread(() -> webView.setOnLongClickListener((View.OnLongClickListener) v -> {
            WebView.HitTestResult result = webView.getHitTestResult();
            if (null == result) {
                return false;
            }
            int type = result.getType();
            if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                String urlImg = result.getExtra();
                // Only an image whose source is a valid URL opens the save menu, and that URL, not
                // a capture of the view, is what gets saved.
                if (URLUtil.isValidUrl(urlImg)) {
                    //显示保存图片
                    showSaveImg(urlImg);
                }
            }
            return true;
        }));
    }

    public void setLongClickToShareAndSave(String title, String content, String url) {
        // Unlike the default handler, any image press opens the menu with no page or URL check,
        // and the share sends the title, content and url given here.
        runOnUiThread(() -> webView.setOnLongClickListener((View.OnLongClickListener) v -> {
            WebView.HitTestResult result = webView.getHitTestResult();
            if (null == result) {
                return false;
            }
            int type = result.getType();
            if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                //显示保存或者分享
                showQRCodeManage(title, content, url);
            }
            return true;
        }));
    }

    /**
     * Rows are added in order, so position 0 saves and position 1 shares; reordering itemList
     * means changing the position checks too.
     */
    public void showQRCodeManage() {
        List<CtrlItem> itemList = new ArrayList<>();
        itemList.add(new CtrlItem("保存到相册"));
        itemList.add(new CtrlItem("分享到微信"));
        showBottomCtrl(itemList, new FilterPop.OnItemClickListener() {
            @Override
            public void onItemChecked(int position, CtrlItem item) {
                if (0 == position) {
                    requestPermission("申请媒体读写权限，保存图片到相册", new RequestWritePermissionHelper(getActivity(), true, new RequestPermissionViewP() {
                        @Override
                        public void onPermissionRequestSuccess(String[] grantedPermissions) {
                            // Saves a bitmap built from the whole WebView rather than from the
                            // pressed image; a success toast appears only when saveImageToGallery
                            // returns true, and a false result is silent.
                            Bitmap bitmapQRCode = SZUtil.getBitmapFromView(webView);
                            boolean result = SZUtil.saveImageToGallery(getActivity(), bitmapQRCode);
                            if (result) {
                                SZToast.success("成功保存到相册！");
                            }
                        }

                        @Override
                        public void onRequestPermissionAlertCancelled(String[] deniedPermissions) {
                            SZToast.error("请授权手机读写权限后再进行保存！");
                        }
                    }));
                } else if (1 == position) {
                    //分享到微信
                    Bitmap thumbnail = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_app);
                    byte[] bytesThumbnail = SZUtil.getBitmapWeChatShareThumbnail(thumbnail);
                    // Shares a fixed group title and description, with the join-group URL as the
                    // link.
                    ShareWeChat.getInstance().shareFriend("宝宝育儿交流群", "赶快加入，来一起交流分享育儿经验吧~",
                            MyApp.getInstance().getJoinWeChatGroupUrl(), bytesThumbnail);
                }
            }
        }, "二维码", true, false);
    }

    public void showSaveImg(String urlImg) {
        List<CtrlItem> itemList = new ArrayList<>();
        itemList.add(new CtrlItem("保存到相册"));
        showBottomCtrl(itemList, new FilterPop.OnItemClickListener() {
            @Override
            public void onItemChecked(int position, CtrlItem item) {
                if (0 == position) {
                    requestPermission("申请媒体读写权限，保存图片到相册", new RequestWritePermissionHelper(getActivity(), true, new RequestPermissionViewP() {
                        @Override
                        public void onPermissionRequestSuccess(String[] grantedPermissions) {
                            // After permission is granted, SaveNetPhotoUtil fetches the image from
                            // its URL and stores it.
                            SaveNetPhotoUtil.savePhoto(getActivity(), urlImg);
                        }

                        @Override
                        public void onRequestPermissionAlertCancelled(String[] deniedPermissions) {
                            SZToast.error("请授权手机读写权限后再进行保存！");
                        }
                    }));
                }
            }
        }, null, true, false);
    }

    /**
     * Same menu as the no-argument overload, but the share row sends the caller's title, content
     * and url.
     */
    public void showQRCodeManage(String title, String content, String url) {
        List<CtrlItem> itemList = new ArrayList<>();
        itemList.add(new CtrlItem("保存到相册"));
        itemList.add(new CtrlItem("分享到微信"));
        showBottomCtrl(itemList, new FilterPop.OnItemClickListener() {
            @Override
            public void onItemChecked(int position, CtrlItem item) {
                if (0 == position) {
                    requestPermission("申请媒体读写权限，保存图片到相册", new RequestWritePermissionHelper(getActivity(), true, new RequestPermissionViewP() {
                        @Override
                        public void onPermissionRequestSuccess(String[] grantedPermissions) {
                            Bitmap bitmapQRCode = SZUtil.getBitmapFromView(webView);
                            boolean result = SZUtil.saveImageToGallery(getActivity(), bitmapQRCode);
                            if (result) {
                                SZToast.success("成功保存到相册！");
                            }
                        }

                        @Override
                        public void onRequestPermissionAlertCancelled(String[] deniedPermissions) {
                            SZToast.error("请授权手机读写权限后再进行保存！");
                        }
                    }));
                } else if (1 == position) {
                    //分享到微信
                    Bitmap thumbnail = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_app);
                    byte[] bytesThumbnail = SZUtil.getBitmapWeChatShareThumbnail(thumbnail);
                    ShareWeChat.getInstance().shareFriend(title, content, url, bytesThumbnail);
                }
            }
        }, "二维码", true, false);
    }
}
