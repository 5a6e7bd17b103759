/*
 * Shows one record type's statistics for a baby over a date range. The chart sits in the list
 * header and a paged list of matching records follows it. The type arrives as a string extra. The
 * range starts from setCalendar and can be changed through a calendar dialog built in onRange,
 * whose buttons rewrite startDate and stopDate and then reload. Loading takes two steps:
 * queryStatistics fills statisticInfoList, and only a non-empty result triggers requestRecords.
 * That call draws the chart with setData and replaces the records with the first page, while
 * onLoadMore appends later pages. Record update or delete events from the event bus rerun the
 * whole load.
 */
package com.cn.quanerel.baby.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.Subscribe;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.quanerel.baby.BaseLineChartActivity;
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
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.AlertWidget;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.CalendarView;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.aspsine.irecyclerview.OnRefreshLoadMoreListener;

public class StatisticDetailActivity extends BaseLineChartActivity implements View.OnClickListener, CalendarView.OnCalendarRangeSelectListener, CalendarView.OnMonthChangeListener, OnRefreshLoadMoreListener {
    private CalendarView calendarView;
    private TextView txtRange, txtRangeCalendar, txtDateCalendar;
    private IRecyclerView recyclerView;
    private RecordAdp recordAdp;
    private List<RecordInfo> recordInfoList;

    /**
     * These are the range ends shared by setCalendar, setCheckDaysAndLoad and the dialog presets.
     * calendarBeforeSystem holds the first day and calendarNowSystem the last.
     */
    private Calendar calendarNowSystem, calendarBeforeSystem;
    /**
     * These request bounds are derived from the two calendars: the start of the first day and the
     * end of the last day, both formatted by Util.getTimeAllData. Every statistics and record
     * request sends them.
     */
    private String startDate, stopDate;
    /**
     * The calendar dialog is created on first use in onRange and reused afterwards.
     */
    private AlertWidget alertWidget;
    /**
     * The record type is parsed from the intent extra and selects the title, the unit and the
     * server query.
     */
    private int type;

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
    protected void onBindChildListeners() {
        recyclerView.setOnAllListener(this);
    }

    @Override
    protected void onChildViewCreated() {
        showBackImgLeft();
        String tempType = getStringExtra();
        // Without a type extra nothing can be queried, so the screen closes before any view setup.
        if (tempType == null) {
            finish();
            return;
        }
        // Integer.parseInt throws NumberFormatException on a non-numeric extra.
        type = Integer.parseInt(tempType);
        setTitleTxt(Const.TYPE_MAP.get(type));
        isShowContent(false);
        // This sets the default range, ending today in Util's zone and starting at
        // Util.getBeforeDate(6). It must run before the first load because onReloadData reads
        // startDate and stopDate.
        setCalendar(6);

        // The chart is inflated as an adapter header view, so it scrolls together with the
        // records.
        View chartView = LayoutInflater.from(this).inflate(R.layout.item_bar_chart, null);
        SZIRecyclerViewUtil.setVerticalLinearLayoutManager(this, recyclerView, android.R.color.transparent, 0);
        recordInfoList = new ArrayList<>();
        recordAdp = new RecordAdp(this, recordInfoList, R.string.txt_empty_statistic);
        recordAdp.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(recordInfoList.get(position - 2), RecordDetailActivity.class);
            }
        });
        recordAdp.addHeaderView(chartView);
        recyclerView.setIAdapter(recordAdp);
        // Pull-to-refresh is turned off and only load-more paging is active, although onRefresh
        // still maps to a reload without the loading bar.
        recyclerView.setRefreshEnabled(false);

        initChart((LineChart) chartView.findViewById(R.id.lineChart));
        // Registering here lets onCommonEvent receive record changes.
        registEventBus();
        onReloadData(false);
    }

    @Override
    protected void onReloadData(final boolean isRefresh) {
        // A refresh has its own indicator, so the loading bar shows only for a normal load.
        if (!isRefresh) showBar();
        // Statistics are queried per day ("DAY_TYPE") in the user's zone for the current type and
        // range.
        request(getCommonRequest().queryStatistics(getBaby().getBabyId(), "DAY_TYPE", Util.getZone(), type, startDate, stopDate), new ResponseListener() {
            @Override
            public void onResponseError(int code, String e) {
                isShowError(true);
                recyclerView.setRefreshing(false);
            }

            @Override
            public void onResponseSuccess(String jsonElement) {
                // The result is stored in the inherited statisticInfoList so that setData can draw
                // from it once the records arrive.
                statisticInfoList = new Gson().fromJson(jsonElement, new TypeToken<List<StatisticInfo>>() {
                }.getType());
                // Records are fetched only when statistics exist. An empty result clears the list
                // and reports one total page to the view, which ends paging.
                if (SZValidatorUtil.isValidList(statisticInfoList)) requestRecords();
                else {
                    isShowContent(true);
                    recordInfoList.clear();
                    recyclerView.finishRefresh(1);
                }
                // This runs on both branches. In the non-empty branch the list still holds the
                // previous records until requestRecords replaces them.
                recordAdp.notifyDataSetChanged();
            }
        });
    }

    @Override
    public String getUnit() {
        // The unit label is chosen from the category Util gives for the type, with a per-type
        // split inside two categories. For example, type 6 in category 1003 gives hours and any
        // other type there gives minutes. Type 9 in category 1004 gives kilograms, and unknown
        // categories give an empty string.
        switch (Util.getRecordStatisticType(type)) {
            case 1001:
                return "毫升";
            case 1002:
                return "次";
            case 1003:
                if (type == 6) return "小时";
                else return "分钟";
            case 1004:
                switch (type) {
                    case 8:
                        return "厘米";
                    case 9:
                        return "公斤";
                    case 10:
                        return "厘米";
                    default:
                        return "次";
                }
            default:
                return "";
        }
    }

    /**
     * This loads the first page (getBeginPage) for the same type and range and replaces the list,
     * so a reload never mixes old and new pages.
     */
    private void requestRecords() {
        request(getCommonRequest().getRecordListByType(recyclerView.getBeginPage(), getBaby().getBabyId(), startDate, stopDate, type), new ResponseListener() {
            @Override
            public void onResponseError(int code, String e) {
                recyclerView.setRefreshing(false);
                isShowError(true);
            }

            @Override
            public void onResponseSuccess(String jsonElement) {
                isShowContent(true);
                // The chart is drawn only here, after both the statistics and the records requests
                // have succeeded.
                setData();

                PageInfo<RecordInfo> recordPage = new Gson().fromJson(jsonElement,
                        new TypeToken<PageInfo<RecordInfo>>() {
                        }.getType());
                recordInfoList.clear();
                recordInfoList.addAll(recordPage.getData());
                recordAdp.notifyDataSetChanged();
                // Passing the total page count lets the view decide whether load-more stays
                // enabled.
                recyclerView.finishRefresh(recordPage.getRecordsTotalPage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the time-range row opens the calendar dialog; other ids are ignored.
        switch (v.getId()) {
            case R.id.lltTimeRange:
                onRange();
                break;
        }
    }

    private void onRange() {
        // The dialog is built once. Later calls only show it again, so the calendar keeps its last
        // selection.
        if (alertWidget == null) {
            alertWidget = new AlertWidget(this);
            // This local View shadows the calendarView field. The field receives the CalendarView
            // found inside it, which is why the code below uses this.calendarView.
            View calendarView = LayoutInflater.from(this).inflate(R.layout.item_calendar_range, null);
            this.calendarView = calendarView.findViewById(R.id.calendarView);
            txtRangeCalendar = (TextView) calendarView.findViewById(R.id.txtRangeCalendar);
            txtDateCalendar = (TextView) calendarView.findViewById(R.id.txtDateCalendar);
            calendarView.findViewById(R.id.txtCancelCalendar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertWidget.close();
                }
            });
            calendarView.findViewById(R.id.txtRecentMonth).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The presets reset both calendars through setCalendar, mirror the new range
                    // in the CalendarView and the month label, then call setCheckDaysAndLoad,
                    // which reads the range back from the CalendarView.
                    setCalendar(29);
                    // java.util.Calendar months start at 0 while CalendarView takes 1-based
                    // months, hence the +1: MONTH 0 (January) becomes 1.
                    StatisticDetailActivity.this.calendarView.setSelectCalendarRange(calendarBeforeSystem.get(Calendar.YEAR), calendarBeforeSystem.get(Calendar.MONTH) + 1, calendarBeforeSystem.get(Calendar.DATE),
                            calendarNowSystem.get(Calendar.YEAR), calendarNowSystem.get(Calendar.MONTH) + 1, calendarNowSystem.get(Calendar.DATE));
                    onMonthChange(calendarBeforeSystem.get(Calendar.YEAR), calendarBeforeSystem.get(Calendar.MONTH) + 1);
                    alertWidget.close();
                    setCheckDaysAndLoad();
                }
            });
            calendarView.findViewById(R.id.txtRecentSeason).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCalendar(89);
                    StatisticDetailActivity.this.calendarView.setSelectCalendarRange(calendarBeforeSystem.get(Calendar.YEAR), calendarBeforeSystem.get(Calendar.MONTH) + 1, calendarBeforeSystem.get(Calendar.DATE),
                            calendarNowSystem.get(Calendar.YEAR), calendarNowSystem.get(Calendar.MONTH) + 1, calendarNowSystem.get(Calendar.DATE));
                    onMonthChange(calendarBeforeSystem.get(Calendar.YEAR), calendarBeforeSystem.get(Calendar.MONTH) + 1);
                    alertWidget.close();
                    setCheckDaysAndLoad();
                }
            });
            calendarView.findViewById(R.id.txtSureCalendar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming applies whatever range is currently selected in the CalendarView.
                    // Cancel closes the dialog without reloading.
                    alertWidget.close();
                    setCheckDaysAndLoad();
                }
            });

            alertWidget.setView(calendarView);
            this.calendarView.setOnCalendarRangeSelectListener(this);
            this.calendarView.setOnMonthChangeListener(this);
            // Selectable dates run from the fixed lower bound in this call up to the current date
            // as it was when the dialog was first built.
            this.calendarView.setRange(2019, 1, 1, calendarNowSystem.get(Calendar.YEAR), calendarNowSystem.get(Calendar.MONTH) + 1, calendarNowSystem.get(Calendar.DATE));
            // The initial selection mirrors the range already in use on the screen.
            this.calendarView.setSelectCalendarRange(calendarBeforeSystem.get(Calendar.YEAR), calendarBeforeSystem.get(Calendar.MONTH) + 1, calendarBeforeSystem.get(Calendar.DATE),
                    calendarNowSystem.get(Calendar.YEAR), calendarNowSystem.get(Calendar.MONTH) + 1, calendarNowSystem.get(Calendar.DATE));
        }
        alertWidget.show();
    }


    /**
     * The parameter shadows the type field: it is the value passed to Util.getBeforeDate for the
     * start day, not the record type. Both calendars, startDate, stopDate and txtRange are updated
     * together, but nothing is reloaded here.
     */
    private void setCalendar(int type) {
        Date nowDate = Util.getZoneDateNow();
        calendarNowSystem = Calendar.getInstance();
        calendarBeforeSystem = Calendar.getInstance();
        calendarNowSystem.setTime(nowDate);
        Date beforeDate = Util.getBeforeDate(type);
        calendarBeforeSystem.setTime(beforeDate);
        startDate = Util.getTimeAllData(SZDateUtil.getOneDateBegin(calendarBeforeSystem.getTime()));
        stopDate = Util.getTimeAllData(SZDateUtil.getOneDateEnd(calendarNowSystem.getTime()));
        txtRange.setText(String.format("%s 至 %s", Util.getCalendarDateShow(calendarBeforeSystem), Util.getCalendarDateShow(calendarNowSystem)));
    }

    private void setCheckDaysAndLoad() {
        List<com.haibin.calendarview.Calendar> list = calendarView.getSelectCalendarRange();
        // A missing or empty selection leaves the current range and data unchanged.
        if (list == null || list.size() == 0) return;
        // The first and last selected days become the new range ends. A three-day selection, for
        // example, gives the beginning of the first day as start and the end of the third day as
        // stop.
        calendarBeforeSystem.setTime(new Date(list.get(0).getTimeInMillis()));
        calendarNowSystem.setTime(new Date(list.get(list.size() - 1).getTimeInMillis()));
        startDate = Util.getTimeAllData(SZDateUtil.getOneDateBegin(calendarBeforeSystem.getTime()));
        stopDate = Util.getTimeAllData(SZDateUtil.getOneDateEnd(calendarNowSystem.getTime()));
        txtRange.setText(String.format("%s 至 %s", Util.getCalendarDateShow(calendarBeforeSystem), Util.getCalendarDateShow(calendarNowSystem)));
        onReloadData(false);
    }

    @Override
    public void onCalendarRangeSelect(com.haibin.calendarview.Calendar calendar, boolean isEnd) {
        // isEnd marks the end of the range. The label then shows both ends and a day count taken
        // from the list size, so picking the 1st to the 7th shows 7 days.
        if (isEnd) {
            List<com.haibin.calendarview.Calendar> list = calendarView.getSelectCalendarRange();
            if (list == null || list.size() == 0) return;
            txtRangeCalendar.setText(String.format("已选择: %s 至 %s（%s天）", Util.getCalendarDateShow(list.get(0)),
                    Util.getCalendarDateShow(list.get(list.size() - 1)), list.size()));
        } else {
            // Before the end is picked, only the start day is shown.
            txtRangeCalendar.setText("已选择开始日期：" + Util.getCalendarDateShow(calendarView.getSelectedCalendar()));
        }
    }

    @Override
    public void onCalendarSelectOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    @Override
    public void onSelectOutOfRange(com.haibin.calendarview.Calendar calendar, boolean isOutOfMinRange) {
        // Picking a day outside the bounds set in onRange only shows a warning toast.
        SZToast.warning("超过查询时间范围了！");
    }

    @Override
    public void onMonthChange(int year, int month) {
        // This updates the month label in the dialog. The preset buttons also call it directly,
        // passing 1-based months.
        txtDateCalendar.setText(year + "年" + month + "月");
    }

    @Override
    public void onRefresh() {
        onReloadData(true);
    }

    @Override
    public void onLoadMore() {
        // This requests the page the view reports as current and appends it, whereas
        // requestRecords replaces the list. A failure only marks load-more as failed and keeps the
        // existing rows.
        request(getCommonRequest().getRecordListByType(recyclerView.getCurrentPage(), getBaby().getBabyId(), startDate, stopDate, type), new ResponseListener() {
            @Override
            public void onResponseError(int code, String e) {
                recyclerView.loadMoreFailed();
            }

            @Override
            public void onResponseSuccess(String jsonElement) {
                isShowContent(true);
                PageInfo<RecordInfo> recordPage = new Gson().fromJson(jsonElement,
                        new TypeToken<PageInfo<RecordInfo>>() {
                        }.getType());
                recordInfoList.addAll(recordPage.getData());
                recordAdp.notifyDataSetChanged();
                recyclerView.finishLoadMore(recordPage.getRecordsTotalPage());
            }
        });
    }

    @Subscribe
    public void onCommonEvent(CommonEvent event) {
        // Records edited or deleted elsewhere can change both totals and rows, so the full
        // two-step load reruns with the loading bar.
        switch (event.getEvent()) {
            case CommonEvent.UPDATE_RECORD_EVENT:
            case CommonEvent.DEL_RECORD_EVENT:
                onReloadData(false);
                break;
        }
    }
}
