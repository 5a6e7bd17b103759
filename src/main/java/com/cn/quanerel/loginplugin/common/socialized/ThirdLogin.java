/*
 * Runs one third-party sign-in chosen by a platform string and reports the outcome to a listener
 * as success with a code or token, cancel, or failure. WeChat and QQ report through their SDKs'
 * callbacks. Alipay's blocking auth runs on a worker thread and posts its result back to the main
 * thread. Each instance holds one activity, platform and listener; authInfo is used only by Alipay
 * and is null with the three-argument constructor.
 */
package com.cn.quanerel.loginplugin.common.socialized;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.AuthTask;
import com.cn.quanerel.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

/**
 * 第三方登录：微信、QQ、支付宝授权，把拿到的授权码（或 QQ 的 access token）交给监听者，由服务端换成用户
 */
public class ThirdLogin {

    private final Activity activity;
    private final String platform;
    private final String authInfo;
    private final OnThirdLoginResponseListener listener;

    public ThirdLogin(Activity activity, String platform, OnThirdLoginResponseListener listener) {
        this(activity, platform, null, listener);
    }

    /**
     * @param authInfo 支付宝登录时服务端签好的授权信息
     */
    public ThirdLogin(Activity activity, String platform, String authInfo, OnThirdLoginResponseListener listener) {
        this.activity = activity;
        this.platform = platform;
        this.authInfo = authInfo;
        this.listener = listener;
    }

    public void login() {
        // Any platform string other than the three below fails straight away through onFailed.
        switch (platform) {
            case "WeChat_PLATFORM":
                loginWeChat();
                break;
            case "QQ_PLATFORM":
                loginQQ();
                break;
            case "Alipay_PLATFORM":
                loginAlipay();
                break;
            default:
                listener.onFailed();
        }
    }

    private void loginWeChat() {
        // Each WeChat login creates and registers its own API object and sets its handler there.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, activity.getString(R.string.wechat_app_id), true);
        api.registerApp(activity.getString(R.string.wechat_app_id));
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The answer must carry the same state back, or it did not come from this request.
        req.state = UUID.randomUUID().toString();
        api.setEventHandler(new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
            }

            @Override
            public void onResp(BaseResp resp) {
                // Cancel is checked first; success needs OK, an auth response and the same state
                // as was sent, so a response with OK but a different state ends in onFailed.
                if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    listener.onCancel();
                } else if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp
                        && req.state.equals(((SendAuth.Resp) resp).state)) {
                    listener.onSuccess(((SendAuth.Resp) resp).code);
                } else {
                    listener.onFailed();
                }
            }
        });
        // If the request cannot be sent, failure is reported at once without waiting for the
        // handler.
        if (!api.sendReq(req)) {
            listener.onFailed();
        }
    }

    private void loginQQ() {
        Tencent.createInstance(activity.getString(R.string.qq_app_id), activity).login(activity, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // optString gives "" when access_token is absent, and non-JSON responses also map
                // to "", so both end in onFailed.
                String token = response instanceof JSONObject ? ((JSONObject) response).optString("access_token") : "";
                if (token.isEmpty()) {
                    listener.onFailed();
                } else {
                    listener.onSuccess(token);
                }
            }

            @Override
            public void onError(UiError uiError) {
                listener.onFailed();
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    private void loginAlipay() {
        // AuthTask blocks until the user answers, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The returned map is read for resultStatus and result inside the posted Runnable,
                // so the listener is called on the main thread.
                final Map<String, String> result = new AuthTask(activity).authV2(authInfo, true);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        String status = result.get("resultStatus");
                        String authCode = null;
                        String resultCode = null;
                        String answer = result.get("result");
                        if (answer != null) {
                            // The result text is split into key=value pairs: for
                            // auth_code=abc&result_code=200 the loop yields authCode abc and
                            // resultCode 200, and other keys are skipped.
                            for (String pair : answer.split("&")) {
                                if (pair.startsWith("auth_code=")) {
                                    authCode = pair.substring("auth_code=".length());
                                } else if (pair.startsWith("result_code=")) {
                                    resultCode = pair.substring("result_code=".length());
                                }
                            }
                        }
                        // Success needs status 9000, result code 200 and an auth code; status 6001
                        // is treated as a cancel, and any other mix, such as 9000 without an auth
                        // code, fails.
                        if ("9000".equals(status) && "200".equals(resultCode) && authCode != null) {
                            listener.onSuccess(authCode);
                        } else if ("6001".equals(status)) {
                            listener.onCancel();
                        } else {
                            listener.onFailed();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * For Alipay every callback runs on the main thread through the posted Runnable, and exactly
     * one callback is sent per login attempt on that path.
     */
    public interface OnThirdLoginResponseListener {
        /**
         * @param accessTokenOrAuthCode 微信、支付宝为授权码，QQ 为 access token
         */
        void onSuccess(String accessTokenOrAuthCode);

        void onCancel();

        void onFailed();
    }
}
