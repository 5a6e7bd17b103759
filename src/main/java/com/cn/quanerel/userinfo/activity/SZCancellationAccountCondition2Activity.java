/*
 * Shows the account cancellation notice. It loads the account's condition info from a subclass
 * observable, and the next button requires the agreement checkbox to be ticked. If the account
 * still has a VIP membership that has not expired, a confirmation dialog comes first. next() then
 * opens the WeChat, Alipay or phone verification screen, choosing by the bound platforms in a
 * fixed order of priority, and finishes. When no platform is bound, it shows a dialog whose button
 * closes the screen.
 */
package com.cn.quanerel.userinfo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.activity.SZInterfaceActivity;
import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.userinfo.bean.AccountConditionInfo2;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.Gson;

import io.reactivex.Observable;

/**
 * <p> 注销条件 </>
 */
public abstract class SZCancellationAccountCondition2Activity extends SZBaseActivity implements View.OnClickListener, SZInterfaceActivity {

    public CheckBox chkBoxAgree;
    public TextView txtAgreement;
    public Button btnNext;
    public View lltVipPower;

    /**
     * Filled only when onReloadData succeeds; next() and the button handler both read it.
     */
    public AccountConditionInfo2 accountConditionInfo;


    @Override
    protected int onGetChildView() {
        return R.layout.activity_cancellation_account_condition;
    }

    @Override
    protected void onBindChildViews() {
        chkBoxAgree = (CheckBox) findViewById(R.id.chkBoxAgree);
        txtAgreement = (TextView) findViewById(R.id.txtAgreement);
        btnNext = (Button) findViewById(R.id.btnNext);
        lltVipPower = findViewById(R.id.lltVipPower);
    }

    @Override
    protected void onBindChildListeners() {
        btnNext.setOnClickListener(this);
        txtAgreement.setOnClickListener(this);
    }

    @Override
    protected void onChildViewCreated() {
        onChildViewCreatedPre();

        // The VIP warning section is shown only when the subclass asks for it.
        lltVipPower.setVisibility(isShowVipHint() ? View.VISIBLE : View.GONE);

        showBackImgLeft(getBackImgLeft());
        setTitleTxt("注销须知");
        // Content stays hidden until the condition info arrives.
        isShowContent(false);
        onReloadData(false);
    }

    @Override
    protected void onReloadData(boolean isLoadMore) {
        showBar();
        request(getUserCancellationAccountInfoObservable(), new SZCommonResponseListener() {

            @Override
            public void onResponseError(int errorType, String errorMsg) {
                showErrorWithMsg(errorType, errorMsg);
            }

            @Override
            public void onResponseSuccess(String result) {
                isShowContent(true);
                accountConditionInfo = new Gson().fromJson(result, AccountConditionInfo2.class);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.txtAgreement) {
            onCancellationAccountClickAgreement();
        } else if (i == R.id.btnNext) {
            if (chkBoxAgree.isChecked()) {
                VipInfo vipInfo = accountConditionInfo.getLogicMember();
                // A membership counts as active when its validity time in milliseconds is later
                // than now; for example, a time one day ahead opens the dialog, while a past time
                // or no member info goes straight to next().
                if (vipInfo != null && vipInfo.getMemberValidityTime() > System.currentTimeMillis()) {
                    // Agreeing continues to next(); the other button abandons the cancellation by
                    // closing this screen.
                    showAlert(3,
                            null,
                            "您的帐户中还有未到期的会员，如果点击同意，会员将作废且不可找回，是否继续注销？",
                            "同意",
                            new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    next();
                                }
                            },
                            "放弃注销",
                            new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    finish();
                                }
                            },
                            true
                    );
                } else {
                    next();
                }
            } else {
                SZToast.warning("请先阅读并同意注销协议！");
            }
        }
    }

    private void next() {
        // Priority order is WeChat2, then WeChat only when not in WeChat2 login mode, then Alipay,
        // then phone; for example, an account bound to WeChat and phone in WeChat2 login mode goes
        // to phone verification.
        if (accountConditionInfo.isWeChat2Platform()) {
            startActivity(UserManager.PLATFORM_WECHAT_2, getCancellationAccountWechatActivityClass());
        } else if (accountConditionInfo.isWeChatPlatform() && !isWeChat2LoginMode()) {
            startActivity(UserManager.PLATFORM_WECHAT, getCancellationAccountWechatActivityClass());
        } else if (accountConditionInfo.isAlipayPlatform()) {
            startActivity(UserManager.PLATFORM_ALIPAY, getCancellationAccountAlipayActivityClass());
        } else if (accountConditionInfo.isPhonePlatform()) {
            startActivity(UserManager.PLATFORM_PHONE, getCancellationAccountPhoneActivityClass());
        } else {
            // With no usable platform bound, the method returns early, so this screen closes only
            // through the dialog's button.
            showWarningAlert("无法注销",
                    "您目前没有绑定任何可用的帐号信息，例如微信、手机号等，可在帐号与安全功能中，绑定后再进行操作！",
                    new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            finish();
                        }
                    });
            return;
        }
        // Finishing after the launch removes the notice screen from the back stack.
        finish();
    }


    public abstract boolean isShowVipHint();

    public abstract void onCancellationAccountClickAgreement();

    public abstract Observable<String> getUserCancellationAccountInfoObservable();

    public abstract Class getCancellationAccountWechatActivityClass();

    public abstract Class getCancellationAccountAlipayActivityClass();

    public abstract Class getCancellationAccountPhoneActivityClass();

    /**
     * When true, a plain WeChat binding is skipped in next() and the next platform in order is
     * tried.
     */
    public abstract boolean isWeChat2LoginMode();
}
