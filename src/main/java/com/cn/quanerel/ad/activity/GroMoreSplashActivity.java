package com.cn.quanerel.ad.activity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.ad.R;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.util.SZXmlUtil;

/**
 * The start screen. The app decides in onCreated whether the service and privacy agreement alert
 * comes first; init then shows the app icon and name and tries a splash ad (the ad unit, then the
 * fallback code). When no ad comes, or the ad is closed or skipped, the home screen starts and the
 * splash finishes.
 */
public abstract class GroMoreSplashActivity extends SZBaseActivity {
    private static final int SPLASH_AD_TIMEOUT = 3500;

    private View lltAppInfo;
    private ImageView imgAppIcon;
    private TextView txtAppName;
    private ViewGroup frameLayoutAd;
    private TextView txtSkip;
    private TextView txtVipSkip;
    private boolean isToHome;

    /**
     * The splash ad unit.
     */
    public abstract String getAdUnitId();

    /**
     * The fallback splash code, tried when the ad unit gives no ad.
     */
    public abstract String getBottomAdCodeId();

    public abstract Class getHomeActivity();

    public abstract int getAppIconRes();

    public abstract int getAppNameColorRes();

    public abstract int getAppNameRes();

    /**
     * The background behind the ad.
     */
    public abstract int getSplashRes();

    /**
     * Whether the ad fills the screen, without the app icon and name below it.
     */
    public abstract boolean isFullScreenMode();

    protected abstract boolean isShowSkipBtn();

    public abstract boolean isShowVipSkipBtn();

    public abstract Class<?> getVipActivity();

    /**
     * The agreement alert was agreed (true), or the start goes on without it (false).
     */
    public abstract void onClickAgreeUse(boolean isAgree);

    public abstract void onClickPrivacyPolicy();

    public abstract void onClickUserServiceAgreement();

    /**
     * The screen is ready: the app shows the agreement alert or goes on to init.
     */
    public abstract void onCreated();

    @Override
    protected int onGetChildView() {
        return R.layout.activity_gro_more_splash;
    }

    @Override
    protected void onBindChildViews() {
        lltAppInfo = findViewById(R.id.lltAppInfo);
        imgAppIcon = findViewById(R.id.imgAppIcon);
        txtAppName = findViewById(R.id.txtAppName);
        frameLayoutAd = findViewById(R.id.frameLayoutAd);
        txtSkip = findViewById(R.id.txtSkip);
        txtVipSkip = findViewById(R.id.txtVipSkip);
    }

    @Override
    protected void onBindChildListeners() {
        txtSkip.setOnClickListener(v -> toHome());
        txtVipSkip.setOnClickListener(v -> {
            toHome();
            startActivity(getVipActivity());
        });
    }

    @Override
    protected void onChildViewCreated() {
        findViewById(R.id.frameLayoutSplash).setBackgroundResource(getSplashRes());
        onCreated();
    }

    @Override
    public boolean isShowTitleInit() {
        return false;
    }

    /**
     * The service and privacy agreement alert. Agreeing is kept (SZUtil.isAgreePrivacy reads it)
     * and reaches onClickAgreeUse(true); not agreeing leaves the app.
     */
    public void showServiceAlert() {
        Dialog dialog = new Dialog(this, R.style.alert_dialog);
        dialog.setContentView(R.layout.alert_service_agreement);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.txtUserServiceAgreement).setOnClickListener(v -> onClickUserServiceAgreement());
        dialog.findViewById(R.id.txtPrivacyPolicy).setOnClickListener(v -> onClickPrivacyPolicy());
        dialog.findViewById(R.id.txtAgree).setOnClickListener(v -> {
            dialog.dismiss();
            new SZXmlUtil("privacy_alert").put("isAgree", true);
            onClickAgreeUse(true);
        });
        dialog.findViewById(R.id.txtDisagree).setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        dialog.show();
    }

    public void init(boolean isShowAd) {
        imgAppIcon.setImageResource(getAppIconRes());
        txtAppName.setText(getAppNameRes());
        txtAppName.setTextColor(getResources().getColor(getAppNameColorRes()));
        lltAppInfo.setVisibility(isFullScreenMode() ? View.GONE : View.VISIBLE);
        if (isShowAd) {
            loadSplashAd(getAdUnitId(), false);
        } else {
            toHome();
        }
    }

    private void loadSplashAd(String codeId, boolean isBottom) {
        if (!SZValidatorUtil.isValidString(codeId)) {
            onNoSplashAd(isBottom);
            return;
        }
        new TTAdNative(this).loadSplashAd(new AdSlot.Builder().setCodeId(codeId).build(), new TTAdNative.AdListener() {
            @Override
            public void onError(int code, String message) {
                onNoSplashAd(isBottom);
            }

            @Override
            public void onAdLoad(TTAd ad) {
                ad.setInteractionListener(new TTAd.InteractionListener() {
                    @Override
                    public void onAdClose() {
                        toHome();
                    }
                });
                frameLayoutAd.addView(ad.getAdView());
                txtSkip.setVisibility(isShowSkipBtn() ? View.VISIBLE : View.GONE);
                txtVipSkip.setVisibility(isShowVipSkipBtn() ? View.VISIBLE : View.GONE);
            }
        }, SPLASH_AD_TIMEOUT);
    }

    private void onNoSplashAd(boolean isBottom) {
        if (isBottom) {
            toHome();
        } else {
            loadSplashAd(getBottomAdCodeId(), true);
        }
    }

    private void toHome() {
        if (isToHome) {
            return;
        }
        isToHome = true;
        startActivity(getHomeActivity());
        finish();
    }
}
