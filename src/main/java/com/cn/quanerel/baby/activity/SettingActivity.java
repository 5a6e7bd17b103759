/*
 * Adapts a shared settings screen to this app: it supplies the target screens and flags the base
 * asks for, adds rows for statistics, push notices and night mode, and implements logout. The
 * statistics and push rows need a logged-in user and otherwise open the login screen. Logout first
 * removes the push alias for the user. Only when that succeeds does it clear the user, VIP and
 * baby state, post event 36866, hide the shortcuts and close the screen.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.ShortcutManager;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.common.umeng.UMPushHelper;
import com.cn.quanerel.userinfo.activity.SZSettingActivity;
import com.cn.quanerel.util.SZToast;
import com.umeng.message.UTrack;

public class SettingActivity extends SZSettingActivity {
    @Override
    public boolean isUserLogin() {
        // A user counts as logged in exactly when user info is present in MyApp.
        return MyApp.getInstance().getUserInfo() != null;
    }

    @Override
    public Class getPrivacySettingClass() {
        return PrivacySettingActivity.class;
    }

    @Override
    public Class getAccountSafeClass() {
        return AccountSafeActivity.class;
    }

    @Override
    public Class getContinuePayManageClass() {
        return ContinuePayManageActivity.class;
    }

    @Override
    public Class getLoginClass() {
        return LoginActivity.class;
    }

    @Override
    public boolean isShowLogout() {
        return true;
    }

    @Override
    protected void onBindChildListeners() {
        super.onBindChildListeners();
        findViewById(R.id.rltStatisticSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApp.getInstance().getUserInfo() != null) {
                    startActivity(ChooseRecentShowInHomeActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });
        findViewById(R.id.rltPushNotice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApp.getInstance().getUserInfo() != null) {
                    startActivity(PushNoticeActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });
        findViewById(R.id.rltDarkNightSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(NightModeSettingActivity.class);
            }
        });
        // The night mode row is made visible here, since the base layout is shared.
        findViewById(R.id.lltDarkNightSetting).setVisibility(View.VISIBLE);
    }


    @Override
    public int getBackImgLeft() {
        return R.mipmap.ic_back_arrow;
    }

    @Override
    public boolean isShowUpdate() {
        return true;
    }

    @Override
    public void onLogout() {
        findViewById(R.id.btnLogout).setVisibility(View.VISIBLE);
        showBar();
        // The user id is read before any state is cleared, so this needs a logged-in user.
        UMPushHelper.deleteAlias(MyApp.getInstance().getUserInfo().getId(), new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean success, String message) {
                // UI updates are posted with runOnUiThread so they run on the main thread,
                // whatever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeBar();
                        if (success) {
                            MyApp.getInstance().setVipInfoList(null);
                            MyApp.getInstance().setUserInfo(null);
                            MyApp.getInstance().setBabyInfo(null);

                            EventBus.getDefault().post(new CommonEvent(36866));
                            Util.setFastCtrlShow(false);
                            ShortcutManager.getInstance().closeShortcuts();
                            SettingActivity.this.finish();
                        } else {
                            // On failure the user state is kept and a network error is shown, so
                            // logout can be retried.
                            SZToast.error(getString(org.devio.takephoto.R.string.error_net_work));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onChildViewCreatedPre() {
        setStatusBarTextColorStyleBelowBar(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dark mode is re-applied each time the screen returns to the foreground, for example
        // after leaving the night mode screen.
        Util.judgeDarkMode(this);
    }

}
