/*
 * Starts an Alipay or WeChat payment from the order string a server returned, and reports one of
 * three outcomes to an OnPayListener. toPay picks the channel from the PayType. payWeChat parses
 * the JSON into a PayReq and sends it, while payAlipay runs the Alipay task on a worker thread.
 * Both routes pass the SDK result into onPayResult, which tests paid before cancelled and treats
 * everything else as failure.
 */
package com.cn.quanerel.loginplugin.common.socialized.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 用服务端下单返回的支付参数调起支付宝或微信支付
 */
public class PayManager {

    /**
     * Both SDKs need this activity: PayTask is built on it and the WeChat API is created from it.
     */
    private final Activity activity;
    private final PayType payType;
    /**
     * Alipay passes this to payV2 unchanged, while WeChat parses it as JSON; the constructor does
     * not check which form it holds.
     */
    private final String orderResponse;
    private final OnPayListener listener;

    /**
     * @param orderResponse 支付宝为签好的订单串；微信为 JSON：appid、partnerid、prepayid、package、noncestr、timestamp、sign
     */
    public PayManager(Activity activity, PayType payType, String orderResponse, OnPayListener listener) {
        this.activity = activity;
        this.payType = payType;
        this.orderResponse = orderResponse;
        this.listener = listener;
    }

    public void toPay() {
        // Any value other than ALIPAY, null included, takes the WeChat path.
        if (payType == PayType.ALIPAY) {
            payAlipay();
        } else {
            payWeChat();
        }
    }

    private void payWeChat() {
        PayReq req = new PayReq();
        try {
            // getString throws when a key is missing, so a single absent field fails the whole
            // payment before the WeChat SDK is touched.
            JSONObject order = new JSONObject(orderResponse);
            req.appId = order.getString("appid");
            req.partnerId = order.getString("partnerid");
            req.prepayId = order.getString("prepayid");
            req.packageValue = order.getString("package");
            req.nonceStr = order.getString("noncestr");
            req.timeStamp = order.getString("timestamp");
            req.sign = order.getString("sign");
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
            listener.onPayFailed();
            return;
        }
        // The appid inside the order, not a constant, decides which WeChat app the API is created
        // and registered for.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
        api.registerApp(req.appId);
        api.setEventHandler(new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
            }

            @Override
            public void onResp(BaseResp resp) {
                // ERR_OK maps to paid and ERR_USER_CANCEL to cancelled; every other error code
                // ends in onPayFailed.
                onPayResult(resp.errCode == BaseResp.ErrCode.ERR_OK, resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL);
            }
        });
        // A false result means the request was not sent, so failure is reported at once. A true
        // result reports nothing here and leaves the outcome to the event handler.
        if (!api.sendReq(req)) {
            listener.onPayFailed();
        }
    }

    private void payAlipay() {
        // PayTask blocks until the user leaves Alipay, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderResponse, true);
                final String status = result.get("resultStatus");
                // The result is handed to the main looper, so the listener runs on the main thread
                // even though payV2 returned on the worker.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    // The status 9000 or 8000 counts as paid and 6001 as cancelled; any other
                    // value, including a missing one, is a failure.
                    @Override
                    public void run() {
                        // 8000: Alipay is still confirming; the synchronize screen asks the server afterwards.
                        onPayResult("9000".equals(status) || "8000".equals(status), "6001".equals(status));
                    }
                });
            }
        }).start();
    }

    /**
     * Success is checked first, so a paid result is never also reported as cancelled.
     */
    private void onPayResult(boolean isPaid, boolean isCancelled) {
        if (isPaid) {
            listener.onPaySuccess();
        } else if (isCancelled) {
            listener.onPayCancel();
        } else {
            listener.onPayFailed();
        }
    }

    /**
     * onPayFailed covers parse errors, a request that was not sent and every unrecognised result
     * code alike.
     */
    public interface OnPayListener {
        void onPayCancel();

        void onPayFailed();

        void onPaySuccess();
    }
}
