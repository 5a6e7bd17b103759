/*
 * Drives the milestone screens end to end against BackendStub. Each test signs in with a baby and,
 * where it needs them, seeds milestones through the common request. It then opens the timeline
 * from home and moves from screen to screen by passing each intent an activity started, taken with
 * next, to launch. Results are checked twice: on screen through shownTexts, and in the backend's
 * stored JSON, read back through the same request and parsed with Gson. The share steps reuse
 * VipJobsTest's WeChat install, popup and click-by-text helpers. pickIcon is the common step for
 * the icon screen, whether it is opened from the choose screen or the add screen.
 */
package com.cn.quanerel.baby;

import static com.cn.quanerel.baby.VipJobsTest.clickText;
import static com.cn.quanerel.baby.VipJobsTest.installWeChat;
import static com.cn.quanerel.baby.VipJobsTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.quanerel.baby.activity.AddBigEventRecordActivity;
import com.cn.quanerel.baby.activity.BigEventDetailActivity;
import com.cn.quanerel.baby.activity.BuyMultiVipActivity;
import com.cn.quanerel.baby.activity.ChooseBigEventActivity;
import com.cn.quanerel.baby.activity.ChooseBigEventIconActivity;
import com.cn.quanerel.baby.activity.HomeActivity;
import com.cn.quanerel.baby.activity.UpdateBigEventRecordActivity;
import com.cn.quanerel.baby.adp.ChooseIconAdp;
import com.cn.quanerel.baby.bean.BabyInfo;
import com.cn.quanerel.baby.bean.BigEventRecordInfo;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.retrofit.SZRequest;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backendstub.BackendStub;

/**
 * The milestone family: the timeline and its share, adding a milestone, and seeing, editing and
 * deleting one.
 */
public class MilestoneJobsTest extends AppTestBase {

    /**
     * Home opens with its default page, so the test clicks the milestone entry to bring up the
     * timeline list before anything reads recyclerViewEvent.
     */
    static HomeActivity timeline() {
        HomeActivity home = launch(HomeActivity.class, null);
        home.findViewById(R.id.lltEventRecord).performClick();
        return home;
    }

    @Test
    public void timelineShowsMilestonesAndSharesOneToWeChat() throws Exception {
        // Seeds two milestones straight into the backend under different target times, so the
        // timeline's order can be checked. The first has a note and the second has none.
        BabyInfo baby = signInWithBaby("wx-timeline", "豆豆");
        data(MyApp.getInstance().getCommonRequest().addBigEventRecord(baby.getBabyId(), "第一次翻身", "自己翻过来了", null, null, "2024-05-01 10:00:00"));
        data(MyApp.getInstance().getCommonRequest().addBigEventRecord(baby.getBabyId(), "第一次叫妈妈", null, null, null, "2024-08-01 10:00:00"));
        // WeChat must look installed before the share popup is used; VipJobsTest.installWeChat
        // does this.
        installWeChat();

        HomeActivity home = timeline();
        RecyclerView list = home.findViewById(R.id.recyclerViewEvent);
        // The list fills after the backend answers, so the test waits for a seeded title before it
        // reads the list as a whole.
        waitFor(() -> shownTexts(list).contains("第一次翻身"));
        List<String> shown = shownTexts(list);
        // The milestone with the later target time must sit above the earlier one. The message
        // prints all shown texts if the check fails.
        assertTrue(shown.toString(), shown.indexOf("第一次叫妈妈") < shown.indexOf("第一次翻身"));
        assertTrue(shown.toString(), shown.contains("自己翻过来了"));

        // The share button is found through the view holder at adapter position 3, so this step
        // depends on how many rows the adapter builds ahead of and between the two milestones.
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.imgShare).performClick();
        clickText(popup(), home.getString(R.string.wechat_friend));
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }
    @Test
    public void addsAFirstTimeMilestoneWithAChosenIconAndTheTimelineShowsIt() throws Exception {
        BabyInfo baby = signInWithBaby("wx-add-event", "乐乐");
        HomeActivity home = timeline();
        // The add button is found by its text anywhere in home's window, not by id.
        clickText(home.getWindow().getDecorView(), home.getString(R.string.txt_add));

        ChooseBigEventActivity choose = launch(ChooseBigEventActivity.class, next(home, ChooseBigEventActivity.class));
        waitFor(() -> shownTexts(choose.findViewById(R.id.labelsView)).contains("走路"));
        clickText(choose.findViewById(R.id.labelsView), "走路");
        ((CheckBox) choose.findViewById(R.id.chkBoxFirst)).setChecked(true);
        choose.findViewById(R.id.imgIcon).performClick();
        String icon = pickIcon(choose, 1);
        choose.findViewById(R.id.txtNext).performClick();

        AddBigEventRecordActivity add = launch(AddBigEventRecordActivity.class, next(choose, AddBigEventRecordActivity.class));
        assertEquals("第一次走路", ((TextView) add.findViewById(R.id.edtTxtTitle)).getText().toString());
        assertEquals("乐乐", ((TextView) add.findViewById(R.id.txtName)).getText().toString());
        add.findViewById(R.id.lltIcon).performClick();
        String newIcon = pickIcon(add, 2);
        ((TextView) add.findViewById(R.id.edtTxtContent)).setText("扶着沙发走了三步");
        add.findViewById(R.id.txtSave).performClick();

        // The save is done once the add screen finishes; only then is the backend read.
        waitFor(add::isFinishing);
        // Takes element 0 of the first page as the new record. This baby has no other milestones,
        // so element 0 is the one just saved.
        JsonObject saved = JsonParser.parseString(data(MyApp.getInstance().getCommonRequest().getBigEventRecordList(1, baby.getBabyId())))
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("第一次走路", saved.get("beTitle").getAsString());
        assertEquals("扶着沙发走了三步", saved.get("beNote").getAsString());
        assertTrue(!icon.equals(newIcon));
        assertEquals(newIcon, saved.get("beTypeImageUrl").getAsString());
        RecyclerView list = home.findViewById(R.id.recyclerViewEvent);
        waitFor(() -> shownTexts(list).contains("第一次走路"));
    }

    @Test
    public void opensAMilestoneEditsItSharesItToQQAndDeletesIt() throws Exception {
        BabyInfo baby = signInWithBaby("wx-edit-event", "安安");
        data(MyApp.getInstance().getCommonRequest().addBigEventRecord(baby.getBabyId(), "第一次长牙", "下门牙", null, null, "2024-07-01 10:00:00"));
        HomeActivity home = timeline();
        RecyclerView list = home.findViewById(R.id.recyclerViewEvent);
        waitFor(() -> shownTexts(list).contains("第一次长牙"));
        // With one milestone, its row sits at adapter position 2 of the timeline's adapter.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();

        BigEventDetailActivity detail = launch(BigEventDetailActivity.class, next(home, BigEventDetailActivity.class));
        waitFor(() -> shownTexts(detail.getWindow().getDecorView()).contains("下门牙"));
        assertTrue(shownTexts(detail.getWindow().getDecorView()).contains("第一次长牙"));

        // The right title-bar image opens a popup; the edit, share and delete steps below each
        // open it again.
        detail.getImgRight().performClick();
        clickText(popup(), "编辑");
        UpdateBigEventRecordActivity update = launch(UpdateBigEventRecordActivity.class, next(detail, UpdateBigEventRecordActivity.class));
        assertEquals("下门牙", ((TextView) update.findViewById(R.id.edtTxtContent)).getText().toString());
        ((TextView) update.findViewById(R.id.edtTxtTitle)).setText("第一次长牙齿");
        ((TextView) update.findViewById(R.id.edtTxtContent)).setText("两颗下门牙");
        update.findViewById(R.id.txtSave).performClick();
        waitFor(update::isFinishing);
        // The detail screen, still alive under the finished edit screen, must already show the new
        // note without being reopened.
        assertTrue(shownTexts(detail.getWindow().getDecorView()).contains("两颗下门牙"));
        // The detail endpoint takes the beId, so the id is looked up first from the list.
        String beId = JsonParser.parseString(data(MyApp.getInstance().getCommonRequest().getBigEventRecordList(1, baby.getBabyId())))
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("beId").getAsString();
        JsonObject saved = JsonParser.parseString(data(MyApp.getInstance().getCommonRequest().getBigEventRecordDetail(beId))).getAsJsonObject();
        assertEquals("第一次长牙齿", saved.get("beTitle").getAsString());
        assertEquals("两颗下门牙", saved.get("beNote").getAsString());
        // the time is kept as it was (Beijing time, the app's data time), though the tests run in UTC
        assertEquals(Util.getTimeStamp("2024-07-01 10:00:00"), saved.get("beTargetTime").getAsLong());
        // The timeline on home refreshes as well, so the edited title shows there with no new
        // launch.
        waitFor(() -> shownTexts(list).contains("第一次长牙齿"));

        detail.getImgRight().performClick();
        // The popup for "share" opens a second popup whose QQ item leads to the same success toast
        // as the WeChat path.
        clickText(popup(), "分享");
        clickText(popup(), detail.getString(R.string.qq_friend));
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        detail.getImgRight().performClick();
        clickText(popup(), "删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertConfirm).performClick();
        waitFor(detail::isFinishing);
        // An empty data array proves the backend deleted the record, not only the screen.
        assertEquals("[]", JsonParser.parseString(data(MyApp.getInstance().getCommonRequest().getBigEventRecordList(1, baby.getBabyId())))
                .getAsJsonObject().getAsJsonArray("data").toString());
        waitFor(() -> !shownTexts(list).contains("第一次长牙齿"));
    }

    /**
     * The same add screen is opened twice with one intent, first for a free user and then for a
     * gold one; the click on the photo cell is what differs.
     */
    @Test
    public void milestonePhotosAreForGoldMembers() throws Exception {
        signInWithBaby("wx-event-photos", "图图");
        BigEventRecordInfo event = new BigEventRecordInfo();
        event.setBeTitle("第一次爬");
        Intent intent = new Intent().putExtra(AddBigEventRecordActivity.class.getSimpleName(), event);
        AddBigEventRecordActivity free = launch(AddBigEventRecordActivity.class, intent);
        free.findViewById(R.id.recyclerViewPhoto).findViewById(R.id.imgPicture).performClick();
        // For a free user the photo cell opens an alert, and confirming it must start
        // BuyMultiVipActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertConfirm).performClick();
        next(free, BuyMultiVipActivity.class);

        SZRequest request = SZRetrofitManager.getInstance().getSZRequest();
        // Places an order straight through the retrofit manager's request, and payLatestOrder then
        // marks it paid in BackendStub.
        data(request.submitOrderV2(MyApp.getInstance().getUserInfo().getId(), "WXPAY_APP", "event-photos", "1", "wx-app"));
        BackendStub.payLatestOrder();
        // Opening the "mine" page of a new home refreshes the VIP state; the test waits until
        // MyApp reports gold before going on.
        VipJobsTest.mine(launch(HomeActivity.class, null));
        waitFor(() -> MyApp.getInstance().isGoldVip());
        AddBigEventRecordActivity gold = launch(AddBigEventRecordActivity.class, intent);
        gold.findViewById(R.id.recyclerViewPhoto).findViewById(R.id.imgPicture).performClick();
        // the system's photo picker (its action depends on the device's picker version)
        assertEquals("image/*", shadowOf(gold).getNextStartedActivity().getType());
    }

    /** On the icon screen the caller opens, picks the icon at this place; returns its address. */
    static String pickIcon(Activity caller, int place) throws InterruptedException {
        // The caller must already have started the icon screen. The place is an adapter position
        // counting from 0.
        ChooseBigEventIconActivity icons = launch(ChooseBigEventIconActivity.class, next(caller, ChooseBigEventIconActivity.class));
        RecyclerView grid = icons.findViewById(R.id.recyclerView);
        // The icon list loads from the backend, so the test waits until its adapter holds more
        // than place items; a smaller count keeps the wait going.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > place);
        grid.findViewHolderForAdapterPosition(place).itemView.performClick();
        // Runs the main looper's queued work, so the pick's result and the screen's finish take
        // effect before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(icons.isFinishing());
        // Reads the URL from the adapter's item, not from a view, so the caller can compare it
        // with what the backend stored.
        return ((ChooseIconAdp) grid.getAdapter()).getItem(place).getImageUrl();
    }
}
