/*
 * Builds a settings screen whose rows are shown or hidden according to what the subclass supplies,
 * then wires each row to its action. onBindChildViews looks up the views, onBindChildListeners
 * attaches click handlers only to the views it found, and onChildViewCreated sets row visibility,
 * the cache size and, when updates are shown, a quiet version check. The hasNewVersion flag is
 * shared: the version responses set it, and the update row's click only starts the full update
 * flow while it is true. Clearing the cache and logging out each go through a confirm dialog
 * before acting.
 */
package com.cn.quanerel.userinfo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.activity.SZInterfaceActivity;
import com.cn.quanerel.bean.VersionInfo;
import com.cn.quanerel.common.VersionUpdate;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZFileUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZXmlUtil;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.Gson;

public abstract class SZSettingActivity extends SZBaseActivity implements SZInterfaceActivity {

    @Override
    protected int onGetChildView() {
        return R.layout.activity_setting;
    }

    /**
     * Any of these view fields is null when the layout lacks that id, which is why listeners and
     * setup check each one before using it.
     */
    public Button btnLogout;
    public TextView txtCache;
    public TextView txtUpdate;
    public TextView txtVersion;
    public View rltClearCache;
    public View lltAccountSafe;
    public View lltUpdate;
    public View lltContinuePay;
    public View lltPrivacySetting;
    /**
     * Preferences helper created with the "setting" name in onChildViewCreated.
     */
    public SZXmlUtil xmlUtil;

    @Override
    protected void onBindChildViews() {
        btnLogout = (Button) findViewById(R.id.btnLogout);
        txtCache = (TextView) findViewById(R.id.txtCache);
        txtUpdate = (TextView) findViewById(R.id.txtUpdate);
        txtVersion = (TextView) findViewById(R.id.txtVersion);
        rltClearCache = findViewById(R.id.rltClearCache);
        lltAccountSafe = findViewById(R.id.lltAccountSafe);
        lltUpdate = findViewById(R.id.lltUpdate);
        lltContinuePay = findViewById(R.id.lltContinuePay);
        lltPrivacySetting = findViewById(R.id.lltPrivacySetting);
    }

    @Override
    protected void onBindChildListeners() {
        // Row click handlers. Account safety and continue-pay open the login screen instead
        // whenever isUserLogin returns false.
        if(rltClearCache != null) rltClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCache();
            }
        });
        if(btnLogout != null) btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        if(lltAccountSafe != null) lltAccountSafe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(isUserLogin() ? getAccountSafeClass() : getLoginClass());
            }
        });
        if(lltUpdate != null) lltUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing once a version response has set hasNewVersion to false.
                if(!hasNewVersion) return;
                requestNewVersion();
            }
        });
        if(lltPrivacySetting != null) lltPrivacySetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(getPrivacySettingClass());
            }
        });
        if(lltContinuePay != null) lltContinuePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(isUserLogin() ? getContinuePayManageClass() : getLoginClass());
            }
        });
    }

    /**
     * Shared by the version callbacks and the update row's click. It is reset to true on each
     * onChildViewCreated, so the row stays clickable until a response says otherwise.
     */
    private boolean hasNewVersion = true;

    @Override
    protected void onChildViewCreated() {
        onChildViewCreatedPre();
        hasNewVersion = true;
        setTitleTxt(com.cn.quanerel.R.string.txt_setting);
        showBackImgLeft(getBackImgLeft());

        xmlUtil = new SZXmlUtil("setting");

        // A row is visible only if its subclass hook returns a screen class, so returning null
        // from getContinuePayManageClass, getAccountSafeClass or getPrivacySettingClass hides that
        // row. The logout button needs both isShowLogout and a logged-in user.
        if(lltContinuePay != null) lltContinuePay.setVisibility(getContinuePayManageClass() != null ?  View.VISIBLE : View.GONE);
        if(btnLogout != null) btnLogout.setVisibility(isShowLogout() && isUserLogin() ? View.VISIBLE : View.GONE);
        if(lltAccountSafe != null) lltAccountSafe.setVisibility(getAccountSafeClass() != null ? View.VISIBLE : View.GONE);
        if(lltPrivacySetting != null) lltPrivacySetting.setVisibility(getPrivacySettingClass() != null ? View.VISIBLE : View.GONE);
        // Shows the current total cache size as text from SZFileUtil.
        if(txtCache != null) txtCache.setText(SZFileUtil.getInstance().getAllCacheFileSize());

        if(lltUpdate != null) {//更新版本
            if(isShowUpdate()){
                lltUpdate.setVisibility(View.VISIBLE);
                // When the update row is shown, a quiet check runs at once so the labels reflect
                // the server's answer before any click.
                requestNewVersionOnly();
            }else{
                lltUpdate.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onReloadData(boolean pullToRefresh) {
    }

    /***
     * 清除缓存
     */
    private void clearCache(){
        showWarningAlert(
                getString(R.string.txt_clear_cache),
                "确认清空所有缓存的图片和文件吗？",
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Confirming dismisses the dialog, deletes the cached files, then reads
                        // the size again so the label shows the value after clearing.
                        sweetAlertDialog.dismissWithAnimation();
                        SZFileUtil.getInstance().clearAllCacheFile();
                        txtCache.setText(SZFileUtil.getInstance().getAllCacheFileSize());
                    }
                });
    }

    /**
     * Override this to return a colour resource id for the version label in the up-to-date state.
     * Any negative value, including this default of -1, makes the callers use the gray colour
     * resource instead.
     */
    public int getVersionTxtColor(){
        return -1;
    }

    /***
     * 请求新版本
     */
    private void requestNewVersionOnly(){
        // Sends the platform name and this build's version code. Errors are ignored here, so a
        // failed check leaves the labels and hasNewVersion unchanged.
        request(SZRetrofitManager.getInstance().getSZRequest().getNewVersionInfoV2("ANDROID", SZUtil.getVersionCode()),
                new SZCommonResponseListener(false) {
                    @Override
                    public void onResponseError(int code, String msg) {
                    }

                    @Override
                    public void onResponseSuccess(String data) {
                        VersionInfo versionInfo = new Gson().fromJson(data,VersionInfo.class);
                        // When isLastVersion returns true, the row is marked as having a new
                        // version and stays clickable. Otherwise hasNewVersion becomes false,
                        // later clicks are ignored, and the label shows the current version name.
                        if(versionInfo.isLastVersion()){
                            hasNewVersion = true;
                            txtUpdate.setText("检查更新");
                            txtVersion.setTextColor(getResources().getColor(R.color.txtUpdateColor));
                            txtVersion.setText("有新版本");
                        }else{
                            hasNewVersion = false;
                            txtUpdate.setText("已是最新版本");
                            txtVersion.setTextColor(getResources().getColor(getVersionTxtColor() < 0 ? R.color.txtColorGray : getVersionTxtColor()));
                            txtVersion.setText("当前版本" + SZUtil.getVersionName());
                        }
                    }
                });
    }

    /***
     * 显示更新
     */
    private void requestNewVersion(){
        // Full update flow through VersionUpdate. The progress bar is closed in both the error and
        // the success callbacks.
        showBar();
        new VersionUpdate(SZSettingActivity.this, 0, new VersionUpdate.VersionUpdateListener() {
                @Override
                public void onNetError(int code, String cause) {
                    closeBar();
                    // Error codes 1000 and 1001 get a fixed network-error toast; any other code
                    // shows the cause text that VersionUpdate passes in.
                    if(code == 1000 || code == 1001)
                        SZToast.error("网络异常!");
                    else
                        SZToast.error(cause);
                }

                @Override
                public void onSuccess(VersionInfo versionInfo, String response) {
                    closeBar();
                    // Same label and flag logic as requestNewVersionOnly, so the row reflects
                    // whichever check answered last.
                    if(versionInfo.isLastVersion()){
                        hasNewVersion = true;
                        txtUpdate.setText("检查更新");
                        txtVersion.setTextColor(getResources().getColor(R.color.txtUpdateColor));
                        txtVersion.setText("有新版本");
                    }else{
                        hasNewVersion = false;
                        txtUpdate.setText("已是最新版本");
                        txtVersion.setTextColor(getResources().getColor(getVersionTxtColor() < 0 ? R.color.txtColorGray : getVersionTxtColor()));
                        txtVersion.setText("当前版本" + SZUtil.getVersionName());
                    }
                }

                    // The three update-alert callbacks need no action on this screen.
                    @Override
                public void onIgnoreUpdateAlertShow(VersionInfo versionInfo, String des) {}
                    @Override
                public void onUpdateAlertDismiss(VersionInfo versionInfo) {}
                    @Override
                public void onClickCloseNoticeAlert() {}
            }).checkNewVersion(true);
    }

    /**
     * Each subclass supplies these. The account-safety, continue-pay and privacy getters may
     * return null, which hides the matching row, and the login class is opened whenever
     * isUserLogin returns false.
     */
    public abstract boolean isShowUpdate();
    public abstract boolean isShowLogout();
    public abstract boolean isUserLogin();
    public abstract void onLogout();//退出登录
    public abstract Class getLoginClass();
    public abstract Class getAccountSafeClass();//账户安全
    public abstract Class getContinuePayManageClass();//续费管理
    public abstract Class getPrivacySettingClass();//隐私设置

    /**
     * Public entry point for logging out; it goes through the confirm dialog instead of calling
     * onLogout directly.
     */
    public void logout(){
       showLogoutConfirmAlert();
    }

    /***
     * 退出登录
     */
    public void showLogoutConfirmAlert(){
        showWarningAlert(
                "退出登录",
                "确认退出登录吗？",
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        // The button is hidden before onLogout runs, so it stays gone if the
                        // subclass keeps this screen open after logging out.
                        btnLogout.setVisibility(View.GONE);
                        onLogout();
                    }
                });
    }
}
