// Stand-in for Umeng Push's PushAgent (com.umeng.message). The served push 6.0.1 AAR does not load here (its
// classes fail bytecode verification on this JVM), and the push service itself can't be had. This one keeps
// the device's aliases on the device: adding or deleting one answers on a background thread, as the SDK does.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class PushAgent {
    private static PushAgent instance;
    private final SharedPreferences preferences;

    private PushAgent(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("umeng_push_stand_in", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /** Counts the app's starts, which the push service uses to tell live devices. */
    public void onAppStart() {
        preferences.edit().putInt("app_starts", preferences.getInt("app_starts", 0) + 1).apply();
    }

    public void addAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        Set<String> aliases = new HashSet<>(preferences.getStringSet(aliasType, new HashSet<>()));
        aliases.add(alias);
        preferences.edit().putStringSet(aliasType, aliases).apply();
        answer(callBack, true, "alias " + alias + " added");
    }

    /** Deleting an alias the device does not hold succeeds too: afterwards it is not held. */
    public void deleteAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        Set<String> aliases = new HashSet<>(preferences.getStringSet(aliasType, new HashSet<>()));
        aliases.remove(alias);
        preferences.edit().putStringSet(aliasType, aliases).apply();
        answer(callBack, true, "alias " + alias + " deleted");
    }

    private static void answer(UTrack.ICallBack callBack, boolean isSuccess, String message) {
        if (callBack != null) {
            new Thread(() -> callBack.onMessage(isSuccess, message)).start();
        }
    }
}
