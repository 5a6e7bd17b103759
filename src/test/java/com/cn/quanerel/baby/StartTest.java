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

import com.cn.quanerel.baby.activity.GuideActivity;
import com.cn.quanerel.baby.activity.HomeActivity;
import com.cn.quanerel.baby.activity.SplashActivity;
import com.cn.quanerel.baby.bean.BabyInfo;
import com.cn.quanerel.loginplugin.bean.SZUserInfo;
import com.cn.quanerel.retrofit.SZRequest;
import com.cn.quanerel.retrofit.SZRequestInterceptor;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;

/**
 * The start: a first run agrees, pages through the guide and reaches home; a signed-in user with a
 * baby sees that baby's records from the backend on home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoopbackApp.class, qualifiers = "w360dp-h1600dp")
public class StartTest {

    /** Launcher to home as a first run: the agreement, then the guide's pages and its last button. */
    public static HomeActivity firstRunToHome() {
        SplashActivity splash = launch(SplashActivity.class, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtAgree).performClick();
        GuideActivity guide = launch(GuideActivity.class, next(splash, GuideActivity.class));
        androidx.viewpager.widget.ViewPager pager = guide.findViewById(R.id.viewPager);
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
        }
        guide.findViewById(R.id.txtToMain).performClick();
        return launch(HomeActivity.class, next(guide, HomeActivity.class));
    }

    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** Starts a screen and lets the looper lay it out; closeScreens() ends it. */
    static <T extends Activity> T launch(Class<T> screen, Intent intent) {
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

    static Intent next(Activity from, Class<?> expected) {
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

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(condition.getAsBoolean());
    }

    static String data(Observable<String> call) {
        return JsonParser.parseString(call.blockingFirst()).getAsJsonObject().get("data").toString();
    }

    @Test
    public void firstRunReachesHomeThroughAgreementAndGuide() {
        HomeActivity home = firstRunToHome();
        assertTrue(shownTexts(home.getWindow().getDecorView()).contains(home.getString(R.string.txt_unlogin)));
        // the next start goes straight home
        next(launch(SplashActivity.class, null), HomeActivity.class);
    }

    @Test
    public void signedInUserWithBabySeesItsRecordsOnHome() throws Exception {
        String url = SZUtil.getAppMetaDataString(MyApp.getInstance(), "API_SERVICE");
        SZRequest szRequest = SZRetrofitManager.getInstance().getRetrofit(url, new SZRequestInterceptor()).create(SZRequest.class);
        String authCode = new Gson().fromJson(data(szRequest.loginThirdV2("WECHAT", "wx-parent")), String.class);
        MyApp.getInstance().setUserInfo(new Gson().fromJson(data(MyApp.getInstance().getCommonRequest().getTokenByCode(authCode)), SZUserInfo.class));
        BabyInfo baby = new Gson().fromJson(data(MyApp.getInstance().getCommonRequest().addBabyInfo(null, "2024-01-02 00:00:00", "小米", null, 1, null)), BabyInfo.class);
        MyApp.getInstance().setBabyInfo(baby);
        data(MyApp.getInstance().getCommonRequest().addRecord(baby.getBabyId(), 4, null, 120, "2024-03-01 08:00:00", "早上", null));
        data(MyApp.getInstance().getCommonRequest().addRecord(baby.getBabyId(), 20, null, 60, "2024-03-01 09:30:00", null, null));

        HomeActivity home = launch(HomeActivity.class, null);
        waitFor(() -> shownTexts(home.getWindow().getDecorView()).contains("奶粉"));
        List<String> shown = shownTexts(home.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("小米"));
        assertTrue(shown.toString(), shown.contains("喝水"));
        assertTrue(shown.toString(), shown.contains("早上"));
    }
}
