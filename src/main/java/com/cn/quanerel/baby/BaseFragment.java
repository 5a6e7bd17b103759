/*
 * Abstract fragment base that reads and writes app-wide state (user, selected baby, VIP list,
 * common request, ad switch) through the MyApp singleton. It also wraps login and gold-VIP checks,
 * warning dialogs, Retrofit requests through SZRetrofitManager, and a small banner ad.
 * loadBannerSmall creates the banner manager, and onDestroy calls closeBanner to release it.
 * isGoldVip is delegated to the host, so the fragment must sit in a BaseActivity.
 */
package com.cn.quanerel.baby;

import android.view.ViewGroup;

import com.cn.quanerel.ad.ADBaseFragment;
import com.cn.quanerel.ad.ADManager;
import com.cn.quanerel.ad.manager.AdBannerManager;
import com.cn.quanerel.ad.util.BannerAdLoader;
import com.cn.quanerel.baby.activity.BuyMultiVipActivity;
import com.cn.quanerel.baby.activity.LoginActivity;
import com.cn.quanerel.baby.bean.BabyInfo;
import com.cn.quanerel.baby.common.CommonRequest;
import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.loginplugin.bean.SZUserInfo;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.retrofit.SZRetrofitResponseListener;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;

import io.reactivex.Observable;

import java.util.List;

public abstract class BaseFragment extends ADBaseFragment {
    /**
     * Assigned only by loadBannerSmall when both ad switches are on, and null otherwise;
     * closeBanner checks it before destroying.
     */
    private AdBannerManager adBannerManager;
    private BannerAdLoader bannerAdLoader;

    /**
     * Empty hook run after the baby-not-exist alert is dismissed and before the host may be
     * finished; subclasses override it to react.
     */
    public void onBabyNotExistAlertClosed() {

    }

    @Override
    public void onLoginBtnClick() {
        startActivity(LoginActivity.class);
    }

    @Override
    public boolean isShowAd() {
        return MyApp.getInstance().isShowAd();
    }

    public void setVipInfoList(List<VipInfo> vipInfoList) {
        MyApp.getInstance().setVipInfoList(vipInfoList);
    }

    public VipInfo getGoldVipInfo() {
        return MyApp.getInstance().getGoldVip();
    }

    public SZUserInfo getUser() {
        return MyApp.getInstance().getUserInfo();
    }

    public BabyInfo getBaby() {
        return MyApp.getInstance().getBabyInfo();
    }

    public boolean hasBaby() {
        // A baby counts as present only while MyApp holds a non-null BabyInfo.
        return MyApp.getInstance().getBabyInfo() != null;
    }

    public CommonRequest getCommonRequest() {
        return MyApp.getInstance().getCommonRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown so the banner manager is released with the fragment.
        closeBanner();
    }

    @Override
    public void showBar() {
        showBarTransparentStyle();
    }

    public boolean isGoldVip(boolean needAlert) {
        // The cast throws unless the fragment is attached to a BaseActivity; the VIP check and any
        // alert come from that activity.
        return ((BaseActivity) getActivity()).isGoldVip(needAlert);
    }

    @Override
    public boolean isLogin(boolean needAlert) {
        // Being logged in means MyApp holds user info. With needAlert true, a missing user opens
        // LoginActivity instead of showing a dialog, and the result is false either way.
        if (MyApp.getInstance().getUserInfo() == null) {
            if (needAlert) {
                startActivity(LoginActivity.class);
            }
            return false;
        }
        return true;
    }

    public void showBabyNotExistAlert(boolean needCloseCurrentActivity) {
        showWarningAlert("操作失败", "该宝宝已被删除，无法进行相关操作！", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Order matters: the dialog is dismissed, then the subclass hook runs, and only
                // then is the host finished if the caller asked for that.
                sweetAlertDialog.dismissWithAnimation();
                onBabyNotExistAlertClosed();
                if (needCloseCurrentActivity) {
                    getActivity().finish();
                }
            }
        });
    }

    public SZRetrofitManager getRetrofitManager() {
        return SZRetrofitManager.getInstance();
    }

    public void request(Observable observable, SZRetrofitResponseListener szRetrofitResponseListener, String url) {
        // The url is passed in the slot where the other overload passes getRequestTag(), so these
        // calls are grouped under the url rather than under the fragment's tag.
        SZRetrofitManager.getInstance().request(observable, url, szRetrofitResponseListener);
    }

    public void request(Observable observable, SZCommonResponseListener szCommonResponseListener) {
        // Tags the call with this fragment's request tag so it is grouped with the fragment's
        // other requests.
        getRetrofitManager().request(observable, getRequestTag(), szCommonResponseListener);
    }

    /**
     * Returns the dialog so callers can keep or close it. Confirming dismisses it and opens
     * BuyMultiVipActivity.
     */
    public SweetAlertDialog showBuyVipAlert() {
        return showWarningAlert("您还不是“黄金会员”用户", "是否前去购买？", "去购买", "取消", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                startActivity(BuyMultiVipActivity.class);
            }
        });
    }

    public void loadBannerSmall() {
        // Loads only when MyApp's ad switch and ADManager's banner switch are both true. The
        // layout must contain a view with id frameLayoutBanner to host the banner.
        if (isShowAd() && ADManager.getInstance().isShowBanner()) {
            adBannerManager = new AdBannerManager(getActivity(), (ViewGroup) findViewById(R.id.frameLayoutBanner), BuyMultiVipActivity.class);
            adBannerManager.loadAd("YOUR_BANNER_AD_ID");
        }
    }

    public void closeBanner() {
        // Failures during release are printed and swallowed so that onDestroy always completes.
        try {
            if (bannerAdLoader != null) {
                bannerAdLoader.closeBanner();
            }
            if (adBannerManager != null) {
                adBannerManager.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
