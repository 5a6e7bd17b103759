/*
 * Entry screen of account cancellation that tells the base screen which verification routes exist
 * and where the cancellation info comes from. The Alipay route returns null, while phone and
 * WeChat verification each map to their own screen. It also shows the VIP hint, and opens the
 * cancellation agreement by handing Const.URL_CANCELLATION to WebActivity. Status-bar and
 * back-arrow styling match the other cancellation screens.
 */
package com.cn.quanerel.baby.activity;

import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.common.Const;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.userinfo.activity.SZCancellationAccountConditionActivity;

import io.reactivex.Observable;

/**
 * @describe ：注销账号条件说明界面
 */
public class CancellationAccountConditionActivity extends SZCancellationAccountConditionActivity {

    /**
     * Returns null where the phone and WeChat routes return a screen class.
     */
    @Override
    public Class getCancellationAccountAlipayActivityClass() {
        //没有支付宝注销界面
        return null;
    }

    @Override
    public Class getCancellationAccountPhoneActivityClass() {
        //跳转到手机号匹配界面
        return CancellationAccountPhoneActivity.class;
    }

    @Override
    public Class getCancellationAccountWechatActivityClass() {
        //跳转到微信授权界面
        return CancellationAccountWechatActivity.class;
    }

    /**
     * The base screen subscribes to this request for the user's cancellation status.
     */
    @Override
    public Observable<String> getUserCancellationAccountInfoObservable() {
        //获取用户注销账号信息接口
        return MyApp.getInstance().getCommonRequest().getUserCancellationAccountInfo();
    }

    @Override
    public boolean isShowVipHint() {
        //显示会员提示
        return true;
    }

    /**
     * The URL is passed as the start extra for WebActivity, the same web screen the membership
     * page uses.
     */
    @Override
    public void onCancellationAccountClickAgreement() {
        //打开注销协议页面
        startActivity(Const.URL_CANCELLATION, WebActivity.class);
    }

    @Override
    public void onChildViewCreatedPre() {
        //设置状态栏字体颜色为黑色
        setStatusBarTextColorStyleBelowBar(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //状态栏适配深浅色
        Util.judgeDarkMode(this);
    }

    @Override
    public int getBackImgLeft() {
        //设置返回按钮图标
        return R.mipmap.ic_back_arrow_dark;
    }

}
