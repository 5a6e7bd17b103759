/*
 * Shows one record type for the current baby over a date range, as a line chart in a list header
 * above a paged list of records. onChildViewCreated reads the type from the extra, sets a default
 * range through setCalendar, builds the adapter and chart header, registers for events and loads
 * the first page. requestRecords replaces the list and feeds the chart, while onLoadMore appends
 * further pages. The range dialog is built lazily in onRange, and its buttons end in
 * setCheckDaysAndLoad. startDate, stopDate and the two Calendar fields are the shared range state
 * read by every request.
 */
package com.cn.quanerel.baby.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.Subscribe;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.quanerel.baby.BaseLineChartAllShowActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.adp.RecordAdp;
import com.cn.quanerel.baby.bean.RecordInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.Const;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.common.PageInfo;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.view.AlertWidget;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.CalendarView;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.aspsine.irecyclerview.OnRefreshLoadMoreListener;

public class StatisticAllShowDetailActivity extends BaseLineChartAllShowActivity implements View.OnClickListener, CalendarView.OnCalendarRangeSelectListener, CalendarView.OnMonthChangeListener, OnRefreshLoadMoreListener {

    /**
     * Parsed from the string extra; it selects the title from Const.TYPE_MAP, the unit in getUnit
     * and the filter sent with every record request.
     */
    private int type;

    private TextView txtRange;
    private IRecyclerView recyclerView;
    private TextView txtRangeCalendar;
    private TextView txtDateCalendar;

    private AlertWidget alertWidget;
    private CalendarView calendarView;

    private List<RecordInfo> recordInfoList;

    private RecordAdp recordAdp;

    /**
     * End and start of the current range, rebuilt by setCalendar and overwritten by
     * setCheckDaysAndLoad.
     */
    private Calendar calendarNowSystem;
    private Calendar calendarBeforeSystem;

    /**
     * Formatted range bounds sent with both first-page and next-page requests; they change only
     * together with a reload.
     */
    private String startDate;
    private String stopDate;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_statistic_detail;
    }

    @Override
    protected void onBindChildViews() {
        txtRange = (TextView) findViewById(R.id.txtRange);
        recyclerView = (IRecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void onChildViewCreated() {
        showBackImgLeft();

        // A missing extra closes the screen before any view setup or request, because
        // Integer.parseInt would otherwise have nothing to parse.
        String typeStr = getStringExtra();
        if (typeStr == null) {
            finish();
            return;
        }
        type = Integer.parseInt(typeStr);

        setTitleTxt(Const.TYPE_MAP.get(type));

        isShowContent(false);

        // Sets the default range and writes txtRange, so it needs onBindChildViews to have run
        // already.
        setCalendar(6);


        // The inflated chart layout becomes the adapter header, and its LineChart is handed to
        // initChart below.
        View view = LayoutInflater.from(this).inflate(R.layout.item_bar_chart, null);

        SZIRecyclerViewUtil.setVerticalLinearLayoutManager(this, recyclerView, android.R.color.transparent, 0);

        recordInfoList = new ArrayList<>();
        recordAdp = new RecordAdp(this, recordInfoList, R.string.txt_empty_statistic);
        recordAdp.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // skip the header rows before the records
                startActivity((Serializable) recordInfoList.get(position - 2), RecordDetailActivity.class);

            }
        });
        recordAdp.addHeaderView(view);
        recyclerView.setIAdapter(recordAdp);
        recyclerView.setRefreshEnabled(false);

        initChart((LineChart) view.findViewById(R.id.lineChart));

        // Registration must come before any UPDATE or DEL event can reach onCommonEvent.
        registEventBus();
        onReloadData(false);
    }

    @Override
    protected void onBindChildListeners() {
        recyclerView.setOnAllListener(this);
    }

    @Override
    public void onClick(View v) {

        // Only the time-range row is handled; any other id falls through unchanged.
        switch (v.getId()) {
            case R.id.lltTimeRange:
                onRange();
                break;
        }

    }

    private void onRange() {

        // The dialog, calendar and label views are created once and reused. calendarView is
        // therefore null until the first call, and setCheckDaysAndLoad is only reached from these
        // buttons.
        if (this.alertWidget == null) {

            this.alertWidget = new AlertWidget(this);

            View viewRange = LayoutInflater.from(this).inflate(R.layout.item_calendar_range, null);

            calendarView = viewRange.findViewById(R.id.calendarView);
            txtRangeCalendar = viewRange.findViewById(R.id.txtRangeCalendar);
            txtDateCalendar = viewRange.findViewById(R.id.txtDateCalendar);

            viewRange.findViewById(R.id.txtCancelCalendar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertWidget.close();
                }
            });

            viewRange.findViewById(R.id.txtRecentMonth).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCalendar(29);
                    // java.util.Calendar months are zero-based and CalendarView takes one-based
                    // months, hence the +1. For example, March is MONTH 2 and is passed as 3.
                    calendarView.setSelectCalendarRange(calendarBeforeSystem.get(Calendar.YEAR), calendarBeforeSystem.get(Calendar.MONTH) + 1, calendarBeforeSystem.get(Calendar.DAY_OF_MONTH), calendarNowSystem.get(Calendar.YEAR), calendarNowSystem.get(Calendar.MONTH) + 1, calendarNowSystem.get(Calendar.DAY_OF_MONTH));
                    // Updates the month label directly to the start's month so the header matches
                    // the new selection.
                    onMonthChange(calendarBeforeSystem.get(Calendar.YEAR), calendarBeforeSystem.get(Calendar.MONTH) + 1);
                    alertWidget.close();
                    // Reads the selection just set back from calendarView, then stores it and
                    // reloads.
                    setCheckDaysAndLoad();
                }
            });

            viewRange.findViewById(R.id.txtRecentSeason).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCalendar(89);
                    // Same steps as the recent-month button, with 89 passed to setCalendar instead
                    // of 29.
                    calendarView.setSelectCalendarRange(calendarBeforeSystem.get(Calendar.YEAR), calendarBeforeSystem.get(Calendar.MONTH) + 1, calendarBeforeSystem.get(Calendar.DAY_OF_MONTH), calendarNowSystem.get(Calendar.YEAR), calendarNowSystem.get(Calendar.MONTH) + 1, calendarNowSystem.get(Calendar.DAY_OF_MONTH));
                    onMonthChange(calendarBeforeSystem.get(Calendar.YEAR), calendarBeforeSystem.get(Calendar.MONTH) + 1);
                    alertWidget.close();
                    setCheckDaysAndLoad();
                }
            });


            viewRange.findViewById(R.id.txtSureCalendar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm uses whatever range the user picked on the calendar.
                    alertWidget.close();
                    setCheckDaysAndLoad();
                }
            });

            this.alertWidget.setView(viewRange);

            this.calendarView.setOnCalendarRangeSelectListener(this);

            this.calendarView.setOnMonthChangeListener(this);

            // The lower bound is fixed, and the upper bound is the current day in
            // calendarNowSystem. Taps outside this window arrive at onSelectOutOfRange.
            this.calendarView.setRange(2019, 1, 1, calendarNowSystem.get(Calendar.YEAR), calendarNowSystem.get(Calendar.MONTH) + 1, calendarNowSystem.get(Calendar.DAY_OF_MONTH));
            this.calendarView.setSelectCalendarRange(calendarBeforeSystem.get(Calendar.YEAR), calendarBeforeSystem.get(Calendar.MONTH) + 1, calendarBeforeSystem.get(Calendar.DAY_OF_MONTH), calendarNowSystem.get(Calendar.YEAR), calendarNowSystem.get(Calendar.MONTH) + 1, calendarNowSystem.get(Calendar.DAY_OF_MONTH));

        }

        this.alertWidget.show();
    }

    @Subscribe
    public void onCommonEvent(CommonEvent commonEvent) {

        // Both update and delete events trigger a full, non-silent reload from the begin page, so
        // edited or removed rows and the chart are refreshed.
        switch (commonEvent.getEvent()) {

            case CommonEvent.UPDATE_RECORD_EVENT:
                onReloadData(false);
                break;

            case CommonEvent.DEL_RECORD_EVENT:
                onReloadData(false);
                break;

        }

    }


    @Override
    public String getUnit() {

        // Checked before the statistic-type lookup, so type 12 always yields ℃ whatever group Util
        // assigns it.
        if (type == 12) {
            return "℃";
        }

        switch (Util.getRecordStatisticType(type)) {

            case 1002:
                return "次";

            case 1003:
                // Within group 1003, type 6 gives hours and every other type gives minutes.
                return type == 6 ? "小时" : "分钟";

            case 1004:

                // In group 1004, types 8 and 10 give centimetres and 9 gives kilograms. Any other
                // type falls out of this switch to 次.
                switch (type) {

                    case 8:
                    case 10:
                        return "厘米";

                    case 9:
                        return "公斤";

                }

                return "次";

            case 1001:
                return "毫升";

        }

        // Unknown groups get an empty unit.
        return "";
    }

    @Override
    protected void onReloadData(boolean isSilent) {

        // Silent reloads skip showBar, but both paths fetch the begin page.
        if (!isSilent) {
            showBar();
        }

        requestRecords();

    }

    @Override
    public void onRefresh() {
        onReloadData(true);
    }

    @Override
    public void onLoadMore() {
        // Asks for recyclerView's current page with the same range and type as the first load.
        request(getCommonRequest().getRecordListByType(recyclerView.getCurrentPage(), getBaby().getBabyId(), startDate, stopDate, type), new ResponseListener() {
            @Override
            public void onResponseError(int code, String msg) {
                recyclerView.loadMoreFailed();
            }

            @Override
            public void onResponseSuccess(String json) {
                isShowContent(true);

                PageInfo<RecordInfo> pageInfo = new Gson().fromJson(json, new TypeToken<PageInfo<RecordInfo>>() {
                }.getType());

                // Appended rows go to the list only; setData is not called here, so the chart
                // keeps the first page's records.
                recordInfoList.addAll(pageInfo.getData());
                recordAdp.notifyDataSetChanged();

                // The total page count lets the recycler decide whether more pages remain.
                recyclerView.finishLoadMore(pageInfo.getRecordsTotalPage());
            }
        });
    }

    private void requestRecords() {
        // Always starts from the begin page, so a reload discards any pages appended by
        // onLoadMore.
        request(getCommonRequest().getRecordListByType(recyclerView.getBeginPage(), getBaby().getBabyId(), startDate, stopDate, type), new ResponseListener() {
            @Override
            public void onResponseError(int code, String msg) {

                recyclerView.setRefreshing(false);

                isShowError(true);

            }

            @Override
            public void onResponseSuccess(String json) {
                isShowContent(true);

                PageInfo<RecordInfo> pageInfo = new Gson().fromJson(json, new TypeToken<PageInfo<RecordInfo>>() {
                }.getType());

                // The list is cleared and refilled in place rather than replaced, keeping the
                // instance that was given to RecordAdp at construction.
                if (StatisticAllShowDetailActivity.this.recordInfoList != null) {
                    StatisticAllShowDetailActivity.this.recordInfoList.clear();
                    StatisticAllShowDetailActivity.this.recordInfoList.addAll(pageInfo.getData());
                } else {
                    StatisticAllShowDetailActivity.this.recordInfoList = pageInfo.getData();
                }

                // The chart is rebuilt from the same first-page records the list shows.
                setData(recordInfoList);

                recordAdp.notifyDataSetChanged();

                recyclerView.finishRefresh(pageInfo.getRecordsTotalPage());
            }
        });
    }

    @Override
    public void onSelectOutOfRange(com.haibin.calendarview.Calendar calendarDay, boolean b) {

        SZToast.warning("超过查询时间范围了！");

    }

    @Override
    public void onCalendarSelectOutOfRange(com.haibin.calendarview.Calendar calendarDay) {

    }

    @Override
    public void onCalendarRangeSelect(com.haibin.calendarview.Calendar calendarDay, boolean b) {

        // b true means the selection is a full range. The label counts inclusive days as the list
        // size: a range from the 3rd to the 5th gives 3.
        if (b) {

            List<com.haibin.calendarview.Calendar> calendarDays = calendarView.getSelectCalendarRange();
            // An empty selection leaves the label unchanged.
            if (calendarDays == null || calendarDays.size() == 0) {
                return;
            }
            txtRangeCalendar.setText(String.format("已选择: %s 至 %s（%s天）", Util.getCalendarDateShow(calendarDays.get(0)), Util.getCalendarDateShow(calendarDays.get(calendarDays.size() - 1)), calendarDays.size()));

        } else {

            // With only a start chosen, the label shows that single selected day.
            txtRangeCalendar.setText("已选择开始日期：" + Util.getCalendarDateShow(calendarView.getSelectedCalendar()));

        }

    }

    @Override
    public void onMonthChange(int year, int month) {
        txtDateCalendar.setText(year + "年" + month + "月");
    }

    /**
     * days is passed to Util.getBeforeDate to get the range start, and the end is the
     * zone-adjusted current date. The request strings are the start's day-begin and the end's
     * day-end, formatted by Util.getTimeAllData.
     */
    private void setCalendar(int days) {

        Date dateNow = Util.getZoneDateNow();

        calendarNowSystem = Calendar.getInstance();
        calendarBeforeSystem = Calendar.getInstance();
        calendarNowSystem.setTime(dateNow);
        calendarBeforeSystem.setTime(Util.getBeforeDate(days));

        startDate = Util.getTimeAllData(SZDateUtil.getOneDateBegin(calendarBeforeSystem.getTime()));
        stopDate = Util.getTimeAllData(SZDateUtil.getOneDateEnd(calendarNowSystem.getTime()));

        txtRange.setText(String.format("%s 至 %s", Util.getCalendarDateShow(calendarBeforeSystem), Util.getCalendarDateShow(calendarNowSystem)));

    }

    private void setCheckDaysAndLoad() {

        // With no selected range, nothing changes and no reload happens.
        List<com.haibin.calendarview.Calendar> calendarDays = calendarView.getSelectCalendarRange();
        if (calendarDays == null || calendarDays.size() == 0) {
            return;
        }
        // The first and last selected days become the new start and end, in place of the values
        // setCalendar computed.
        calendarBeforeSystem.setTime(new Date(calendarDays.get(0).getTimeInMillis()));
        calendarNowSystem.setTime(new Date(calendarDays.get(calendarDays.size() - 1).getTimeInMillis()));

        startDate = Util.getTimeAllData(SZDateUtil.getOneDateBegin(calendarBeforeSystem.getTime()));
        stopDate = Util.getTimeAllData(SZDateUtil.getOneDateEnd(calendarNowSystem.getTime()));

        txtRange.setText(String.format("%s 至 %s", Util.getCalendarDateShow(calendarBeforeSystem), Util.getCalendarDateShow(calendarNowSystem)));

        // Non-silent reload so the bar shows while the new range is fetched.
        onReloadData(false);
    }

}
