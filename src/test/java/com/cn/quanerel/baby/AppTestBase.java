package com.cn.quanerel.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.quanerel.baby.bean.BabyInfo;
import com.cn.quanerel.loginplugin.bean.SZUserInfo;
import com.cn.quanerel.retrofit.SZRequest;
import com.cn.quanerel.retrofit.SZRequestInterceptor;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;

/**
 * What the app's tests share: the app as LoopbackApp runs it against the backend stand-in, screens
 * started and ended, the texts a screen shows, and a signed-in user with a baby.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoopbackApp.class, qualifiers = "w360dp-h1600dp")
public abstract class AppTestBase {

    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** Starts a screen and lets the looper lay it out; closeScreens() ends it. */
    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Ends the started screens, so none of them hears the events of a later test. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            controller.destroy();
        }
        started.clear();
    }

    public static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The texts a user sees, in screen order. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Lets the looper and the backend's answers run until the condition holds (30 s at most, for a busy machine). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(condition.getAsBoolean());
    }

    public static String data(Observable<String> call) {
        return JsonParser.parseString(call.blockingFirst()).getAsJsonObject().get("data").toString();
    }

    /** Signs in through the backend with a WeChat code and makes a new baby the current one. */
    public static BabyInfo signInWithBaby(String wxCode, String babyName) {
        String url = SZUtil.getAppMetaDataString(MyApp.getInstance(), "API_SERVICE");
        SZRequest szRequest = SZRetrofitManager.getInstance().getRetrofit(url, new SZRequestInterceptor()).create(SZRequest.class);
        String authCode = new Gson().fromJson(data(szRequest.loginThirdV2("WECHAT", wxCode)), String.class);
        MyApp.getInstance().setUserInfo(new Gson().fromJson(data(MyApp.getInstance().getCommonRequest().getTokenByCode(authCode)), SZUserInfo.class));
        BabyInfo baby = new Gson().fromJson(data(MyApp.getInstance().getCommonRequest().addBabyInfo(null, "2024-01-02 00:00:00", babyName, null, 1, null)), BabyInfo.class);
        MyApp.getInstance().setBabyInfo(baby);
        return baby;
    }
}
