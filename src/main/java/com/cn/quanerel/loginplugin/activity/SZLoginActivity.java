/*
 * Abstract login screen whose single main button runs either a WeChat or an Alipay third-party
 * login, chosen by the string extra read into loginType. Each path first requires the agreement
 * checkbox; if it is unchecked, a two-protocol dialog is shown whose confirm action ticks the box
 * and continues. ThirdLogin reports back through onSuccess, onCancel or onFailed. onSuccess
 * exchanges the token or code with the server and then either hands the raw response to the
 * subclass or runs a second request through dealToken, which parses an SZUserInfo. Subclasses
 * supply the logo, name, URLs, target activities and the token-handling steps, and the
 * isRequestingUserInfo flag keeps overlapping exchanges from starting.
 */
package com.cn.quanerel.loginplugin.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.activity.SZInterfaceActivity;
import com.cn.quanerel.loginplugin.bean.SZUserInfo;
import com.cn.quanerel.loginplugin.common.socialized.ThirdLogin;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.view.pop.BottomCtrlPop;
import com.cn.quanerel.view.pop.FilterPop;
import com.cn.quanerel.view.pop.common.CtrlItem;
import com.cn.quanerel.view.shape_imgview.CustomShapeImageView;
import com.google.gson.Gson;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录页
 */
public abstract class SZLoginActivity extends SZBaseActivity implements ThirdLogin.OnThirdLoginResponseListener, SZInterfaceActivity, View.OnClickListener {

    /**
     * Read once in onChildViewCreated; it picks both the main button's flow and, in onSuccess,
     * which server exchange is made.
     */
    private String loginType;
    private TextView txtAppName;
    public CheckBox chkBoxAgree;
    public Button btnLoginTypeMore, imgLogin;
    private CustomShapeImageView imageViewLogo;
    /**
     * Kept as a field so the item callback created inside showOtherLogin can dismiss the same pop.
     */
    private BottomCtrlPop filterPop;
    /**
     * Set before a server exchange starts and cleared on every error path; success paths in this
     * class leave it set, and subclasses can clear it through setRequestingUserInfo.
     */
    private boolean isRequestingUserInfo;

    @Override
    protected void onBindChildListeners() {
        btnLoginTypeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOtherLogin();
            }
        });
    }

    @Override
    protected void onBindChildViews() {
        imageViewLogo = (CustomShapeImageView) findViewById(R.id.imgLogoText);
        txtAppName = findViewById(R.id.txtAppName);
        chkBoxAgree = findViewById(R.id.chkBoxAgree);
        btnLoginTypeMore = findViewById(R.id.btnLoginTypeMore);
        imgLogin = findViewById(R.id.imgLogin);
    }

    @Override
    protected void onChildViewCreated() {
        // Must come before initLoginType, whose switch reads loginType.
        loginType = getStringExtra();

        // Hook that runs before the login button is configured.
        onChildViewCreatedPre();

        initLoginType();
        setTitleTxt(R.string.txt_login);
        showBackImgLeft(getBackImgLeft());
        txtAppName.setText(getAppName());

        // A failing logo resource only prints a stack trace and leaves the logo unset; the rest of
        // screen setup still runs.
        try {
            imageViewLogo.setImageResource(getLogoRes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Subclasses hide the "more login types" button by overriding isShowMoreLoginType to
        // return false.
        btnLoginTypeMore.setVisibility(isShowMoreLoginType() ? View.VISIBLE : View.GONE);
    }

    /*是否显示更多登录方式*/
    public boolean isShowMoreLoginType(){
        return true;
    }

    /**
     * 初始化登入类型
     */
    private void initLoginType() {
        // A null extra falls back to the WeChat button. A non-null value matching neither case
        // leaves the button's text and listener as the layout defines them.
        if (loginType != null) {
            switch (loginType) {
                case "WeChat_PLATFORM":
                    imgLogin.setText("微信登录");
                    imgLogin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The login starts only after agreement; otherwise the dialog's
                            // confirm action ticks the box itself before starting the same login.
                            if (chkBoxAgree.isChecked()) {
                                loginWeChat();
                            } else {
                                SZUtil.showAgreeTwoProtocolAlert(getActivity(), "同意并登录", getString(R.string.privacy_policy_symbol), getPrivacyUrl(),
                                        getString(R.string.service_agreement_symbol), getProtocolUrl(), getWebViewActivity(), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                chkBoxAgree.setChecked(true);
                                                loginWeChat();
                                            }
                                        });
                            }
                        }
                    });
                    break;
                case "Alipay_PLATFORM":
                    imgLogin.setText("支付宝登录");
                    imgLogin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (chkBoxAgree.isChecked()) {
                                // The Alipay path first fetches auth info from the server; the
                                // third-party login starts only once that response arrives.
                                getAlipayAuthInfo();
                            } else {
                                SZUtil.showAgreeTwoProtocolAlert(getActivity(), "同意并登录", getString(R.string.privacy_policy_symbol), getPrivacyUrl(),
                                        getString(R.string.service_agreement_symbol), getProtocolUrl(), getWebViewActivity(), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                chkBoxAgree.setChecked(true);
                                                getAlipayAuthInfo();
                                            }
                                        });
                            }
                        }
                    });
                    break;
            }
        } else {
            imgLogin.setText("微信登录");
            imgLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (chkBoxAgree.isChecked()) {
                        loginWeChat();
                    } else {
                        SZUtil.showAgreeTwoProtocolAlert(getActivity(), "同意并登录", getString(R.string.privacy_policy_symbol), getPrivacyUrl(),
                                getString(R.string.service_agreement_symbol), getProtocolUrl(), getWebViewActivity(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        chkBoxAgree.setChecked(true);
                                        loginWeChat();
                                    }
                                });
                    }
                }
            });
        }
    }

    /**
     * 显示其他登录方式
     */
    private void showOtherLogin() {
        // The list holds one entry, and the callback ignores position and item, so any pick opens
        // the subclass's phone-login activity.
        List<CtrlItem> list = new ArrayList<>();
        list.add(new CtrlItem("手机号码登录", "手机号码登录", false));

        filterPop = new BottomCtrlPop(this, list, new FilterPop.OnItemClickListener() {
            @Override
            public void onItemChecked(int position, CtrlItem item) {
                filterPop.dismiss();
                startActivity(getPhoneLoginActivity(), true);
            }
        }, false);
        filterPop.showOnAnchorFromBottom(getBaseView());
    }

    /**
     * Static, so only the most recent ThirdLogin from any instance is held here; each login method
     * replaces it.
     */
    public static ThirdLogin thirdLogin;//第三方登录

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference when this activity is destroyed, so the last ThirdLogin
        // created with this activity is not kept beyond it.
        thirdLogin = null;
    }

    /**
     * 获取阿里授权信息
     */
    private void getAlipayAuthInfo() {
        // Checking installation here avoids the server round trip when the app is missing;
        // loginAlipay checks again before starting.
        if (!SZUtil.isAppInstalled("com.eg.android.AlipayGphone")) {
            SZToast.warning("您还没有安装支付宝！");
            return;
        }

        showBar();
        // The raw response text is passed unchanged to loginAlipay as the auth info string.
        request(SZRetrofitManager.getInstance().getSZRequest().getAlipayAuthInfo("ALIPAY"), new SZCommonResponseListener() {
            @Override
            public void onResponseSuccess(String responseInfo) {
                closeBar();
                loginAlipay(responseInfo);
            }

            @Override
            public void onResponseError(int errorNo, String strMsg) {
                // On error only the progress bar is closed; no message is shown here.
                closeBar();
            }
        });
    }

    /**
     * 支付宝登录
     */
    private void loginAlipay(String infoStr) {
        if (SZUtil.isAppInstalled("com.eg.android.AlipayGphone")) {
            thirdLogin = new ThirdLogin(this, "Alipay_PLATFORM", infoStr, this);
            thirdLogin.login();
        } else {
            SZToast.warning("您还没有安装支付宝！");
        }
    }

    /**
     * QQ登录
     */
    private void loginQQ() {
        // Unlike the other two login methods, this one checks no installed app before starting.
        thirdLogin = new ThirdLogin(this, "QQ_PLATFORM", this);
        thirdLogin.login();
    }

    /**
     * 微信登录
     */
    private void loginWeChat() {
        if (SZUtil.isAppInstalled("com.tencent.mm")) {
            thirdLogin = new ThirdLogin(this, "WeChat_PLATFORM", this);
            thirdLogin.login();
        } else {
            SZToast.warning("您还没有安装微信!");
        }
    }

    @Override
    public void onSuccess(String accessTokenOrAuthCode) {
        // Repeated success callbacks that arrive while an exchange is in flight are ignored.
        if (isRequestingUserInfo)
            return;

        isRequestingUserInfo = true;
        showBar();
        // The branch follows loginType, not the platform that called back; a null or WeChat
        // loginType takes the else branch.
        if ("Alipay_PLATFORM".equals(loginType)) {
            request(SZRetrofitManager.getInstance().getSZRequest().loginThirdV2("ALIPAY", accessTokenOrAuthCode), new SZCommonResponseListener() {
                @Override
                public void onResponseSuccess(String responseInfo) {
                    // On the Alipay path the second step always runs: the first response is fed to
                    // getTokenByCode and the result goes through dealToken.
                    dealToken(SZRetrofitManager.getInstance().getSZRequest().getTokenByCode(responseInfo));
                }

                @Override
                public void onResponseError(int errorNo, String strMsg) {
                    closeBar();
                    isRequestingUserInfo = false;
                }
            });
        } else {
            // The platform defaults to "WECHAT" when getThirdPlatform returns null, as the base
            // implementation does.
            request(SZRetrofitManager.getInstance().getSZRequest().loginThirdV2(getThirdPlatform() == null ? "WECHAT" : getThirdPlatform(), accessTokenOrAuthCode), new SZCommonResponseListener() {
                @Override
                public void onResponseSuccess(String responseInfo) {
                    // When the subclass returns null, the raw response goes straight to
                    // onGetTokenSuccess; in that case the bar is not closed and the flag is not
                    // cleared here.
                    Observable observable = getDealTokenObservable(responseInfo);
                    if (observable == null) {
                        onGetTokenSuccess(responseInfo);
                    } else {
                        dealToken(observable);
                    }
                }

                @Override
                public void onResponseError(int errorNo, String strMsg) {
                    closeBar();
                    isRequestingUserInfo = false;
                }
            });
        }
    }

    /**
     * Public so subclasses can run their own token observable through the same parse-and-callback
     * step.
     */
    public void dealToken(Observable observable) {
        request(observable, new SZCommonResponseListener() {
            @Override
            public void onResponseSuccess(String responseInfo) {
                closeBar();

                // If parsing throws, userInfo stays null and onDealTokenSuccess receives null
                // together with the raw response, so implementations must handle a null
                // SZUserInfo.
                SZUserInfo userInfo = null;
                try {
                    userInfo = new Gson().fromJson(responseInfo, SZUserInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                onDealTokenSuccess(userInfo, responseInfo);
            }

            @Override
            public void onResponseError(int errorNo, String strMsg) {
                closeBar();
                isRequestingUserInfo = false;
            }
        });
    }

    @Override
    public void onCancel() {
        closeBar();
        SZToast.warning(getString(R.string.txt_login_cancelled));
    }

    @Override
    public void onFailed() {
        closeBar();
        SZToast.warning(getString(R.string.txt_login_failed));
    }

    /**
     * Opens the protocol or privacy URL in the subclass's web view activity by view id; clicks
     * from any other id do nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txtProtocol) {
            startActivity(getProtocolUrl(), getWebViewActivity());
        } else if (id == R.id.txtPrivacy) {
            startActivity(getPrivacyUrl(), getWebViewActivity());
        }
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_login;
    }

    @Override
    protected void onReloadData(boolean isRefresh) {

    }

    /*获取第三方平台*/
    public String getThirdPlatform(){
        // The default null makes onSuccess send "WECHAT" as the platform on the non-Alipay path.
        return null;
    }

    /**
     * Passed to imageViewLogo.setImageResource, so it must be a drawable resource id.
     */
    public abstract int getLogoRes();

    /**
     * Passed to TextView.setText as an int, so it must be a string resource id.
     */
    public abstract int getAppName();

    /*子类实现获取协议的网页地址*/
    public abstract String getProtocolUrl();

    /*子类实现获取隐私政策的网页地址*/
    public abstract String getPrivacyUrl();

    /*返回手机号码登录的Activity*/
    public abstract Class<?> getPhoneLoginActivity();

    /*返回网页展示的Activity*/
    public abstract Class getWebViewActivity();

    /*获取token成功*/
    public abstract void onGetTokenSuccess(String responseInfo);

    /**
     * 拿到响应信息走本流程，返回null时直接回调onGetTokenSuccess
     */
    public abstract Observable getDealTokenObservable(String responseInfo);

    /*处理获取token成功后*/
    public abstract void onDealTokenSuccess(SZUserInfo szUserInfo, String responseInfo);

    /**
     * Subclasses clear the flag here after finishing a login, so a later onSuccess is processed
     * again.
     */
    public void setRequestingUserInfo(boolean requestingUserInfo) {
        isRequestingUserInfo = requestingUserInfo;
    }

    public boolean isRequestingUserInfo() {
        return isRequestingUserInfo;
    }
}
