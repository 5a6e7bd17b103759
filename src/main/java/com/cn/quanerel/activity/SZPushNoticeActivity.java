/*
 * Push notification settings screen that fetches the push config list from the server, parses it
 * with Gson and builds one name-and-switch row per entry in a LinearLayout. Toggling a switch
 * sends the new closed flag for that entry's type. On success the local PushConfigInfo is updated
 * to match. On failure the switch is flipped back without triggering a second request.
 */
package com.cn.quanerel.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.bean.PushConfigInfo;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 推送配置列表
 */
public abstract class SZPushNoticeActivity extends SZBaseActivity implements SZInterfaceActivity {

    /**
     * Replaced by each successful load and read by initView, so it must be assigned before
     * initView runs.
     */
    private List<PushConfigInfo> pushConfigInfoList;
    public LinearLayout lltPushNoticeList;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_push_notice;
    }

    private View getConfigView(final PushConfigInfo pushConfigInfo) {
        View view = LayoutInflater.from(SZPushNoticeActivity.this).inflate(R.layout.item_push_config_view, null);
        final TextView txtPushConfigName = (TextView) view.findViewById(R.id.txtPushConfigName);
        final Switch switchPushConfigStatus = view.findViewById(R.id.switchPushConfigStatus);
        txtPushConfigName.setText(pushConfigInfo.getAppName());
        // The switch shows on when the entry is not closed, so checked always equals !isClose().
        switchPushConfigStatus.setChecked(!pushConfigInfo.isClose());
        switchPushConfigStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // By the time this runs, the switch already holds the new state that updateConfig
                // reads.
                updateConfig(switchPushConfigStatus, pushConfigInfo);
            }
        });
        return view;
    }

    private void initView() {
        // Clearing first makes a reload replace the rows instead of appending duplicates.
        lltPushNoticeList.removeAllViews();
        for (PushConfigInfo pushConfigInfo : pushConfigInfoList) {
            lltPushNoticeList.addView(getConfigView(pushConfigInfo));
        }
    }

    private void updateConfig(final Switch switchPushConfigStatus, final PushConfigInfo pushConfigInfo) {
        showBarTransparentStyle();
        request(SZRetrofitManager.getInstance().getSZRequest()
                .updateConfigPush(!switchPushConfigStatus.isChecked(), pushConfigInfo.getApcType())
                , new SZCommonResponseListener() {
                    @Override
                    public void onResponseSuccess(String s) {
                        closeBar();
                        // The model changes only after server success, so on error it still holds
                        // the state from before the toggle.
                        pushConfigInfo.setIsClose(!switchPushConfigStatus.isChecked());
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorMsg) {
                        closeBar();
                        // Detached while reverting, because setChecked would otherwise fire
                        // onCheckedChanged and send another update for the rollback itself.
                        switchPushConfigStatus.setOnCheckedChangeListener(null);
                        // Restores the pre-toggle state; for example, turning a switch on and
                        // having the request fail puts it back to off.
                        switchPushConfigStatus.setChecked(!switchPushConfigStatus.isChecked());
                        // Reattaches a listener identical to the one set in getConfigView so later
                        // toggles still reach the server.
                        switchPushConfigStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                updateConfig(switchPushConfigStatus, pushConfigInfo);
                            }
                        });
                    }
                });
    }

    @Override
    protected void onBindChildListeners() {

    }

    @Override
    protected void onBindChildViews() {
        lltPushNoticeList = (LinearLayout) findViewById(R.id.lltPushNoticeList);

    }

    @Override
    protected void onChildViewCreated() {
        onChildViewCreatedPre();
        showBackImgLeft(getBackImgLeft());
        setTitleTxt(R.string.txt_push_notice);
        // The list loads as soon as the view is created, with no user action needed.
        onReloadData(false);
    }

    @Override
    protected void onReloadData(boolean isRefresh) {
        showBarTransparentStyle();
        request(SZRetrofitManager.getInstance().getSZRequest()
                .getPushConfigList(), new SZCommonResponseListener() {
            @Override
            public void onResponseError(int errorCode, String errorMsg) {
                showErrorWithMsg(errorCode, errorMsg);
            }

            @Override
            public void onResponseSuccess(String response) {
                isShowContent(true);
                // TypeToken keeps the generic List element type, so the JSON array parses into
                // PushConfigInfo objects.
                pushConfigInfoList = new Gson().fromJson(response, new TypeToken<List<PushConfigInfo>>() {
                }.getType());
                initView();
            }
        });
    }
}
