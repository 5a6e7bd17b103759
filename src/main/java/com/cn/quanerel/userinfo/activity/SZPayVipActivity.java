/*
 * Abstract base screen that shows one VIP price plan and pays for it. onChildViewCreated reads the
 * plan passed as the serializable extra and writes its subject and price into the views. onClick
 * switches the payment channel kept in payType, and for the pay button it sends the user to login,
 * to an agreement dialog or straight to submitOrder. submitOrder posts an order with a fresh
 * nonce, hands the server's reply to PayManager and, on payment success, finishes the first
 * SZBuyVipActivity on the app's activity stack before opening the synchronize-VIP screen.
 * Subclasses supply the user id, target screens, protocol URL and WeChat app id.
 */
package com.cn.quanerel.userinfo.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.quanerel.R;
import com.cn.quanerel.SZApp;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.SZBaseWebActivity;
import com.cn.quanerel.activity.SZInterfaceActivity;
import com.cn.quanerel.bean.VipPriceInfo;
import com.cn.quanerel.loginplugin.common.socialized.ShareWeChat;
import com.cn.quanerel.loginplugin.common.socialized.pay.PayManager;
import com.cn.quanerel.loginplugin.common.socialized.pay.PayType;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZTextViewWriterUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;

import java.util.UUID;

/**
 * VIP Pay
 */
public abstract class SZPayVipActivity extends SZBaseActivity implements View.OnClickListener, SZInterfaceActivity {
    public TextView txtName;
    public TextView txtPrice;
    public TextView txtDesc;
    public Button btnPay;
    public ImageView imgCheckWechat;
    public ImageView imgCheckAlipay;
    public CheckBox chkBoxAgree;
    public VipPriceInfo vipPriceInfoCheck;
    /**
     * Payment channel sent with the order. It defaults to WeChat and changes only through the two
     * channel rows in onClick; any value other than "ALIPAY" makes PayManager take the WeChat
     * path.
     */
    public String payType = "WXPAY_APP";
    /**
     * 提交订单
     */
    private void submitOrder() {
        // Disabling the button and showing the progress bar before the request keeps repeated taps
        // from submitting several orders; both request callbacks enable the button again.
        btnPay.setEnabled(false);
        showBar(true, false);
        String nonce;
        try {
            // A random UUID with its hyphens removed, which leaves 32 hex characters, is sent as
            // the order nonce; if generation throws, null is sent instead.
            nonce = UUID.randomUUID().toString().replace("-", "");
        } catch (Exception e) {
            nonce = null;
            e.printStackTrace();
        }
        // vipPriceInfoCheck is non-null here because onChildViewCreated finishes the screen when
        // the extra is missing.
        request(SZRetrofitManager.getInstance().getSZRequest().submitOrderV2(getUserId(), payType, nonce, vipPriceInfoCheck.getFpId(), getWeChatAppId()), new SZCommonResponseListener() {
            @Override
            public void onResponseError(int errorCode, String message) {
                btnPay.setEnabled(true);
                closeBar();
            }

            @Override
            public void onResponseSuccess(String data) {
                // The progress bar stays visible through the payment step, and each of the three
                // PayManager callbacks closes it.
                btnPay.setEnabled(true);
                new PayManager(getActivity(), "ALIPAY".equals(payType) ? PayType.ALIPAY : PayType.WECHAT, data, new PayManager.OnPayListener() {
                    @Override
                    public void onPayCancel() {
                        closeBar();
                        SZToast.warning("您取消了支付!");
                    }

                    @Override
                    public void onPayFailed() {
                        closeBar();
                        SZToast.error("支付失败,请重试!");
                    }

                    @Override
                    public void onPaySuccess() {
                        closeBar();
                        try {
                            // Only the first SZBuyVipActivity found on the app's stack is
                            // finished, so back navigation skips the plan list; an exception while
                            // walking the stack is only logged and does not stop the navigation
                            // below.
                            for (Activity activity : SZApp.getInstance().getStackActivity()) {
                                if (activity instanceof SZBuyVipActivity) {
                                    activity.finish();
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Opens the subclass's synchronize-VIP screen, then closes this payment
                        // screen.
                        startActivity(getSynchronizeVipClass());
                        finish();
                    }
                }).toPay();
            }
        });
    }

    @Override
    protected void onReloadData(boolean isPullUpToRefresh) {

    }

    @Override
    protected void onBindChildListeners() {
        findViewById(R.id.lltContactService).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareWeChat.getInstance().openCompanyService("YOUR_CORP_ID", "https://work.weixin.qq.com/kfid/YOUR_KF_ID");
            }
        });
    }

    @Override
    protected void onBindChildViews() {
        txtName = (TextView) findViewById(R.id.txtName);
        txtPrice = (TextView) findViewById(R.id.txtPrice);
        txtDesc = (TextView) findViewById(R.id.txtDesc);
        btnPay = (Button) findViewById(R.id.btnPay);
        imgCheckWechat = (ImageView) findViewById(R.id.imgCheckWechat);
        imgCheckAlipay = (ImageView) findViewById(R.id.imgCheckAlipay);
        chkBoxAgree = (CheckBox) findViewById(R.id.chkBoxAgree);
    }

    @Override
    protected void onChildViewCreated() {
        onChildViewCreatedPre();
        showBackImgLeft(getBackImgLeft());
        setTitleTxt("支付订单");
        // This is the plan chosen on the previous screen. Without it nothing can be ordered, so
        // the screen closes before any view is written.
        vipPriceInfoCheck = (VipPriceInfo) getSerializableExtra();
        if (vipPriceInfoCheck == null) {
            finish();
            return;
        }
        SZTextViewWriterUtil.writeValue(txtName, vipPriceInfoCheck.getFpSubject());
        SZTextViewWriterUtil.writeValue(txtPrice, vipPriceInfoCheck.getFpPrice());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnPay) {
            // A null user id is treated as logged out, so the login screen opens instead of
            // placing an order.
            if (getUserId() == null) {
                startActivity(getLoginClass());
            } else {
                if (chkBoxAgree.isChecked()) {
                    submitOrder();
                } else {
                    // With the agreement box unchecked, a dialog linking the VIP service agreement
                    // asks for consent; confirming ticks the box and then submits the order.
                    SZUtil.showAgreeProtocolAlert(this, "同意并购买", getString(R.string.vip_service_agreement_symbol), getVipProtocolUrl(), getWebViewActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chkBoxAgree.setChecked(true);
                            submitOrder();
                        }
                    });
                }
            }
        } else if (id == R.id.rltWechatPay) {
            // Choosing a channel updates payType and swaps the two check icons so that only the
            // chosen one shows as selected.
            payType = "WXPAY_APP";
            imgCheckWechat.setImageResource(R.mipmap.pay_icon_choose);
            imgCheckAlipay.setImageResource(R.mipmap.pay_icon_not);
        } else if (id == R.id.rltAlipay) {
            payType = "ALIPAY";
            imgCheckAlipay.setImageResource(R.mipmap.pay_icon_choose);
            imgCheckWechat.setImageResource(R.mipmap.pay_icon_not);
        } else if (id == R.id.txtVipProtocol) {
            startActivity(getVipProtocolUrl(), getWebViewActivity());
        }
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_pay;
    }

    /**
     * onGetWebViewActivity
     *
     * @return Class<? extends SZBaseWebActivity>
     */
    public abstract Class<? extends SZBaseWebActivity> getWebViewActivity();

    /**
     * onGetUserId
     *
     * @return userId
     */
    public abstract String getUserId();

    /**
     * onGetLoginClass
     *
     * @return loginClass
     */
    public abstract Class<?> getLoginClass();

    /**
     * onGetSynchronizeVipClass
     *
     * @return synchronizeVipClass
     */
    public abstract Class<?> getSynchronizeVipClass();

    /**
     * onGetVipProtocolUrl
     *
     * @return vipProtocolUrl
     */
    public abstract String getVipProtocolUrl();


    /**
     * Get WeChat APPID
     *
     * @return String
     */
    public abstract String getWeChatAppId();
}
