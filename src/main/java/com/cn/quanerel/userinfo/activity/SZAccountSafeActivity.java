/*
 * Runs an account-security screen that loads the user's binding state from the server and renders
 * a phone row plus one of three WeChat rows. After views are bound, onChildViewCreated either
 * hides the binding rows or hides content and calls onReloadData. That method parses the reply
 * into accountAllBindInfo and calls initBindView. Unbinding, binding through ThirdLogin and
 * phone-change events all update accountAllBindInfo locally and call initBindView again instead of
 * re-querying. Which WeChat row and platform are used depends on isWeChatChangeMode and
 * isWeChat2Mode, which must not both be true. Subclasses supply the user id, target pages and load
 * callbacks.
 */
package com.cn.quanerel.userinfo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.Subscribe;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.activity.SZInterfaceActivity;
import com.cn.quanerel.common.SZCommonEvent;
import com.cn.quanerel.loginplugin.common.socialized.ShareWeChat;
import com.cn.quanerel.loginplugin.common.socialized.ThirdLogin;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.userinfo.bean.AccountAllBindInfo;
import com.cn.quanerel.userinfo.bean.AccountBindInfo;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.Gson;

/**
 * <pre>
 *     desc  : 账户安全中心
 * </pre>
 */
public abstract class SZAccountSafeActivity extends SZBaseActivity implements ThirdLogin.OnThirdLoginResponseListener,SZInterfaceActivity {

    /**
     * 手机号
     */
    public RelativeLayout rltBindPhone;
    /**
     * Shows the masked bound number, or the bind prompt when no number is bound; initBindView sets
     * it.
     */
    public TextView txtPhone;
    /**
     * 第三方平台
     */
    public LinearLayout lltThirdPlatform;
    /**
     * Exactly one of these three WeChat rows is made visible by initBindView, chosen by the mode
     * flags and binding state.
     */
    public LinearLayout lltWeChatBind;
    public LinearLayout lltWeChat2Bind;
    public LinearLayout lltWeChatChange2Bind;
    public ImageView imgWeChatBind;
    public ImageView imgWeChat2Bind;
    public ImageView imgWeChatChange2Bind;
    public TextView txtWeChat;
    public TextView txtWeChat2;
    public TextView txtWeChatChange2;
    /**
     * 注销账号
     */
    public LinearLayout lltCancellationAccount;
    /**
     * Tapping this text, not the whole row, opens the cancellation-conditions page.
     */
    public TextView txtCancellationAccount;
    /**
     * 联系客服
     */
    public LinearLayout lltContactService;



    /**
     * 第三方登录帮助类
     */
    public static ThirdLogin thirdLogin;

    /**
     * 账号绑定信息
     */
    public AccountAllBindInfo accountAllBindInfo;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_account_safe;
    }

    @Override
    protected void onBindChildViews() {
        rltBindPhone = findViewById(R.id.rltBindPhone);
        txtPhone = findViewById(R.id.txtPhone);
        lltThirdPlatform = findViewById(R.id.lltThirdPlatform);
        lltWeChatBind = findViewById(R.id.lltWeChatBind);
        lltWeChat2Bind = findViewById(R.id.lltWeChat2Bind);
        lltWeChatChange2Bind = findViewById(R.id.lltWeChatChange2Bind);
        imgWeChatBind = findViewById(R.id.imgWeChatBind);
        imgWeChat2Bind = findViewById(R.id.imgWeChat2Bind);
        imgWeChatChange2Bind = findViewById(R.id.imgWeChatChange2Bind);
        txtWeChat = findViewById(R.id.txtWeChat);
        txtWeChat2 = findViewById(R.id.txtWeChat2);
        txtWeChatChange2 = findViewById(R.id.txtWeChatChange2);
        lltCancellationAccount = findViewById(R.id.lltCancellationAccount);
        txtCancellationAccount = findViewById(R.id.txtCancellationAccount);
        lltContactService = findViewById(R.id.lltContactService);
    }

    @Override
    protected void onBindChildListeners() {

        lltContactService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开企业微信客服
                ShareWeChat.getInstance().openCompanyService("YOUR_CORP_ID", "https://work.weixin.qq.com/kfid/YOUR_KF_ID");
            }
        });


        txtCancellationAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(getCancellationAccountConditionActivity());
            }
        });

        rltBindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A bound number is passed along with the verify-old-phone page, so a change
                // starts by verifying the current number. An unbound account goes straight to the
                // bind page.
                if (accountAllBindInfo.isBindPhone()) {
                    startActivity(accountAllBindInfo.getPHONE().getBoundName(), getCheckOldPhoneActivity());
                } else {
                    startActivity(getBindPhoneActivity());
                }
            }
        });

        imgWeChatBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (accountAllBindInfo.isBindWeChat()) {
                    showWarningAlert("解除微信绑定", "确定要解除绑定吗？", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Dismissing first keeps the dialog from staying on screen under the
                            // progress bar.
                            sweetAlertDialog.dismissWithAnimation();

                            showBarTransparentStyle();
                            request(SZRetrofitManager.getInstance().getSZRequest().unbindThirdPlatformV2(getUserId(), UserManager.PLATFORM_WECHAT), new SZCommonResponseListener() {
                                @Override
                                public void onResponseError(int error, String msg) {
                                    closeBar();
                                }

                                @Override
                                public void onResponseSuccess(String response) {
                                    SZToast.success("已解除微信绑定！");

                                    // Clears only the local WeChat record and re-renders; the
                                    // server is not queried again after unbinding.
                                    accountAllBindInfo.setWECHAT(null);
                                    initBindView();

                                    closeBar();
                                }
                            });
                        }
                    });
                } else {
                    // 绑定微信
                    showWarningAlert("绑定微信", "确定去绑定微信吗？", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            // Binding happens later, in bindWeChat, once ThirdLogin reports
                            // success through onSuccess.
                            loginWeChat();
                        }
                    });
                }
            }
        });

        imgWeChat2Bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow as the row above, but it targets the second WeChat platform and clears
                // the WECHAT_2 record.
                if (accountAllBindInfo.isBindWeChat2()) {
                    showWarningAlert("解除微信绑定", "确定要解除绑定吗？", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();

                            showBarTransparentStyle();
                            request(SZRetrofitManager.getInstance().getSZRequest().unbindThirdPlatformV2(getUserId(), UserManager.PLATFORM_WECHAT_2), new SZCommonResponseListener() {
                                @Override
                                public void onResponseError(int error, String msg) {
                                    closeBar();
                                }

                                @Override
                                public void onResponseSuccess(String response) {
                                    SZToast.success("已解除微信绑定！");

                                    accountAllBindInfo.setWECHAT_2(null);
                                    initBindView();

                                    closeBar();
                                }
                            });
                        }
                    });
                } else {
                    // 绑定微信
                    showWarningAlert("绑定微信", "确定去绑定微信吗？", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            loginWeChat();
                        }
                    });
                }
            }
        });

        imgWeChatChange2Bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This row is shown only while WECHAT_2 is unbound, so a tap normally leads to the
                // rebind dialog. If the data already shows a WECHAT_2 binding, initBindView
                // switches the screen to the WeChat2 row.
                if (!accountAllBindInfo.isBindWeChat2()) {
                    // 绑定微信
                    showWarningAlert("绑定微信", "重新绑定后，将持续保障您的账号安全！", "去绑定", "取消", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            loginWeChat();
                        }
                    });
                } else {
                    SZToast.success("您的账号，已重新绑定了微信！");
                    initBindView();
                }
            }
        });
    }

    @Override
    protected void onChildViewCreated() {

        onChildViewCreatedPre();

        showBackImgLeft(getBackImgLeft());
        setTitleTxt(R.string.txt_account_safe);

        // initBindView checks change mode first, so if both flags were true change mode would win
        // silently; failing here keeps the two modes exclusive.
        if (isWeChatChangeMode() && isWeChat2Mode()) {
            throw new IllegalStateException("isWeChatChangeMode 和 isWeChat2Mode 返回值不能同时为true");
        }




        // When the subclass hides binding, no query is sent and accountAllBindInfo stays null, so
        // the rows whose handlers read it are hidden too.
        if (iShowBindView()) {
            // Content stays hidden until the query succeeds and isShowContent(true) runs. The flag
            // false is passed even though this is the first load.
            isShowContent(false);
            onReloadData(false);
        } else {
            rltBindPhone.setVisibility(View.GONE);
            lltThirdPlatform.setVisibility(View.GONE);
        }

        // Needed so onSZCommonEvent receives phone-change events posted by the later pages.
        registEventBus();
    }

    @Override
    protected void onReloadData(boolean isFirstLoad) {
        showBarTransparentStyle();
        request(SZRetrofitManager.getInstance().getSZRequest().queryBindingInfo(getUserId()), new SZCommonResponseListener() {
            @Override
            public void onResponseError(int error, String msg) {
                // On failure the content stays hidden and the base class shows the error state.
                showErrorWithMsg(error, msg);
            }

            @Override
            public void onResponseSuccess(String response) {
                // The whole response body is parsed as the binding map. A fresh object replaces
                // any local edits made since the last load.
                accountAllBindInfo = new Gson().fromJson(response, AccountAllBindInfo.class);

                isShowContent(true);

                initBindView();
            }
        });

    }

    /**
     * 初始化绑定页面显示信息
     */
    public void initBindView() {

        // 手机号绑定
        if (accountAllBindInfo.isBindPhone()) {
            // The subclass hook gets the raw number, while the view shows the masked form.
            onBindPhoneLoaded(accountAllBindInfo.getPHONE().getBoundName());
            txtPhone.setText(SZUtil.getHidePhoneStr(accountAllBindInfo.getPHONE().getBoundName()));
        } else {
            txtPhone.setText("去绑定");
        }

        if (isWeChatChangeMode()) {
            // Since !w2 is already required, the inner test comes down to "no phone, or WeChat
            // bound". Example: phone bound and nothing bound to WeChat gives the else branch,
            // which shows the WeChat2 row as unbound. No phone bound, or WECHAT bound without
            // WECHAT_2, shows the rebind row and the customer-service entry.
            if (!accountAllBindInfo.isBindWeChat2() && (!accountAllBindInfo.isBindPhone() || accountAllBindInfo.isBindWeChat() || accountAllBindInfo.isBindWeChat2())) {
                // The service entry is only ever made visible here; initBindView never hides it
                // again.
                lltContactService.setVisibility(View.VISIBLE);
                lltWeChatBind.setVisibility(View.GONE);
                lltWeChat2Bind.setVisibility(View.GONE);
                lltWeChatChange2Bind.setVisibility(View.VISIBLE);

                setCheck(imgWeChatChange2Bind, accountAllBindInfo.isBindWeChat2());
            } else {
                lltWeChatBind.setVisibility(View.GONE);
                lltWeChat2Bind.setVisibility(View.VISIBLE);
                lltWeChatChange2Bind.setVisibility(View.GONE);

                setCheck(imgWeChat2Bind, accountAllBindInfo.isBindWeChat2());
                txtWeChat2.setText("微信" + (accountAllBindInfo.isBindWeChat2() ? "（已绑定）" : "（未绑定）"));
            }
        } else if (isWeChat2Mode()) {
            lltWeChatBind.setVisibility(View.GONE);
            lltWeChatChange2Bind.setVisibility(View.GONE);
            lltWeChat2Bind.setVisibility(View.VISIBLE);

            setCheck(imgWeChat2Bind, accountAllBindInfo.isBindWeChat2());
            txtWeChat2.setText("微信" + (accountAllBindInfo.isBindWeChat2() ? "（已绑定）" : "（未绑定）"));
        } else {
            lltWeChatBind.setVisibility(View.VISIBLE);
            lltWeChat2Bind.setVisibility(View.GONE);
            lltWeChatChange2Bind.setVisibility(View.GONE);

            setCheck(imgWeChatBind, accountAllBindInfo.isBindWeChat());
            txtWeChat.setText("微信" + (accountAllBindInfo.isBindWeChat() ? "（已绑定）" : "（未绑定）"));
        }

        // Runs after every re-render, including those after bind, unbind and the rebind toast, not
        // only after the first query.
        onGetAccountAllBindInfo(accountAllBindInfo);
    }

    /**
     * 获取到账户绑定信息后
     */
    public abstract void onGetAccountAllBindInfo(AccountAllBindInfo accountAllBindInfo);

    /**
     * 是否显示绑定页面
     */
    public abstract boolean iShowBindView();

    /**
     * 获取到已绑定的手机号
     *
     * @param boundPhone 绑定的手机号码
     */
    public abstract void onBindPhoneLoaded(String boundPhone);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference to the helper built in loginWeChat, so it does not outlive
        // this screen.
        thirdLogin = null;
    }


    /***************************************************第三方登录*************************************************************/

    /**
     * 是否为微信更换绑定模式
     */
    public boolean isWeChatChangeMode() {
        return false;
    }

    /**
     * 是否是微信2
     */
    public boolean isWeChat2Mode() {
        return false;
    }

    // 第三方登录
    public void loginWeChat() {
        // Checks for the WeChat app package before starting login. Without it, the user gets a
        // warning and no progress bar is shown.
        if (SZUtil.isAppInstalled("com.tencent.mm")) {
            showBarTransparentStyle();
            // This activity is passed as the result listener, so the outcome arrives at onFailed,
            // onCancel or onSuccess. The first two only close the bar opened just above.
            thirdLogin = new ThirdLogin(this, "WeChat_PLATFORM", this);
            thirdLogin.login();
        } else {
            SZToast.warning("您还没有安装微信!");
        }
    }

    @Override
    public void onFailed() {
        closeBar();
    }

    @Override
    public void onCancel() {
        closeBar();
    }

    @Override
    public void onSuccess(String openId) {
        // The open id from login is sent to bindWeChat, whose callbacks close the progress bar
        // opened in loginWeChat.
        bindWeChat(openId);
    }

    /**
     * 是否正在请求绑定
     */
    private boolean isRequestingUserInfo = false;

    /**
     * 绑定微信
     */
    public void bindWeChat(String wxOpenId) {
        if (!isRequestingUserInfo) {
            isRequestingUserInfo = true;

            showBarTransparentStyle();

            // Both the WeChat2 mode and the change mode bind to PLATFORM_WECHAT_2. The value is
            // final so the success callback records the binding under the same slot that was
            // requested.
            final boolean isWeChat2 = isWeChat2Mode() || isWeChatChangeMode();
            String platform = isWeChat2 ? UserManager.PLATFORM_WECHAT_2 : UserManager.PLATFORM_WECHAT;
            request(SZRetrofitManager.getInstance().getSZRequest().bindThirdPlatformV2(getUserId(), wxOpenId, platform), new SZCommonResponseListener() {
                @Override
                public void onResponseError(int error, String msg) {
                    isRequestingUserInfo = false;
                    closeBar();
                }

                @Override
                public void onResponseSuccess(String response) {
                    isRequestingUserInfo = false;
                    closeBar();

                    if (isWeChat2) {
                        // The binding is recorded locally with only the bound flag set, so the
                        // screen updates without a second query.
                        accountAllBindInfo.setWECHAT_2(new AccountBindInfo(true));
                    } else {
                        accountAllBindInfo.setWECHAT(new AccountBindInfo(true));
                    }
                    initBindView();

                    showSuccessAlert("绑定成功", "恭喜您，微信已绑定成功，可用微信号进行登录啦~");
                }
            });
        }
    }

    /***********************************************流程结果**********************************************************/

    /**
     * 接收更换手机号的事件
     */
    @Subscribe
    public void onSZCommonEvent(SZCommonEvent event) {
        // Only this event code is handled. The event object's string is stored as the new bound
        // number and shown masked; initBindView is not rerun.
        if (event.getEvent() == 36870) {

            accountAllBindInfo.setPHONE(new AccountBindInfo(event.getObject().toString(), true));
            txtPhone.setText(SZUtil.getHidePhoneStr(accountAllBindInfo.getPHONE().getBoundName()));
        }
    }

    /**
     * 设置开关状态图标
     */
    public void setCheck(ImageView imgCheck, boolean isCheck) {
        // Icon choice only; the switch state itself lives in accountAllBindInfo.
        imgCheck.setImageResource(isCheck ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
    }

    /**
     * 获取用户id
     */
    public abstract String getUserId();

    /**
     * 获取绑定手机页面
     */
    public abstract Class getBindPhoneActivity();

    /**
     * 获取注销账号条件页面
     */
    public abstract Class getCancellationAccountConditionActivity();

    /**
     * 获取验证旧手机号页面
     */
    public abstract Class getCheckOldPhoneActivity();

}
