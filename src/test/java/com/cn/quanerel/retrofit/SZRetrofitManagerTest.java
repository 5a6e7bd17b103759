/*
 * Canned response bodies are fed into SZRetrofitManager.request as Observables, and one list
 * records, in arrival order, every listener callback and every CommonEvent posted on the default
 * EventBus. setUp swaps Rx's io and main schedulers for trampoline, so each request completes
 * before respond returns and all assertions can run straight afterwards. tearDown undoes both the
 * scheduler swap and the EventBus registration. The last test starts a local HTTP server to
 * capture the query string and appToken header on requests built by getRetrofit.
 */
package com.cn.quanerel.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cn.quanerel.SZApp;
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.loginplugin.bean.SZUserInfo;
import com.cn.quanerel.util.SZUtil;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * How a response reaches a screen: the envelope read by SZRetrofitManager and handed on by the
 * app's ResponseListener, and what every request carries.
 */
@RunWith(RobolectricTestRunner.class)
public class SZRetrofitManagerTest {

    /**
     * The message expected both for a body that cannot be read and for a failed connection; only
     * the code tells the two cases apart.
     */
    private static final String NET_ERROR = "网络连接失败，请检查网络后重试";
    /**
     * JUnit 4 makes a new test instance per method, so every test starts with an empty log.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * The babyId given to ResponseListener comes back in the CommonEvent raised after a baby
     * error, as b9 in the first test.
     */
    private ResponseListener listener(String babyId) {
        return new ResponseListener(babyId) {
            @Override
            public void onResponseSuccess(String json) {
                calls.add("success:" + json);
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage) {
                calls.add("error:" + errorCode + ":" + errorMessage);
            }
        };
    }

    /**
     * Receives events because setUp registers this instance. EventBus's default posting mode
     * delivers on the posting thread, so an event lands in calls right between the callbacks.
     */
    @Subscribe
    public void onCommonEvent(CommonEvent event) {
        calls.add("event:" + event.getEvent() + ":" + event.getObject());
    }

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Registering has to come before any respond call, or the baby event would be posted with
        // no subscriber to log it.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private void respond(String body, String babyId) {
        // Observable.just makes the body the single value emitted, so the manager's parsing and
        // dispatch run without any HTTP.
        SZRetrofitManager.getInstance().request(Observable.just(body), "test", listener(babyId));
    }

    private static void signIn(String token) {
        // Builds a user with id u1 and the given token through Gson and stores it, so the request
        // path sees a signed-in user.
        MyApp.getInstance().setUserInfo(new Gson().fromJson("{\"id\":\"u1\",\"token\":\"" + token + "\"}", SZUserInfo.class));
    }

    @Test
    public void envelopeGivesDataOrTheServerErrorAndItsReaction() {
        // Data is handed on as raw JSON text: an object stays an object and a boolean becomes
        // true, as the first two entries below show.
        respond("{\"statusCode\":200,\"timeStamp\":1700000000,\"data\":{\"babyId\":\"b1\"}}", null);
        respond("{\"statusCode\":200,\"timeStamp\":1700000000,\"data\":true}", null);
        // timeStamp comes in seconds and is kept in milliseconds, so 1700000000 becomes
        // 1700000000000.
        assertEquals(1700000000000L, SZRetrofitManager.getInstance().getLastResponseTime());
        // A baby gone: the error, then the event that tells the screens which baby.
        respond("{\"statusCode\":401306,\"timeStamp\":1700000001,\"errorMsg\":\"宝宝不存在\",\"errorId\":\"e1\"}", "b9");
        assertEquals("宝宝不存在", ShadowToast.getTextOfLatestToast());
        // An expired login signs the user out.
        signIn("t-1");
        respond("{\"statusCode\":4002022,\"timeStamp\":1700000002,\"errorMsg\":\"登录已过期\"}", null);
        assertNull(MyApp.getInstance().getUserToken());
        // The order in the log shows that for one response the error callback comes before the
        // event raised for it.
        assertEquals("success:{\"babyId\":\"b1\"}", calls.get(0));
        assertEquals("success:true", calls.get(1));
        assertEquals("error:401306:宝宝不存在", calls.get(2));
        assertEquals("event:1003:b9", calls.get(3));
        assertEquals("error:4002022:登录已过期", calls.get(4));
    }

    @Test
    public void brokenBodyAndNetworkFailureGiveTheLocalCodes() {
        // A body that is not JSON and an envelope without timeStamp are both refused with code
        // 1000; a thrown IOException gets code 1001.
        respond("<html>502</html>", null);
        respond("{\"statusCode\":200,\"data\":1}", null);
        SZRetrofitManager.getInstance().request(Observable.error(new java.io.IOException("refused")), "test", listener(null));
        assertEquals("error:1000:" + NET_ERROR, calls.get(0));
        assertEquals("error:1000:" + NET_ERROR, calls.get(1));
        assertEquals("error:1001:" + NET_ERROR, calls.get(2));
        // Exactly three entries, so no success callback or event slipped in for these failures.
        assertEquals(3, calls.size());
    }

    @Test
    public void everyRequestCarriesTheTokenAndCommonParameters() throws Exception {
        final List<String> seen = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Records the path with its query and the appToken header; a missing header is
            // concatenated as the text null.
            seen.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("appToken"));
            byte[] body = "{\"statusCode\":200,\"timeStamp\":1,\"data\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            SZRequest request = SZRetrofitManager.getInstance().getRetrofit(url).create(SZRequest.class);
            // No user is stored, so the first request goes out signed out.
            MyApp.getInstance().setUserInfo(null);
            // blockingFirst holds the test until the server has answered, so each entry in seen is
            // recorded before the next request.
            request.getPushConfigList().blockingFirst();
            signIn("t-2");
            request.updateConfigPush(true, "RECORD").blockingFirst();
        } finally {
            // The server is stopped in finally, with no delay, even if a request fails.
            server.stop(0);
        }
        // The expected query has this exact parameter order, and applicationId is there only when
        // the app id is set.
        String common = "?platform=ANDROID&versionCode=" + SZUtil.getVersionCode()
                + (SZApp.getInstance().getSZAppId() == null ? "" : "&applicationId=" + SZApp.getInstance().getSZAppId()) + " ";
        assertEquals("/PushService/QueryPushConfigList" + common + "null", seen.get(0));
        assertEquals("/PushService/UpdatePushConfig" + common + "t-2", seen.get(1));
    }
}
