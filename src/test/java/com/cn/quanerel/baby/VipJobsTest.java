/*
 * Each test signs a user in through the base class, sets up backend state with direct SZRequest
 * calls, then launches real activities and drives them by clicks and JavaScript bridge calls. The
 * helpers here click a view and then idle the main looper, so work the click posted has run before
 * the next lookup or assertion. Started screens are followed by passing the intent returned from
 * next(...) into launch(...). Results are read from the MyApp singleton, from ShadowToast and from
 * the backend itself through data(...), which unwraps a response into its JSON text.
 */
package com.cn.quanerel.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cn.quanerel.baby.activity.AddSimpleRecordActivity;
import com.cn.quanerel.baby.activity.BuyMultiVipActivity;
import com.cn.quanerel.baby.activity.ContinuePayManageActivity;
import com.cn.quanerel.baby.activity.HomeActivity;
import com.cn.quanerel.baby.activity.LoginActivity;
import com.cn.quanerel.baby.activity.PayActivity;
import com.cn.quanerel.baby.activity.SelectAddTypeActivity;
import com.cn.quanerel.baby.activity.SettingActivity;
import com.cn.quanerel.baby.activity.WebActivity;
import com.cn.quanerel.baby.bean.BabyInfo;
import com.cn.quanerel.baby.common.JSClient;
import com.cn.quanerel.retrofit.SZRequest;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.UUID;

import backendstub.BackendStub;

/**
 * Auto-renewal contracts, the points page's web tasks and its toPay, reward videos (played to their end by the
 * ad stand-in), gold customer service and home's promo float and banners.
 */
public class VipJobsTest extends AppTestBase {

    /** Opens the "mine" tab of home and returns its view. */
    public static View mine(HomeActivity home) {
        // Switches to the tab by clicking its bottom button; idling afterwards lets the tab's
        // views be attached before they are looked up.
        home.findViewById(R.id.lltMy).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // txtAboutUs is only used as a way into the window's view tree; if that view is not
        // attached yet, this line throws a NullPointerException instead of returning.
        return home.findViewById(R.id.txtAboutUs).getRootView();
    }

    /** Clicks the shown view whose text is the given one. */
    public static void clickText(View root, String text) {
        View view = find(root, text);
        // The failure message lists every text that is shown, so a label that is missing or worded
        // differently can be seen straight from the failed assertion.
        assertNotNull(text + " not in " + shownTexts(root), view);
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth first and returns the first visible TextView (buttons and check boxes
     * included) whose whole text equals the given string. A view that is not VISIBLE stops the
     * search below it, so texts under a GONE or INVISIBLE parent never match. Children are tried
     * in index order, so with duplicate texts the earliest one in the tree wins. Returns null when
     * nothing matches.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        // The instanceof check is part of the loop condition, so a leaf view simply runs zero
        // iterations and no cast is tried on it.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Returns the content of the popup window shown most recently. If that popup has already been
     * dismissed, the assertion fails; no older popup is looked at.
     */
    public static View popup() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop != null && pop.isShowing());
        return pop.getContentView();
    }

    /**
     * Registers a bare package under WeChat's package name with the shadow package manager, so the
     * app's check for an installed WeChat succeeds from here on in the test.
     */
    public static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** The signed-in user buys a price through the backend's order path and the payment provider pays it. */
    private static void pay(String fpId) {
        SZRequest request = SZRetrofitManager.getInstance().getSZRequest();
        // The method is the WeChat app pay method, and the third argument is a new random UUID on
        // each call. data(...) makes the test fail fast if the order is refused.
        data(request.submitOrderV2(MyApp.getInstance().getUserInfo().getId(), "WXPAY_APP", UUID.randomUUID().toString(), fpId, "wx-app"));
        // Pays right after ordering, so the latest order is the one just placed, provided nothing
        // else orders in between.
        assertNotNull(BackendStub.payLatestOrder());
    }

    /**
     * The renewal row is tried twice on the same settings screen: signed out it must lead to
     * login, and after a paid price "2" it must open the contract list, where the contract can be
     * cancelled.
     */
    @Test
    public void goldSubscriberCancelsAutoRenewal() throws Exception {
        SettingActivity setting = launch(SettingActivity.class, null);
        setting.findViewById(R.id.lltContinuePay).performClick();
        // Only checks that the login screen was started; the test never opens it and signs in
        // directly instead.
        next(setting, LoginActivity.class);

        signInWithBaby("wx-renew", "续费宝");
        pay("2");
        setting.findViewById(R.id.lltContinuePay).performClick();
        // The settings activity stays alive across the sign-in, so clicking the same row again now
        // reaches the manage screen.
        ContinuePayManageActivity manage = launch(ContinuePayManageActivity.class, next(setting, ContinuePayManageActivity.class));
        View screen = manage.getWindow().getDecorView();
        // The contract list loads asynchronously, so the test waits for the contract's title
        // before it checks the price line beside it.
        waitFor(() -> shownTexts(screen).contains("黄金会员连续包月"));
        assertTrue(shownTexts(screen).toString(), shownTexts(screen).contains("¥15.0 / 31天"));

        manage.findViewById(R.id.txtCancel).performClick();
        // The cancel button only opens a confirm dialog; the request goes out when its confirm
        // button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertConfirm).performClick();
        waitFor(() -> "取消成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shownTexts(screen).contains("黄金会员连续包月"));
        // The backend is asked directly, so this proves the agreement is gone on the server and
        // not just hidden; an empty list comes back as the text [].
        assertEquals("[]", data(SZRetrofitManager.getInstance().getSZRequest().getActivelyPaymentAgreement(MyApp.getInstance().getUserInfo().getId())));
    }

    @Test
    public void pointsPageSignsInAndRunsItsTasks() throws Exception {
        signInWithBaby("wx-points", "积分宝");
        // Home is built with a controller rather than launch, so the test can pause, resume and
        // destroy it itself further down.
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeScreen.get();
        // the header with the sign icon joins the list once the records have come
        waitFor(() -> home.findViewById(R.id.imgSign) != null && home.findViewById(R.id.imgSign).getVisibility() == View.VISIBLE);
        View sign = home.findViewById(R.id.imgSign);
        sign.performClick();
        WebActivity web = launch(WebActivity.class, next(home, WebActivity.class));
        WebView webView = web.getWebView();
        assertEquals(MyApp.getInstance().getCreditUrl(), shadowOf(webView).getLastLoadedUrl());
        // The bridge object is fetched from the WebView's shadow under the name the page uses for
        // it, and its methods are then called directly, just as the page's script would call them.
        JSClient page = (JSClient) shadowOf(webView).getJavascriptInterface("XMRequestAndroidService");

        // the page signs in at the backend, then tells the app
        data(SZRetrofitManager.getInstance().getSZRequest().reportCreditPointsTask("SIGN"));
        page.signSuccess();
        // The task JSON is written with single quotes and carries its extend data as a nested
        // string; a TO_RECORD_ACTION task must open the add-type picker, which next checks.
        page.taskExecute("{arptId:'T1',arptType:'TO_RECORD_ACTION',arptStrategyData:{arpsProportion:'5'},arptExtendData:'{slotId:s}'}");
        next(web, SelectAddTypeActivity.class);
        // a reward-video task: the video plays to its end and the task is reported for its points
        page.taskExecute("{arptId:'T2',arptType:'CSJ_REWARD_VIDEO',arptStrategyData:{arpsProportion:'5'},arptExtendData:'{slotId:s}'}");
        // The 5 in the toast is the task's arpsProportion, so the toast shows the points that the
        // task reported.
        waitFor(() -> "视频观看成功，积分+5！".equals(ShadowToast.getTextOfLatestToast()));

        // back on home, the sign icon is gone
        homeScreen.pause().resume();
        // The view kept from before the pause is checked, so this passes only if home hides that
        // same view rather than building a new header.
        assertEquals(View.GONE, sign.getVisibility());
        // Ends the lifecycle that setup() began, since this home was not opened through launch.
        homeScreen.destroy();
    }

    /**
     * The credit centre is reached from the mine tab, and the page's toPay call opens the pay
     * screen; the order is placed, but WeChat pay is never completed.
     */
    @Test
    public void pointsPageToPayOffersBothMethodsAndPlacesTheOrder() throws Exception {
        signInWithBaby("wx-topay", "积分购");
        // WeChat is installed before any screen opens, so the pay screen below can list WeChat pay
        // next to Alipay.
        installWeChat();
        HomeActivity home = launch(HomeActivity.class, null);
        mine(home).findViewById(R.id.txtCreditCenter).performClick();
        WebActivity web = launch(WebActivity.class, next(home, WebActivity.class));
        JSClient page = (JSClient) shadowOf(web.getWebView()).getJavascriptInterface("XMRequestAndroidService");
        // The three arguments are passed through to PayActivity as they stand.
        page.toPay("1", "黄金会员", "18");
        PayActivity pay = launch(PayActivity.class, next(web, PayActivity.class));
        assertTrue(shownTexts(pay.getWindow().getDecorView()).containsAll(Arrays.asList("微信支付", "支付宝")));
        ((CheckBox) pay.findViewById(R.id.chkBoxAgree)).setChecked(true);
        pay.findViewById(R.id.btnPay).performClick();
        // the order is placed and WeChat, left unpaid, answers cancelled
        waitFor(() -> "您取消了支付!".equals(ShadowToast.getTextOfLatestToast()));
        // The order was never paid, so gold status must stay off.
        assertFalse(MyApp.getInstance().isGoldVip());
    }

    /**
     * Fills the free record allowance, meets the limit alert, and then checks that one finished
     * video lets the save go through.
     */
    @Test
    public void recordLimitIsLiftedByTheVideoTask() throws Exception {
        BabyInfo baby = signInWithBaby("wx-limit", "限额宝");
        // Adds ten records of type 18, at 08:00 through 08:09, before the screen opens. The minute
        // is built as "08:0" + i, so the pattern only holds while i stays below 10.
        for (int i = 0; i < 10; i++) {
            data(MyApp.getInstance().getCommonRequest().addRecord(baby.getBabyId(), 18, null, "2024-03-01 08:0" + i + ":00", null, null));
        }
        AddSimpleRecordActivity add = launch(AddSimpleRecordActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), AddSimpleRecordActivity.class).putExtra("AddSimpleRecordActivity", "18"));
        add.findViewById(R.id.txtTitleRight).performClick();
        // The save click shows the limit alert asynchronously, so the test waits for a dialog that
        // is showing before it reads the dialog's texts.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View alert = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shownTexts(alert).contains("您的免费记录次数已用完"));
        // the free way: a video of the video task, watched to its end, earns more records today
        clickText(alert, "稍后再说");
        // The backend's video task list is polled until its finish count reads 1, showing that the
        // watched video was reported.
        waitFor(() -> data(SZRetrofitManager.getInstance().getSZRequest().getVideoTaskList()).contains("\"finishCount\":1"));
        add.findViewById(R.id.txtTitleRight).performClick();
        // With more records allowed, the same save click now finishes the screen instead of
        // alerting again.
        waitFor(add::isFinishing);
    }

    /**
     * Nine records and the old-user flag bring the banner into home's header. Its fourth item
     * opens the remove-ad popup, where one watched video switches ads off.
     */
    @Test
    public void homeBannerRemoveAdVideoTurnsAdsOff() throws Exception {
        BabyInfo baby = signInWithBaby("wx-banner", "横幅宝");
        for (int i = 0; i < 9; i++) {
            data(MyApp.getInstance().getCommonRequest().addRecord(baby.getBabyId(), 18, null, "2024-03-01 08:0" + i + ":00", null, null));
        }
        // The flag is set before home is launched, so home already sees it when it is created.
        SZUtil.setOldUser();
        HomeActivity home = launch(HomeActivity.class, null);
        // the header with the banner joins the list once the records have come
        waitFor(() -> home.findViewById(R.id.viewBanner) != null && home.findViewById(R.id.viewBanner).getVisibility() == View.VISIBLE);
        // after the shipped promos comes the app's own remove-ad task
        tapBanner(home.findViewById(R.id.viewBanner), 3);

        // The banner tap shows a popup, which is fetched here while it is still showing.
        View pop = popup();
        // Ads are on before the video, so the change checked at the end comes from watching it.
        assertTrue(MyApp.getInstance().isShowAd());
        pop.findViewById(R.id.txtWatch1).performClick();
        waitFor(() -> "恭喜获得1小时免广告特权！".equals(ShadowToast.getTextOfLatestToast()));
        // After the first video the first row shows its done mark and the second watch button is
        // shown.
        assertEquals(View.VISIBLE, pop.findViewById(R.id.txtDone1).getVisibility());
        assertEquals(View.VISIBLE, pop.findViewById(R.id.txtWatch2).getVisibility());
        assertFalse(MyApp.getInstance().isShowAd());
    }

    /** Pages the banner to the item and taps it. */
    private static void tapBanner(ViewGroup banner, int item) {
        // The banner's first child is cast to ViewPager; any other first child makes the cast
        // throw ClassCastException.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Jumps without animation, and the idle lets the pager lay out its pages at the new scroll
        // position.
        pager.setCurrentItem(item, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The pager's child order need not follow page order, so the page on screen is found as
        // the child whose left edge equals the pager's scroll offset. For example, with 1080-pixel
        // pages, item 3 lies at left 3240 when scrollX is 3240.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        // Thrown when no child lines up with the scroll offset, so the tap never lands on a page
        // that is off screen.
        throw new AssertionError("no banner item " + item + " shown");
    }

    /**
     * One record makes home show both the float and the banner. The float opens the credit page;
     * banner items 0, 1 and 2 open the group page, the VIP screen and WeChat.
     */
    @Test
    public void homePromosOpenTheirTargets() throws Exception {
        BabyInfo baby = signInWithBaby("wx-promo", "推广宝");
        data(MyApp.getInstance().getCommonRequest().addRecord(baby.getBabyId(), 18, null, "2024-03-01 08:00:00", null, null));
        HomeActivity home = launch(HomeActivity.class, null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.lltFloat).getVisibility());
        home.findViewById(R.id.imgFloat).performClick();
        // The started intent carries the page URL in an extra named after WebActivity.
        assertEquals(MyApp.getInstance().getCreditUrl(), next(home, WebActivity.class).getStringExtra("WebActivity"));

        // the header with the banner joins the list once the records have come
        waitFor(() -> home.findViewById(R.id.viewBanner) != null && home.findViewById(R.id.viewBanner).getVisibility() == View.VISIBLE);
        ViewGroup banner = home.findViewById(R.id.viewBanner);
        tapBanner(banner, 0);
        assertEquals(MyApp.getInstance().getJoinWeChatGroupUrl(), next(home, WebActivity.class).getStringExtra("WebActivity"));
        tapBanner(banner, 1);
        next(home, BuyMultiVipActivity.class);
        tapBanner(banner, 2);
        // Without WeChat, item 2 only warns with a toast.
        assertEquals("您还没有安装微信!", ShadowToast.getTextOfLatestToast());
        installWeChat();
        // The toast log is cleared so the count below covers the second tap only; zero toasts
        // means no warning was shown this time.
        ShadowToast.reset();
        tapBanner(banner, 2);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /**
     * A free user is sent from the service row to the VIP screen; after paying price "1", the same
     * row warns until WeChat is installed and shows no toast once it is.
     */
    @Test
    public void goldCustomerServiceOnlyForGold() throws Exception {
        signInWithBaby("wx-service", "客服宝");
        HomeActivity free = launch(HomeActivity.class, null);
        mine(free).findViewById(R.id.txtVipService).performClick();
        // For a free user, the service row first asks for confirmation, and confirming leads to
        // the VIP screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertConfirm).performClick();
        next(free, BuyMultiVipActivity.class);

        pay("1");
        // A new home is launched after paying, so its mine tab is built for the paid user.
        HomeActivity gold = launch(HomeActivity.class, null);
        View mine = mine(gold);
        // Gold status arrives asynchronously after launch, so the test waits for it before
        // clicking the service row.
        waitFor(() -> MyApp.getInstance().isGoldVip());
        mine.findViewById(R.id.txtVipService).performClick();
        assertEquals("您还没有安装微信!", ShadowToast.getTextOfLatestToast());
        installWeChat();
        ShadowToast.reset();
        mine.findViewById(R.id.txtVipService).performClick();
        // The extra idle lets anything the click posted run, so a toast it posts later would still
        // be counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
