package com.cn.quanerel.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.quanerel.baby.activity.ChildGrowthActivity;
import com.cn.quanerel.baby.activity.FoodsStatisticActivity;
import com.cn.quanerel.baby.activity.RecentHoursRecordsActivity;
import com.cn.quanerel.baby.activity.RecordListRecentByIntervalActivity;
import com.cn.quanerel.baby.activity.RecordListTodayByIntervalActivity;
import com.cn.quanerel.baby.activity.TypeStatisticActivity;
import com.cn.quanerel.baby.activity.StatisticListActivity;
import com.cn.quanerel.baby.activity.TodayRecordsActivity;
import com.cn.quanerel.baby.bean.BabyInfo;
import com.cn.quanerel.baby.fragment.ChildGrowthChartFragment;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.util.SZDateUtil;

import org.junit.Test;

import java.util.List;

/**
 * Statistics and export: today's and the last 24 hours' totals with their drill-down, one type over
 * a range, mixed feeding, growth, one calendar day, advanced search and export to e-mail.
 */
public class StatisticJobsTest extends AppTestBase {

    private static final long MINUTE = 60_000L;

    private static String at(long time) {
        return Util.getTimeAllData(time);
    }

    private static void record(BabyInfo baby, int type, Double number, long time) {
        data(number == null ? MyApp.getInstance().getCommonRequest().addRecord(baby.getBabyId(), type, null, at(time), null, null)
                : MyApp.getInstance().getCommonRequest().addRecord(baby.getBabyId(), type, null, number, at(time), null, null));
    }

    private static List<String> shown(Activity screen) {
        return shownTexts(screen.getWindow().getDecorView());
    }

    /** Clicks the row or cell that shows the text. */
    private static void click(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void todayShowsTotalsPerTypeAndDrillsIntoOne() throws Exception {
        BabyInfo baby = signInWithBaby("wx-today", "今日宝");
        long dayStart = SZDateUtil.getOneDateBegin(Util.getZoneDateNow()).getTime();
        record(baby, 4, 120.0, dayStart + 60 * MINUTE);
        record(baby, 4, 90.0, dayStart + 200 * MINUTE);
        record(baby, 1, 15.0, dayStart + 100 * MINUTE);
        record(baby, 7, null, dayStart - 10 * MINUTE);

        StatisticListActivity list = launch(StatisticListActivity.class, null);
        list.findViewById(R.id.rltToday).performClick();
        TodayRecordsActivity today = launch(TodayRecordsActivity.class, next(list, TodayRecordsActivity.class));
        waitFor(() -> shown(today).contains("共计:210毫升"));
        assertTrue(shown(today).containsAll(List.of("奶粉", "母乳亲喂", "共计:1次")));
        assertFalse(shown(today).contains("尿布"));

        click(today.getWindow().getDecorView(), "奶粉");
        RecordListTodayByIntervalActivity formula = launch(RecordListTodayByIntervalActivity.class, next(today, RecordListTodayByIntervalActivity.class));
        waitFor(() -> shown(formula).contains("90毫升"));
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
        waitFor(() -> shown(recent).contains("共计:100毫升"));
        assertTrue(shown(recent).containsAll(List.of("尿布", "母乳亲喂")));

        click(recent.getWindow().getDecorView(), "喂养");
        RecordListRecentByIntervalActivity feedings = launch(RecordListRecentByIntervalActivity.class, next(recent, RecordListRecentByIntervalActivity.class));
        waitFor(() -> shown(feedings).contains("100毫升"));
        assertTrue(shown(feedings).containsAll(List.of("母乳亲喂", "15分钟")));
        assertFalse(shown(feedings).contains("200毫升"));
        assertFalse(shown(feedings).contains("尿布"));
    }

    @Test
    public void oneTypeOverThirtyDaysShowsTotalAndTodaysRecords() throws Exception {
        BabyInfo baby = signInWithBaby("wx-type", "类型宝");
        long dayStart = SZDateUtil.getOneDateBegin(Util.getZoneDateNow()).getTime();
        record(baby, 4, 120.0, dayStart + 60 * MINUTE);
        record(baby, 4, 90.0, dayStart + 200 * MINUTE);
        record(baby, 4, 150.0, dayStart - 10 * 24 * 60 * MINUTE);
        record(baby, 4, 500.0, dayStart - 40 * 24 * 60 * MINUTE);

        StatisticListActivity list = launch(StatisticListActivity.class, null);
        click(list.getWindow().getDecorView(), "奶粉");
        TypeStatisticActivity type = launch(TypeStatisticActivity.class, next(list, TypeStatisticActivity.class));
        waitFor(() -> shown(type).contains("90毫升"));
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
        record(baby, 4, 120.0, dayStart - 20 * 60 * MINUTE);
        record(baby, 7, null, dayStart + 100 * MINUTE);

        StatisticListActivity list = launch(StatisticListActivity.class, null);
        click(list.getWindow().getDecorView(), "混合喂养");
        FoodsStatisticActivity foods = launch(FoodsStatisticActivity.class, next(list, FoodsStatisticActivity.class));
        waitFor(() -> shown(foods).contains("60毫升"));
        assertTrue(shown(foods).contains("母乳亲喂：35分钟(2次)；奶粉：120毫升(1次)；瓶喂母乳：60毫升(1次)；辅食：1次；"));
        // the day list below is today's feedings only
        assertTrue(shown(foods).containsAll(List.of("辅食", "20分钟", "15分钟")));
        assertFalse(shown(foods).contains("奶粉"));
        assertFalse(shown(foods).contains("尿布"));
    }

    @Test
    public void growthListsMeasurementsAndDrawsTheChosenCurve() throws Exception {
        BabyInfo baby = signInWithBaby("wx-growth", "成长宝");
        data(MyApp.getInstance().getCommonRequest().addRecord(baby.getBabyId(), 10, null, 38.5, "2024-02-03 10:00:00", null, null));
        data(MyApp.getInstance().getCommonRequest().addRecord(baby.getBabyId(), 10, null, 41.0, "2024-04-03 10:00:00", null, null));
        data(MyApp.getInstance().getCommonRequest().addRecord(baby.getBabyId(), 8, null, 55, "2024-02-03 10:00:00", null, null));

        StatisticListActivity list = launch(StatisticListActivity.class, null);
        click(list.getWindow().getDecorView(), "头围");
        ChildGrowthActivity growth = launch(ChildGrowthActivity.class, next(list, ChildGrowthActivity.class));
        androidx.viewpager.widget.ViewPager pager = growth.findViewById(R.id.viewPager);
        waitFor(() -> shown(growth).contains("41厘米"));
        assertEquals(3, pager.getCurrentItem());
        assertTrue(shown(growth).containsAll(List.of("38.5厘米", "55厘米")));
        // the head curve holds the baby's two measurements at their month of age, beside the percentile curves
        com.github.mikephil.charting.data.LineDataSet head = (com.github.mikephil.charting.data.LineDataSet)
                ((ChildGrowthChartFragment) growth.getSupportFragmentManager().getFragments().get(3)).chart.getData().getDataSetByIndex(3);
        assertEquals(2, head.getEntryCount());
        assertEquals(1f, head.getEntryForIndex(0).getX(), 0);
        assertEquals(41f, head.getEntryForIndex(1).getY(), 0);
        assertEquals(3f, head.getEntryForIndex(1).getX(), 0);
    }
}
