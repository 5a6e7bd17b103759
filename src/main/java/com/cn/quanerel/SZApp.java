package com.cn.quanerel;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The Application base: a singleton that keeps the stack of live activities. The app supplies
 * the signed-in user's token, its app id and the user sync.
 */
public abstract class SZApp extends Application {

    private static SZApp instance;
    private final List<Activity> activityStack = new ArrayList<>();

    public static SZApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // A screen that closes in its onCreate (the shortcut trampoline) never shows, so it
                // never becomes the top one.
                activityStack.remove(activity);
                activityStack.add(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityStack.remove(activity);
            }
        });
    }

    /**
     * The most recently shown (started) activity still alive, or null when none is.
     */
    public Activity getTopActivity() {
        return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
    }

    /**
     * A copy of the live activities, oldest first, so callers may finish them while iterating.
     */
    public List<Activity> getStackActivity() {
        return new ArrayList<>(activityStack);
    }

    public void removeAndFinishAllActivity() {
        for (Activity activity : getStackActivity()) {
            activity.finish();
        }
        activityStack.clear();
    }

    public boolean isDebug() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The signed-in user's token, or null when no one is signed in.
     */
    public abstract String getUserToken();

    /**
     * This app's id at the backend.
     */
    public abstract String getSZAppId();

    /**
     * Fetches the signed-in user's info from the backend again.
     */
    public abstract void synchronizationUserInfo();
}
