/*
 * Cancels the account after the user verifies with Alipay. The button first checks that Alipay is
 * installed, then asks the server for auth info for the platform taken from the intent, and starts
 * ThirdLogin with that info. When ThirdLogin reports success, loginThirdV2 is called with the
 * returned JSON, and its result is passed to cancellationAccount. That method uses the subclass
 * observable, or the default request keyed by getUserId() when the subclass returns null, and on
 * success opens the subclass's success screen. isRequestingUserInfo stops a second success
 * callback from starting the chain again while a request is running.
 */
package com.cn.quanerel.userinfo.activity;

import android.view.View;
import android.widget.ImageView;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.activity.SZInterfaceActivity;
import com.cn.quanerel.loginplugin.common.socialized.ThirdLogin;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;

import io.reactivex.Observable;

/**
 * <p> 通过支付宝验证注销帐号 </>
 */
public abstract class SZCancellationAccountAlipayActivity extends SZBaseActivity implements ThirdLogin.OnThirdLoginResponseListener, SZInterfaceActivity {

    /**
     * Static, so it is shared by all instances; onDestroy sets it back to null.
     */
    public static ThirdLogin thirdLogin;
    public ImageView imgAppLogo;

    public String platform;

    /**
     * Set before loginThirdV2 and cleared only on request errors; after a successful cancellation
     * the activity finishes with the flag still set.
     */
    private boolean isRequestingUserInfo;//是否正在请求用户信息，防止重复请求接口

    @Override
    protected void onChildViewCreated() {
        onChildViewCreatedPre();
        // A logo id of 0 means the layout's default image is kept.
        if (getAppLogo() != 0) {
            imgAppLogo.setImageResource(getAppLogo());
        }

        showBackImgLeft(getBackImgLeft());
        setTitleTxt("注销帐号");

        platform = getStringExtra();
        // Every request below needs the platform, so the screen closes when no extra was passed.
        if (platform == null) {
            finish();
        }
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_cancellation_account_alipay;
    }

    @Override
    protected void onBindChildViews() {
        imgAppLogo = (ImageView) findViewById(R.id.imgAppLogo);
    }

    @Override
    protected void onBindChildListeners() {
        findViewById(R.id.btnCancellation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAlipayAuthInfo();
            }
        });
    }

    @Override
    protected void onReloadData(boolean isLoadMore) {
    }

    /**
     * 获取支付宝的授权信息
     * 由服务端生成后再发起登录
     */
    public void getAlipayAuthInfo() {
        // The install check comes before the network call so that no auth info is requested when
        // Alipay is missing.
        if (!SZUtil.isAppInstalled("com.eg.android.AlipayGphone")) {
            SZToast.warning("您还没有安装支付宝！");
            return;
        }

        showBar();
        // The progress bar is closed on both outcomes; the error branch shows no message of its
        // own.
        request(SZRetrofitManager.getInstance().getSZRequest().getAlipayAuthInfo(platform), new SZCommonResponseListener() {
            @Override
            public void onResponseError(int errorType, String errorMsg) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String result) {
                closeBar();
                loginAlipay(result);
            }
        });
    }

    private void loginAlipay(String result) {
        // Checked again because the auth-info request runs between the first check and this
        // launch.
        if (SZUtil.isAppInstalled("com.eg.android.AlipayGphone")) {
            thirdLogin = new ThirdLogin(this, "Alipay_PLATFORM", result, this);
            thirdLogin.login();
        } else {
            SZToast.warning("您还没有安装支付宝！");
        }
    }

    @Override
    public void onSuccess(String infoJson) {
        // Repeated success callbacks are ignored while the flag is set.
        if (!isRequestingUserInfo) {
            isRequestingUserInfo = true;

            showBar();
            Observable<String> observable = SZRetrofitManager.getInstance().getSZRequest().loginThirdV2(platform, infoJson);
            request(observable, new SZCommonResponseListener() {
                @Override
                public void onResponseError(int errorType, String errorMsg) {
                    isRequestingUserInfo = false;
                    closeBar();
                }

                @Override
                public void onResponseSuccess(String result) {
                    // The progress bar stays up through the cancellation request and is closed in
                    // cancellationAccount's callbacks.
                    cancellationAccount(result);
                }
            });
        }
    }

    @Override
    public void onFailed() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        thirdLogin = null;
    }

    private void cancellationAccount(String infoJson) {
        Observable<String> observable = getCancellationAccountObservable(infoJson);
        // A subclass may supply its own cancellation request. Null falls back to the default call
        // keyed by getUserId().
        if (observable != null) {
            request(observable, new SZCommonResponseListener() {

                @Override
                public void onResponseError(int errorType, String errorMsg) {
                    // Clearing the flag on error lets the user retry from the button.
                    isRequestingUserInfo = false;
                    closeBar();
                }

                @Override
                public void onResponseSuccess(String result) {
                    // On success the subclass's success screen opens and this screen finishes, so
                    // Back does not return to it.
                    closeBar();
                    startActivity(getCancellationAccountSuccessClass());
                    finish();
                }
            });
        } else {
            request(SZRetrofitManager.getInstance().getSZRequest().cancellationAccount(getUserId(), infoJson), new SZCommonResponseListener() {

                @Override
                public void onResponseError(int errorType, String errorMsg) {
                    isRequestingUserInfo = false;
                    closeBar();
                }

                @Override
                public void onResponseSuccess(String result) {
                    closeBar();
                    startActivity(getCancellationAccountSuccessClass());
                    finish();
                }
            });
        }
    }

    /**
     * Replaces the value read from the intent, and later requests use it.
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public abstract String getUserId();

    public abstract int getAppLogo();

    public abstract Class getCancellationAccountSuccessClass();

    /**
     * Returning null makes cancellationAccount use the default request with getUserId().
     */
    public abstract Observable<String> getCancellationAccountObservable(String infoJson);
}
