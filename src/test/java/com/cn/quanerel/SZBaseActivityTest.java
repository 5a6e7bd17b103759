/*
 * Runs SZBaseActivity subclasses under Robolectric with an app whose user token is a static field
 * the tests set. The app's onCreate points the retrofit manager at a local port from
 * BackendStub.start. Screen counts login clicks, GuideScreen has no page list of its own and sends
 * home to Screen, and PushNoticeScreen loads its list over the network. Tests that wait for
 * network results use waitFor, which sleeps and drains the main looper so callbacks posted there
 * run. The two tests that depend on sign-in set the shared token first.
 */
package com.cn.quanerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cn.quanerel.activity.SZGuideActivity;
import com.cn.quanerel.activity.SZPushNoticeActivity;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.retrofit.SZRetrofitResponseListener;
import com.cn.quanerel.retrofit.SZRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import backendstub.BackendStub;
import io.reactivex.Observable;

/**
 * The frame every screen stands on: the extra handed between screens, the state views and the
 * requests that end with their screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SZBaseActivityTest.TestApp.class)
public class SZBaseActivityTest {

    public static class TestApp extends SZApp {
        /**
         * Static, so every screen's getUserToken sees the value a test set last. null reads as
         * signed out.
         */
        static String token;

        @Override
        public String getUserToken() {
            return token;
        }

        @Override
        public String getSZAppId() {
            return "test";
        }

        @Override
        public void synchronizationUserInfo() {
        }

        /** The requests go to the backend stand-in, one for the whole test process. */
        @Override
        public void onCreate() {
            super.onCreate();
            try {
                // The base URL is set before any screen is built, so every request in these tests
                // goes to this local server. A failure to start aborts app creation.
                SZRetrofitManager.getInstance().setAPI_SERVICE("http://127.0.0.1:" + BackendStub.start(0));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static class Screen extends SZBaseActivity {
        /**
         * Counts calls to onLoginBtnClick so tests can check when the frame asks the user to sign
         * in.
         */
        int loginClicks;

        @Override
        protected int onGetChildView() {
            return R.layout.fragment_guide;
        }

        @Override
        protected void onBindChildViews() {
        }

        @Override
        protected void onBindChildListeners() {
        }

        @Override
        protected void onChildViewCreated() {
        }

        @Override
        public void onLoginBtnClick() {
            loginClicks++;
        }
    }

    public static class GuideScreen extends SZGuideActivity {
        @Override
        public ArrayList<Integer> getBgResList() {
            // With no list of its own, the guide depends on the intent extra for its pages.
            return null;
        }

        @Override
        public Class getHomeActivity() {
            return Screen.class;
        }
    }

    public static class PushNoticeScreen extends SZPushNoticeActivity {
        @Override
        public int getBackImgLeft() {
            return R.drawable.sz_shape_circle;
        }

        @Override
        public void onChildViewCreatedPre() {
        }
    }

    /**
     * Blocks on the first emission of a request, parses it as JSON and returns its "data" member.
     * It is used to sign in outside any screen.
     */
    private static JsonElement data(Observable<String> call) {
        return JsonParser.parseString(call.blockingFirst()).getAsJsonObject().get("data");
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 500 rounds of 10ms, about five seconds, idling the main looper each round so
        // network results posted there are delivered. The final assert fails the test if the
        // condition never became true.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void extraReachesTheOpenedScreenUnderItsName() {
        Screen from = Robolectric.buildActivity(Screen.class).setup().get();
        ArrayList<Integer> pages = new ArrayList<>(Arrays.asList(R.mipmap.ic_empty, R.mipmap.ic_empty, R.mipmap.ic_empty));
        // The extra is stored under the target class's simple name, which the assert reads back as
        // "GuideScreen".
        from.startActivity(pages, GuideScreen.class);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(pages, intent.getSerializableExtra("GuideScreen"));
        GuideScreen guide = Robolectric.buildActivity(GuideScreen.class, intent).setup().get();
        // Three page resources give an adapter count of 3, and no started activity shows the guide
        // stayed instead of going home.
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertNull(shadowOf(guide).getNextStartedActivity());

        // Without the extra (and no list of its own) the guide goes straight on to home.
        guide = Robolectric.buildActivity(GuideScreen.class).setup().get();
        assertEquals(Screen.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void failedLoadShowsErrorAndRetryLoadsTheContent() throws Exception {
        // With no token, the screen's load fails and the frame shows its error view with the
        // expected message while hiding the child frame.
        TestApp.token = null;
        PushNoticeScreen screen = Robolectric.buildActivity(PushNoticeScreen.class).setup().get();
        View viewNetError = screen.findViewById(R.id.viewNetError);
        waitFor(() -> viewNetError.getVisibility() == View.VISIBLE);
        assertEquals("请先登录", ((TextView) screen.findViewById(R.id.txtErrorMsg)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.frameChild).getVisibility());

        SZRequest szRequest = SZRetrofitManager.getInstance().getSZRequest();
        // The login call returns a code, which is exchanged for a token. Setting that token on the
        // app lets the retry succeed.
        String authCode = data(szRequest.loginThirdV2("WECHAT", "wx-frame")).getAsString();
        TestApp.token = data(szRequest.getTokenByCode(authCode)).getAsJsonObject().get("token").getAsString();
        // On success the list must reach two rows, with the error view and the bar hidden and the
        // child frame visible.
        screen.findViewById(R.id.btnRetry).performClick();
        LinearLayout list = screen.findViewById(R.id.lltPushNoticeList);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, viewNetError.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.frameChild).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.viewBar).getVisibility());
        assertEquals("记录提醒", ((TextView) list.findViewById(R.id.txtPushConfigName)).getText().toString());
        assertTrue(((Switch) list.findViewById(R.id.switchPushConfigStatus)).isChecked());
    }

    @Test
    public void emptyAndNotSignedInStatesCoverTheContent() {
        TestApp.token = null;
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // Each isShow call swaps which state view covers the content, hiding the one shown before:
        // empty, then sign-in, then content.
        screen.isShowEmpty(true);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.viewEmpty).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.frameChild).getVisibility());

        // With no token, isLogin(true) returns false and calls onLoginBtnClick, as does btnLogin
        // on the sign-in view. With a token it returns true and makes no call, so the count stays
        // at 2.
        assertFalse(screen.isLogin(true));
        assertEquals(1, screen.loginClicks);
        screen.isShowLogin(true);
        assertEquals(View.GONE, screen.findViewById(R.id.viewEmpty).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.viewUnLogin).getVisibility());
        screen.findViewById(R.id.btnLogin).performClick();
        assertEquals(2, screen.loginClicks);

        TestApp.token = "token";
        assertTrue(screen.isLogin(true));
        assertEquals(2, screen.loginClicks);
        screen.isShowContent(true);
        assertEquals(View.GONE, screen.findViewById(R.id.viewUnLogin).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.frameChild).getVisibility());
    }

    @Test
    public void requestsEndWithTheirScreen() {
        SZRetrofitResponseListener listener = new SZRetrofitResponseListener() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onWebServiceError(int statusCode, String errorId, String errorMsg) {
            }

            @Override
            public void onNetError(int code, String msg) {
            }
        };
        AtomicBoolean closedDisposed = new AtomicBoolean();
        AtomicBoolean openDisposed = new AtomicBoolean();
        ActivityController<Screen> closed = Robolectric.buildActivity(Screen.class).setup();
        Screen open = Robolectric.buildActivity(Screen.class).setup().get();
        // Observable.never never ends, so doOnDispose runs only when the frame disposes the
        // subscription. Destroying one screen must dispose that screen's request and leave the
        // other's alone.
        closed.get().request(Observable.never().doOnDispose(() -> closedDisposed.set(true)), listener);
        open.request(Observable.never().doOnDispose(() -> openDisposed.set(true)), listener);
        // Runs any main-looper work queued by the two requests before the first screen is
        // destroyed.
        shadowOf(Looper.getMainLooper()).idle();

        closed.pause().stop().destroy();
        assertTrue(closedDisposed.get());
        assertFalse(openDisposed.get());
    }
}
