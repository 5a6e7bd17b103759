/*
 * Fills in the GroMoreSplashActivity base through overrides: ad ids, icon, name, colors, skip
 * buttons, VIP page and home target. onCreated checks the "first_load_1" key in the "setting"
 * store: when it is not valid it shows the service agreement alert, otherwise it calls
 * onClickAgreeUse(false) directly. onClickAgreeUse syncs user info when a token exists and then
 * runs dealToHome, which records first use, refreshes user info and calls init with the ad flag.
 * getHomeActivity reads the same key to pick GuideActivity or HomeActivity.
 */
package com.cn.quanerel.baby.activity;

import com.cn.quanerel.ad.activity.GroMoreSplashActivity;
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.common.Const;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.baby.util.XmlUtil;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;

/**
 * <p>
 * 类描述：闪屏页
 */
public class SplashActivity extends GroMoreSplashActivity {
    /**
     * Order: first-use time, then user refresh, then init with whether ads should show.
     */
    private void dealToHome() {
        SZUtil.setFirstUseTimeIfNotSet();
        MyApp.getInstance().updateUserInfo();
        init(MyApp.getInstance().isShowAd(false));
    }


    /**
     * 广告ID
     */
    @Override
    public String getAdUnitId() {
        return "";
    }

    /**
     * 广告位id
     */
    @Override
    public String getBottomAdCodeId() {
        return "";
    }

    @Override
    public Class getHomeActivity() {
        XmlUtil xmUtil = new XmlUtil("setting");
        // Same key as onCreated: an unset first_load_1 sends the user to GuideActivity.
        if (!SZValidatorUtil.isValidString(xmUtil.getString("first_load_1"))) {
            return GuideActivity.class;
        }
        return HomeActivity.class;
    }


    /**
     * @return 显示应用icon
     */
    @Override
    public int getAppIconRes() {
        return R.mipmap.ic_app;
    }

    /**
     * @return 应用名颜色
     */
    @Override
    public int getAppNameColorRes() {
        return R.color.txtColorHintTitle;
    }

    /**
     * @return 显示应用名
     */
    @Override
    public int getAppNameRes() {
        return R.string.app_name_cn;
    }

    /**
     * @return 闪屏图片
     */
    @Override
    public int getSplashRes() {
        // A plain white color resource serves as the splash image.
        return android.R.color.white;
    }

    /**
     * 是否全屏
     */
    @Override
    public boolean isFullScreenMode() {
        return false;
    }

    /**
     * @return 首次加载广告是否显示跳过
     * <p>
     * FALSE 表示不显示
     */
    @Override
    protected boolean isShowSkipBtn() {
        // No skip button on the first ad load.
        return false;
    }

    /**
     * @return 是否显示VIP跳过按钮
     */
    @Override
    public boolean isShowVipSkipBtn() {
        // The VIP skip button is shown and leads to getVipActivity.
        return true;
    }

    /**
     * 会员页
     */
    @Override
    public Class<?> getVipActivity() {
        return BuyMultiVipActivity.class;
    }

    /**
     * 协议关闭时
     */
    @Override
    public void onClickAgreeUse(boolean isAgree) {
        // Sync only runs when a user token exists.
        if (MyApp.getInstance().getUserToken() != null) {
            MyApp.getInstance().synchronizationUserInfo();
        }
        // dealToHome runs whatever isAgree is.
        dealToHome();
    }

    /**
     * 隐私协议
     */
    @Override
    public void onClickPrivacyPolicy() {
        // Privacy policy opens in WebActivity.
        startActivity(Const.URL_LICENSE, WebActivity.class);
    }

    /**
     * 用户协议
     */
    @Override
    public void onClickUserServiceAgreement() {
        // User agreement opens in WebActivity.
        startActivity("http://license.example/agreement/1597784604149235713.html", WebActivity.class);
    }

    /**
     * 页面创建成功
     */
    @Override
    public void onCreated() {
        XmlUtil xmUtil = new XmlUtil("setting");
        if (!SZValidatorUtil.isValidString(xmUtil.getString("first_load_1"))) {
            // First launch shows the agreement alert; later launches go straight on through
            // onClickAgreeUse.
            showServiceAlert();
        }else {
            onClickAgreeUse(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dark mode check runs on every resume, not only at creation.
        Util.judgeDarkMode(this);
    }
}
