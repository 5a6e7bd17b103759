package com.cn.quanerel.common;

import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.bean.VersionInfo;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZXmlUtil;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

/**
 * 检查新版本；有新版本时提示更新。mode 为两次自动提示之间至少间隔的天数（0 为每次都提示）
 */
public class VersionUpdate {

    public interface VersionUpdateListener {
        void onNetError(int code, String cause);

        void onSuccess(VersionInfo versionInfo, String response);

        void onIgnoreUpdateAlertShow(VersionInfo versionInfo, String des);

        void onUpdateAlertDismiss(VersionInfo versionInfo);

        void onClickCloseNoticeAlert();
    }

    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;

    private final SZBaseActivity activity;
    private final int mode;
    private final VersionUpdateListener listener;
    private boolean isRequestSuccess;

    public VersionUpdate(SZBaseActivity activity, int mode) {
        this(activity, mode, null);
    }

    public VersionUpdate(SZBaseActivity activity, int mode, VersionUpdateListener listener) {
        this.activity = activity;
        this.mode = mode;
        this.listener = listener;
    }

    public boolean isRequestSuccess() {
        return isRequestSuccess;
    }

    /**
     * @param isToast 请求失败时是否提示
     */
    public void checkNewVersion(boolean isToast) {
        activity.request(SZRetrofitManager.getInstance().getSZRequest().getNewVersionInfoV2("ANDROID", SZUtil.getVersionCode()),
                new SZCommonResponseListener(isToast) {
                    @Override
                    public void onResponseSuccess(String json) {
                        isRequestSuccess = true;
                        VersionInfo versionInfo = new Gson().fromJson(json, VersionInfo.class);
                        if (listener != null) {
                            listener.onSuccess(versionInfo, json);
                        }
                        if (versionInfo.isLastVersion()) {
                            showUpdateAlert(versionInfo, JsonParser.parseString(json).getAsJsonObject().get("content").getAsString());
                        }
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorMessage) {
                        if (listener != null) {
                            listener.onNetError(errorCode, errorMessage);
                        }
                    }
                });
    }

    private void showUpdateAlert(final VersionInfo versionInfo, String des) {
        SZXmlUtil xmlUtil = new SZXmlUtil("version_update");
        String lastAlertTime = xmlUtil.getString("alert_time");
        if (lastAlertTime != null && !lastAlertTime.isEmpty()
                && System.currentTimeMillis() - Long.parseLong(lastAlertTime) < mode * ONE_DAY) {
            if (listener != null) {
                listener.onIgnoreUpdateAlertShow(versionInfo, des);
            }
            return;
        }
        xmlUtil.put("alert_time", String.valueOf(System.currentTimeMillis()));
        SweetAlertDialog dialog = activity.showWarningAlert("发现新版本", des, "去更新", "以后再说", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                SZUtil.launchCurrentAppStoreForComment(activity);
            }
        });
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onUpdateAlertDismiss(versionInfo);
            }
        });
    }
}
