/*
 * Shows one record type's statistics for a date range: a pie chart header with two optional text
 * lines above a paged list of records. The type comes from the launching intent's string extra.
 * setCalendar(6) sets the default range by writing startDate and stopDate, the strings every
 * request uses. onReloadData fetches the statistics first, and only when that list is non-empty
 * does requestRecords load the first page; onLoadMore appends later pages. A calendar dialog,
 * built on first use, changes the range, and record update or delete events from EventBus reload
 * the screen.
 */
package com.cn.quanerel.baby.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.Subscribe;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.quanerel.baby.BasePieChartActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.adp.RecordAdp;
import com.cn.quanerel.baby.bean.RecordInfo;
import com.cn.quanerel.baby.bean.StatisticInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.Const;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.common.PageInfo;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.AlertWidget;
import com.github.mikephil.charting.charts.PieChart;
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

public class FoodsStatisticDetailActivity extends BasePieChartActivity implements View.OnClickListener, CalendarView.OnCalendarRangeSelectListener, CalendarView.OnMonthChangeListener, OnRefreshLoadMoreListener {

    private IRecyclerView recyclerView;
    private TextView txtRange;
    /**
     * Range bounds in the string form produced by Util.getTimeAllData. setCalendar and
     * setCheckDaysAndLoad always write both together, and every request reads them.
     */
    private String startDate;
    private String stopDate;
    private TextView txtFuShi;
    private TextView txtQinWei;

    private int type;
    private List<RecordInfo> recordInfoList;
    private RecordAdp recordAdp;
    /**
     * The current range ends as java.util.Calendar values. setCalendar replaces both objects,
     * setCheckDaysAndLoad updates them in place, and the dialog reads them to preselect its range.
     */
    private Calendar calendarBeforeSystem;
    private Calendar calendarNowSystem;

    /**
     * Created on the first onRange call and reused afterwards. The calendar views below stay null
     * until the dialog is first opened.
     */
    private AlertWidget alertWidget;
    private TextView txtRangeCalendar;
    private TextView txtDateCalendar;
    private CalendarView calendarView;


    @Override
    protected int onGetChildView() {
        return R.layout.activity_statistic_detail;
    }

    @Override
    protected void onBindChildListeners() {
        recyclerView.setOnAllListener(this);
    }

    @Override
    protected void onBindChildViews() {
        txtRange = (TextView) findViewById(R.id.txtRange);
        recyclerView = (IRecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    public void onCalendarSelectOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    @Override
    public void onCalendarRangeSelect(com.haibin.calendarview.Calendar calendar, boolean isEnd) {
        // Once the end day is picked, the whole selection is listed. Its size is shown as the day
        // count, so three consecutive days show 3天 between the first and last day.
        if (isEnd) {
            List<com.haibin.calendarview.Calendar> calendarList = calendarView.getSelectCalendarRange();
            if (calendarList == null || calendarList.size() == 0) {
                return;
            }
            txtRangeCalendar.setText(String.format("已选择: %s 至 %s（%s天）", Util.getCalendarDateShow(calendarList.get(0)),
                    Util.getCalendarDateShow(calendarList.get(calendarList.size() - 1)), calendarList.size()));
        } else {
            txtRangeCalendar.setText("已选择开始日期：" + Util.getCalendarDateShow(calendarView.getSelectedCalendar()));
        }
    }

    @Override
    public void onSelectOutOfRange(com.haibin.calendarview.Calendar calendar, boolean isOutOfMinRange) {

    }

    @Override
    public void onMonthChange(int year, int month) {
        // The month here is 1 to 12, because callers add 1 to java.util.Calendar's zero-based
        // MONTH.
        txtDateCalendar.setText(year + "年" + month + "月");
    }

    @Override
    protected void onChildViewCreated() {
        showBackImgLeft();
        String typeStr = getStringExtra();
        // A missing type extra closes the screen. The extra must be a decimal integer, because
        // Integer.parseInt throws otherwise.
        if (typeStr == null) {
            finish();
            return;
        }
        type = Integer.parseInt(typeStr);
        setTitleTxt(Const.TYPE_MAP.get(type));
        isShowContent(false);
        // Must run before onReloadData and onRange, because it fills startDate, stopDate and the
        // two Calendar fields they read. It also writes txtRange, which onBindChildViews has
        // already bound.
        setCalendar(6);
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_pie_chart, null);
        txtQinWei = (TextView) headerView.findViewById(R.id.txtQinWei);
        txtFuShi = (TextView) headerView.findViewById(R.id.txtFuShi);
        SZIRecyclerViewUtil.setVerticalLinearLayoutManager(getActivity(), recyclerView, android.R.color.transparent, 0);
        recordInfoList = new ArrayList<>();
        recordAdp = new RecordAdp(this, recordInfoList, R.string.txt_empty_statistic);
        recordAdp.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Adapter positions are two above list indexes, so position 2 opens recordInfoList
                // item 0.
                startActivity((Serializable) recordInfoList.get(position - 2), RecordDetailActivity.class);
            }
        });
        recordAdp.addHeaderView(headerView);
        recyclerView.setIAdapter(recordAdp);
        // Pull to refresh is off, so reloads come only through onReloadData, while paging through
        // onLoadMore stays active.
        recyclerView.setRefreshEnabled(false);
        initChart(headerView, (PieChart) headerView.findViewById(R.id.pieChart));
        // Needed so onCommonEvent receives record update and delete events.
        registEventBus();
        onReloadData(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lltTimeRange) {
            onRange();
        }
    }

    @Subscribe
    public void onCommonEvent(CommonEvent commonEvent) {
        int event = commonEvent.getEvent();
        switch (event) {
            // Either kind of record change reloads the statistics and the first page for the
            // current range.
            case CommonEvent.UPDATE_RECORD_EVENT:
            case CommonEvent.DEL_RECORD_EVENT:
                onReloadData(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the page the list reports as current and appends it to the existing items.
        // finishLoadMore receives the total page count.
        request(getCommonRequest().getRecordListByFoods(recyclerView.getCurrentPage(), getBaby().getBabyId(), startDate, stopDate), new ResponseListener() {
            @Override
            public void onResponseError(int code, String msg) {
                recyclerView.loadMoreFailed();
            }

            @Override
            public void onResponseSuccess(String response) {
                // 必须重写 设置列表显示
                isShowContent(true);
                PageInfo<RecordInfo> pageInfo = new Gson().fromJson(response, new TypeToken<PageInfo<RecordInfo>>() {
                }.getType());
                recordInfoList.addAll(pageInfo.getData());
                recordAdp.notifyDataSetChanged();
                recyclerView.finishLoadMore(pageInfo.getRecordsTotalPage());
            }
        });
    }

    @Override
    public void onRefresh() {
        onReloadData(true);
    }

    @Override
    protected void onReloadData(boolean showLoading) {
        showBar();
        // The statistics are requested first, with the fixed SINGLE_TYPE argument, the value of
        // Util.getZone() and the current range strings.
        request(getCommonRequest().queryStatisticsFoods(getBaby().getBabyId(), "SINGLE_TYPE", Util.getZone(), startDate, stopDate),
                new ResponseListener() {
                    @Override
                    public void onResponseError(int code, String msg) {
                        recyclerView.setRefreshing(false);
                        isShowError(true);
                    }

                    @Override
                    public void onResponseSuccess(String response) {
                        // Stored in the inherited statisticInfoList before requestRecords runs.
                        statisticInfoList = new Gson().fromJson(response, new TypeToken<List<StatisticInfo>>() {
                        }.getType());
                        // A non-empty list chains the record request. Otherwise the records are
                        // cleared and finishRefresh is given zero pages.
                        if (SZValidatorUtil.isValidList(statisticInfoList)) {
                            requestRecords();
                        } else {
                            isShowContent(true);
                            recordInfoList.clear();
                            recyclerView.finishRefresh(0);
                        }
                        // In the chaining branch this runs before the records arrive;
                        // requestRecords notifies again once they do.
                        recordAdp.notifyDataSetChanged();
                    }
                });
    }

    private void onRange() {
        // The dialog and its listeners are built only once. Later calls just show it again,
        // keeping the last selection made.
        if (alertWidget == null) {
            alertWidget = new AlertWidget(this);
            View rangeView = LayoutInflater.from(this).inflate(R.layout.item_calendar_range, null);
            calendarView = (CalendarView) rangeView.findViewById(R.id.calendarView);
            txtRangeCalendar = (TextView) rangeView.findViewById(R.id.txtRangeCalendar);
            txtDateCalendar = (TextView) rangeView.findViewById(R.id.txtDateCalendar);
            rangeView.findViewById(R.id.txtCancelCalendar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertWidget.close();
                }
            });
            rangeView.findViewById(R.id.txtRecentMonth).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets the range to 29 days before now through setCalendar and mirrors it in
                    // the calendar view. setCheckDaysAndLoad then reads the range back from the
                    // view and reloads.
                    setCalendar(29);
                    calendarView.setSelectCalendarRange(calendarBeforeSystem.get(Calendar.YEAR),
                            calendarBeforeSystem.get(Calendar.MONTH) + 1, calendarBeforeSystem.get(Calendar.DATE),
                            calendarNowSystem.get(Calendar.YEAR), calendarNowSystem.get(Calendar.MONTH) + 1, calendarNowSystem.get(Calendar.DATE));
                    onMonthChange(calendarBeforeSystem.get(Calendar.YEAR), calendarBeforeSystem.get(Calendar.MONTH) + 1);
                    alertWidget.close();
                    setCheckDaysAndLoad();
                }
            });
            rangeView.findViewById(R.id.txtRecentSeason).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same steps as the month shortcut, but with 89 days before now.
                    setCalendar(89);
                    calendarView.setSelectCalendarRange(calendarBeforeSystem.get(Calendar.YEAR),
                            calendarBeforeSystem.get(Calendar.MONTH) + 1, calendarBeforeSystem.get(Calendar.DATE),
                            calendarNowSystem.get(Calendar.YEAR), calendarNowSystem.get(Calendar.MONTH) + 1, calendarNowSystem.get(Calendar.DATE));
                    onMonthChange(calendarBeforeSystem.get(Calendar.YEAR), calendarBeforeSystem.get(Calendar.MONTH) + 1);
                    alertWidget.close();
                    setCheckDaysAndLoad();
                }
            });
            rangeView.findViewById(R.id.txtSureCalendar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes whatever the calendar shows. With no selection, setCheckDaysAndLoad
                    // returns and the earlier range stays.
                    alertWidget.close();
                    setCheckDaysAndLoad();
                }
            });
            alertWidget.setView(rangeView);
            calendarView.setOnCalendarRangeSelectListener(this);
            calendarView.setOnMonthChangeListener(this);
            // The lower bound of selectable days is fixed in code, and the upper bound is
            // calendarNowSystem's day.
            calendarView.setRange(2019, 1, 1,
                    calendarNowSystem.get(Calendar.YEAR), calendarNowSystem.get(Calendar.MONTH) + 1, calendarNowSystem.get(Calendar.DATE));
            calendarView.setSelectCalendarRange(calendarBeforeSystem.get(Calendar.YEAR),
                    calendarBeforeSystem.get(Calendar.MONTH) + 1, calendarBeforeSystem.get(Calendar.DATE),
                    calendarNowSystem.get(Calendar.YEAR), calendarNowSystem.get(Calendar.MONTH) + 1, calendarNowSystem.get(Calendar.DATE));
            // Sets the month header for the month the view shows first.
            onMonthChange(calendarView.getCurYear(), calendarView.getCurMonth());
        }
        alertWidget.show();
    }

    /**
     * Sets the range from beforeDay days back up to now. startDate comes from getOneDateBegin of
     * Util.getBeforeDate(beforeDay), and stopDate from getOneDateEnd of Util.getZoneDateNow();
     * txtRange shows both ends.
     */
    private void setCalendar(int beforeDay) {
        Date date = Util.getZoneDateNow();
        calendarNowSystem = Calendar.getInstance();
        calendarBeforeSystem = Calendar.getInstance();
        calendarNowSystem.setTime(date);
        calendarBeforeSystem.setTime(Util.getBeforeDate(beforeDay));
        startDate = Util.getTimeAllData(SZDateUtil.getOneDateBegin(calendarBeforeSystem.getTime()));
        stopDate = Util.getTimeAllData(SZDateUtil.getOneDateEnd(calendarNowSystem.getTime()));
        txtRange.setText(String.format("%s 至 %s", Util.getCalendarDateShow(calendarBeforeSystem), Util.getCalendarDateShow(calendarNowSystem)));
    }

    private void setCheckDaysAndLoad() {
        // With nothing selected, the method returns without touching the range or reloading.
        List<com.haibin.calendarview.Calendar> calendarList = calendarView.getSelectCalendarRange();
        if (calendarList == null || calendarList.size() == 0) {
            return;
        }
        // The first and last selected days become the new range ends. getOneDateBegin and
        // getOneDateEnd then turn them into startDate and stopDate.
        calendarBeforeSystem.setTime(new Date(calendarList.get(0).getTimeInMillis()));
        calendarNowSystem.setTime(new Date(calendarList.get(calendarList.size() - 1).getTimeInMillis()));
        startDate = Util.getTimeAllData(SZDateUtil.getOneDateBegin(calendarBeforeSystem.getTime()));
        stopDate = Util.getTimeAllData(SZDateUtil.getOneDateEnd(calendarNowSystem.getTime()));
        txtRange.setText(String.format("%s 至 %s", Util.getCalendarDateShow(calendarBeforeSystem), Util.getCalendarDateShow(calendarNowSystem)));
        onReloadData(false);
    }


    private void requestRecords() {
        // Loads the page from getBeginPage and replaces the whole list, while onLoadMore appends
        // instead.
        request(getCommonRequest().getRecordListByFoods(recyclerView.getBeginPage(), getBaby().getBabyId(), startDate, stopDate), new ResponseListener() {
            @Override
            public void onResponseError(int code, String msg) {
                recyclerView.setRefreshing(false);
                isShowError(true);
            }

            @Override
            public void onResponseSuccess(String response) {
                isShowContent(true);
                // setData runs before the two text lines are read. Each inherited content string
                // is shown when it is non-null, and its view is hidden when it is null.
                setData();
                if (fushiContent != null) {
                    txtFuShi.setText(fushiContent);
                    txtFuShi.setVisibility(View.VISIBLE);
                } else {
                    txtFuShi.setVisibility(View.GONE);
                }
                if (qinweiContent != null) {
                    txtQinWei.setText(qinweiContent);
                    txtQinWei.setVisibility(View.VISIBLE);
                } else {
                    txtQinWei.setVisibility(View.GONE);
                }
                PageInfo<RecordInfo> pageInfo = new Gson().fromJson(response, new TypeToken<PageInfo<RecordInfo>>() {
                }.getType());
                recordInfoList.clear();
                recordInfoList.addAll(pageInfo.getData());
                recyclerView.finishRefresh(pageInfo.getRecordsTotalPage());
                recordAdp.notifyDataSetChanged();
            }
        });
    }

}
