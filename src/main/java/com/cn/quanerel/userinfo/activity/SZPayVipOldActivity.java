/*
 * Shows a checkout screen for one VIP price option passed in as the screen's serializable extra,
 * lets the user pick one of two pay types, and places the order. Setup in onChildViewCreated reads
 * the option, closing the screen at once if it is absent, then fills in the name and price and
 * makes the contact email inside a text line tappable so it can be copied. A pay click either
 * opens login, calls submitOrder directly, or goes through an agreement dialog first. submitOrder
 * posts the order to the server and passes the returned data to PayManager, whose callbacks either
 * re-enable the button or move on to the next screen.
 */
package com.cn.quanerel.userinfo.activity;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.cn.quanerel.loginplugin.common.socialized.pay.PayManager;
import com.cn.quanerel.loginplugin.common.socialized.pay.PayType;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZTextViewWriterUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;

import java.util.UUID;

public abstract class SZPayVipOldActivity extends SZBaseActivity implements View.OnClickListener,SZInterfaceActivity{

    @Override
    protected int onGetChildView() {
        return R.layout.activity_pay_old;
    }

    /**
     * Pay type string sent to the server; it starts as "ALIPAY" and only the two pay-option clicks
     * change it. In submitOrder's success branch, any value other than "ALIPAY" selects
     * PayType.WECHAT.
     */
    public String payType = "ALIPAY";
    /**
     * Price option read from the extra in onChildViewCreated. submitOrder takes its id from here,
     * so it must be non-null before any pay click, and the early finish during setup ensures that.
     */
    public VipPriceInfo vipPriceInfoCheck;
    public TextView txtName;
    public TextView txtPrice;
    public TextView txtDesc;
    public Button btnPay;
    public ImageView imgCheckWechat;
    public ImageView imgCheckAlipay;
    public TextView txtContactService;
    public CheckBox chkBoxAgree;

    @Override
    protected void onBindChildViews() {
        txtName = (TextView) findViewById(R.id.txtName);
        txtPrice = (TextView) findViewById(R.id.txtPrice);
        txtDesc = (TextView) findViewById(R.id.txtDesc);
        btnPay = (Button) findViewById(R.id.btnPay);
        imgCheckWechat = (ImageView) findViewById(R.id.imgCheckWechat);
        imgCheckAlipay = (ImageView) findViewById(R.id.imgCheckAlipay);
        txtContactService = (TextView) findViewById(R.id.txtContactService);
        chkBoxAgree = (CheckBox) findViewById(R.id.chkBoxAgree);
    }

    @Override
    protected void onBindChildListeners() {
    }

    /**
     * Email shown in the contact line; DescTextViewSpan reads it when copying, so it must be set
     * before the span can be tapped.
     */
    private String email;

    @Override
    protected void onChildViewCreated() {
        onChildViewCreatedPre();
        showBackImgLeft(getBackImgLeft());
        setTitleTxt("支付订单");
        vipPriceInfoCheck = (VipPriceInfo) getSerializableExtra();
        // Without a price option there is nothing to show or pay for, so the screen closes and
        // skips the rest of setup.
        if(vipPriceInfoCheck == null){
            finish();
            return;
        }
        email = getEmail();
        // A null from getEmail falls back to a built-in address, so the string format and span
        // below always get a value.
        if(email == null) email = "service@company.example";
        String contactHolder = getString(R.string.txt_pay_contact,email);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(contactHolder);
        // The clickable span covers only the first occurrence of the email in the formatted text,
        // from its start index to start plus its length.
        spannableStringBuilder.setSpan(new DescTextViewSpan(),contactHolder.indexOf(email),contactHolder.indexOf(email)+email.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtContactService.setText(spannableStringBuilder);
        // The transparent highlight hides the press colour that LinkMovementMethod would otherwise
        // draw on the tapped span. The movement method is what lets the span receive clicks at
        // all.
        txtContactService.setHighlightColor(getResources().getColor(android.R.color.transparent));
        txtContactService.setMovementMethod(LinkMovementMethod.getInstance());

        SZTextViewWriterUtil.writeValue(txtName,vipPriceInfoCheck.getFpSubject());
        SZTextViewWriterUtil.writeValue(txtPrice,vipPriceInfoCheck.getFpPrice());
    }

    /**
     * Click target for the email part of the contact line: a tap copies the email to the clipboard
     * and shows a success toast, and the span is drawn in a fixed colour with no underline.
     */
    private class DescTextViewSpan extends ClickableSpan {

        @Override
        public void onClick(View view) {
            SZUtil.copyClipboard(getActivity(),email);
            SZToast.success("邮箱地址已复制到剪贴板！");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.colorNotesEmail));//设置文字颜色
            ds.setUnderlineText(false);
        }
    }

    @Override
    protected void onReloadData(boolean pullToRefresh) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnPay) {//支付
            // A missing user id always opens login first. A logged-in user with the box ticked
            // submits at once; otherwise the dialog's confirm button ticks the box and then
            // submits.
            if(getUserId() == null){
                startActivity(getLoginClass());
            }else if(chkBoxAgree.isChecked()){
                submitOrder();
            }else{
                SZUtil.showAgreeProtocolAlert(
                        this,
                        "同意并购买",
                        getString(R.string.vip_service_agreement_symbol),
                        getVipProtocolUrl(),
                        getWebViewActivity(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                chkBoxAgree.setChecked(true);
                                submitOrder();
                            }
                        });
            }
        } else if (id == R.id.rltWechatPay) {//checked wechat pay
            // Choosing a pay option swaps the two check icons so that exactly one shows as chosen,
            // matching payType.
            payType = "WXPAY_APP";
            imgCheckWechat.setImageResource(R.mipmap.pay_icon_choose);
            imgCheckAlipay.setImageResource(R.mipmap.pay_icon_not);
        } else if (id == R.id.rltAlipay) {//checked alipay
            payType = "ALIPAY";
            imgCheckAlipay.setImageResource(R.mipmap.pay_icon_choose);
            imgCheckWechat.setImageResource(R.mipmap.pay_icon_not);
        } else if (id == R.id.txtVipProtocol) {
            startActivity(getVipProtocolUrl(),getWebViewActivity());
        }
    }

    private void submitOrder(){
        // Disabling the button blocks a second order while this one is in flight; the error,
        // failure and cancel paths below each re-enable it.
        btnPay.setEnabled(false);
        showBar();
        String order = null;
        try {
            // Client-side order number: a random UUID with its dashes removed, so the 36-character
            // form becomes 32 hex characters. If this threw, order would stay null and be sent
            // that way.
            order = UUID.randomUUID().toString().replace("-", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(SZRetrofitManager.getInstance().getSZRequest().submitOrderV2(getUserId(), payType, order, vipPriceInfoCheck.getFpId()),
                new SZCommonResponseListener() {
                    @Override
                    public void onResponseError(int code, String msg) {
                        btnPay.setEnabled(true);
                        closeBar();
                    }

                    @Override
                    public void onResponseSuccess(String data) {
                        // The server's response data goes unchanged to PayManager, which runs the
                        // payment for the chosen type and reports back through the three
                        // callbacks.
                        new PayManager(getActivity(), "ALIPAY".equals(payType) ? PayType.ALIPAY : PayType.WECHAT, data, new PayManager.OnPayListener() {
                            @Override
                            public void onPaySuccess() {
                                closeBar();
                                try {
                                    // After a successful payment, the first SZBuyVipActivity in
                                    // the app's activity stack is finished so that going back does
                                    // not return to it. Any exception here is printed and ignored,
                                    // so the move to the sync screen still happens.
                                    for (Activity activity : SZApp.getInstance().getStackActivity()) {
                                        if(activity instanceof SZBuyVipActivity){
                                            activity.finish();
                                            break;
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                startActivity(getSynchronizeVipClass());
                                finish();
                            }

                            @Override
                            public void onPayFailed() {
                                closeBar();
                                btnPay.setEnabled(true);
                                SZToast.error("支付失败,请重试!");
                            }

                            @Override
                            public void onPayCancel() {
                                closeBar();
                                btnPay.setEnabled(true);
                                SZToast.warning("您取消了支付!");
                            }
                        }).toPay();
                    }
                });
    }

    /**
     * Each subclass supplies these: the screen classes to open, the current user id (null means
     * not logged in), the agreement page URL and the contact email (null falls back to a default).
     */
    public abstract Class<?> getLoginClass();
    public abstract Class<?> getSynchronizeVipClass();
    public abstract String getUserId();
    public abstract String getVipProtocolUrl();
    public abstract String getEmail();
    public abstract Class<? extends SZBaseWebActivity> getWebViewActivity();
}
