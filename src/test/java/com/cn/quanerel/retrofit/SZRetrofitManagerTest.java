package com.cn.quanerel.retrofit;

import static org.junit.Assert.assertEquals;

import com.cn.quanerel.TestSZApp;
import com.cn.quanerel.util.SZUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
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
 * listener, and what every request carries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSZApp.class)
public class SZRetrofitManagerTest {

    private final List<String> calls = new ArrayList<>();

    private final SZCommonResponseListener listener = new SZCommonResponseListener() {
        @Override
        public void onResponseSuccess(String json) {
            calls.add("success:" + json);
        }

        @Override
        public void onResponseError(int errorCode, String errorMessage) {
            calls.add("error:" + errorCode + ":" + errorMessage);
        }
    };

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        TestSZApp.token = null;
    }

    private void respond(String body) {
        SZRetrofitManager.getInstance().request(Observable.just(body), "test", listener);
    }

    @Test
    public void envelopeGivesDataOrTheServerError() {
        respond("{\"statusCode\":200,\"timeStamp\":1700000000,\"data\":{\"babyId\":\"b1\"}}");
        respond("{\"statusCode\":200,\"timeStamp\":1700000000,\"data\":true}");
        assertEquals(1700000000000L, SZRetrofitManager.getInstance().getLastResponseTime());
        respond("{\"statusCode\":40135,\"timeStamp\":1700000001,\"errorMsg\":\"次数已用完\",\"errorId\":\"e1\"}");
        assertEquals("次数已用完", ShadowToast.getTextOfLatestToast());
        assertEquals(3, calls.size());
        assertEquals("success:{\"babyId\":\"b1\"}", calls.get(0));
        assertEquals("success:true", calls.get(1));
        assertEquals("error:40135:次数已用完", calls.get(2));
    }

    @Test
    public void brokenBodyAndNetworkFailureGiveTheLocalCodes() {
        respond("<html>502</html>");
        respond("{\"statusCode\":200,\"data\":1}");
        SZRetrofitManager.getInstance().request(Observable.error(new java.io.IOException("refused")), "test", listener);
        assertEquals("error:1000:网络连接失败，请检查网络后重试", calls.get(0));
        assertEquals("error:1000:网络连接失败，请检查网络后重试", calls.get(1));
        assertEquals("error:1001:网络连接失败，请检查网络后重试", calls.get(2));
    }

    @Test
    public void everyRequestCarriesTheTokenAndCommonParameters() throws Exception {
        final List<String> seen = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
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
            request.getPushConfigList().blockingFirst();
            TestSZApp.token = "t-1";
            request.updateConfigPush(true, "RECORD").blockingFirst();
        } finally {
            server.stop(0);
        }
        String common = "?platform=ANDROID&versionCode=" + SZUtil.getVersionCode() + "&applicationId=test-app ";
        assertEquals("/PushService/QueryPushConfigList" + common + "null", seen.get(0));
        assertEquals("/PushService/UpdatePushConfig" + common + "t-1", seen.get(1));
    }
}
