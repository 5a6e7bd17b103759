/*
 * Opened from a push notification with the raw message JSON as its extra. It turns the message's
 * extra map into a PushInfo, hands it to the subclass, then finishes right after dealMessage
 * returns.
 */
package com.cn.quanerel.common.umeng;

import android.app.Activity;
import android.os.Bundle;

import com.cn.quanerel.util.SZUtil;
import com.google.gson.Gson;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * 点击推送通知后打开：读出消息的自定义参数交给子类处理，然后关闭
 */
public abstract class SZUMessageActivity extends Activity {

    /** 通知携带的友盟消息（JSON） */
    public static final String EXTRA_MESSAGE_BODY = "body";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushInfo pushInfo = null;
        try {
            UMessage message = new UMessage(new JSONObject(getIntent().getStringExtra(EXTRA_MESSAGE_BODY)));
            if (message.extra != null) {
                Gson gson = new Gson();
                // The extra map is turned back into JSON and read as PushInfo, so unknown keys are
                // dropped and missing ones stay null.
                pushInfo = gson.fromJson(gson.toJson(message.extra), PushInfo.class);
            }
        } catch (Exception e) {
            SZUtil.logError("推送消息无法解析：" + e);
        }
        dealMessage(pushInfo);
        finish();
    }

    /**
     * @param pushInfo 消息的自定义参数，消息无法解析时为 null
     */
    public abstract void dealMessage(PushInfo pushInfo);
}
