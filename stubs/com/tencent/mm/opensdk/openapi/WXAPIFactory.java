// Stand-in for the WeChat open SDK's WXAPIFactory (com.tencent.mm.opensdk). The real SDK hands each request to
// the installed WeChat app, which answers later. Here the answer is made on this device: a sign-in answers with
// a code naming this install's stand-in WeChat account, a share or an opened chat/mini program reports that it
// went, and a payment answers "cancelled" unless a test's own call has made payments answer paid.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

public final class WXAPIFactory {
    private static boolean paymentsPaid;

    private WXAPIFactory() {
    }

    /** For tests only: makes later payments answer paid (true) or cancelled (false, the default). */
    public static void answerPaymentsPaid(boolean paid) {
        paymentsPaid = paid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWXAPI(context.getApplicationContext(), appId);
    }

    private static final class StandInWXAPI implements IWXAPI {
        private final Context context;
        private String appId;
        private IWXAPIEventHandler handler;

        StandInWXAPI(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return isWXAppInstalled();
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public void setEventHandler(IWXAPIEventHandler handler) {
            this.handler = handler;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (appId == null || !isWXAppInstalled() || !req.checkArgs()) {
                return false;
            }
            final BaseResp resp;
            if (req instanceof SendAuth.Req) {
                SendAuth.Resp authResp = new SendAuth.Resp();
                authResp.code = "wx-" + accountId();
                authResp.state = ((SendAuth.Req) req).state;
                resp = authResp;
            } else if (req instanceof PayReq) {
                PayResp payResp = new PayResp();
                payResp.prepayId = ((PayReq) req).prepayId;
                payResp.errCode = paymentsPaid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
                resp = payResp;
            } else if (req instanceof SendMessageToWX.Req) {
                resp = new SendMessageToWX.Resp();
            } else {
                resp = new BaseResp();
            }
            resp.transaction = req.transaction;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (handler != null) {
                    handler.onResp(resp);
                }
            });
            return true;
        }

        /** The stand-in WeChat account of this install, kept across runs so a sign-in finds the same user. */
        private String accountId() {
            SharedPreferences preferences = context.getSharedPreferences("wechat_stand_in", Context.MODE_PRIVATE);
            String id = preferences.getString(appId, null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                preferences.edit().putString(appId, id).apply();
            }
            return id;
        }
    }
}
