// Stand-in for the QQ open SDK's Tencent (com.tencent.tauth). The real SDK hands each request to the installed
// QQ app. Here the answer is made on this device: a sign-in answers with an access token naming this install's
// stand-in QQ account, and a share with a title and link reports that it went.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.share.QQShare;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /**
     * The activity and scope are ignored, and no QQ screen opens. The real SDK starts QQ's
     * authorization from the activity and answers only after the user confirms there.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        SharedPreferences preferences = context.getSharedPreferences("qq_stand_in", Context.MODE_PRIVATE);
        String openId = preferences.getString(appId, null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            preferences.edit().putString(appId, openId).apply();
        }
        try {
            JSONObject response = new JSONObject().put("ret", 0).put("openid", openId)
                    .put("access_token", "qq-" + openId).put("expires_in", 7776000);
            answer(listener, response, null);
        } catch (JSONException e) {
            answer(listener, null, new UiError(-4, e.getMessage(), null));
        }
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    private void share(Bundle params, IUiListener listener) {
        if (TextUtils.isEmpty(params.getString(QQShare.SHARE_TO_QQ_TITLE))
                || TextUtils.isEmpty(params.getString(QQShare.SHARE_TO_QQ_TARGET_URL))) {
            answer(listener, null, new UiError(-6, "title and targetUrl are required", null));
            return;
        }
        try {
            answer(listener, new JSONObject().put("ret", 0), null);
        } catch (JSONException e) {
            answer(listener, null, new UiError(-4, e.getMessage(), null));
        }
    }

    /**
     * The answer reaches the listener by itself. With the real SDK, the app must pass its
     * onActivityResult on to the SDK before the listener hears anything.
     */
    private static void answer(IUiListener listener, Object response, UiError error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onError(error);
            } else {
                listener.onComplete(response);
            }
        });
    }
}
