/*
 * Drives the daily record screens end to end against BackendStub. Each test signs in with a baby,
 * opens the screen under test with launch (with an intent built here, or one taken with next from
 * the screen before), and acts through the view helpers at the top. click and find search the live
 * view tree by shown text, type fills an EditText by id, and turnPicker and confirmAlert act on
 * the newest dialog. Every check of saved data goes through records, which reads the backend's
 * first page of the baby's records back through the common request. The main looper is idled after
 * clicks, so posted work has run before anything is asserted.
 */
package com.cn.quanerel.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backendstub.BackendStub;

import com.cn.quanerel.baby.activity.AddChouChouRecordActivity;
import com.cn.quanerel.baby.activity.AddMotherMilkRecordActivity;
import com.cn.quanerel.baby.activity.AddNumberRecordActivity;
import com.cn.quanerel.baby.activity.AddSimpleRecordActivity;
import com.cn.quanerel.baby.activity.AddSleepRecordActivity;
import com.cn.quanerel.baby.activity.AddYiMiaoRecordActivity;
import com.cn.quanerel.baby.activity.AddYongYaoRecordActivity;
import com.cn.quanerel.baby.activity.ChooseRecentShowInHomeActivity;
import com.cn.quanerel.baby.activity.CommonSettingActivity;
import com.cn.quanerel.baby.activity.HomeActivity;
import com.cn.quanerel.baby.activity.LoginActivity;
import com.cn.quanerel.baby.activity.ManageFastCtrlActivity;
import com.cn.quanerel.baby.activity.ManageRecordTypeActivity;
import com.cn.quanerel.baby.activity.RecordDetailActivity;
import com.cn.quanerel.baby.activity.RecordHistoryActivity;
import com.cn.quanerel.baby.activity.SelectAddTypeActivity;
import com.cn.quanerel.baby.activity.ShortcutTargetActivity;
import com.cn.quanerel.baby.activity.UpdateNumberRecordActivity;
import com.cn.quanerel.baby.activity.YiMiaoTimetableActivity;
import com.cn.quanerel.baby.bean.AttributeInfo;
import com.cn.quanerel.baby.bean.BabyInfo;
import com.cn.quanerel.baby.bean.RecordInfo;
import com.cn.quanerel.baby.bean.TypeInfo;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.common.PageInfo;
import com.cn.quanerel.retrofit.SZRequest;
import com.cn.quanerel.retrofit.SZRequestInterceptor;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily records: the "+" grid, the add screens of each kind of record, the feed on home, a
 * record's detail with edit and delete, the type grid's order, shortcuts and home's summary types.
 */
public class RecordJobsTest extends AppTestBase {

    /** Clicks the view showing the text, or its nearest clickable parent. */
    static void click(View root, String text) {
        // An exact match is tried first, so a label such as a short type name is not lost to a
        // longer text that merely contains it. A partial match is the fallback.
        View view = find(root, text, true);
        view = view != null ? view : find(root, text, false);
        // On failure, the message lists every shown text under the root, to show what the screen
        // held instead.
        assertTrue(text + " not in " + shownTexts(root), view != null);
        // Text views inside a row are often not clickable themselves, so the click climbs to the
        // nearest clickable ancestor. If none is clickable it stops at the top View, and the click
        // goes there.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling the main looper runs whatever the click posted (such as starting or finishing a
        // screen) before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown text view whose text is (or holds) the text. */
    static View find(View view, String text, boolean exact) {
        // Anything not VISIBLE, INVISIBLE or GONE alike, is skipped with all its children, so
        // hidden copies of a text never match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            // In the partial mode an empty text matches the first visible TextView, since every
            // string contains the empty string.
            if (exact ? shown.equals(text) : shown.contains(text)) {
                return view;
            }
        }
        // The search is depth first in child order, so the result is the first match in layout
        // order, and a TextView is tested before its children.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether some shown text holds the part. */
    static boolean shows(View root, String part) {
        return shownTexts(root).stream().anyMatch(text -> text.contains(part));
    }

    /** The row of a list that shows the text. */
    static View row(View root, String text) {
        // Climbs from the matched text to the child of the RecyclerView, which is the item view
        // whose own buttons can then be found by id. The text must be shown inside a RecyclerView,
        // or the climb does not end at a row.
        View view = find(root, text, true);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    static void type(Activity screen, int id, String text) {
        // Some ids name a wrapper rather than the field; then its first child is taken as the
        // EditText.
        View field = screen.findViewById(id);
        ((EditText) (field instanceof EditText ? field : ((ViewGroup) field).getChildAt(0))).setText(text);
    }

    /** Turns a wheel of the open time picker (0 year .. 4 minute) by the amount and confirms it. */
    static void turnPicker(int wheel, int by) {
        // Works on the newest dialog, so the picker must be the one opened last.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        // Wheels are gathered in tree order, which is what lets the index map to year, month, day,
        // hour and minute.
        collect(picker, NumberPicker.class, wheels);
        NumberPicker turned = wheels.get(wheel);
        // Calls the wheel's change listener directly with the old and new value, because
        // NumberPicker.setValue does not notify the listener. For example turnPicker(3, -1) sets
        // the hour one lower and then confirms.
        shadowOf(turned).getOnValueChangeListener().onValueChange(turned, turned.getValue(), turned.getValue() + by);
        click(picker, "确定");
    }

    static <T extends View> void collect(View view, Class<T> kind, List<T> found) {
        // A view that matches is added without searching inside it, so nested views of the same
        // kind are not collected twice.
        if (kind.isInstance(view)) {
            found.add(kind.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), kind, found);
            }
        }
    }

    static void confirmAlert() {
        // The confirm button's id comes from the com.cn.quanerel R class, not from this package's
        // R.
        ShadowDialog.getLatestDialog().findViewById(com.cn.quanerel.R.id.btnAlertConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void save(Activity screen) throws InterruptedException {
        // txtTitleRight is the save action on these add and edit screens. A save counts as done
        // only when the screen finishes, and a refused save leaves the wait unmet.
        screen.findViewById(R.id.txtTitleRight).performClick();
        waitFor(screen::isFinishing);
    }

    static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    /** The baby's records as the backend keeps them, newest first. */
    static List<RecordInfo> records(BabyInfo baby) {
        // Only page 1 is read, which holds every record these tests create. The anonymous
        // TypeToken keeps the generic PageInfo<RecordInfo> type for Gson.
        PageInfo<RecordInfo> page = new Gson().fromJson(data(MyApp.getInstance().getCommonRequest().getRecordList(1, baby.getBabyId())),
                new TypeToken<PageInfo<RecordInfo>>() {
                }.getType());
        return page.getData();
    }

    /** Jobs 16, 17, 21: home's "+" opens the grid, a number record saved there joins home's feed and opens its detail with its type icon. */
    @Test
    public void numberRecordFromTheGridJoinsHomesFeed() throws Exception {
        BabyInfo baby = signInWithBaby("wx-grid", "豆豆");
        HomeActivity home = launch(HomeActivity.class, null);
        home.findViewById(R.id.imgAdd).performClick();
        SelectAddTypeActivity grid = launch(SelectAddTypeActivity.class, next(home, SelectAddTypeActivity.class));
        click(root(grid), "身高");
        AddNumberRecordActivity add = launch(AddNumberRecordActivity.class, next(grid, AddNumberRecordActivity.class));
        // Choosing a type on the grid closes the grid as well as opening the add screen.
        assertTrue(grid.isFinishing());
        type(add, R.id.edtTxtNumber, "62.5");
        type(add, R.id.edtTxtRemarks, "满月");
        save(add);

        RecordInfo saved = records(baby).get(0);
        // The record type id 8 is what the grid's entry clicked above saves under.
        assertEquals(8, saved.getRecordTypeId());
        assertEquals(62.5, saved.getRecordNumber(), 0);
        // Home's feed reloads after the save, so the test waits for the remark to appear, then
        // opens the record from it.
        waitFor(() -> shows(root(home), "满月"));
        click(root(home), "满月");
        RecordDetailActivity detail = launch(RecordDetailActivity.class, next(home, RecordDetailActivity.class));
        // the type icon the backend serves reaches the screen through Glide
        waitFor(() -> ((ImageView) detail.findViewById(R.id.imgType)).getDrawable() != null);
    }

    /** Job 18: a breastfeeding timer started an hour back shows on home, and stopping it saves the hour on the side picked. */
    @Test
    public void breastfeedingTimerFromHomesChipSavesItsDuration() throws Exception {
        BabyInfo baby = signInWithBaby("wx-milk", "奶宝");
        AddMotherMilkRecordActivity start = launch(AddMotherMilkRecordActivity.class, null);
        start.findViewById(R.id.txtRecordTime).performClick();
        // Moves the start time one hour back on wheel 3, so the timer has run for an hour when it
        // is stopped.
        turnPicker(3, -1);
        // Starting the timer saves nothing yet; it closes the screen and leaves a running timer
        // that home shows as a chip.
        start.findViewById(R.id.txtTimer).performClick();
        assertTrue(start.isFinishing());

        HomeActivity home = launch(HomeActivity.class, null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.lltMilkTimer).getVisibility());
        home.findViewById(R.id.lltMilkTimer).performClick();
        AddMotherMilkRecordActivity stop = launch(AddMotherMilkRecordActivity.class, next(home, AddMotherMilkRecordActivity.class));
        // Stopping fills the duration field in minutes from the start time, here 60 for the hour
        // set above.
        stop.findViewById(R.id.txtStopTimer).performClick();
        assertEquals("60", ((EditText) stop.findViewById(R.id.edtTxtNumber)).getText().toString());
        click(root(stop), "左侧");
        save(stop);

        RecordInfo saved = records(baby).get(0);
        assertEquals(1, saved.getRecordTypeId());
        assertEquals(60, saved.getRecordNumber(), 0);
        assertTrue(saved.getRecordAttributeText(), saved.getRecordAttributeText().contains("左侧"));
        // After the save, the baby's stored timer is gone, so home's chip has nothing left to
        // show.
        assertNull(Util.getMilkTimerInfo(baby.getBabyId()));
    }

    /** Job 19: sleep entered by hand from a picked start to now is saved as hours at the wake time. */
    @Test
    public void sleepEnteredByHandIsSavedInHours() throws Exception {
        BabyInfo baby = signInWithBaby("wx-sleep", "睡宝");
        AddSleepRecordActivity add = launch(AddSleepRecordActivity.class, null);
        // Switches the screen to entry by hand, which brings up the begin time field used next.
        add.findViewById(R.id.txtInput).performClick();
        add.findViewById(R.id.txtBeginTime).performClick();
        turnPicker(3, -2);
        // The wake time is read just before the save, so the saved target time can be checked
        // against it within two minutes.
        long wake = System.currentTimeMillis();
        save(add);

        RecordInfo saved = records(baby).get(0);
        assertEquals(6, saved.getRecordTypeId());
        // Two hours back gives 2 hours, with a tolerance of 0.02 hours for the minutes that pass
        // while the test runs.
        assertEquals(2, saved.getRecordNumber(), 0.02);
        // held at the wake time picked, in a zone other than Beijing's too (the tests run in UTC)
        assertEquals(wake, saved.getRecordTargetTime(), 2 * 60_000);
    }

    /** Job 20: a poop with its look and "also a diaper change" ticked saves both records. */
    @Test
    public void poopWithDiaperChangeSavesBothRecords() throws Exception {
        BabyInfo baby = signInWithBaby("wx-poop", "便宝");
        // The record type id travels as a string extra keyed by the activity's simple class name,
        // as on the other add screens below.
        AddChouChouRecordActivity add = launch(AddChouChouRecordActivity.class,
                new Intent().putExtra(AddChouChouRecordActivity.class.getSimpleName(), "15"));
        click(root(add), "稀便");
        click(root(add), "黄色");
        ((CheckBox) add.findViewById(R.id.chkNiaoBu)).setChecked(true);
        save(add);

        List<RecordInfo> saved = records(baby);
        assertEquals(2, saved.size());
        // The backend's order for two records saved together is not relied on; the poop record is
        // picked by its type id.
        RecordInfo poop = saved.get(0).getRecordTypeId() == 15 ? saved.get(0) : saved.get(1);
        assertEquals(15, poop.getRecordTypeId());
        assertTrue(poop.getRecordAttributeText(), poop.getRecordAttributeText().contains("稀便"));
        assertTrue(poop.getRecordAttributeText(), poop.getRecordAttributeText().contains("黄色"));
        // The other of the two records must carry type id 7.
        assertEquals(7, saved.get(saved.get(0) == poop ? 1 : 0).getRecordTypeId());
    }

    /** Job 22: a vaccine needs its name, shows the timetable, and is saved with the name. */
    @Test
    public void vaccineNeedsItsNameAndOffersTheTimetable() throws Exception {
        BabyInfo baby = signInWithBaby("wx-vaccine", "苗宝");
        AddYiMiaoRecordActivity add = launch(AddYiMiaoRecordActivity.class,
                new Intent().putExtra(AddYiMiaoRecordActivity.class.getSimpleName(), "14"));
        add.findViewById(R.id.txtYiMiaoTimetable).performClick();
        next(add, YiMiaoTimetableActivity.class);

        // The first save has no name yet; it must raise the toast and leave the screen open.
        add.findViewById(R.id.txtTitleRight).performClick();
        assertEquals("请填写宝宝的接种的疫苗名称！", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        type(add, R.id.edtTxtContent, "乙肝疫苗");
        save(add);

        RecordInfo saved = records(baby).get(0);
        assertEquals(14, saved.getRecordTypeId());
        assertTrue(saved.getRecordAttributeText(), saved.getRecordAttributeText().contains("乙肝疫苗"));
    }

    /** Job 23: a free note is refused empty and saved with its text. */
    @Test
    public void freeNoteIsRefusedEmptyAndSavedWithText() throws Exception {
        BabyInfo baby = signInWithBaby("wx-note", "记宝");
        AddSimpleRecordActivity add = launch(AddSimpleRecordActivity.class,
                new Intent().putExtra(AddSimpleRecordActivity.class.getSimpleName(), "16"));
        add.findViewById(R.id.txtTitleRight).performClick();
        assertEquals("请输入记录事项！", ShadowToast.getTextOfLatestToast());
        // The refused save must not have reached the backend.
        assertTrue(records(baby).isEmpty());
        type(add, R.id.edtTxtRemarks, "第一次翻身");
        save(add);

        RecordInfo saved = records(baby).get(0);
        assertEquals(16, saved.getRecordTypeId());
        assertEquals("第一次翻身", saved.getRecordNote());
    }

    /** Jobs 18-23's quota: a free user's record past today's ten is refused with the quota alert. */
    @Test
    public void freeUserPastTodaysQuotaIsRefused() throws Exception {
        BabyInfo baby = signInWithBaby("wx-quota", "满宝");
        // Seeds ten records of the same type for today's quota straight through the request, so
        // the screen's own save is the eleventh.
        for (int i = 0; i < 10; i++) {
            data(MyApp.getInstance().getCommonRequest().addRecord(baby.getBabyId(), 18, null, "2024-03-01 08:00:00", null, null));
        }
        AddSimpleRecordActivity add = launch(AddSimpleRecordActivity.class,
                new Intent().putExtra(AddSimpleRecordActivity.class.getSimpleName(), "18"));
        add.findViewById(R.id.txtTitleRight).performClick();
        // The quota alert comes from a dialog after the backend answers, so the test waits for a
        // dialog holding its text.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您的免费记录次数已用完"));
        assertFalse(add.isFinishing());
        // The refused save leaves the count at the ten seeded records.
        assertEquals(10, records(baby).size());
    }

    /** Job 24: an earlier medicine picked from the history fills the form again. */
    @Test
    public void earlierMedicinePickedFromHistoryFillsTheForm() throws Exception {
        BabyInfo baby = signInWithBaby("wx-medicine", "药宝");
        // Attribute pairs are packed with Util.getAttributeParam; the history screen reads both
        // name and dose back out of them.
        data(MyApp.getInstance().getCommonRequest().addRecord(baby.getBabyId(), 13,
                Util.getAttributeParam(new AttributeInfo("药品名称", "布洛芬"), new AttributeInfo("药品剂量", "2ml")),
                "2024-03-01 08:00:00", null, null));
        AddYongYaoRecordActivity add = launch(AddYongYaoRecordActivity.class,
                new Intent().putExtra(AddYongYaoRecordActivity.class.getSimpleName(), "13"));
        add.findViewById(R.id.txtHistory).performClick();
        RecordHistoryActivity history = launch(RecordHistoryActivity.class, next(add, RecordHistoryActivity.class));
        waitFor(() -> shows(root(history), "布洛芬"));
        // Picking a history row closes the history screen and fills the add form's name and dose
        // fields.
        click(root(history), "布洛芬");
        assertTrue(history.isFinishing());
        assertEquals("布洛芬", ((EditText) add.findViewById(R.id.edtMedicineName)).getText().toString());
        assertEquals("2ml", ((EditText) add.findViewById(R.id.edtMedicineUnit)).getText().toString());
        save(add);
        // The refilled form saves a new record; it does not change the old one.
        assertEquals(2, records(baby).size());
    }

    /** Job 25: a record's detail edits it and deletes it in the backend. */
    @Test
    public void recordDetailEditsAndDeletes() throws Exception {
        BabyInfo baby = signInWithBaby("wx-detail", "详宝");
        // This addRecord overload takes a number, so the detail screen shows it as the value.
        data(MyApp.getInstance().getCommonRequest().addRecord(baby.getBabyId(), 12, null, 37.5, "2024-03-01 08:00:00", null, null));
        RecordDetailActivity detail = launch(RecordDetailActivity.class,
                new Intent().putExtra(RecordDetailActivity.class.getSimpleName(), records(baby).get(0)));
        waitFor(() -> shows(root(detail), "37.5"));

        detail.findViewById(R.id.btnEdit).performClick();
        UpdateNumberRecordActivity edit = launch(UpdateNumberRecordActivity.class, next(detail, UpdateNumberRecordActivity.class));
        type(edit, R.id.edtTxtNumber, "38.2");
        save(edit);
        // The edit must reach the backend exactly, so the delta is 0.
        assertEquals(38.2, records(baby).get(0).getRecordNumber(), 0);
        // The detail screen is still open under the finished edit screen and must refresh by
        // itself.
        waitFor(() -> shows(root(detail), "38.2"));

        detail.findViewById(R.id.btnDel).performClick();
        confirmAlert();
        waitFor(detail::isFinishing);
        assertTrue(records(baby).isEmpty());
    }

    /** Job 17's gate: "+" asks a signed-out user to sign in and tells a user without a baby to add one. */
    @Test
    public void plusNeedsSignInAndBaby() {
        // No one is signed in yet, so "+" must send the user to LoginActivity.
        HomeActivity home = launch(HomeActivity.class, null);
        home.findViewById(R.id.imgAdd).performClick();
        next(home, LoginActivity.class);

        signInWithBaby("wx-nobaby", "无宝");
        // Clearing the app's baby keeps the user signed in while leaving no current baby.
        MyApp.getInstance().setBabyInfo(null);
        home.findViewById(R.id.imgAdd).performClick();
        assertEquals(home.getString(R.string.txt_current_no_baby), ShadowToast.getTextOfLatestToast());
        // With no baby, "+" shows a toast and starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Job 26: a type hidden in the type editor leaves the "+" grid, and one brought back goes last. */
    @Test
    public void editedTypesReorderAndHideTheGrid() {
        signInWithBaby("wx-types", "类宝");
        SelectAddTypeActivity grid = launch(SelectAddTypeActivity.class, null);
        click(root(grid), "类别编辑");
        ManageRecordTypeActivity edit = launch(ManageRecordTypeActivity.class, next(grid, ManageRecordTypeActivity.class));
        // The delete icon of each row moves that type into the removed list; idling lets the list
        // redraw before the next click.
        row(root(edit), "身高").findViewById(R.id.imgDelete).performClick();
        row(root(edit), "母乳亲喂").findViewById(R.id.imgDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the type in the removed list brings it back; it must land at the end of the
        // grid.
        click(edit.findViewById(R.id.recyclerViewRemove), "母乳亲喂");
        click(root(edit), "保存");
        assertTrue(edit.isFinishing());

        List<String> types = shownTexts(grid.findViewById(R.id.recyclerViewFoodRecord));
        assertFalse(types.toString(), types.contains("身高"));
        assertEquals("瓶喂母乳", types.get(0));
        assertEquals("母乳亲喂", types.get(types.size() - 1));
    }

    /** Job 27: launcher shortcuts are gold only; a gold user's picks become shortcuts that open their add screens. */
    @Test
    public void goldUsersShortcutsOpenTheirAddScreens() throws Exception {
        // Until the user is gold, both the setting row and a shortcut launch must start nothing.
        signInWithBaby("wx-shortcut", "捷宝");
        CommonSettingActivity setting = launch(CommonSettingActivity.class, null);
        setting.findViewById(R.id.rltFastCtrl).performClick();
        assertNull(shadowOf(setting).getNextStartedActivity());
        Intent milk = new Intent().putExtra(TypeInfo.class.getSimpleName(), new Gson().toJson(new TypeInfo(4, "奶粉")));
        launch(ShortcutTargetActivity.class, milk);
        assertNull(shadowOf(setting).getNextStartedActivity());

        // Builds a request on the API_SERVICE meta-data URL, which the test app points at
        // BackendStub, to place an order that is then paid.
        String url = SZUtil.getAppMetaDataString(MyApp.getInstance(), "API_SERVICE");
        SZRequest request = SZRetrofitManager.getInstance().getRetrofit(url, new SZRequestInterceptor()).create(SZRequest.class);
        data(request.submitOrderV2(MyApp.getInstance().getUserInfo().getId(), "WXPAY_APP", "order-shortcut", "1", "wx-app"));
        assertNotNull(BackendStub.payLatestOrder());
        // Asks the app to reload the VIP state; the wait then holds until it reports gold.
        MyApp.getInstance().getVipUserInfo();
        waitFor(() -> MyApp.getInstance().isGoldVip());
        setting.findViewById(R.id.rltFastCtrl).performClick();
        ManageFastCtrlActivity manage = launch(ManageFastCtrlActivity.class, next(setting, ManageFastCtrlActivity.class));
        // The switch turns shortcuts on; the two picks are then saved, and the alert that follows
        // is confirmed.
        manage.findViewById(R.id.switchShow).performClick();
        click(root(manage), "奶粉");
        click(root(manage), "体温");
        click(root(manage), "保存");
        confirmAlert();
        assertTrue(manage.isFinishing());

        List<ShortcutInfo> shortcuts = setting.getSystemService(android.content.pm.ShortcutManager.class).getDynamicShortcuts();
        assertEquals(2, shortcuts.size());
        // The order of dynamic shortcuts is not relied on; the one for temperature is picked by
        // its short label.
        ShortcutInfo temperature = shortcuts.get("体温".contentEquals(shortcuts.get(0).getShortLabel()) ? 0 : 1);
        assertEquals("体温", temperature.getShortLabel().toString());
        launch(ShortcutTargetActivity.class, temperature.getIntent());
        Intent add = next(setting, AddNumberRecordActivity.class);
        // Launching the shortcut's own intent must open the number add screen with type id 12 as
        // its string extra.
        assertEquals("12", add.getStringExtra(AddNumberRecordActivity.class.getSimpleName()));
    }

    /** Job 28: types chosen for home's summary (three at most) show there with today's records. */
    @Test
    public void homeSummaryShowsTheChosenTypes() throws Exception {
        BabyInfo baby = signInWithBaby("wx-summary", "统宝");
        // Seeds a type-20 record with value 90 at the current time, so it counts as today's.
        data(MyApp.getInstance().getCommonRequest().addRecord(baby.getBabyId(), 20, null, 90,
                Util.getTimeAllData(Util.getZoneDateNow()), null, null));
        HomeActivity home = launch(HomeActivity.class, null);
        waitFor(() -> shows(root(home), "选择首页要统计的记录类别"));
        click(root(home), "选择首页要统计的记录类别");
        ChooseRecentShowInHomeActivity choose = launch(ChooseRecentShowInHomeActivity.class, next(home, ChooseRecentShowInHomeActivity.class));
        // Picks four types on purpose, one more than the limit, so the save is refused with a
        // toast.
        for (String type : new String[]{"喝水", "奶粉", "尿布", "睡眠"}) {
            click(root(choose), type);
        }
        click(root(choose), "保存");
        assertEquals("对不起，您最多可选择3个分类项！", ShadowToast.getTextOfLatestToast());
        assertFalse(choose.isFinishing());
        // Clicking a picked type again unpicks it, leaving three, which the save accepts.
        click(root(choose), "睡眠");
        click(root(choose), "保存");
        assertTrue(choose.isFinishing());

        // Home's summary shows the chosen type with today's seeded value once it reloads.
        waitFor(() -> shows(home.findViewById(R.id.txtStatisticTodayRecord), "90"));
        assertTrue(shows(home.findViewById(R.id.txtStatisticTodayRecord), "喝水"));
    }
}
