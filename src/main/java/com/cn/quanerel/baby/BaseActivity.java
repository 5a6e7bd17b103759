/*
 * Base activity that ties shared app state from MyApp, network requests through SZRetrofitManager,
 * and ad display together on top of ADBaseActivity. Banner and native ads go into optional
 * containers found by id in each screen's layout and are torn down in onDestroy. Closing a native
 * ad can lead to a prompt to buy VIP. Dark mode is re-checked on resume and whenever the window
 * gains focus, and the status bar text style is applied on create and on focus unless a subclass
 * opts out. Several helpers check gold VIP status and show buy prompts that log analytics events.
 */
package com.cn.quanerel.baby;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.cn.quanerel.SZManager;
import com.cn.quanerel.ad.ADBaseActivity;
import com.cn.quanerel.ad.ADManager;
import com.cn.quanerel.ad.manager.AdBannerManager;
import com.cn.quanerel.ad.manager.AdNativeManager;
import com.cn.quanerel.ad.util.ADUtil;
import com.cn.quanerel.ad.util.OnAdClosedListener;
import com.cn.quanerel.baby.activity.BuyMultiVipActivity;
import com.cn.quanerel.baby.activity.LoginActivity;
import com.cn.quanerel.baby.bean.BabyInfo;
import com.cn.quanerel.baby.common.CommonRequest;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.loginplugin.bean.SZUserInfo;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.util.VipPrompt;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.util.List;

public abstract class BaseActivity extends ADBaseActivity {
    /**
     * Set only when a banner is loaded. closeBanner tolerates null.
     */
    private AdBannerManager adBannerManager;
    /**
     * Replaced on each layout-triggered load from loadNative. Any previous instance is destroyed
     * first.
     */
    private AdNativeManager adNativeManager;

    public BabyInfo getBaby() {
        return MyApp.getInstance().getBabyInfo();
    }

    public int getColorRes(int colorId) {
        return getResources().getColor(colorId);
    }

    public CommonRequest getCommonRequest() {
        return MyApp.getInstance().getCommonRequest();
    }

    public VipInfo getGoldVipInfo() {
        return MyApp.getInstance().getGoldVip();
    }

    public SZRetrofitManager getRetrofitManager() {
        return SZRetrofitManager.getInstance();
    }

    public SZUserInfo getUser() {
        return MyApp.getInstance().getUserInfo();
    }

    public void getVipUserInfo() {
        // Errors are ignored here, so the stored VIP info keeps its earlier value when the request
        // fails.
        request(getCommonRequest().getVipMemberInfo(), new ResponseListener(false) {
            @Override
            public void onResponseError(int errorCode, String message) {
            }

            @Override
            public void onResponseSuccess(String data) {
                // Parses the data as a JSON array of VipInfo. When SZValidatorUtil.isValidList
                // rejects the result, null is stored, replacing any earlier list.
                List<VipInfo> list = new Gson().fromJson(data,
                        new TypeToken<List<VipInfo>>() {
                        }.getType());
                if (SZValidatorUtil.isValidList(list)) {
                    setVipInfoList(list);
                } else {
                    setVipInfoList(null);
                }
            }
        });
    }

    public boolean hasBaby() {
        return MyApp.getInstance().getBabyInfo() != null;
    }

    public boolean isGoldVip() {
        return MyApp.getInstance().isGoldVip();
    }

    @Override
    public boolean isLogin(boolean isStartLogin) {
        // A null user in MyApp counts as logged out. With isStartLogin set, the login screen opens
        // through the two-argument startActivity with false, and the method returns false either
        // way.
        if (MyApp.getInstance().getUserInfo() == null) {
            if (isStartLogin) {
                startActivity(LoginActivity.class, false);
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean isShowAd() {
        return MyApp.getInstance().isShowAd();
    }

    public void judgeDarkMode() {
        Util.judgeDarkMode(this);
    }

    public void loadBannerSmall() {
        // A native ad is attempted on every call, regardless of the banner checks that follow.
        loadNative();
        if (isShowAd() && ADManager.getInstance().isShowBanner()) {
            ViewGroup frameLayoutBanner = findViewById(R.id.frameLayoutBanner);
            // Screens without a frameLayoutBanner view get no banner, and no error is raised.
            if (frameLayoutBanner == null) {
                return;
            }
            // BuyMultiVipActivity is passed to the banner manager as its buy-VIP target.
            adBannerManager = new AdBannerManager(this, frameLayoutBanner, BuyMultiVipActivity.class);
            adBannerManager.loadAd("948391956");
        }
    }

    public void loadNative() {
        if (isShowAd()) {
            ViewGroup frameLayoutNative = findViewById(R.id.layoutNative);
            if (frameLayoutNative == null) {
                return;
            }
            // Waits for a layout pass with a non-zero width because the load call below is given
            // the container width. The listener removes itself on the first such pass, so each
            // loadNative call loads at most one ad.
            frameLayoutNative.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (frameLayoutNative.getWidth() > 0) {
                        frameLayoutNative.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Destroys any native ad left from an earlier call before a new manager is
                        // created.
                        closeNative();
                        adNativeManager = new AdNativeManager(getActivity(), frameLayoutNative, null,
                                new OnAdClosedListener() {
                                    @Override
                                    public void onAdClosed() {
                                        // Closing the native ad goes to showRemoveAdAlert, which
                                        // may offer VIP.
                                        showRemoveAdAlert();
                                    }
                                });
                        adNativeManager.loadAd("103453260", frameLayoutNative.getWidth());
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isShowStatusBarTextColorStyleBelowBar()) {
            setStatusBarTextColorStyleBelowBar(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both ad managers are destroyed after the superclass teardown.
        closeAd();
    }

    @Override
    public void onLoginBtnClick() {
        startActivity(LoginActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dark mode is re-run on every resume as well as on each focus gain.
        judgeDarkMode();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only on gaining focus: the dark-mode and status-bar steps are repeated each time focus
        // returns.
        if (hasFocus) {
            judgeDarkMode();
            if (isShowStatusBarTextColorStyleBelowBar()) {
                setStatusBarTextColorStyleBelowBar(true);
            }
        }
    }

    public void request(io.reactivex.Observable observable, SZCommonResponseListener responseListener) {
        // Every request carries this activity's tag from getRequestTag.
        getRetrofitManager().request(observable, getRequestTag(), responseListener);
    }

    public void setVipInfoList(List<VipInfo> list) {
        MyApp.getInstance().setVipInfoList(list);
    }

    public void showBabyNotExistAlert(boolean isFinish) {
        // On confirm, the alert is dismissed, then onBabyNotExistAlertClosed runs, and the
        // activity finishes only if isFinish is set.
        showWarningAlert("操作失败", "该宝宝已被删除，无法进行相关操作！", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                onBabyNotExistAlertClosed();
                if (isFinish) {
                    finish();
                }
            }
        });
    }

    /**
     * Empty hook for subclasses. It runs when the deleted-baby alert is confirmed, before any
     * finish.
     */
    public void onBabyNotExistAlertClosed() {
    }

    public void showBackImgLeft() {
        showBackImgLeft(R.mipmap.ic_back_arrow_dark);
    }

    @Override
    public void showBar() {
        showBarTransparentStyle();
    }

    public SweetAlertDialog showBuyVipAlert() {
        // Logs a show event before the alert appears and a separate click event only when the buy
        // button is pressed. showBuyVipAlertPic does the same with its own event names.
        SZManager.getInstance().onUMEvent("vip_show_other");
        return showWarningAlert("您还不是尊贵的“黄金会员”",
                "是否前去购买？", "去购买",
                "取消", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        startActivity(BuyMultiVipActivity.class);
                        SZManager.getInstance().onUMEvent("vip_click_other");
                    }
                });
    }

    public SweetAlertDialog showBuyVipAlertPic() {
        SZManager.getInstance().onUMEvent("vip_show_img_add");
        return showWarningAlert("您还不是尊贵的“黄金会员”",
                "是否前去购买？", "去购买",
                "取消", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        startActivity(BuyMultiVipActivity.class);
                        SZManager.getInstance().onUMEvent("vip_click_img_add");
                    }
                });
    }

    public boolean isGoldVip(boolean isAlert) {
        boolean isGoldVip = isGoldVip();
        // Example: with isAlert true and a non-gold user, the buy alert is shown and false is
        // returned. A gold VIP never sees it.
        if (isAlert && !isGoldVip) {
            showBuyVipAlert();
        }
        return isGoldVip;
    }

    /**
     * Defaults to true. Subclasses return false to skip the status-bar style in onCreate and on
     * focus.
     */
    public boolean isShowStatusBarTextColorStyleBelowBar() {
        return true;
    }

    public boolean isHasAd() {
        return false;
    }

    public void closeAd() {
        closeNative();
        closeBanner();
    }

    public void closeNative() {
        // Exceptions from destroy are printed and swallowed, so closeAd still goes on to
        // closeBanner.
        try {
            if (adNativeManager != null) {
                adNativeManager.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeBanner() {
        try {
            if (adBannerManager != null) {
                adBannerManager.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showRemoveAdAlert() {
        // The prompt appears only when ADUtil.isDaysAfterShowInteractionAd returns false.
        // Otherwise closing the native ad shows nothing.
        if (!ADUtil.isDaysAfterShowInteractionAd()) {
            VipPrompt.showRemoveAdDialog(getActivity(), R.mipmap.head_1, R.mipmap.button_tv_1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(BuyMultiVipActivity.class);
                    try {
                        SZManager.getInstance().onUMEvent("vip_click_close_native_ad");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The show event is logged right after the prompt is requested, inside the same check.
            try {
                SZManager.getInstance().onUMEvent("vip_show_close_native_ad");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
