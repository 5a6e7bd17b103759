package com.cn.quanerel.baby;

import static com.cn.quanerel.baby.VipJobsTest.clickText;
import static com.cn.quanerel.baby.VipJobsTest.installWeChat;
import static com.cn.quanerel.baby.VipJobsTest.mine;
import static com.cn.quanerel.baby.VipJobsTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.cn.quanerel.baby.activity.AboutUsActivity;
import com.cn.quanerel.baby.activity.FeedbackActivity;
import com.cn.quanerel.baby.activity.HomeActivity;
import com.cn.quanerel.baby.activity.LoginActivity;
import com.cn.quanerel.baby.activity.NightModeSettingActivity;
import com.cn.quanerel.baby.activity.PushNoticeActivity;
import com.cn.quanerel.baby.activity.SettingActivity;
import com.cn.quanerel.baby.activity.UMessageActivity;
import com.cn.quanerel.baby.activity.WebActivity;
import com.cn.quanerel.baby.common.umeng.UmengNotificationService;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.view.RangeEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import backendstub.BackendStub;

/** Settings, push preferences, feedback, recommending the app, about, and opening a push message. */
public class SettingJobsTest extends AppTestBase {

    /**
     * The decor view is the root of everything the activity's window shows, so shownTexts on it
     * also covers views outside the content layout.
     */
    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Needs a dialog to have been shown already, because getLatestDialog has nothing to return
     * before that.
     */
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void settingsCheckUpdateClearCacheAndTurnDark() throws Exception {
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.tmp").toPath(), new byte[2048]);
        HomeActivity home = launch(HomeActivity.class, null);
        mine(home).findViewById(R.id.imgSetting).performClick();
        // next checks that home asked for SettingActivity and returns that intent, and launch
        // starts the screen with it.
        SettingActivity setting = launch(SettingActivity.class, next(home, SettingActivity.class));
        assertTrue(shownTexts(screen(setting)).contains("2.00KB"));
        // the backend holds a newer version than this build
        waitFor(() -> shownTexts(screen(setting)).contains("有新版本"));
        setting.findViewById(R.id.lltUpdate).performClick();
        // The update dialog fills in asynchronously from the backend answer, so the test waits for
        // both the dialog and its release-note text before dismissing it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && shownTexts(dialog()).contains("新增夜间提醒"));
        ShadowDialog.getLatestDialog().dismiss();

        setting.findViewById(R.id.rltClearCache).performClick();
        // Clearing only happens after the confirm button in the alert is pressed, after which the
        // size label drops to 0B.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertConfirm).performClick();
        assertTrue(shownTexts(screen(setting)).contains("0B"));

        setting.findViewById(R.id.rltDarkNightSetting).performClick();
        NightModeSettingActivity night = launch(NightModeSettingActivity.class, next(setting, NightModeSettingActivity.class));
        night.findViewById(R.id.rltDark).performClick();
        assertEquals(View.VISIBLE, night.findViewById(R.id.imgDarkChk).getVisibility());
        // A fresh SettingActivity picks up the stored dark-mode choice, and a foreground with
        // alpha above zero is the dimming layer it draws over the window.
        SettingActivity again = launch(SettingActivity.class, null);
        assertTrue(screen(again).getForeground().getAlpha() > 0);
    }

    @Test
    public void pushPreferencesNeedSignInAndReachBackend() throws Exception {
        SettingActivity setting = launch(SettingActivity.class, null);
        // Opening push settings while signed out has to send the user to LoginActivity rather than
        // PushNoticeActivity.
        setting.findViewById(R.id.rltPushNotice).performClick();
        next(setting, LoginActivity.class);

        signInWithBaby("wx-push", "推送宝");
        setting.findViewById(R.id.rltPushNotice).performClick();
        PushNoticeActivity push = launch(PushNoticeActivity.class, next(setting, PushNoticeActivity.class));
        waitFor(() -> shownTexts(screen(push)).contains("活动通知"));
        android.view.ViewGroup list = push.findViewById(R.id.lltPushNoticeList);
        // The second row (index 1) of the push list holds the activity-notice switch, which starts
        // out checked.
        Switch activity = list.getChildAt(1).findViewById(R.id.switchPushConfigStatus);
        assertTrue(activity.isChecked());
        activity.performClick();
        // Reads the push configuration back from the backend, so the test passes only after the
        // toggle has been stored there as closed.
        waitFor(() -> data(SZRetrofitManager.getInstance().getSZRequest().getPushConfigList()).contains("\"apcType\":\"ACTIVITY\",\"appName\":\"活动通知\",\"isClose\":true"));
    }

    @Test
    public void feedbackIsSentAndEmptyIsRefused() throws Exception {
        HomeActivity home = launch(HomeActivity.class, null);
        mine(home).findViewById(R.id.txtFeedback).performClick();
        FeedbackActivity feedback = launch(FeedbackActivity.class, next(home, FeedbackActivity.class));
        // With an empty text field, submitting must stop at the error toast and send nothing.
        feedback.findViewById(R.id.btnSubmit).performClick();
        assertEquals(feedback.getString(R.string.error_feedback_empty), ShadowToast.getTextOfLatestToast());

        ((RangeEditText) feedback.findViewById(R.id.rangeEdtTxt)).setText("  希望增加夜间提醒  ");
        ((EditText) feedback.findViewById(R.id.edtContact)).setText("parent@example.com");
        feedback.findViewById(R.id.btnSubmit).performClick();
        // The screen finishes only once the backend has accepted the feedback, so waiting for
        // isFinishing also waits for the request.
        waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.txt_feedback_success), ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStub.feedback().toString(), BackendStub.feedback().stream().anyMatch(f ->
                f.get("text").equals("希望增加夜间提醒") && f.get("contact").equals("parent@example.com")));
    }

    @Test
    public void recommendSharesDownloadPageToWeChat() {
        // Without WeChat installed the share option cannot complete, so the "shared" toast depends
        // on this setup.
        installWeChat();
        HomeActivity home = launch(HomeActivity.class, null);
        mine(home).findViewById(R.id.txtRecommendFriend).performClick();
        clickText(popup(), home.getString(R.string.wechat_friend));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsVersionAndOpensFiling() {
        HomeActivity home = launch(HomeActivity.class, null);
        mine(home).findViewById(R.id.txtAboutUs).performClick();
        AboutUsActivity about = launch(AboutUsActivity.class, next(home, AboutUsActivity.class));
        assertTrue(shownTexts(screen(about)).containsAll(List.of(about.getString(R.string.app_name_cn), "版本：1.0")));
        about.findViewById(R.id.txtBeiAn).performClick();
        // Tapping the filing line fires a view intent whose data is the filing site's address.
        assertEquals("https://beian.miit.gov.cn", shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void tappedPushMessageOpensItsPageOnlyWhenSignedIn() throws Exception {
        // The Umeng message is written in lenient JSON with single quotes, and its extra asks for
        // a web view of the given target.
        String body = "{msg_id:'m1',body:{title:'育儿课',text:'今晚八点'},extra:{action:'WEB_VIEW',target:'http://127.0.0.1/course'}}";
        Intent tap = tapNotification(body);
        UMessageActivity signedOut = launch(UMessageActivity.class, tap);
        // A tap while signed out closes the message screen without opening anything.
        assertTrue(signedOut.isFinishing());
        assertNull(shadowOf(signedOut).getNextStartedActivity());

        signInWithBaby("wx-message", "消息宝");
        UMessageActivity signedIn = launch(UMessageActivity.class, tapNotification(body));
        Intent web = next(signedIn, WebActivity.class);
        // The target URL travels in the extra keyed "WebActivity".
        assertEquals("http://127.0.0.1/course", web.getStringExtra("WebActivity"));
    }

    /** Umeng hands the message to the app's service, which posts a notification; returns what its tap opens. */
    private static Intent tapNotification(String body) {
        // Runs the service the way a delivered message would: it is created with the body extra
        // and then given one start command (flags 0, start id 1).
        Robolectric.buildService(UmengNotificationService.class, new Intent().putExtra("body", body)).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first notification the manager holds and checks that its title comes from the
        // message body before the content intent is handed back.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("育儿课", shadowOf(notification).getContentTitle().toString());
        return shadowOf(notification.contentIntent).getSavedIntent();
    }
}
