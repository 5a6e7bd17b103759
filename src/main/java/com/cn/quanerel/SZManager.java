package com.cn.quanerel;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.Map;

/**
 * The framework's entry for the app context and usage events. Events go to Umeng analytics; when
 * it can't take them they are written to the log.
 */
public class SZManager {

    private static final SZManager INSTANCE = new SZManager();

    public static SZManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return SZApp.getInstance();
    }

    public void onUMEvent(String eventId) {
        onUMEvent(eventId, Collections.emptyMap());
    }

    public void onUMEvent(String eventId, String value) {
        onUMEvent(eventId, Collections.singletonMap(eventId, value));
    }

    public void onUMEvent(String eventId, Map<String, String> map) {
        try {
            MobclickAgent.onEvent(getContext(), eventId, map);
        } catch (Throwable e) {
            Log.i("SZManager", "event " + eventId + " " + map + " (" + e + ")");
        }
    }
}
