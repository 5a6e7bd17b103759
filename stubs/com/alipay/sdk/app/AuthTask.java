// Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk.app). The real one hands the server-signed auth info to
// the installed Alipay app and blocks until the user answers. Here the answer is made on this device: signed
// auth info answers with an auth code naming this install's stand-in Alipay account; empty auth info fails.
package com.alipay.sdk.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AuthTask {
    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    /** Call off the main thread. Keys: resultStatus ("9000" done, "4000" failed), result, memo. */
    public synchronized Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> answer = new HashMap<>();
        if (TextUtils.isEmpty(authInfo)) {
            answer.put("resultStatus", "4000");
            answer.put("result", "");
            answer.put("memo", "auth info missing");
            return answer;
        }
        SharedPreferences preferences = activity.getApplicationContext()
                .getSharedPreferences("alipay_stand_in", Context.MODE_PRIVATE);
        String userId = preferences.getString("user_id", null);
        if (userId == null) {
            userId = "2088" + Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000000000L);
            preferences.edit().putString("user_id", userId).apply();
        }
        answer.put("resultStatus", "9000");
        answer.put("result", "success=true&result_code=200&auth_code=ali-" + userId + "&user_id=" + userId);
        answer.put("memo", "");
        return answer;
    }
}
