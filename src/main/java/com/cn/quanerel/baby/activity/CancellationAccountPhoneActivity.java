/*
 * Phone verification route for account cancellation that passes the code from the base screen to
 * the server's cancellationAccount request and, on success, leads to
 * CancellationAccountSuccessActivity. The phone, its masked form and the user id all come from
 * MyApp's current user info.
 */
package com.cn.quanerel.baby.activity;

import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.userinfo.activity.SZCancellationAccountPhoneActivity;
import com.cn.quanerel.util.SZUtil;

import io.reactivex.Observable;

/**
 * @describe ：注销账号手机号匹配界面
 */
public class CancellationAccountPhoneActivity extends SZCancellationAccountPhoneActivity {

    /**
     * The code goes to the request unchanged; the WeChat route uses the same request.
     */
    @Override
    public Observable<String> getCancellationAccountObservable(String code) {
        //注销账号接口
        return MyApp.getInstance().getCommonRequest().cancellationAccount(code);
    }

    @Override
    public Class getCancellationAccountSuccessClass() {
        //注销成功界面
        return CancellationAccountSuccessActivity.class;
    }

    /**
     * Built from getPhone, so the masked and full numbers always come from the same user info
     * object.
     */
    @Override
    public String getHidePhoneStr() {
        //隐藏部分手机号
        return SZUtil.getHidePhoneStr(getPhone());
    }

    /**
     * Assumes a logged-in user, since the user info is dereferenced without a null check.
     */
    @Override
    public String getPhone() {
        //获取用户手机号
        return MyApp.getInstance().getUserInfo().getPhone();
    }

    @Override
    public String getCurrentUserId() {
        //用户 id
        return MyApp.getInstance().getUserInfo().getId();
    }

    @Override
    public void onChildViewCreatedPre() {
        //设置状态栏文字颜色为深色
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
        //返回按钮图标
        return R.mipmap.ic_back_arrow_dark;
    }

}
