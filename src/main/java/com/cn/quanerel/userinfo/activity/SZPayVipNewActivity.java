/*
 * Abstract base screen that shows one VIP price plan and pays for it, offering only the payment
 * channels the plan allows. onChildViewCreated reads the plan from the serializable extra, writes
 * its name, price and an optional struck-through description, then calls showPayType. showPayType
 * shows or hides the WeChat and Alipay rows, picks the default channel, and shows the notes and
 * the auto-renew section. onClick changes payType through setPayTypeCheck, and for the pay button
 * it sends the user to login, to one of two agreement dialogs or to submitOrder, which creates the
 * order and hands the server's reply to PayManager. On payment success it finishes an
 * SZBuyVipNewActivity on the stack and opens the synchronize-VIP screen.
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

/**
 * VIP Pay
 */
public abstract class SZPayVipNewActivity extends SZBaseActivity implements View.OnClickListener, SZInterfaceActivity {
    public TextView txtName;
    public TextView txtPrice;
    public TextView txtDesc;
    public Button btnPay;
    public ImageView imgCheckWechat;
    public ImageView imgCheckAlipay;
    public VipPriceInfo vipPriceInfoCheck;
    /**
     * Starts as null; showPayType sets it from the channels the plan offers, and the channel rows
     * in onClick overwrite it. It stays null when the plan offers neither channel.
     */
    public String payType = null;
    private RelativeLayout rltAlipay;
    private RelativeLayout rltWechatPay;
    private CheckBox chkBoxAgree;
    private TextView txtVipProtocol;
    private TextView txtVipContinueProtocol;
    private TextView txtVipSkuNotes;
    private LinearLayout lltContinuePay;

    /**
     * Mirrors payType onto the two check icons; a null or unrecognised value leaves both icons as
     * they were.
     */
    private void setPayTypeCheck() {
        if (payType != null) {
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
    }

    private void showPayType() {
        // Reset first, so that a channel chosen by an earlier call cannot remain if the plan no
        // longer offers it.
        payType = null;
        if (vipPriceInfoCheck != null) {
            //其中哪个默认选中
            if (vipPriceInfoCheck.hasWechatPay()) {
                // WeChat becomes the default when both channels are offered. For example, a plan
                // with both sets WXPAY_APP here, and the Alipay branch below sees a non-null
                // payType and only shows its own row.
                payType = "WXPAY_APP";
                setPayTypeCheck();
                rltWechatPay.setVisibility(View.VISIBLE);
            } else {
                rltWechatPay.setVisibility(View.GONE);
            }
            if (vipPriceInfoCheck.hasAliPay()) {
                // Alipay is selected by default only when WeChat was not offered.
                if (payType == null) {
                    payType = "ALIPAY";
                    setPayTypeCheck();
                }
                rltAlipay.setVisibility(View.VISIBLE);
            } else {
                rltAlipay.setVisibility(View.GONE);
            }
            // The plan's notes line is shown only when the notes pass
            // SZValidatorUtil.isValidString; otherwise the line is hidden.
            if (SZValidatorUtil.isValidString(vipPriceInfoCheck.getNotes())) {
                txtVipSkuNotes.setText(vipPriceInfoCheck.getNotes());
                txtVipSkuNotes.setVisibility(View.VISIBLE);
            } else {
                txtVipSkuNotes.setVisibility(View.GONE);
            }
            // The auto-renew section is shown only for subscription plans; onClick later checks
            // its visibility to choose between the two agreement dialogs.
            lltContinuePay.setVisibility(vipPriceInfoCheck.isSubscription() ? View.VISIBLE : View.GONE);
        } else {
            // With no plan, every optional section is hidden and payType stays null.
            rltAlipay.setVisibility(View.GONE);
            rltWechatPay.setVisibility(View.GONE);
            lltContinuePay.setVisibility(View.GONE);
            txtVipSkuNotes.setVisibility(View.GONE);
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // Disabling the button and showing the progress bar before the request keeps repeated taps
        // from sending several orders; both request callbacks enable the button again.
        btnPay.setEnabled(false);
        showBar(true, false);
        String nonce;
        try {
            // A hyphen-free random UUID of 32 hex characters serves as the order nonce; if
            // generation throws, null is sent.
            nonce = UUID.randomUUID().toString().replace("-", "");
        } catch (Exception e) {
            nonce = null;
            e.printStackTrace();
        }
        // The order carries payType as it stands at submit time, together with the plan's fp id;
        // the plan is non-null because onChildViewCreated finishes the screen without it.
        request(SZRetrofitManager.getInstance().getSZRequest().submitOrderV2(getUserId(), payType, nonce, vipPriceInfoCheck.getFpId(), getWeChatAppId()), new SZCommonResponseListener() {
            @Override
            public void onResponseError(int errorCode, String message) {
                btnPay.setEnabled(true);
                closeBar();
            }

            @Override
            public void onResponseSuccess(String data) {
                // The progress bar stays up while PayManager runs, and each of its three callbacks
                // closes it.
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
                            // Finishes the first SZBuyVipNewActivity on the app's stack so back
                            // navigation skips the plan list; an exception here is only logged and
                            // the screens below still open.
                            for (Activity activity : SZApp.getInstance().getStackActivity()) {
                                if (activity instanceof SZBuyVipNewActivity) {
                                    activity.finish();
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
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
        rltAlipay = (RelativeLayout) findViewById(R.id.rltAlipay);
        rltWechatPay = (RelativeLayout) findViewById(R.id.rltWechatPay);
        chkBoxAgree = (CheckBox) findViewById(R.id.chkBoxAgree);
        txtVipProtocol = (TextView) findViewById(R.id.txtVipProtocol);
        txtVipSkuNotes = (TextView) findViewById(R.id.txtVipSkuNotes);
        lltContinuePay = (LinearLayout) findViewById(R.id.lltContinuePay);
        txtVipContinueProtocol = (TextView) findViewById(R.id.txtVipContinueProtocol);
    }

    @Override
    protected void onChildViewCreated() {
        onChildViewCreatedPre();
        showBackImgLeft(getBackImgLeft());
        setTitleTxt("支付订单");
        // Without a plan there is nothing to pay for, so the screen closes before any view is
        // written or showPayType runs.
        vipPriceInfoCheck = (VipPriceInfo) getSerializableExtra();
        if (vipPriceInfoCheck == null) {
            finish();
            return;
        }
        SZTextViewWriterUtil.writeValue(txtName, vipPriceInfoCheck.getFpName());
        SZTextViewWriterUtil.writeValue(txtPrice, vipPriceInfoCheck.getFpPrice());
        // The plan subject goes into the description line. When the plan has the delete-line flag,
        // the strike-through flag is OR-ed onto the existing paint flags, so any flags already set
        // are kept.
        SZTextViewWriterUtil.writeValueWithGone(txtDesc, vipPriceInfoCheck.getFpSubject());
        if (vipPriceInfoCheck.hasDeleteLine()) {
            txtDesc.setPaintFlags(txtDesc.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // Runs after vipPriceInfoCheck is set, because it reads the plan to decide which channels
        // and sections to show.
        showPayType();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnPay) {
            // A null user id is treated as logged out, so the login screen opens instead of an
            // order being placed.
            if (getUserId() == null) {
                startActivity(getLoginClass());
            } else {
                if (chkBoxAgree.isChecked()) {
                    submitOrder();
                } else {
                    // A visible auto-renew section marks a subscription plan, so the dialog asks
                    // for consent to both the VIP agreement and the auto-renewal terms; other
                    // plans get the single-agreement dialog. Confirming either dialog ticks the
                    // box and submits the order.
                    if (lltContinuePay.getVisibility() == View.VISIBLE) {
                        SZUtil.showAgreeTwoProtocolAlert(getActivity(), "同意并支付", getString(R.string.vip_service_agreement_symbol),
                                getVipProtocolUrl(), "《自动续费服务说明》", getVipContinueProtocolUrl(),
                                getWebViewActivity(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        chkBoxAgree.setChecked(true);
                                        submitOrder();
                                    }
                                });
                    } else {
                        SZUtil.showAgreeProtocolAlert(this, "同意并支付", getString(R.string.vip_service_agreement_symbol), getVipProtocolUrl(), getWebViewActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chkBoxAgree.setChecked(true);
                                submitOrder();
                            }
                        });
                    }
                }
            }
        } else if (id == R.id.rltWechatPay) {
            // A manual channel choice overrides the default picked by showPayType, and
            // setPayTypeCheck then updates the icons to match.
            payType = "WXPAY_APP";
            setPayTypeCheck();
        } else if (id == R.id.rltAlipay) {
            payType = "ALIPAY";
            setPayTypeCheck();
        } else if (id == R.id.txtVipProtocol) {
            // Both protocol links open their URLs in the web screen the subclass supplies.
            startActivity(getVipProtocolUrl(), getWebViewActivity());
        } else if (id == R.id.txtVipContinueProtocol) {
            startActivity(getVipContinueProtocolUrl(), getWebViewActivity());
        }
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_pay_new;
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
     * onGetVipContinueProtocolUrl
     *
     * @return String
     */
    protected abstract String getVipContinueProtocolUrl();

    /**
     * Get WeChat APPID
     *
     * @return String
     */
    public abstract String getWeChatAppId();

}
