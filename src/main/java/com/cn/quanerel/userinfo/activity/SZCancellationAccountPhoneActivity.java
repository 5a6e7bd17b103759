/*
 * Cancels the account after the user enters an SMS code sent to the bound phone, reusing the
 * Alipay cancellation screen's flow. The get-code button starts its countdown and requests a code
 * for getPhone(). A failed request resets the countdown. Verification goes through
 * getAlipayAuthInfo, which packs the phone and code into JSON and passes it to onSuccess in place
 * of an Alipay auth result. Subclasses supply the masked phone, the full phone and the user id.
 */
package com.cn.quanerel.userinfo.activity;

import android.widget.TextView;

import cn.yzl.countdown_library.CountDownButton;

import com.cn.quanerel.R;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.view.ClearEditText;
import com.google.gson.JsonObject;

/**
 * 通过绑定手机的短信验证码验证后注销帐号。手机号与验证码的验证与注销同支付宝的流程
 */
public abstract class SZCancellationAccountPhoneActivity extends SZCancellationAccountAlipayActivity {

    public TextView txtPhone;
    public ClearEditText edtCode;
    public CountDownButton btnGetCode;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_cancellation_account_phone;
    }

    @Override
    protected void onBindChildViews() {
        // The parent's bindings run first; the three fields of this page are looked up after them.
        super.onBindChildViews();
        txtPhone = findViewById(R.id.txtPhone);
        edtCode = findViewById(R.id.edtCode);
        btnGetCode = findViewById(R.id.btnGetCode);
    }

    @Override
    protected void onBindChildListeners() {
        super.onBindChildListeners();
        btnGetCode.setOnClickListener(v -> {
            // The countdown starts before the request answers; onResponseError undoes it.
            btnGetCode.startCountDown();
            request(SZRetrofitManager.getInstance().getSZRequest().getVerificationCodeV2(getPhone()), new SZCommonResponseListener() {
                @Override
                public void onResponseSuccess(String response) {
                    SZToast.success(getString(R.string.success_send_msg_code));
                }

                @Override
                public void onResponseError(int code, String msg) {
                    // After a failed send, the countdown is undone so the user can request a code
                    // again.
                    btnGetCode.resetCountDown(1);
                }
            });
        });
    }

    @Override
    protected void onChildViewCreated() {
        super.onChildViewCreated();
        txtPhone.setText("手机号：" + getHidePhoneStr());
    }

    /**
     * The verify button sends the phone and its SMS code; onSuccess goes on as for Alipay.
     */
    @Override
    public void getAlipayAuthInfo() {
        String code = edtCode.getText().toString().trim();
        // With an empty code the user is warned and onSuccess is not called.
        if (code.isEmpty()) {
            SZToast.warning("请输入验证码！");
            return;
        }
        // For example, {"phone":"<phone>","verificationCode":"123456"} is the string onSuccess
        // receives instead of an Alipay auth code.
        JsonObject phoneCode = new JsonObject();
        phoneCode.addProperty("phone", getPhone());
        phoneCode.addProperty("verificationCode", code);
        onSuccess(phoneCode.toString());
    }

    @Override
    public int getAppLogo() {
        return 0;
    }

    @Override
    public String getUserId() {
        return getCurrentUserId();
    }

    public abstract String getHidePhoneStr();

    public abstract String getPhone();

    public abstract String getCurrentUserId();
}
