// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). The real one hands the server-signed order to the
// installed Alipay app and blocks until the user pays or leaves. Here no money moves: an order answers
// "cancelled" (6001) unless a test's own call has made payments answer paid (9000); an empty order fails (4000).
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean paymentsPaid;

    public PayTask(Activity activity) {
    }

    /** For tests only: makes later payments answer paid (true) or cancelled (false, the default). */
    public static void answerPaymentsPaid(boolean paid) {
        paymentsPaid = paid;
    }

    /** Call off the main thread. Keys: resultStatus, result, memo. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = new HashMap<>();
        if (TextUtils.isEmpty(orderInfo)) {
            answer.put("resultStatus", "4000");
            answer.put("memo", "order missing");
        } else if (paymentsPaid) {
            answer.put("resultStatus", "9000");
            answer.put("memo", "");
        } else {
            answer.put("resultStatus", "6001");
            answer.put("memo", "cancelled");
        }
        answer.put("result", "");
        return answer;
    }
}
