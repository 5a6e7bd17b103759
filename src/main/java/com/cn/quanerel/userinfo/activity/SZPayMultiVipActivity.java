/*
 * Order-confirmation screen for one VIP price plan passed in as a serializable extra. It shows the
 * plan's name, price, description and badge, and offers WeChat Pay or Alipay according to the
 * plan's flags. It requires agreement to the membership terms, plus the auto-renewal terms for
 * subscription plans, before it submits the order and hands the server reply to PayManager.
 * payType is the state the methods share: showPayType picks a default, the pay-row clicks change
 * it, setPayTypeCheck mirrors it in the check icons, and submitOrder sends it and uses it to
 * choose the PayType. Subclasses supply the user id, the login, sync and web-view screens, the
 * protocol URLs and the WeChat app id.
 */
package com.cn.quanerel.userinfo.activity;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.cn.quanerel.util.SZValidatorUtil;

import java.util.UUID;

public abstract class SZPayMultiVipActivity extends SZBaseActivity implements View.OnClickListener, SZInterfaceActivity {

    public TextView txtName;
    public TextView txtPrice;
    public TextView txtDesc;
    public Button btnPay;

    public ImageView imgCheckWechat;
    public ImageView imgCheckAlipay;
    public ImageView imgVipType;

    /**
     * The plan being paid for, read from the launching intent; if it is null, onChildViewCreated
     * closes the screen.
     */
    public VipPriceInfo vipPriceInfoCheck;

    private RelativeLayout rltAlipay;
    private RelativeLayout rltWechatPay;
    private CheckBox chkBoxAgree;
    private TextView txtVipProtocol;
    /**
     * Channel code sent with the order, either WXPAY_APP or ALIPAY. It is set by showPayType and
     * the pay-row clicks, and stays null when the plan offers neither channel.
     */
    public String payType = null;

    private TextView txtVipSkuNotes;
    private LinearLayout lltContinuePay;
    private TextView txtVipContinueProtocol;

    @Override
    protected void onBindChildListeners() {
        findViewById(R.id.lltContactService).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the customer-service conversation through ShareWeChat using the given corp
                // and service ids.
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
        imgVipType = (ImageView) findViewById(R.id.imgVipType);
        chkBoxAgree = (CheckBox) findViewById(R.id.chkBoxAgree);

        rltAlipay = (RelativeLayout) findViewById(R.id.rltAlipay);
        rltWechatPay = (RelativeLayout) findViewById(R.id.rltWechatPay);
        chkBoxAgree = (CheckBox) findViewById(R.id.chkBoxAgree);
        txtVipProtocol = (TextView) findViewById(R.id.txtVipProtocol);
        txtVipSkuNotes = findViewById(R.id.txtVipSkuNotes);
        lltContinuePay = findViewById(R.id.lltContinuePay);
        txtVipContinueProtocol = findViewById(R.id.txtVipContinueProtocol);
    }

    @Override
    protected void onChildViewCreated() {
        onChildViewCreatedPre();
        showBackImgLeft(getBackImgLeft());
        setTitleTxt("支付订单");
        vipPriceInfoCheck = (VipPriceInfo) getSerializableExtra();
        // Without a plan there is nothing to show or pay, so the screen closes. The return keeps
        // the later lines from dereferencing null.
        if (null == vipPriceInfoCheck) {
            finish();
            return;
        }

        SZTextViewWriterUtil.writeValue(txtName, vipPriceInfoCheck.getFpName());
        SZTextViewWriterUtil.writeValue(txtPrice, vipPriceInfoCheck.getFpPrice());
        SZTextViewWriterUtil.writeValueWithGone(txtDesc, vipPriceInfoCheck.getFpSubject());
        // Strikes through the description; OR-ing the flag in keeps the paint flags the TextView
        // already had.
        if (vipPriceInfoCheck.hasDeleteLine()) {
            txtDesc.setPaintFlags(txtDesc.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // String.valueOf turns a null tag into the text "null", so the switch cannot throw. Tags
        // other than the two listed keep the badge image set in the layout.
        switch (String.valueOf(vipPriceInfoCheck.getFpTag())) {
            case "SILVER_MEMBER":
                imgVipType.setImageResource(R.mipmap.ic_silver_vip);
                break;
            case "GOLD_MEMBER":
                imgVipType.setImageResource(R.mipmap.ic_gold_vip);
                break;
        }

        showPayType();
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_pay_multi_vip;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnPay) {
            // Without a user id the login screen opens and no order is made.
            if (getUserId() == null) {
                startActivity(getLoginClass());
            } else {
                // If the agreement box is already ticked, the tap goes straight to payment.
                // Otherwise a dialog asks for agreement first, and accepting it ticks the box so
                // the next tap skips the dialog.
                if (chkBoxAgree.isChecked()) {
                    submitOrder();
                } else {
                    // The renewal section is visible only for subscription plans (see
                    // showPayType). In that case the dialog lists both the membership terms and
                    // the auto-renewal terms.
                    if (lltContinuePay.getVisibility() == View.VISIBLE) {
                        SZUtil.showAgreeTwoProtocolAlert(getActivity(), "同意并支付",
                                getString(R.string.vip_service_agreement_symbol), getVipProtocolUrl(),
                                "《自动续费服务说明》", getVipContinueProtocolUrl(), getWebViewActivity(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        chkBoxAgree.setChecked(true);
                                        submitOrder();
                                    }
                                });
                    } else {
                        SZUtil.showAgreeProtocolAlert(this, "同意并支付",
                                getString(R.string.vip_service_agreement_symbol), getVipProtocolUrl(),
                                getWebViewActivity(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        chkBoxAgree.setChecked(true);
                                        submitOrder();
                                    }
                                });
                    }
                }
            }
        } else if (id == R.id.rltWechatPay) {
            // Choosing a channel only changes payType and the check icons; nothing is sent until
            // Pay is tapped.
            payType = "WXPAY_APP";
            setPayTypeCheck();
        } else if (id == R.id.rltAlipay) {
            payType = "ALIPAY";
            setPayTypeCheck();
        } else if (id == R.id.txtVipProtocol) {
            this.startActivity(getVipProtocolUrl(), getWebViewActivity());
        } else if (id == R.id.txtVipContinueProtocol) {
            this.startActivity(getVipContinueProtocolUrl(), getWebViewActivity());
        }
    }

    private void setPayTypeCheck() {

        // With no channel chosen the icons are left as they are.
        if (null == payType) {
            return;
        }
        // Marks exactly one of the two icons as chosen; any other code changes nothing.
        switch (payType) {
            case "WXPAY_APP":
                imgCheckWechat.setImageResource(R.mipmap.pay_icon_choose);
                imgCheckAlipay.setImageResource(R.mipmap.pay_icon_not);
                break;
            case "ALIPAY":
                imgCheckAlipay.setImageResource(R.mipmap.pay_icon_choose);
                imgCheckWechat.setImageResource(R.mipmap.pay_icon_not);
                break;
        }
    }

    /**
     * Resets payType, shows only the channels the plan supports and picks a default: WeChat Pay
     * when offered, otherwise Alipay. For a plan where hasWechatPay is false and hasAliPay is
     * true, payType ends as ALIPAY and only the Alipay row is visible.
     */
    private void showPayType() {

        payType = null;
        if (null != vipPriceInfoCheck) {
            if (vipPriceInfoCheck.hasWechatPay()) {
                payType = "WXPAY_APP";
                setPayTypeCheck();
                rltWechatPay.setVisibility(View.VISIBLE);
            } else {
                rltWechatPay.setVisibility(View.GONE);
            }
            if (vipPriceInfoCheck.hasAliPay()) {
                if (null == payType) {
                    payType = "ALIPAY";
                    setPayTypeCheck();
                }
                rltAlipay.setVisibility(View.VISIBLE);
            } else {
                rltAlipay.setVisibility(View.GONE);
            }
            // Notes are shown only when SZValidatorUtil accepts the plan's notes text; otherwise
            // the view is hidden.
            if (SZValidatorUtil.isValidString(vipPriceInfoCheck.getNotes())) {
                txtVipSkuNotes.setText(vipPriceInfoCheck.getNotes());
                txtVipSkuNotes.setVisibility(View.VISIBLE);
            } else {
                txtVipSkuNotes.setVisibility(View.GONE);
            }
            // Subscription plans show the auto-renewal section, which also makes onClick ask for
            // agreement to both protocols.
            lltContinuePay.setVisibility(vipPriceInfoCheck.isSubscription() ? View.VISIBLE : View.GONE);
        } else {
            rltAlipay.setVisibility(View.GONE);
            rltWechatPay.setVisibility(View.GONE);
            lltContinuePay.setVisibility(View.GONE);
            txtVipSkuNotes.setVisibility(View.GONE);
        }
    }

    /**
     * 提交订单（起支付）
     */
    private void submitOrder() {

        // Pay is disabled before the request so that a second tap cannot submit a second order.
        btnPay.setEnabled(false);
        showBar(true, false);
        String orderId;
        try {
            // The order id is a random UUID with its four dashes removed: 36 characters become 32
            // hex digits.
            orderId = UUID.randomUUID().toString().replace("-", "");
        } catch (Exception e) {
            e.printStackTrace();
            orderId = null;
        }
        // Sends the user, channel, order id, plan id and WeChat app id; the success body is passed
        // to PayManager as it is.
        this.request(SZRetrofitManager.getInstance().getSZRequest().submitOrderV2(getUserId(), payType, orderId,
                vipPriceInfoCheck.getFpId(), getWeChatAppId()), new SZCommonResponseListener() {

            @Override
            public void onResponseError(int errorNo, String strMsg) {
                // On error the button comes back and the bar closes, so the user can try again.
                btnPay.setEnabled(true);
                closeBar();
            }

            @Override
            public void onResponseSuccess(String object) {
                // Pay is re-enabled as soon as the server answers, while the loading bar stays
                // until PayManager reports an outcome.
                btnPay.setEnabled(true);
                // Any channel other than ALIPAY is paid through WeChat.
                PayType payType1 = "ALIPAY".equals(payType) ? PayType.ALIPAY : PayType.WECHAT;
                PayManager payManager = new PayManager(getActivity(), payType1, object, new PayManager.OnPayListener() {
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
                            // Finishes the first SZBuyVipNewActivity found in the app's activity
                            // stack. Errors while walking the stack are logged and ignored, so the
                            // sync screen still opens.
                            for (Activity activity : SZApp.getInstance().getStackActivity()) {
                                if (activity instanceof SZBuyVipNewActivity) {
                                    activity.finish();
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Opens the sync screen the subclass supplies, then closes this screen.
                        startActivity(getSynchronizeVipClass());
                        finish();
                    }
                });
                payManager.toPay();
            }
        });
    }

    /**
     * 微信开放平台账号应用的ID
     */
    public abstract String getWeChatAppId();

    /**
     * 登录类
     */
    public abstract Class<?> getLoginClass();

    /**
     * 同步会员信息
     */
    public abstract Class<?> getSynchronizeVipClass();

    /**
     * 获取WebView对应的Activity
     */
    public abstract Class<? extends SZBaseWebActivity> getWebViewActivity();

    /**
     * 获取会员协议
     */
    public abstract String getVipProtocolUrl();

    /**
     * 获取自动续费协议
     */
    protected abstract String getVipContinueProtocolUrl();


    /**
     * 获取账号id
     */
    public abstract String getUserId();
}
