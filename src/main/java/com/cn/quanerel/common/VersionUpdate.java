/*
 * Asks the server whether a newer build than the running version code exists and, if so, offers an
 * update dialog that sends the user to the app store. The listener hears the outcome first, then
 * the dialog logic runs. Postponing saves the current time per version name, and later automatic
 * checks stay silent until remindDays have passed, while a user-started check ignores the
 * postponement.
 */
package com.cn.quanerel.common;

import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.bean.VersionInfo;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZXmlUtil;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 检查新版本，有新版本时提示去应用市场更新。用户选了“以后再说”的版本，remindDays 天内不再自动提示
 */
public class VersionUpdate {

    private final SZBaseActivity activity;
    private final int remindDays;
    private final VersionUpdateListener listener;
    private final SZXmlUtil xmlUtil = new SZXmlUtil("version_update");
    /**
     * Set true on the first successful answer and never cleared, so it stays false if only errors
     * have arrived.
     */
    private boolean isRequestSuccess;

    /**
     * @param remindDays 被推迟的新版本隔多少天再提示，0 为每次都提示
     */
    public VersionUpdate(SZBaseActivity activity, int remindDays) {
        this(activity, remindDays, null);
    }

    public VersionUpdate(SZBaseActivity activity, int remindDays, VersionUpdateListener listener) {
        this.activity = activity;
        this.remindDays = remindDays;
        this.listener = listener;
    }

    /**
     * @param isUserCheck 用户主动检查时，推迟过的新版本也提示
     */
    public void checkNewVersion(final boolean isUserCheck) {
        // Sends the platform and the running version code; both callbacks may run after the
        // activity has started finishing.
        activity.request(SZRetrofitManager.getInstance().getSZRequest().getNewVersionInfoV2("ANDROID", SZUtil.getVersionCode()),
                new SZCommonResponseListener(false) {
                    @Override
                    public void onResponseSuccess(String response) {
                        isRequestSuccess = true;
                        VersionInfo versionInfo = new Gson().fromJson(response, VersionInfo.class);
                        // The listener sees every successful answer before any dialog decision,
                        // even when no update is offered.
                        if (listener != null) {
                            listener.onSuccess(versionInfo, response);
                        }
                        if (versionInfo.isLastVersion()) {
                            showUpdateAlert(versionInfo, response, isUserCheck);
                        }
                    }

                    @Override
                    public void onResponseError(int code, String msg) {
                        if (listener != null) {
                            listener.onNetError(code, msg);
                        }
                    }
                });
    }

    public boolean isRequestSuccess() {
        return isRequestSuccess;
    }

    private void showUpdateAlert(final VersionInfo versionInfo, String response, boolean isUserCheck) {
        String versionName = "";
        String content = "";
        try {
            // Name and notes are read straight from the raw JSON; if parsing fails both stay empty
            // strings and the dialog logic still goes on.
            JSONObject version = new JSONObject(response);
            versionName = version.optString("versionName");
            content = version.optString("content");
        } catch (Exception e) {
            SZUtil.logError("版本信息无法解析：" + e);
        }
        String putOffTime = xmlUtil.getString("put_off_" + versionName);
        // Automatic checks stay quiet while the last postponement is younger than remindDays days:
        // with remindDays 3 the window is 3*24*60*60*1000 = 259200000 ms, and remindDays 0 gives a
        // window of 0, so it always prompts.
        if (!isUserCheck && putOffTime != null
                && System.currentTimeMillis() - Long.parseLong(putOffTime) < remindDays * 24 * 60 * 60 * 1000L) {
            if (listener != null) {
                listener.onIgnoreUpdateAlertShow(versionInfo, content);
            }
            return;
        }
        // The answer arrives asynchronously, so no dialog is attached to an activity that is
        // already closing; the listener gets no callback in that case.
        if (activity.isFinishing()) {
            return;
        }
        final String putOffKey = "put_off_" + versionName;
        SweetAlertDialog dialog = activity.showAlert(3, "发现新版本 " + versionName, content, "去更新", sweetAlertDialog -> {
            sweetAlertDialog.dismissWithAnimation();
            SZUtil.launchCurrentAppStoreForComment(activity);
        }, "以后再说", sweetAlertDialog -> {
            // Stores the postponement time under the key of the version shown, which the check
            // above reads on the next automatic check.
            xmlUtil.put(putOffKey, String.valueOf(System.currentTimeMillis()));
            sweetAlertDialog.dismissWithAnimation();
            if (listener != null) {
                listener.onClickCloseNoticeAlert();
            }
        }, true);
        // Fires on any dismissal, whichever button closed the dialog.
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onUpdateAlertDismiss(versionInfo);
            }
        });
    }

    public interface VersionUpdateListener {
        /**
         * @param code 1000、1001 为网络异常
         */
        void onNetError(int code, String cause);

        void onSuccess(VersionInfo versionInfo, String response);

        /**
         * 新版本在推迟期内，没有提示
         */
        void onIgnoreUpdateAlertShow(VersionInfo versionInfo, String des);

        void onUpdateAlertDismiss(VersionInfo versionInfo);

        /**
         * 用户选了“以后再说”
         */
        void onClickCloseNoticeAlert();
    }
}
