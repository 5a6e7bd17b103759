/*
 * Account flows run end to end through real activities. Each test signs in, by phone through the
 * login screens or through the base class, then clicks through screens, following each started
 * intent with next and launch. It then checks the user stored in MyApp and the backend's own
 * records, read back through SZRequest. SMS codes are read from BackendStub, and whether a payment
 * succeeds is switched by the test through PayTask and WXAPIFactory, which @After sets back to
 * unpaid. The consent test installs a SecurityManager that refuses System.exit, so the app's exit
 * path can be observed while the JVM keeps running.
 */
package com.cn.quanerel.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cn.quanerel.baby.AppTestBase;
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.activity.AccountSafeActivity;
import com.cn.quanerel.baby.activity.BindPhoneStep1Activity;
import com.cn.quanerel.baby.activity.BindPhoneStep2Activity;
import com.cn.quanerel.baby.activity.BuyMultiVipActivity;
import com.cn.quanerel.baby.activity.CancellationAccountConditionActivity;
import com.cn.quanerel.baby.activity.CancellationAccountPhoneActivity;
import com.cn.quanerel.baby.activity.CancellationAccountSuccessActivity;
import com.cn.quanerel.baby.activity.ChangePhoneStep1Activity;
import com.cn.quanerel.baby.activity.ChangePhoneStep2Activity;
import com.cn.quanerel.baby.activity.CheckBindPhoneActivity;
import com.cn.quanerel.baby.activity.HomeActivity;
import com.cn.quanerel.baby.activity.LoginActivity;
import com.cn.quanerel.baby.activity.LoginPhoneActivity;
import com.cn.quanerel.baby.activity.PayNewActivity;
import com.cn.quanerel.baby.activity.PrivacySettingActivity;
import com.cn.quanerel.baby.activity.SettingActivity;
import com.cn.quanerel.baby.activity.SplashActivity;
import com.cn.quanerel.baby.activity.SynchronizePayVipActivity;
import com.cn.quanerel.baby.activity.UserInfoActivity;
import com.cn.quanerel.baby.activity.WebActivity;
import com.cn.quanerel.loginplugin.bean.SZUserInfo;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.userinfo.common.UserManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.Permission;

import backendstub.BackendStub;

/**
 * The account, against the backend stand-in: signing in (phone, WeChat) and out, the profile, the
 * bindings of WeChat and the phone, deleting the account, the agreements and withdrawing consent, and
 * buying VIP from the VIP screen through the pay screen to the membership sync.
 */
public class AccountTest extends AppTestBase {

    /**
     * Runs after every test, so a test that switched a provider to paid cannot pass that answer on
     * to the next test.
     */
    @After
    public void paymentsUnpaid() {
        PayTask.answerPaymentsPaid(false);
        WXAPIFactory.answerPaymentsPaid(false);
    }

    /** Login screen, "more" → phone login, an SMS code from the backend, agreement ticked, login. */
    public static void signInByPhone(String phone) throws InterruptedException {
        LoginActivity login = launch(LoginActivity.class, null);
        // "More" opens a popup whose first item leads to phone login.
        login.findViewById(R.id.btnLoginTypeMore).performClick();
        ViewGroup items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lltPopItems);
        items.getChildAt(0).performClick();
        LoginPhoneActivity phoneLogin = launch(LoginPhoneActivity.class, next(login, LoginPhoneActivity.class));
        ((EditText) phoneLogin.findViewById(R.id.edtPhone)).setText(phone);
        phoneLogin.findViewById(R.id.btnGetCode).performClick();
        // The code is sent asynchronously, so the test waits until the backend has one for this
        // number before typing it.
        waitFor(() -> BackendStub.smsCode(phone) != null);
        ((EditText) phoneLogin.findViewById(R.id.edtCode)).setText(BackendStub.smsCode(phone));
        ((CheckBox) phoneLogin.findViewById(R.id.chkBoxAgree)).setChecked(true);
        phoneLogin.findViewById(R.id.btnLoginPhone).performClick();
        // Sign-in is done only when both the phone screen and the login screen under it are
        // finishing.
        waitFor(() -> phoneLogin.isFinishing() && login.isFinishing());
    }

    @Test
    public void phoneSignInStoresUserAndToken() throws Exception {
        signInByPhone("13800000001");
        // UserManager is shut down first, and the stored user and token must still be in MyApp
        // afterwards.
        UserManager.getInstance().onDestroy();
        SZUserInfo user = MyApp.getInstance().getUserInfo();
        assertEquals("13800000001", user.getPhone());
        assertNotNull(user.getToken());
        assertEquals(user.getToken(), MyApp.getInstance().getUserToken());
    }

    /** The VIP screen's first gold package, to be paid on the pay screen through the given row. */
    private static PayNewActivity payScreen(int payRow) throws InterruptedException {
        BuyMultiVipActivity buy = launch(BuyMultiVipActivity.class, null);
        // vipPriceInfoCheck is filled once the prices have loaded; the pay button is pressed only
        // after that.
        waitFor(() -> buy.vipPriceInfoCheck != null);
        buy.findViewById(R.id.btnPay).performClick();
        PayNewActivity pay = launch(PayNewActivity.class, next(buy, PayNewActivity.class));
        // The row click picks the payment method before the agreement box is ticked.
        pay.findViewById(payRow).performClick();
        ((CheckBox) pay.findViewById(R.id.chkBoxAgree)).setChecked(true);
        return pay;
    }

    /** Paying through the row: left unpaid it is refused; paid (the test's own call) it grants gold. */
    private static void vipIsGrantedOnlyWhenPaidThrough(int payRow, Runnable answerPaid) throws Exception {
        // First round: the provider answers unpaid, so a cancel toast must appear, no further
        // screen may start, and the backend's membership list must stay empty.
        PayNewActivity cancelled = payScreen(payRow);
        cancelled.findViewById(R.id.btnPay).performClick();
        waitFor(() -> "您取消了支付!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(cancelled).getNextStartedActivity());
        assertFalse(MyApp.getInstance().isGoldVip());
        assertEquals("[]", data(MyApp.getInstance().getCommonRequest().getVipMemberInfo()));

        // Second round on a new pay screen: the provider is switched to paid before the button is
        // pressed.
        PayNewActivity pay = payScreen(payRow);
        answerPaid.run();
        pay.findViewById(R.id.btnPay).performClick();
        // The test waits until the pay screen has started its next activity, which means the
        // provider's answer has been handled.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // The payment provider tells the backend, which grants the membership.
        assertNotNull(BackendStub.payLatestOrder());
        SynchronizePayVipActivity sync = launch(SynchronizePayVipActivity.class, next(pay, SynchronizePayVipActivity.class));
        // The sync screen asks for the membership asynchronously, so the test waits for gold
        // status before checking its success panel.
        waitFor(() -> MyApp.getInstance().isGoldVip());
        assertEquals(View.VISIBLE, sync.lltSuccess.getVisibility());
        assertTrue(shownTexts(sync.lltSuccess).contains("会员开通成功"));
    }

    @Test
    public void vipIsGrantedOnlyWhenPaid() throws Exception {
        signInWithBaby("wx-buyer", "豆豆");
        vipIsGrantedOnlyWhenPaidThrough(R.id.rltAlipay, () -> PayTask.answerPaymentsPaid(true));
    }

    @Test
    public void vipPaidWithWeChatIsGrantedOnlyWhenPaid() throws Exception {
        signInWithBaby("wx-wxpayer", "糖糖");
        installWeChat();
        vipIsGrantedOnlyWhenPaidThrough(R.id.rltWechatPay, () -> WXAPIFactory.answerPaymentsPaid(true));
    }

    /**
     * Presses confirm on the most recent dialog; if that dialog has no such button, findViewById
     * returns null and the click throws.
     */
    private static void confirmAlert() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertConfirm).performClick();
    }

    /**
     * Registers WeChat's package name, so the app's installed-WeChat checks succeed from here on
     * in this test.
     */
    private static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** The signed-in user's bindings as the backend keeps them. */
    private static JsonObject bindings() {
        // Reads the user id from MyApp, so a user has to be signed in first, or this throws.
        String userId = MyApp.getInstance().getUserInfo().getId();
        return JsonParser.parseString(data(SZRetrofitManager.getInstance().getSZRequest().queryBindingInfo(userId))).getAsJsonObject();
    }

    @Test
    public void weChatSignInStoresTheWeChatUser() throws Exception {
        // WeChat must look installed and the agreement must be ticked before the WeChat login
        // button is pressed.
        installWeChat();
        LoginActivity login = launch(LoginActivity.class, null);
        ((CheckBox) login.findViewById(R.id.chkBoxAgree)).setChecked(true);
        login.findViewById(R.id.imgLogin).performClick();
        waitFor(login::isFinishing);
        assertNotNull(MyApp.getInstance().getUserToken());
        // Checks the binding on the backend, not only the token kept on the device.
        assertTrue(bindings().getAsJsonObject("WECHAT").get("bound").getAsBoolean());
    }

    @Test
    public void signOutLeavesHomeSignedOut() throws Exception {
        signInWithBaby("wx-leaver", "安安");
        HomeActivity home = launch(HomeActivity.class, null);
        // Waiting for the baby's name makes sure home has loaded the signed-in state before the
        // sign-out.
        waitFor(() -> shownTexts(home.getWindow().getDecorView()).contains("安安"));
        SettingActivity settings = launch(SettingActivity.class, null);
        settings.findViewById(R.id.btnLogout).performClick();
        confirmAlert();
        waitFor(settings::isFinishing);
        assertNull(MyApp.getInstance().getUserInfo());
        assertNull(MyApp.getInstance().getBabyInfo());
        // The same home activity, still alive, must now show the signed-out text.
        assertTrue(shownTexts(home.getWindow().getDecorView()).contains(home.getString(R.string.txt_unlogin)));
    }

    @Test
    public void nicknameAndAvatarEditsAreSavedOnTheBackend() throws Exception {
        signInWithBaby("wx-renamer", "可可");
        UserInfoActivity profile = launch(UserInfoActivity.class, null);
        profile.findViewById(R.id.rltNickname).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtTxtContent)).setText(" 可可妈妈 ");
        confirmAlert();
        waitFor(() -> "可可妈妈".equals(((TextView) profile.findViewById(R.id.txtNickname)).getText().toString()));
        assertEquals("可可妈妈", MyApp.getInstance().getUserInfo().getNickname());

        // A picture picked from the gallery goes up to the object store and becomes the avatar.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Makes a 40 by 40 PNG in memory to serve as the picked picture.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Registering the stream means the app's read of this content URI returns the PNG bytes.
        shadowOf(profile.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        profile.findViewById(R.id.rltHeadPortrait).performClick();
        ViewGroup items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lltPopItems);
        // The popup's second item leads to the gallery picker.
        items.getChildAt(1).performClick();
        // Sends the picker's intent back with RESULT_OK and the picture's URI, as the gallery
        // would.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picture));
        waitFor(() -> MyApp.getInstance().getUserInfo().getAvatar() != null);

        JsonObject saved = JsonParser.parseString(data(MyApp.getInstance().getCommonRequest().getUserInfo())).getAsJsonObject();
        assertEquals("可可妈妈", saved.get("nickname").getAsString());
        String avatar = saved.get("avatar").getAsString();
        assertEquals(MyApp.getInstance().getUserInfo().getAvatar(), avatar);
        // Reads the avatar URL back, which fails unless the uploaded bytes are stored there.
        try (InputStream stored = new URL(avatar).openStream()) {
            assertTrue(stored.readAllBytes().length > 0);
        }
    }

    @Test
    public void weChatIsUnboundAndBoundAgain() throws Exception {
        signInWithBaby("wx-binder", "圆圆");
        AccountSafeActivity safe = launch(AccountSafeActivity.class, null);
        TextView weChat = safe.findViewById(R.id.txtWeChat);
        // The binding state loads asynchronously, so the test waits for the WeChat label before
        // checking the phone label next to it.
        waitFor(() -> "微信（已绑定）".equals(weChat.getText().toString()));
        assertEquals("去绑定", ((TextView) safe.findViewById(R.id.txtPhone)).getText().toString());

        safe.findViewById(R.id.imgWeChatBind).performClick();
        // Unbinding asks for confirmation first.
        confirmAlert();
        waitFor(() -> "微信（未绑定）".equals(weChat.getText().toString()));
        assertFalse(bindings().getAsJsonObject("WECHAT").get("bound").getAsBoolean());

        // WeChat is installed only before binding again; unbinding above worked without it.
        installWeChat();
        safe.findViewById(R.id.imgWeChatBind).performClick();
        confirmAlert();
        waitFor(() -> "微信（已绑定）".equals(weChat.getText().toString()));
        assertTrue(bindings().getAsJsonObject("WECHAT").get("bound").getAsBoolean());
    }

    /** Step 1 takes the number, step 2 the SMS code the backend sent it, and the success alert is closed. */
    private static void enterPhone(Activity step1, Class<? extends Activity> step2Class, String phone) throws InterruptedException {
        ((EditText) step1.findViewById(R.id.edtPhone)).setText(phone);
        step1.findViewById(R.id.btnNext).performClick();
        // Step 1 finishes once the number is accepted, and only then is step 2 looked up.
        waitFor(step1::isFinishing);
        Activity step2 = launch(step2Class, next(step1, step2Class));
        step2.findViewById(R.id.btnGetCode).performClick();
        waitFor(() -> BackendStub.smsCode(phone) != null);
        ((EditText) step2.findViewById(R.id.edtCode)).setText(BackendStub.smsCode(phone));
        step2.findViewById(R.id.btnBind).performClick();
        // Binding is taken as done once MyApp holds the new number; after that, the success alert
        // is closed.
        waitFor(() -> phone.equals(MyApp.getInstance().getUserInfo().getPhone()));
        confirmAlert();
    }

    @Test
    public void phoneIsBoundThenChanged() throws Exception {
        // First a number is bound, then changed; each time the screen shows the number masked and
        // the backend holds it in full.
        signInWithBaby("wx-caller", "笑笑");
        AccountSafeActivity safe = launch(AccountSafeActivity.class, null);
        TextView phone = safe.findViewById(R.id.txtPhone);
        waitFor(() -> "去绑定".equals(phone.getText().toString()));
        safe.findViewById(R.id.rltBindPhone).performClick();
        enterPhone(launch(BindPhoneStep1Activity.class, next(safe, BindPhoneStep1Activity.class)), BindPhoneStep2Activity.class, "13800000011");
        // The middle four digits are masked: 13800000011 is shown as 138****0011.
        assertEquals("138****0011", phone.getText().toString());

        safe.findViewById(R.id.rltBindPhone).performClick();
        // With a phone now bound, the same row opens the check screen instead of binding step 1.
        CheckBindPhoneActivity check = launch(CheckBindPhoneActivity.class, next(safe, CheckBindPhoneActivity.class));
        check.findViewById(R.id.btnChangePhone).performClick();
        enterPhone(launch(ChangePhoneStep1Activity.class, next(check, ChangePhoneStep1Activity.class)), ChangePhoneStep2Activity.class, "13800000012");
        assertEquals("138****0012", phone.getText().toString());
        assertEquals("13800000012", bindings().getAsJsonObject("PHONE").get("boundName").getAsString());
    }

    @Test
    public void accountIsDeletedAfterThePhoneCheck() throws Exception {
        signInByPhone("13800000021");
        AccountSafeActivity safe = launch(AccountSafeActivity.class, null);
        safe.findViewById(R.id.txtCancellationAccount).performClick();
        CancellationAccountConditionActivity condition = launch(CancellationAccountConditionActivity.class,
                next(safe, CancellationAccountConditionActivity.class));
        // The agreement box is ticked only after the deletion conditions have loaded.
        waitFor(() -> condition.accountConditionInfo != null);
        ((CheckBox) condition.findViewById(R.id.chkBoxAgree)).setChecked(true);
        condition.findViewById(R.id.btnNext).performClick();
        CancellationAccountPhoneActivity check = launch(CancellationAccountPhoneActivity.class,
                next(condition, CancellationAccountPhoneActivity.class));
        check.findViewById(R.id.btnGetCode).performClick();
        waitFor(() -> BackendStub.smsCode("13800000021") != null);
        ((EditText) check.findViewById(R.id.edtCode)).setText(BackendStub.smsCode("13800000021"));
        // The id is saved before deletion, so the new sign-in can be compared with it.
        String deletedId = MyApp.getInstance().getUserInfo().getId();
        check.findViewById(R.id.btnCancellation).performClick();
        // Deletion is done once the phone check screen starts the success screen.
        waitFor(() -> shadowOf(check).peekNextStartedActivity() != null);
        CancellationAccountSuccessActivity done = launch(CancellationAccountSuccessActivity.class,
                next(check, CancellationAccountSuccessActivity.class));
        done.findViewById(R.id.btnLogout).performClick();
        assertNull(MyApp.getInstance().getUserInfo());
        // Signing out from the success screen also finishes the account screen still open beneath
        // it.
        assertTrue(safe.isFinishing());
        // The backend forgot the account: the same phone now signs in as a new user.
        signInByPhone("13800000021");
        assertNotEquals(deletedId, MyApp.getInstance().getUserInfo().getId());
    }

    @Test
    public void agreementOpensAndWithdrawnConsentWipesTheAppData() throws Exception {
        signInWithBaby("wx-withdrawer", "乐乐");
        String userId = MyApp.getInstance().getUserInfo().getId();
        SettingActivity settings = launch(SettingActivity.class, null);
        settings.findViewById(R.id.lltPrivacySetting).performClick();
        PrivacySettingActivity privacy = launch(PrivacySettingActivity.class, next(settings, PrivacySettingActivity.class));
        privacy.findViewById(R.id.lltUserAgreement).performClick();
        WebActivity agreement = launch(WebActivity.class, next(privacy, WebActivity.class));
        assertEquals(privacy.getUserAgreementUrl(), shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());

        privacy.findViewById(R.id.lltCancelPrivacy).performClick();
        // The first dialog's agree button leads to a second dialog, which has a button with the
        // same id.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtAgree).performClick();
        // The current SecurityManager is saved so it can be restored after the exit has been
        // caught.
        SecurityManager before = System.getSecurityManager();
        ExitRefused exit = new ExitRefused();
        System.setSecurityManager(exit);
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.txtAgree).performClick();
            // Waits until the app has tried to exit.
            waitFor(() -> exit.asked);
        } finally {
            System.setSecurityManager(before);
        }
        assertNull(MyApp.getInstance().getUserInfo());
        assertNull(MyApp.getInstance().getBabyInfo());
        // the baby stored under the user's name is gone from the device too
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences(userId, 0).contains("baby_info"));
        assertTrue(privacy.isFinishing() && settings.isFinishing());
        // The next start asks for the agreement again.
        launch(SplashActivity.class, null);
        // Launching the splash screen again must show the consent dialog, which means the stored
        // consent was cleared.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.txtAgree).isShown());
    }

    /** The app leaves by System.exit; here the exit is noted and refused, so the test goes on. */
    private static class ExitRefused extends SecurityManager {
        /**
         * volatile, because the exit may be asked for on a thread other than the test thread,
         * which reads this flag.
         */
        volatile boolean asked;

        /**
         * Allows every other permission check, including the setSecurityManager call that restores
         * the earlier manager in finally.
         */
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            // Records the request, then throws, so System.exit returns by exception and the test
            // keeps running.
            asked = true;
            throw new SecurityException("exit refused in the test");
        }
    }
}
