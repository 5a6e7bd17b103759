package com.cn.quanerel.baby;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.userinfo.common.UserManager;

import java.io.IOException;
import java.lang.reflect.Field;

import backendstub.BackendStub;

/**
 * The app as the tests and the start command run it: before MyApp reads its settings, the backend
 * stand-in is started on loopback and the manifest's API_SERVICE and ENDPOINT are pointed at it.
 */
public class LoopbackApp extends MyApp {

    @Override
    public void onCreate() {
        String url;
        try {
            url = "http://127.0.0.1:" + BackendStub.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Bundle settings = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo.metaData;
        settings.putString("API_SERVICE", url);
        settings.putString("ENDPOINT", url);
        super.onCreate();
        // The user manager outlives an app in this process; the new app starts from its own storage.
        UserManager.getInstance().onDestroy();
        // So does the retrofit manager's service, which may name another test's server.
        try {
            Field service = SZRetrofitManager.class.getDeclaredField("szRequest");
            service.setAccessible(true);
            service.set(SZRetrofitManager.getInstance(), null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
