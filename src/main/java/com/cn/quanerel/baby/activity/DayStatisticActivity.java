/*
 * Shows a calendar and, for the selected day, a header of per-type statistics above that day's
 * record list. Selecting a date stores mYear, mMonth and mDay and calls onReloadData. That first
 * requests the day's statistics and, on success, calls getRecordList to request the records; only
 * when both have arrived does it build a new RecordAdp with the statistics header. A failure at
 * either step installs an error adapter whose retry button reloads. Record update and delete
 * events on the event bus also trigger a reload.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.Subscribe;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.adp.RecordAdp;
import com.cn.quanerel.baby.bean.RecordInfo;
import com.cn.quanerel.baby.bean.SearchCondition;
import com.cn.quanerel.baby.bean.StatisticInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.baby.view.StatisticView;
import com.cn.quanerel.common.PageInfo;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义日历展示页
 */
public class DayStatisticActivity extends BaseActivity implements
        View.OnClickListener,
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener {

    private TextView mTextMonthDay;

    private TextView mTextYear;

    private TextView mTextLunar;

    private CalendarView mCalendarView;

    private TextView mTextCurrentDay;
    /**
     * The selected date with a 1-based month, so 15 March 2024 is held as 2024, 3, 15. Every
     * request derives the day's bounds from these three fields.
     */
    private int mYear, mMonth, mDay;
    private RecyclerView recyclerView;
    private List<RecordInfo> recordInfoList;
    /**
     * Statistics parsed from the first request, or null when parsing fails; setHeader reads them
     * later.
     */
    private List<StatisticInfo> statisticInfoListData;
    private RecordAdp recordAdp;


    @Override
    protected void onBindChildListeners() {
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        findViewById(R.id.fl_current).setOnClickListener(this);
    }


    @Override
    protected void onBindChildViews() {
        calendarLayout = (CalendarLayout) findViewById(R.id.calendarLayout);
        mCalendarView = (CalendarView) findViewById(R.id.calendarView);
        mTextMonthDay = (TextView) findViewById(R.id.tv_month_day);
        mTextYear = (TextView) findViewById(R.id.tv_year);
        mTextLunar = (TextView) findViewById(R.id.tv_lunar);
        mCalendarView = (CalendarView) findViewById(R.id.calendarView);
        mTextCurrentDay = (TextView) findViewById(R.id.tv_current_day);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private CalendarLayout calendarLayout;

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        mYear = calendar.getYear();
        mMonth = calendar.getMonth();
        mDay = calendar.getDay();
        mTextYear.setText(String.valueOf(calendar.getYear()));
        mTextLunar.setText(calendar.getLunar());
        mTextMonthDay.setText(mYear + "年" + mMonth + "月");
        onReloadData(false);
    }

    @Override
    protected long getDelayTimeOnLoadChildView() {
        return 100;
    }

    @Override
    public boolean isShowTitleInit() {
        return false;
    }

    @Override
    protected void onChildViewCreated() {
        // Starts on today's date from the calendar, with 今日 in place of a lunar label, before the
        // first load.
        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));
        mYear = mCalendarView.getCurYear();
        mMonth = mCalendarView.getCurMonth();
        mDay = mCalendarView.getCurDay();
        mTextMonthDay.setText(mYear + "年" + mMonth + "月");
        mTextLunar.setText("今日");
        mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // Paging months only updates the heading. The stored day and the list stay as they
                // are until a date is selected.
                mTextMonthDay.setText(year + "年" + month + "月");
            }
        });
        SZIRecyclerViewUtil.setNoSpaceVerticalLinearLayoutManager(this, recyclerView);
        // The subscription lets onCommonEvent reload the list when records are updated or deleted
        // on other screens.
        registEventBus();
        onReloadData(false);
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_day_statistic;
    }

    @Override
    public void onClick(View v) {
        // fl_current scrolls the calendar back to today; imgBackSub closes the screen.
        switch (v.getId()) {
            case R.id.fl_current:
                mCalendarView.scrollToCurrent(true);
                break;
            case R.id.imgBackSub:
                finish();
                break;
        }
    }

    @Subscribe
    public void onCommonEvent(CommonEvent commonEvent) {
        // Record update and delete events both reload the currently selected day; other events are
        // ignored.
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
    protected void onReloadData(boolean isRefresh) {
        showBar();
        Map<String, String> map = new HashMap<>();
        // The day bounds are built after subtracting 1900 from the year and 1 from the month, so
        // 2024-03-15 is passed as 124, 2, 15. Here the bounds are converted for the current time
        // zone, while getRecordList passes the same day through Util.getTimeAllData.
        request(getCommonRequest().queryStatisticsRecent(getBaby().getBabyId(), "SINGLE_TYPE", Util.getZone(), Util.getDataDateCurrentTimeZone(SZDateUtil.getOneDateBegin(mYear - 1900, mMonth - 1, mDay)), Util.getDataDateCurrentTimeZone(SZDateUtil.getOneDateEnd(mYear - 1900, mMonth - 1, mDay)), map), new ResponseListener(getBaby().getBabyId()) {
            @Override
            public void onResponseError(int code, String message) {
                closeBar();
                //错误时展示错误图片
                recordAdp = new RecordAdp(getActivity(), null, 3, onNetErrorClickListener);
                recyclerView.setAdapter(recordAdp);
            }

            @Override
            public void onResponseSuccess(String response) {
                try {
                    // A parse failure counts as no statistics, and the records are still fetched,
                    // so the list still appears.
                    statisticInfoListData = new Gson().fromJson(response, new TypeToken<List<StatisticInfo>>() {
                    }.getType());
                } catch (Exception e) {
                    statisticInfoListData = null;
                }
                // The record request starts only after the statistics arrive, so setHeader can use
                // statisticInfoListData.
                getRecordList();
            }
        });
    }

    private void getRecordList() {
        request(getCommonRequest().getRecordListOneDayAll(getBaby().getBabyId(), Util.getTimeAllData(SZDateUtil.getOneDateBegin(mYear - 1900, mMonth - 1, mDay)), Util.getTimeAllData(SZDateUtil.getOneDateEnd(mYear - 1900, mMonth - 1, mDay))), new ResponseListener() {
            @Override
            public void onResponseError(int code, String message) {
                closeBar();
                //错误时展示错误图片
                recordAdp = new RecordAdp(getActivity(), null, 3, onNetErrorClickListener);
                recyclerView.setAdapter(recordAdp);
            }

            @Override
            public void onResponseSuccess(String response) {
                isShowContent(true);
                // Only the data list of the paged response is used.
                PageInfo pageInfo = new Gson().fromJson(response, new TypeToken<PageInfo<RecordInfo>>() {
                }.getType());
                recordInfoList = pageInfo.getData();
                // Each load builds a new adapter, with an empty-list message for days that have no
                // records.
                recordAdp = new RecordAdp(getActivity(), Util.resetRecordList(recordInfoList), R.string.txt_empty_record_only);
                recordAdp.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        startActivity((Serializable) recordInfoList.get(position), RecordDetailActivity.class);
                    }
                });
                // The header is attached before the adapter is set on the RecyclerView.
                setHeader();
                recyclerView.setAdapter(recordAdp);
            }
        });
    }

    /**
     * Builds a StatisticView from statisticInfoListData and installs it as the adapter's only
     * header. Each statistic gets a click listener that opens RecordListSearchByIntervalActivity,
     * filtered to that statistic's record type id over the selected day. Any exception while
     * filling the view is swallowed, and the view is attached anyway.
     */
    private void setHeader() {
        View view = new StatisticView(this);
        try {
            if (SZValidatorUtil.isValidList(statisticInfoListData)) {
                for (final StatisticInfo statisticInfo : statisticInfoListData) {
                    statisticInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, String> map = new HashMap<>();
                            // The filter goes in as an indexed form key holding one type id per
                            // search.
                            map.put("recordTypeIds[0]", String.valueOf(statisticInfo.getRecordTypeId()));
                            SearchCondition searchCondition = new SearchCondition(Util.getTimeAllData(SZDateUtil.getOneDateBegin(mYear - 1900, mMonth - 1, mDay)), Util.getTimeAllData(SZDateUtil.getOneDateEnd(mYear - 1900, mMonth - 1, mDay)), map);
                            startActivity(searchCondition, RecordListSearchByIntervalActivity.class);
                        }
                    });
                }
            }
            ((StatisticView) view).setData(statisticInfoListData);
            ((StatisticView) view).setMargin(0, 0, 0, SZUtil.dip2px(10));
        } catch (Exception e) {
        }
        // Existing headers are removed first, so the adapter keeps exactly one statistics header.
        recordAdp.removeAllHeaderView();
        recordAdp.addHeaderView(view);
    }

    /**
     * errorButton点击事件
     */
    View.OnClickListener onNetErrorClickListener = new View.OnClickListener() {
        // Retries from the statistics request, the same path a fresh date selection takes.
        @Override
        public void onClick(View v) {
            onReloadData(false);
        }
    };

    @Override
    public void onYearChange(int year) {
        // A year change puts only the year in the heading, until the next month change or date
        // selection writes the year and month again.
        mTextMonthDay.setText(String.valueOf(year));
    }
}
