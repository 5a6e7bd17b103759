package com.cn.quanerel.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.quanerel.baby.activity.ChildGrowthActivity;
import com.cn.quanerel.baby.activity.DayStatisticActivity;
import com.cn.quanerel.baby.activity.ExportRecordsActivity;
import com.cn.quanerel.baby.activity.FoodsStatisticActivity;
import com.cn.quanerel.baby.activity.RecentHoursRecordsActivity;
import com.cn.quanerel.baby.activity.RecordListRecentByIntervalActivity;
import com.cn.quanerel.baby.activity.RecordListSearchByIntervalActivity;
import com.cn.quanerel.baby.activity.RecordListTodayByIntervalActivity;
import com.cn.quanerel.baby.activity.SelectExportConditionActivity;
import com.cn.quanerel.baby.activity.SelectTypeActivity;
import com.cn.quanerel.baby.activity.SeniorSearchActivity;
import com.cn.quanerel.baby.activity.SeniorSearchResultActivity;
import com.cn.quanerel.baby.activity.StatisticListActivity;
import com.cn.quanerel.baby.activity.TodayRecordsActivity;
import com.cn.quanerel.baby.activity.TypeStatisticActivity;
import com.cn.quanerel.baby.bean.BabyInfo;
import com.cn.quanerel.baby.bean.TypeInfo;
import com.cn.quanerel.baby.fragment.ChildGrowthChartFragment;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.retrofit.SZRequest;
import com.cn.quanerel.retrofit.SZRequestInterceptor;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import backendstub.BackendStub;

/**
 * Statistics and export: today's and the last 24 hours' totals with their drill-down, one type over
 * a range, mixed feeding, growth, one calendar day, advanced search and export to e-mail.
 */
public class StatisticJobsTest extends AppTestBase {

    /**
     * One minute in milliseconds, so 25 * 60 * MINUTE is 25 hours and 24 * 60 * MINUTE is one day.
     */
    private static final long MINUTE = 60_000L;

    private static String at(long time) {
        // Turns epoch milliseconds into the time string that addRecord takes.
        return Util.getTimeAllData(time);
    }

    private static void record(BabyInfo baby, int type, Double number, long time) {
        // A null number selects the addRecord overload that has no amount argument, which is used
        // for count-only types such as 7 here.
        data(number == null ? MyApp.getInstance().getCommonRequest().addRecord(baby.getBabyId(), type, null, at(time), null, null)
                : MyApp.getInstance().getCommonRequest().addRecord(baby.getBabyId(), type, null, number, at(time), null, null));
    }

    private static List<String> shown(Activity screen) {
        return shownTexts(screen.getWindow().getDecorView());
    }

    /** Clicks the row or cell that shows the text. */
    private static void click(View root, String text) {
        // Finds the first view, in depth-first order, whose text equals the given text exactly.
        // Some ancestor must have a click listener, because the loop climbs parents until it finds
        // one.
        View view = find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // Clicks the row or cell itself, since the text view inside it usually has no listener of
        // its own.
        view.performClick();
        // the next frame lays out what the click changed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static View find(View view, String text) {
        // Only an exact, whole-text match counts, so "1" matches a calendar cell but not a "1次"
        // label.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        // Children are searched in order and the first match is returned, so when several views
        // show the same text the earliest in layout order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        // Returns null when no view in the subtree shows the text.
        return null;
    }

    @Test
    public void todayShowsTotalsPerTypeAndDrillsIntoOne() throws Exception {
        BabyInfo baby = signInWithBaby("wx-today", "今日宝");
        // dayStart is midnight of the current day in the app's zone, and records are placed at
        // minute offsets from it.
        long dayStart = SZDateUtil.getOneDateBegin(Util.getZoneDateNow()).getTime();
        record(baby, 4, 120.0, dayStart + 60 * MINUTE);
        record(baby, 4, 90.0, dayStart + 200 * MINUTE);
        record(baby, 1, 15.0, dayStart + 100 * MINUTE);
        record(baby, 7, null, dayStart - 10 * MINUTE);

        StatisticListActivity list = launch(StatisticListActivity.class, null);
        list.findViewById(R.id.rltToday).performClick();
        TodayRecordsActivity today = launch(TodayRecordsActivity.class, next(list, TodayRecordsActivity.class));
        // The two type-4 records today add up to 120 + 90 = 210 ml.
        waitFor(() -> shown(today).contains("共计:210毫升"));
        // the feeding tile counts the three feeds of types 1 and 4
        assertTrue(shown(today).containsAll(List.of("奶粉", "母乳亲喂", "共计:1次", "喂养", "共计:3次")));
        assertFalse(shown(today).contains("尿布"));

        click(today.getWindow().getDecorView(), "奶粉");
        RecordListTodayByIntervalActivity formula = launch(RecordListTodayByIntervalActivity.class, next(today, RecordListTodayByIntervalActivity.class));
        waitFor(() -> shown(formula).contains("90毫升"));
        // The formula list gives the gap between the two feeds: 200 - 60 = 140 minutes, shown as 2
        // hours 20 minutes.
        assertTrue(shown(formula).containsAll(List.of("120毫升", "间隔2小时20分钟")));
        assertFalse(shown(formula).contains("母乳亲喂"));
    }

    @Test
    public void last24HoursShowsFeedingAndDrillsIntoAllFeedings() throws Exception {
        BabyInfo baby = signInWithBaby("wx-recent", "近日宝");
        long now = System.currentTimeMillis();
        record(baby, 4, 100.0, now - 60 * MINUTE);
        record(baby, 1, 15.0, now - 180 * MINUTE);
        record(baby, 4, 200.0, now - 25 * 60 * MINUTE);
        record(baby, 7, null, now - 30 * MINUTE);

        StatisticListActivity list = launch(StatisticListActivity.class, null);
        list.findViewById(R.id.rltRecentHours).performClick();
        RecentHoursRecordsActivity recent = launch(RecentHoursRecordsActivity.class, next(list, RecentHoursRecordsActivity.class));
        // Only the 100 ml type-4 record is inside the last 24 hours, so the total is 100.
        waitFor(() -> shown(recent).contains("共计:100毫升"));
        assertTrue(shown(recent).containsAll(List.of("尿布", "母乳亲喂")));

        click(recent.getWindow().getDecorView(), "喂养");
        RecordListRecentByIntervalActivity feedings = launch(RecordListRecentByIntervalActivity.class, next(recent, RecordListRecentByIntervalActivity.class));
        waitFor(() -> shown(feedings).contains("100毫升"));
        // The type-1 record shows its amount as minutes rather than millilitres.
        assertTrue(shown(feedings).containsAll(List.of("母乳亲喂", "15分钟")));
        assertFalse(shown(feedings).contains("200毫升"));
        // The feeding drill-down leaves out the type-7 record even though it is inside the window.
        assertFalse(shown(feedings).contains("尿布"));
    }

    @Test
    public void oneTypeOverThirtyDaysShowsTotalAndTodaysRecords() throws Exception {
        BabyInfo baby = signInWithBaby("wx-type", "类型宝");
        long dayStart = SZDateUtil.getOneDateBegin(Util.getZoneDateNow()).getTime();
        record(baby, 4, 120.0, dayStart + 60 * MINUTE);
        record(baby, 4, 90.0, dayStart + 200 * MINUTE);
        // Ten days back is inside the 30-day range, while the 500 ml record 40 days back is
        // outside it.
        record(baby, 4, 150.0, dayStart - 10 * 24 * 60 * MINUTE);
        record(baby, 4, 500.0, dayStart - 40 * 24 * 60 * MINUTE);

        StatisticListActivity list = launch(StatisticListActivity.class, null);
        click(list.getWindow().getDecorView(), "奶粉");
        TypeStatisticActivity type = launch(TypeStatisticActivity.class, next(list, TypeStatisticActivity.class));
        waitFor(() -> shown(type).contains("90毫升"));
        // The range total is 120 + 90 + 150 = 360 ml over 3 records, while the list below holds
        // only today's records, so the 150 ml row is absent.
        assertTrue(shown(type).containsAll(List.of("共计：360毫升(3次)", "120毫升")));
        assertFalse(shown(type).contains("150毫升"));
    }

    @Test
    public void mixedFeedingMergesTheFeedingTypes() throws Exception {
        BabyInfo baby = signInWithBaby("wx-mixed", "混合宝");
        long dayStart = SZDateUtil.getOneDateBegin(Util.getZoneDateNow()).getTime();
        record(baby, 1, 15.0, dayStart + 60 * MINUTE);
        record(baby, 1, 20.0, dayStart + 200 * MINUTE);
        record(baby, 3, 60.0, dayStart + 300 * MINUTE);
        record(baby, 5, null, dayStart + 400 * MINUTE);
        // 20 hours before today's start is yesterday but still inside the range, so it counts in
        // the summary and not in today's list.
        record(baby, 4, 120.0, dayStart - 20 * 60 * MINUTE);
        record(baby, 7, null, dayStart + 100 * MINUTE);
        // 03:00 on the first day of the 31 days shown (the tests run in UTC, not in Beijing time)
        record(baby, 4, 30.0, dayStart - 30 * 24 * 60 * MINUTE + 180 * MINUTE);

        StatisticListActivity list = launch(StatisticListActivity.class, null);
        click(list.getWindow().getDecorView(), "混合喂养");
        FoodsStatisticActivity foods = launch(FoodsStatisticActivity.class, next(list, FoodsStatisticActivity.class));
        waitFor(() -> shown(foods).contains("60毫升"));
        // Summary per type: type 1 is 15 + 20 = 35 minutes over 2 records, type 4 is 120 + 30 =
        // 150 ml over 2, type 3 is 60 ml over 1, and type 5 is counted once. The type-7 record is
        // not a feeding and is left out.
        assertTrue(shown(foods).toString(), shown(foods).contains("母乳亲喂：35分钟(2次)；奶粉：150毫升(2次)；瓶喂母乳：60毫升(1次)；辅食：1次；"));
        // the day list below is today's feedings only
        assertTrue(shown(foods).containsAll(List.of("辅食", "20分钟", "15分钟")));
        // Both type-4 records fall before today, so the type-4 label must not appear in today's
        // list.
        assertFalse(shown(foods).contains("奶粉"));
        assertFalse(shown(foods).contains("尿布"));
    }

    @Test
    public void growthListsMeasurementsAndDrawsTheChosenCurve() throws Exception {
        BabyInfo baby = signInWithBaby("wx-growth", "成长宝");
        // Two type-10 measurements two months apart, plus one type-8 measurement, are written with
        // fixed timestamps.
        data(MyApp.getInstance().getCommonRequest().addRecord(baby.getBabyId(), 10, null, 38.5, "2024-02-03 10:00:00", null, null));
        data(MyApp.getInstance().getCommonRequest().addRecord(baby.getBabyId(), 10, null, 41.0, "2024-04-03 10:00:00", null, null));
        data(MyApp.getInstance().getCommonRequest().addRecord(baby.getBabyId(), 8, null, 55, "2024-02-03 10:00:00", null, null));

        StatisticListActivity list = launch(StatisticListActivity.class, null);
        click(list.getWindow().getDecorView(), "头围");
        ChildGrowthActivity growth = launch(ChildGrowthActivity.class, next(list, ChildGrowthActivity.class));
        androidx.viewpager.widget.ViewPager pager = growth.findViewById(R.id.viewPager);
        waitFor(() -> shown(growth).contains("41厘米"));
        // Opening the head-circumference entry selects pager page 3.
        assertEquals(3, pager.getCurrentItem());
        assertTrue(shown(growth).containsAll(List.of("38.5厘米", "55厘米")));
        // the head curve holds the baby's two measurements at their month of age, beside the percentile curves
        com.github.mikephil.charting.data.LineDataSet head = (com.github.mikephil.charting.data.LineDataSet)
                ((ChildGrowthChartFragment) growth.getSupportFragmentManager().getFragments().get(3)).chart.getData().getDataSetByIndex(3);
        assertEquals(2, head.getEntryCount());
        // The x values 1 and 3 are two months apart, matching the two measurement dates, and the
        // later point carries the value 41.
        assertEquals(1f, head.getEntryForIndex(0).getX(), 0);
        assertEquals(41f, head.getEntryForIndex(1).getY(), 0);
        assertEquals(3f, head.getEntryForIndex(1).getX(), 0);
    }

    /** Gold through the backend's own order path, paid by the stand-in's test-only payment; the app then reads its VIP list. */
    private static void becomeGold() throws Exception {
        // The backend address comes from the app's API_SERVICE meta-data, so the order is placed
        // against the same service the app uses.
        String url = SZUtil.getAppMetaDataString(MyApp.getInstance(), "API_SERVICE");
        SZRequest request = SZRetrofitManager.getInstance().getRetrofit(url, new SZRequestInterceptor()).create(SZRequest.class);
        data(request.submitOrderV2(MyApp.getInstance().getUserInfo().getId(), "WXPAY_APP", UUID.randomUUID().toString(), "1", "wx-app"));
        // payLatestOrder returns non-null only when there was an order to pay.
        assertNotNull(BackendStub.payLatestOrder());
        // The app re-reads its VIP information, and the gold flag is set asynchronously, so the
        // next line waits for it.
        MyApp.getInstance().getVipUserInfo();
        waitFor(() -> MyApp.getInstance().isGoldVip());
    }

    @Test
    public void freeUserIsOfferedGoldInsteadOfDaySearchAndExport() {
        signInWithBaby("wx-free", "免费宝");
        StatisticListActivity list = launch(StatisticListActivity.class, null);
        // Each of the three gold-only entries is tried in turn.
        for (int entry : new int[]{R.id.rltDay, R.id.rltSearch, R.id.rltExport}) {
            list.findViewById(entry).performClick();
            // No activity may start, and the upgrade dialog must be showing instead.
            assertNull(shadowOf(list).getNextStartedActivity());
            assertTrue(shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还不是尊贵的“黄金会员”"));
            // The dialog is dismissed so the next iteration checks the dialog that its own click
            // opens.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void goldUserSeesOneCalendarDayAndDrillsIntoAType() throws Exception {
        BabyInfo baby = signInWithBaby("wx-day", "日历宝");
        becomeGold();
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.set(java.util.Calendar.DAY_OF_MONTH, 1);
        // dayStart is midnight on the 1st of the current month, the cell the test taps later.
        long dayStart = SZDateUtil.getOneDateBegin(first.getTime()).getTime();
        record(baby, 4, 100.0, dayStart + 60 * MINUTE);
        record(baby, 4, 80.0, dayStart + 300 * MINUTE);
        record(baby, 7, null, dayStart + 120 * MINUTE);
        // 25 hours after the 1st's start falls on the 2nd, so 70 ml must not show for the tapped
        // day.
        record(baby, 4, 70.0, dayStart + 25 * 60 * MINUTE);

        StatisticListActivity list = launch(StatisticListActivity.class, null);
        list.findViewById(R.id.rltDay).performClick();
        DayStatisticActivity day = launch(DayStatisticActivity.class, next(list, DayStatisticActivity.class));
        waitFor(() -> day.findViewById(R.id.calendarView) != null);
        // today's own load first, so that its answers cannot land after the tapped day's
        // (empty, unless today is the 1st)
        waitFor(() -> shown(day).contains(day.getString(R.string.txt_empty_record_only)) || shown(day).contains("180ml(2次)"));
        // The calendar's first cell that reads exactly "1" is tapped, and depth-first order makes
        // that the earliest such cell in the layout.
        click(day.findViewById(R.id.calendarView), "1");
        // The 1st holds 100 + 80 = 180 ml over 2 type-4 records, plus one type-7 record.
        waitFor(() -> shown(day).containsAll(List.of("80毫升", "180ml(2次)")));
        assertTrue(shown(day).toString(), shown(day).containsAll(List.of("180ml(2次)", "100毫升", "尿布", "1次")));
        assertFalse(shown(day).contains("70毫升"));

        click(day.getWindow().getDecorView(), "奶粉");
        RecordListSearchByIntervalActivity formula = launch(RecordListSearchByIntervalActivity.class, next(day, RecordListSearchByIntervalActivity.class));
        waitFor(() -> shown(formula).contains("80毫升"));
        // The gap between the two type-4 records is 300 - 60 = 240 minutes, shown as 4 hours.
        assertTrue(shown(formula).containsAll(List.of("100毫升", "间隔4小时")));
        assertFalse(shown(formula).contains("尿布"));
    }

    @Test
    public void goldUserSearchesChosenTypesOverAMonth() throws Exception {
        BabyInfo baby = signInWithBaby("wx-search", "搜索宝");
        becomeGold();
        long now = System.currentTimeMillis();
        record(baby, 4, 100.0, now - 2 * 24 * 60 * MINUTE);
        record(baby, 7, null, now - 5 * 24 * 60 * MINUTE);
        record(baby, 1, 15.0, now - 3 * 24 * 60 * MINUTE);
        record(baby, 4, 300.0, now - 40 * 24 * 60 * MINUTE);

        StatisticListActivity list = launch(StatisticListActivity.class, null);
        list.findViewById(R.id.rltSearch).performClick();
        SeniorSearchActivity search = launch(SeniorSearchActivity.class, next(list, SeniorSearchActivity.class));
        search.findViewById(R.id.lltType).performClick();
        SelectTypeActivity types = launch(SelectTypeActivity.class, next(search, SelectTypeActivity.class));
        // Each click toggles one type in the chooser, so types 4 and 7 end up selected.
        click(types.getWindow().getDecorView(), "奶粉");
        click(types.getWindow().getDecorView(), "尿布");
        types.findViewById(R.id.btnSure).performClick();
        // The chosen type labels are joined, each followed by a full-width semicolon.
        assertEquals("奶粉；尿布；", ((TextView) search.findViewById(R.id.txtType)).getText().toString());
        search.findViewById(R.id.btnSure).performClick();
        SeniorSearchResultActivity result = launch(SeniorSearchResultActivity.class, next(search, SeniorSearchResultActivity.class));
        waitFor(() -> shown(result).contains("100毫升"));
        assertTrue(shown(result).containsAll(List.of("100ml(1次)", "尿布", "1次")));
        // 40 days back is outside the month searched, and type 1 was not chosen, so neither may
        // appear.
        assertFalse(shown(result).contains("300毫升"));
        assertFalse(shown(result).contains("母乳亲喂"));

        // a statistic row opens that type's statistics over the searched range
        click(result.getWindow().getDecorView(), "100ml(1次)");
        // The type and its search range travel in a TypeInfo extra keyed by
        // TypeStatisticActivity's simple name.
        TypeInfo type = (TypeInfo) next(result, TypeStatisticActivity.class).getSerializableExtra(TypeStatisticActivity.class.getSimpleName());
        assertEquals(4, type.getType());
        assertNotNull(type.getSearchCondition());

        // reset drops the chosen types, so the search covers every type again
        search.findViewById(R.id.btnReset).performClick();
        search.findViewById(R.id.btnSure).performClick();
        SeniorSearchResultActivity all = launch(SeniorSearchResultActivity.class, next(search, SeniorSearchResultActivity.class));
        // The type-1 record appears once the type filter is cleared.
        waitFor(() -> shown(all).contains("母乳亲喂"));
    }

    @Test
    public void goldUserExportsTheMonthsRecordsByMail() throws Exception {
        BabyInfo baby = signInWithBaby("wx-export", "导出宝");
        becomeGold();
        long now = System.currentTimeMillis();
        record(baby, 4, 110.0, now - 2 * 24 * 60 * MINUTE);
        record(baby, 7, null, now - 3 * 24 * 60 * MINUTE);
        record(baby, 4, 300.0, now - 40 * 24 * 60 * MINUTE);
        // A milestone record one day old, which the export must not include once its category is
        // turned off.
        data(MyApp.getInstance().getCommonRequest().addBigEventRecord(baby.getBabyId(), "第一次翻身", null, null, null, at(now - 24 * 60 * MINUTE)));

        StatisticListActivity list = launch(StatisticListActivity.class, null);
        list.findViewById(R.id.rltExport).performClick();
        SelectExportConditionActivity condition = launch(SelectExportConditionActivity.class, next(list, SelectExportConditionActivity.class));
        condition.findViewById(R.id.txtTypeAll).performClick();
        // The type chooser is a popup window, reached through the application shadow's latest
        // popup.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The mail body must not hold the milestone, so this click leaves that category unchecked.
        pop.findViewById(R.id.chkBigEvent).performClick();
        pop.findViewById(R.id.txtSave).performClick();
        assertEquals("喂养记", ((TextView) condition.findViewById(R.id.txtTypeAll)).getText().toString());
        condition.findViewById(R.id.btnSure).performClick();
        ExportRecordsActivity export = launch(ExportRecordsActivity.class, next(condition, ExportRecordsActivity.class));
        // Within the month there are the 110 ml type-4 record and the type-7 record, making 2. The
        // 300 ml record is 40 days back.
        waitFor(() -> shown(export).contains("喂养记：共有2条记录"));

        ((EditText) export.findViewById(R.id.edtTxtEmail)).setText("parent@example.cn");
        export.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The second text in the result dialog reports how many exports this month has used
        // against the monthly limit.
        assertTrue(shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(1).contains("本月已导出1次，每月可导出5次"));
        Map<String, String> mail = BackendStub.outbox().stream().filter(m -> m.get("to").equals("parent@example.cn")).findFirst().get();
        // The mailed body lists the record as its type label followed by the amount, 110.0.
        assertTrue(mail.get("body").contains("奶粉,110.0"));
        assertFalse(mail.get("body").contains("300.0"));
        assertFalse(mail.get("body").contains("第一次翻身"));
        // After a send, the address is kept in the user's e-mail history, keyed by user id.
        assertEquals(List.of("parent@example.cn"), Util.getEmailHistoryList(MyApp.getInstance().getUserInfo().getId()));
    }
}
