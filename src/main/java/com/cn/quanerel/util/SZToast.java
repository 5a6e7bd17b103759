/*
 * Every public message method, whatever its level, ends in show, and only the duration differs, so
 * warning, success, info and error look alike on screen. show skips blank messages, then makes the
 * toast with the SZManager context. It runs that at once on the main thread, or posts it there
 * from any other thread. doubleClickExit keeps the time of the last back press in a static field
 * shared by all callers.
 */
package com.cn.quanerel.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cn.quanerel.SZManager;

/**
 * Short and long toasts, shown on the main thread. An empty message shows nothing.
 */
public class SZToast {

    private static final long EXIT_INTERVAL = 2000;
    /**
     * Reset to 0 after a confirmed exit, so the next press starts a new pair.
     */
    private static long lastBackTime;

    public static void warning(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void warningLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void success(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void successLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void info(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void infoLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void error(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void errorLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    /**
     * True on a second back press within two seconds of the first; the first shows the hint.
     */
    public static boolean doubleClickExit() {
        long now = System.currentTimeMillis();
        // Presses at 10000 and 11500 ms differ by 1500, which is under 2000, so the second returns
        // true; a gap of 2000 or more starts the pair over.
        if (now - lastBackTime < EXIT_INTERVAL) {
            lastBackTime = 0;
            return true;
        }
        lastBackTime = now;
        info("再按一次退出程序");
        return false;
    }

    private static void show(final String msg, final int duration) {
        if (!SZValidatorUtil.isValidString(msg)) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SZManager.getInstance().getContext(), msg, duration).show();
            }
        };
        // Comparing loopers lets main-thread callers show the toast synchronously, while other
        // threads hand it to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
