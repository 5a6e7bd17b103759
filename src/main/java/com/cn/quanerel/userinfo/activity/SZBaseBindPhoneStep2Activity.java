/*
 * Runs the second step of binding or changing a phone number. It reads the condition info from the
 * starting intent, shows the new number masked, requests a verification code for that number, then
 * submits the code together with the old and new numbers. Every later step reads conditionInfo, so
 * onChildViewCreated closes the screen first if the extra is missing. The code button starts its
 * countdown and the bind button is enabled only after the server accepts the send. A successful
 * bind calls the subclass hook onPhoneSaveSuccess, shows a blocking alert, posts an event and
 * closes the screen; subclasses supply the mode and the user id.
 */
package com.cn.quanerel.userinfo.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import cn.yzl.countdown_library.CountDownButton;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.activity.SZInterfaceActivity;
import com.cn.quanerel.common.SZCommonEvent;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.userinfo.bean.BindPhoneConditionInfo;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.ClearEditText;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;

public abstract class SZBaseBindPhoneStep2Activity extends SZBaseActivity implements SZInterfaceActivity {
    public TextView txtPhone;
    public ClearEditText edtCode;
    public CountDownButton btnGetCode;
    public Button btnBind;
    /**
     * Holds the old and new numbers from the intent extra; when it is null the screen closes
     * before any view is filled.
     */
    public BindPhoneConditionInfo conditionInfo;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_bind_phone_step2;
    }

    @Override
    protected void onBindChildViews() {
        txtPhone = (TextView) findViewById(R.id.txtPhone);
        edtCode = (ClearEditText) findViewById(R.id.edtCode);
        btnGetCode = (CountDownButton) findViewById(R.id.btnGetCode);
        btnBind = (Button) findViewById(R.id.btnBind);
    }

    @Override
    protected void onChildViewCreated() {
        // Without the extra there is no number to verify, so the screen closes before the subclass
        // hook, the title or the phone text run.
        conditionInfo = (BindPhoneConditionInfo) getSerializableExtra();

        if(conditionInfo == null) {
            finish();
            return;
        }

        // Subclass hook that runs only once conditionInfo is known to be non-null and before the
        // title and phone text are set.
        onChildViewCreatedPre();

        showBackImgLeft(getBackImgLeft());
        if(isChangeMode()) {
            setTitleTxt("更换手机");
        } else {
            setTitleTxt("绑定手机");
        }
        txtPhone.setText("手机号：" + SZUtil.getHidePhoneStr(conditionInfo.getNewPhone()));
    }

    @Override
    protected void onBindChildListeners() {
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMsgCode();
            }
        });

        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void onReloadData(boolean isLoadMore) {

    }


    private void sendMsgCode() {
        // The new number is checked before any request is made; an invalid number cannot be
        // corrected on this screen, so the button is reset, an error is shown and the screen
        // closes.
        if(!SZValidatorUtil.isMobile(conditionInfo.getNewPhone())) {
            // 重置倒数计时
            btnGetCode.resetCountDown(1);
            SZToast.error("手机号失效，请重试！");
            finish();
            return;
        }
        sendMsgCode(conditionInfo.getNewPhone());
    }

    /**
     * 发送验证码到手机
     */
    public void sendMsgCode(String phone) {
        request(SZRetrofitManager.getInstance().getSZRequest().getVerificationCodeV2(phone),
                new SZCommonResponseListener() {

                    @Override
                    public void onResponseSuccess(String result) {
                        closeBar();
                        SZToast.success(getString(R.string.success_send_msg_code));

                        // The countdown starts and binding becomes possible only once the server
                        // reports the code was sent; on error the button is reset so the user can
                        // ask again.
                        btnGetCode.startCountDown();
                        btnBind.setEnabled(true);
                    }

                    @Override
                    public void onResponseError(int code, String msg) {
                        closeBar();
                        // 重置倒数计时
                        btnGetCode.resetCountDown(1);
                    }
                });
    }

    /**
     * Applies the same effects as the send-success callback, for subclasses that send the code
     * through their own request.
     */
    public void showCountDown() {
        btnGetCode.startCountDown();
        btnBind.setEnabled(true);
    }

    public void resetCountDown() {
        // 重置倒数计时
        btnGetCode.resetCountDown(1);
    }

    public void submit() {
        String code = edtCode.getText().toString().trim();
        if(TextUtils.isEmpty(code)) {
            SZToast.warning("请输入验证码！");
            return;
        }
        // Stays disabled until the request answers, so repeated taps cannot send duplicate bind
        // requests; both response callbacks enable it again.
        btnBind.setEnabled(false);

        bind(code);
    }

    public void bind(String code) {
        showBarTransparentStyle();

        String oldPhone = conditionInfo.getOldPhone();
        String newPhone = conditionInfo.getNewPhone();

        // Change mode needs both numbers, while bind mode needs only the new one and always sends
        // an empty old number, so any old number in the extra is ignored there.
        if(isChangeMode()) {
            if(TextUtils.isEmpty(oldPhone) || TextUtils.isEmpty(newPhone)) {
                SZToast.error("手机号已失效，请重试！");
                finish();
                return;
            }
        } else {
            if(TextUtils.isEmpty(newPhone)) {
                SZToast.error("手机号已失效，请重试！");
                finish();
                return;
            }
            oldPhone = "";
        }

        request(SZRetrofitManager.getInstance().getSZRequest().updateBindingConsumerPhoneV2(getUserId(), oldPhone, newPhone, code),
                new SZCommonResponseListener() {

                    @Override
                    public void onResponseSuccess(String result) {
                        closeBar();

                        btnBind.setEnabled(true);

                        bindSuccess();
                    }

                    @Override
                    public void onResponseError(int code, String msg) {
                        btnBind.setEnabled(true);
                        closeBar();
                    }
                });
    }

    public void bindSuccess() {

        // The subclass stores the new number before the alert appears, so it is saved even if the
        // alert is never dismissed.
        onPhoneSaveSuccess(conditionInfo.getNewPhone());

        // The alert is non-cancelable, so its button is the only way out, and that button always
        // posts the event and closes the screen.
        showSuccessAlert(isChangeMode() ? "手机更换成功" : "手机绑定成功",
                isChangeMode() ? "您可以使用新手机号了" : "您的帐号安全等级提升，以后可以使用手机号登录了",
                "知道了", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Subscribers on the default bus receive event code 36870 carrying the new
                        // number, posted before this screen finishes.
                        EventBus.getDefault().post(new SZCommonEvent<>(36870, conditionInfo.getNewPhone()));

                        sweetAlertDialog.dismissWithAnimation();
                        finish();
                    }
                }).setCancelable(false);
    }

    public abstract boolean isChangeMode();

    public abstract String getUserId();

    public abstract void onPhoneSaveSuccess(String phone);
}
