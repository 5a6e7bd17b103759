/*
 * Base screen for signing in with a phone number and SMS code. After checking input and the
 * agreement box, it posts the phone and code as JSON under the phone platform. The answer is an
 * auth code that either goes straight to onGetTokenSuccess or, when the subclass supplies a
 * request, is exchanged for user data that reaches onDealTokenSuccess. The progress bar and login
 * button follow this chain: both are set busy before the first request and restored on any
 * failure.
 */
package com.cn.quanerel.loginplugin.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import cn.yzl.countdown_library.CountDownButton;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.activity.SZInterfaceActivity;
import com.cn.quanerel.loginplugin.bean.SZUserInfo;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.view.ClearEditText;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

/**
 * 手机号码登录：短信验证码换得授权码，之后与 SZLoginActivity 相同，授权码换 token 与用户信息
 */
public abstract class SZLoginPhoneActivity extends SZBaseActivity implements SZInterfaceActivity, View.OnClickListener {

    public ClearEditText edtPhone;
    public ClearEditText edtCode;
    public CountDownButton btnGetCode;
    public Button btnLoginPhone;
    public CheckBox chkBoxAgree;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_login_phone;
    }

    /**
     * Fills the public view fields; the listeners below use them, so this binding must have
     * happened before onBindChildListeners runs.
     */
    @Override
    protected void onBindChildViews() {
        edtPhone = findViewById(R.id.edtPhone);
        edtCode = findViewById(R.id.edtCode);
        btnGetCode = findViewById(R.id.btnGetCode);
        btnLoginPhone = findViewById(R.id.btnLoginPhone);
        chkBoxAgree = findViewById(R.id.chkBoxAgree);
    }

    @Override
    protected void onBindChildListeners() {
        btnGetCode.setOnClickListener(v -> sendMsgCode());
        btnLoginPhone.setOnClickListener(v -> {
            // Without the box ticked, login waits for the two-agreement dialog; agreeing there
            // ticks the box and logs in, so the next tap goes straight through.
            if (chkBoxAgree.isChecked()) {
                login();
            } else {
                SZUtil.showAgreeTwoProtocolAlert(getActivity(), "同意并登录", getString(R.string.privacy_policy_symbol), getPrivacyUrl(),
                        getString(R.string.service_agreement_symbol), getProtocolUrl(), getWebViewActivity(), view -> {
                            chkBoxAgree.setChecked(true);
                            login();
                        });
            }
        });
    }

    @Override
    protected void onChildViewCreated() {
        onChildViewCreatedPre();
        setTitleTxt(R.string.txt_login_phone);
        showBackImgLeft(getBackImgLeft());
    }

    @Override
    protected void onReloadData(boolean isRefresh) {
    }

    private void sendMsgCode() {
        final String phone = edtPhone.getText().toString().trim();
        // Uses the same phone check as login, so a code is never requested for a number that login
        // would reject.
        if (!SZUtil.isValidPhoneWithTestPhone(phone)) {
            SZToast.warning("请输入正确的手机号！");
            return;
        }
        // The countdown starts before the request is answered; a failed send resets it, while a
        // successful one lets it run.
        btnGetCode.startCountDown();
        request(SZRetrofitManager.getInstance().getSZRequest().getVerificationCodeV2(phone), new SZCommonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                SZToast.success(getString(R.string.success_send_msg_code));
            }

            @Override
            public void onResponseError(int code, String msg) {
                btnGetCode.resetCountDown(1);
            }
        });
    }

    /**
     * Checks run in order, phone then code, each stopping with a warning toast before any request
     * is made.
     */
    private void login() {
        String phone = edtPhone.getText().toString().trim();
        String code = edtCode.getText().toString().trim();
        if (!SZUtil.isValidPhoneWithTestPhone(phone)) {
            SZToast.warning("请输入正确的手机号！");
            return;
        }
        if (code.isEmpty()) {
            SZToast.warning("请输入验证码！");
            return;
        }
        // Disabled until the login fails, so one code is not sent twice.
        btnLoginPhone.setEnabled(false);
        showBar();
        // The payload is a JSON string with phone and verificationCode keys, built with Gson so
        // the values are escaped.
        JsonObject phoneCode = new JsonObject();
        phoneCode.addProperty("phone", phone);
        phoneCode.addProperty("verificationCode", code);
        request(SZRetrofitManager.getInstance().getSZRequest().loginThirdV2(UserManager.PLATFORM_PHONE, phoneCode.toString()),
                new SZCommonResponseListener() {
                    @Override
                    public void onResponseSuccess(String authCode) {
                        // The success body is the auth code itself; a null observable from the
                        // subclass ends the chain here and leaves the login button disabled.
                        Observable observable = getDealTokenObservable(authCode);
                        if (observable == null) {
                            closeBar();
                            onGetTokenSuccess(authCode);
                        } else {
                            dealToken(observable);
                        }
                    }

                    @Override
                    public void onResponseError(int code, String msg) {
                        // Failure restores the screen so the user can correct the code and try
                        // again.
                        closeBar();
                        btnLoginPhone.setEnabled(true);
                    }
                });
    }

    private void dealToken(Observable observable) {
        request(observable, new SZCommonResponseListener() {
            @Override
            public void onResponseSuccess(String responseInfo) {
                closeBar();
                // A body that does not parse as SZUserInfo still reaches onDealTokenSuccess, with
                // null user info and the raw text.
                SZUserInfo userInfo = null;
                try {
                    userInfo = new Gson().fromJson(responseInfo, SZUserInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onDealTokenSuccess(userInfo, responseInfo);
            }

            @Override
            public void onResponseError(int code, String msg) {
                closeBar();
                btnLoginPhone.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only these two ids are handled; each opens its page in the subclass's web view activity,
        // and any other id does nothing.
        if (id == R.id.txtProtocol) {
            startActivity(getProtocolUrl(), getWebViewActivity());
        } else if (id == R.id.txtPrivacy) {
            startActivity(getPrivacyUrl(), getWebViewActivity());
        }
    }

    /*子类实现获取协议的网页地址*/
    public abstract String getProtocolUrl();

    /*子类实现获取隐私政策的网页地址*/
    public abstract String getPrivacyUrl();

    /*返回网页展示的Activity*/
    public abstract Class getWebViewActivity();

    /*拿到授权码，getDealTokenObservable 返回 null 时回调*/
    public abstract void onGetTokenSuccess(String authCode);

    /**
     * 用授权码换取 token 与用户信息的请求，返回 null 时直接回调 onGetTokenSuccess
     */
    public abstract Observable getDealTokenObservable(String authCode);

    /*换取 token 成功，用户信息解析失败时 szUserInfo 为 null*/
    public abstract void onDealTokenSuccess(SZUserInfo szUserInfo, String responseInfo);
}
