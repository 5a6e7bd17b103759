/*
 * Privacy settings screen built on SZPrivacySettingActivity. It supplies the agreement, privacy,
 * personal-information and third-party-sharing links and the web view screen, and it handles the
 * user withdrawing privacy consent. For a logged-in user, the push alias is deleted first, and
 * local data is wiped and cancelAgreePrivacy called only after that deletion reports success.
 * Without a user, the wipe and cancel happen at once.
 */
package com.cn.quanerel.baby.activity;

import com.cn.quanerel.SZBaseWebActivity;
import com.cn.quanerel.activity.SZPrivacySettingActivity;
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.common.Const;
import com.cn.quanerel.baby.common.ShortcutManager;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.common.umeng.UMPushHelper;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZXmlUtil;
import com.umeng.message.UTrack;

import org.devio.takephoto.R;

public class PrivacySettingActivity extends SZPrivacySettingActivity {

    @Override
    public String getUserAgreementUrl() {
        return "http://license.example/agreement/1597784604149235713.html";
    }

    @Override
    public String getPrivacyUrl() {
        return Const.URL_LICENSE;
    }

    @Override
    public int getBackImgLeft() {
        // The app's R is written out in full because the R imported at the top belongs to the
        // takephoto library, which supplies the network error string.
        return com.cn.quanerel.baby.R.mipmap.ic_back_arrow;
    }

    @Override
    public String getPersonalInfoListUrl() {
        return "https://agreement.example/agreement/1998260710988156930.html";
    }

    @Override
    public String getShareThirdPlatformListUrl() {
        return "https://agreement.example/agreement/1998297419276718081.html";
    }

    @Override
    public Class<? extends SZBaseWebActivity> getWebViewActivity() {
        return WebActivity.class;
    }

    @Override
    public void onCancelPrivacy() {
        if (MyApp.getInstance().getUserInfo() != null) {
            // The progress bar covers the asynchronous alias deletion, and closeBar runs in its
            // callback whether it succeeds or fails.
            showBar();
            UMPushHelper.deleteAlias(MyApp.getInstance().getUserInfo().getId(), new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean success, String message) {
                    // The callback's work is wrapped in runOnUiThread, so the progress bar, toast
                    // and cleanup all run on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeBar();
                            if (success) {
                                // Clears the stored email history, drops the cached VIP list, user
                                // and baby, hides the quick control and closes shortcuts. A
                                // failure in any step is only logged, so cancelAgreePrivacy still
                                // runs afterwards.
                                try {
                                    new SZXmlUtil("email_history").clear();
                                    MyApp.getInstance().setVipInfoList(null);
                                    MyApp.getInstance().setUserInfo(null);
                                    MyApp.getInstance().setBabyInfo(null);
                                    Util.setFastCtrlShow(false);
                                    ShortcutManager.getInstance().closeShortcuts();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                cancelAgreePrivacy();
                            } else {
                                // On failure nothing is cleared and consent stays granted, so the
                                // user only sees a network error and can try again.
                                SZToast.error(getString(R.string.error_net_work));
                            }
                        }
                    });
                }
            });
        } else {
            // With no user there is no push alias to remove, so the same cleanup runs straight
            // away.
            try {
                new SZXmlUtil("email_history").clear();
                MyApp.getInstance().setVipInfoList(null);
                MyApp.getInstance().setUserInfo(null);
                MyApp.getInstance().setBabyInfo(null);
                Util.setFastCtrlShow(false);
                ShortcutManager.getInstance().closeShortcuts();
            } catch (Exception e) {
                e.printStackTrace();
            }
            cancelAgreePrivacy();
        }
    }

    @Override
    public void onChildViewCreatedPre() {
        setStatusBarTextColorStyleBelowBar(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Util.judgeDarkMode(this);
    }
}
