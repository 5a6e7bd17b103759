/*
 * Hub of general settings rows. onClick opens the screen for the clicked row, with some rows gated
 * behind login or gold VIP membership, and a status line shows whether fast control is enabled.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;
import android.widget.TextView;

import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.util.Util;

/**
 * 常用设置
 */
public class CommonSettingActivity extends BaseActivity {
    private TextView txtFastCtrlDesc;

    /**
     * Shows 已开启 or 未开启 according to the stored fast-control flag.
     */
    private void setTxtFastCtrlDescView() {
        txtFastCtrlDesc.setText(Util.isFastCtrlShow() ? "已开启" : "未开启");
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_common_setting;
    }

    @Override
    protected void onBindChildViews() {
        txtFastCtrlDesc = (TextView) findViewById(R.id.txtFastCtrlDesc);
    }

    @Override
    protected void onChildViewCreated() {
        showBackImgLeft();
        setTitleTxt("常用设置");
        setTxtFastCtrlDescView();
        // Forces the dark-night row visible whatever its layout visibility is.
        findViewById(R.id.lltDarkNightSetting).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onReloadData(boolean isRefresh) {

    }

    @Override
    protected void onBindChildListeners() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the flag again on every resume, so a change made on the fast-control screen shows
        // on return. The null check skips this while the view is not yet bound.
        if (txtFastCtrlDesc != null) {
            setTxtFastCtrlDescView();
        }
    }

    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.rltAccountSafe:
                // Account safety and push notice open only when isLogin(true) returns true.
                if (isLogin(true)) {
                    startActivity(AccountSafeActivity.class);
                }
                break;
            case R.id.rltStatisticSetting:
                startActivity(ChooseRecentShowInHomeActivity.class);
                break;
            case R.id.rltPushNotice:
                if (isLogin(true)) {
                    startActivity(PushNoticeActivity.class);
                }
                break;
            case R.id.rltFastCtrl:
                // Fast control is reserved for gold VIP members; other users get the buy-VIP
                // prompt instead.
                if (MyApp.getInstance().isGoldVip()) {
                    startActivity(ManageFastCtrlActivity.class);
                } else {
                    showBuyVipAlert();
                }
                break;
            case R.id.rltDarkNightSetting:
                startActivity(NightModeSettingActivity.class);
                break;
            case R.id.rltEditRecordType:
                startActivity(ManageRecordTypeActivity.class);
                break;
            default:
                break;
        }
    }
}
