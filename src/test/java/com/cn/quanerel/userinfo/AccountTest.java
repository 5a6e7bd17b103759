package com.cn.quanerel.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.cn.quanerel.baby.AppTestBase;
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.activity.BuyMultiVipActivity;
import com.cn.quanerel.baby.activity.LoginActivity;
import com.cn.quanerel.baby.activity.LoginPhoneActivity;
import com.cn.quanerel.baby.activity.PayNewActivity;
import com.cn.quanerel.baby.activity.SynchronizePayVipActivity;
import com.cn.quanerel.loginplugin.bean.SZUserInfo;
import com.cn.quanerel.userinfo.common.UserManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backendstub.BackendStub;

/**
 * The account: phone sign-in from the login screen, and buying VIP from the VIP screen through the
 * pay screen to the membership sync, against the backend stand-in.
 */
public class AccountTest extends AppTestBase {

    @After
    public void paymentsUnpaid() {
        PayTask.answerPaymentsPaid(false);
    }

    /** Login screen, "more" → phone login, an SMS code from the backend, agreement ticked, login. */
    public static void signInByPhone(String phone) throws InterruptedException {
        LoginActivity login = launch(LoginActivity.class, null);
        login.findViewById(R.id.btnLoginTypeMore).performClick();
        ViewGroup items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lltPopItems);
        items.getChildAt(0).performClick();
        LoginPhoneActivity phoneLogin = launch(LoginPhoneActivity.class, next(login, LoginPhoneActivity.class));
        ((EditText) phoneLogin.findViewById(R.id.edtPhone)).setText(phone);
        phoneLogin.findViewById(R.id.btnGetCode).performClick();
        waitFor(() -> BackendStub.smsCode(phone) != null);
        ((EditText) phoneLogin.findViewById(R.id.edtCode)).setText(BackendStub.smsCode(phone));
        ((CheckBox) phoneLogin.findViewById(R.id.chkBoxAgree)).setChecked(true);
        phoneLogin.findViewById(R.id.btnLoginPhone).performClick();
        waitFor(() -> phoneLogin.isFinishing() && login.isFinishing());
    }

    @Test
    public void phoneSignInStoresUserAndToken() throws Exception {
        signInByPhone("13800000001");
        UserManager.getInstance().onDestroy();
        SZUserInfo user = MyApp.getInstance().getUserInfo();
        assertEquals("13800000001", user.getPhone());
        assertNotNull(user.getToken());
        assertEquals(user.getToken(), MyApp.getInstance().getUserToken());
    }

    /** The VIP screen's first gold package, paid with Alipay on the pay screen. */
    private static PayNewActivity payScreen() throws InterruptedException {
        BuyMultiVipActivity buy = launch(BuyMultiVipActivity.class, null);
        waitFor(() -> buy.vipPriceInfoCheck != null);
        buy.findViewById(R.id.btnPay).performClick();
        PayNewActivity pay = launch(PayNewActivity.class, next(buy, PayNewActivity.class));
        pay.findViewById(R.id.rltAlipay).performClick();
        ((CheckBox) pay.findViewById(R.id.chkBoxAgree)).setChecked(true);
        return pay;
    }

    @Test
    public void vipIsGrantedOnlyWhenPaid() throws Exception {
        signInWithBaby("wx-buyer", "豆豆");
        PayNewActivity cancelled = payScreen();
        cancelled.findViewById(R.id.btnPay).performClick();
        waitFor(() -> "您取消了支付!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(cancelled).getNextStartedActivity());
        assertFalse(MyApp.getInstance().isGoldVip());
        assertEquals("[]", data(MyApp.getInstance().getCommonRequest().getVipMemberInfo()));

        PayNewActivity pay = payScreen();
        PayTask.answerPaymentsPaid(true);
        pay.findViewById(R.id.btnPay).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // The payment provider tells the backend, which grants the membership.
        assertNotNull(BackendStub.payLatestOrder());
        SynchronizePayVipActivity sync = launch(SynchronizePayVipActivity.class, next(pay, SynchronizePayVipActivity.class));
        waitFor(() -> MyApp.getInstance().isGoldVip());
        assertEquals(View.VISIBLE, sync.lltSuccess.getVisibility());
    }
}
