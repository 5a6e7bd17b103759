package com.cn.quanerel.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cn.quanerel.R;
import com.cn.quanerel.SZApp;
import com.cn.quanerel.SZBaseWebActivity;
import com.cn.quanerel.baby.common.CommonRequest;
import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.bean.VipPriceInfo;
import com.cn.quanerel.loginplugin.activity.SZLoginPhoneActivity;
import com.cn.quanerel.loginplugin.bean.SZUserInfo;
import com.cn.quanerel.retrofit.SZRequestInterceptor;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.userinfo.activity.SZPayMultiVipActivity;
import com.cn.quanerel.userinfo.activity.SZSynchronizeMultiVipActivity;
import com.cn.quanerel.userinfo.common.UserManager;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import backendstub.BackendStub;
import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;

/**
 * Signing in with a phone and buying VIP, against the backend stand-in. The screens are the
 * account bases with the few app hooks filled in as the app fills them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AccountTest.App.class)
public class AccountTest {

    public static class App extends SZApp {
        @Override
        public String getUserToken() {
            SZUserInfo user = UserManager.getInstance().getUserInfo();
            return user == null ? null : user.getToken();
        }

        @Override
        public String getSZAppId() {
            return "test";
        }

        @Override
        public void synchronizationUserInfo() {
        }
    }

    static CommonRequest commonRequest() {
        return SZRetrofitManager.getInstance().getRetrofit(url, new SZRequestInterceptor()).create(CommonRequest.class);
    }

    public static class PhoneLogin extends SZLoginPhoneActivity {
        public int getBackImgLeft() { return 0; }
        public void onChildViewCreatedPre() { }
        public String getProtocolUrl() { return null; }
        public String getPrivacyUrl() { return null; }
        public Class getWebViewActivity() { return null; }
        public void onGetTokenSuccess(String authCode) { }
        public Observable getDealTokenObservable(String authCode) { return commonRequest().getTokenByCode(authCode); }
        public void onDealTokenSuccess(SZUserInfo user, String response) { UserManager.getInstance().setUserInfo(user); }
    }

    public static class Pay extends SZPayMultiVipActivity {
        public int getBackImgLeft() { return 0; }
        public void onChildViewCreatedPre() { }
        public String getWeChatAppId() { return "wx-test"; }
        public Class<?> getLoginClass() { return PhoneLogin.class; }
        public Class<?> getSynchronizeVipClass() { return Sync.class; }
        public Class<? extends SZBaseWebActivity> getWebViewActivity() { return null; }
        public String getVipProtocolUrl() { return null; }
        protected String getVipContinueProtocolUrl() { return null; }
        public String getUserId_2() { return UserManager.getInstance().getId(); }
    }

    public static class Sync extends SZSynchronizeMultiVipActivity {
        public String getContactEmail() { return "service@mail.example"; }
        public int getBackImgRes() { return 0; }
        public List<VipInfo> getVipInfoListOld() { return UserManager.getInstance().getVipInfoList(); }
        public Observable<String> getVipUserObservable() { return commonRequest().getVipMemberInfo(); }
        public void synchronizeVipInfoListSuccess(List<VipInfo> list) { UserManager.getInstance().setVipInfoList(list); }
    }

    static String url;

    @Before
    public void startBackend() throws Exception {
        // Other tests in this process may have left a user in memory; this test's storage is empty.
        UserManager.getInstance().onDestroy();
        url = "http://127.0.0.1:" + BackendStub.start(0);
        useBackend(url);
    }

    @After
    public void stopBackend() throws Exception {
        PayTask.answerPaymentsPaid(false);
        UserManager.getInstance().onDestroy();
        BackendStub.stop();
        useBackend(null);
    }

    /** The manager keeps the first service it builds; tests of other servers share the process. */
    private static void useBackend(String url) throws Exception {
        Field service = SZRetrofitManager.class.getDeclaredField("szRequest");
        service.setAccessible(true);
        service.set(SZRetrofitManager.getInstance(), null);
        if (url != null) {
            SZRetrofitManager.getInstance().setAPI_SERVICE(url);
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void signIn(String phone) throws InterruptedException {
        PhoneLogin login = Robolectric.buildActivity(PhoneLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.edtPhone)).setText(phone);
        login.findViewById(R.id.btnGetCode).performClick();
        waitFor(() -> BackendStub.smsCode(phone) != null);
        ((EditText) login.findViewById(R.id.edtCode)).setText(BackendStub.smsCode(phone));
        ((CheckBox) login.findViewById(R.id.chkBoxAgree)).setChecked(true);
        login.findViewById(R.id.btnLoginPhone).performClick();
        waitFor(() -> UserManager.getInstance().getUserInfo() != null);
    }

    @Test
    public void phoneSignInStoresUserAndToken() throws Exception {
        signIn("13800000001");
        UserManager.getInstance().onDestroy();
        SZUserInfo user = UserManager.getInstance().getUserInfo();
        assertEquals("13800000001", user.getPhone());
        assertNotNull(user.getToken());
        assertEquals(user.getToken(), SZApp.getInstance().getUserToken());
    }

    private static Pay openPay() throws Exception {
        String prices = SZRetrofitManager.getInstance().getSZRequest().getVipPriceV2().blockingFirst();
        List<VipPriceInfo> list = new Gson().fromJson(JsonParser.parseString(prices).getAsJsonObject().get("data"),
                new TypeToken<List<VipPriceInfo>>() {}.getType());
        Intent intent = new Intent(SZApp.getInstance(), Pay.class).putExtra("Pay", list.get(0));
        Pay pay = Robolectric.buildActivity(Pay.class, intent).setup().get();
        pay.findViewById(R.id.rltAlipay).performClick();
        ((CheckBox) pay.findViewById(R.id.chkBoxAgree)).setChecked(true);
        return pay;
    }

    private static boolean backendHasVip() {
        String members = commonRequest().getVipMemberInfo().blockingFirst();
        return JsonParser.parseString(members).getAsJsonObject().getAsJsonArray("data").size() > 0;
    }

    @Test
    public void purchaseAttemptLeavesUserWithoutVip() throws Exception {
        signIn("13800000002");
        Pay pay = openPay();
        pay.findViewById(R.id.btnPay).performClick();
        waitFor(() -> "您取消了支付!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(UserManager.getInstance().isGoldVip());
        assertFalse(backendHasVip());
    }

    @Test
    public void paidPurchaseShowsTheVipTheBackendGrants() throws Exception {
        signIn("13800000003");
        Pay pay = openPay();
        PayTask.answerPaymentsPaid(true);
        pay.findViewById(R.id.btnPay).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(Sync.class.getName(), next.getComponent().getClassName());
        // The payment provider tells the backend, which grants the membership.
        assertNotNull(BackendStub.payLatestOrder());
        Sync sync = Robolectric.buildActivity(Sync.class, next).setup().get();
        waitFor(() -> UserManager.getInstance().isGoldVip());
        assertEquals(View.VISIBLE, sync.lltSuccess.getVisibility());
    }
}
