/*
 * Shows per-day statistics for one record type over a date range as bar charts in a list header,
 * and lists the records of one selected day below the header. getData queries the daily statistics
 * and pads days the response lacks with empty entries. It then builds the header and charts once,
 * writes the totals and calls getList for the selected day, which defaults to the last day of the
 * range. Tapping a bar changes statisticInfoSelect and reloads the day list, while record update
 * or delete events and reloads re-run getData with the stored range. The record type is read from
 * the hosting TypeStatisticActivity.
 */
package com.cn.quanerel.baby.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.Subscribe;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.quanerel.baby.BaseBarChartFragment;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.activity.RecordDetailActivity;
import com.cn.quanerel.baby.activity.TypeStatisticActivity;
import com.cn.quanerel.baby.adp.RecordInTypeStatisticAdp;
import com.cn.quanerel.baby.bean.RecordInfo;
import com.cn.quanerel.baby.bean.StatisticInfo;
import com.cn.quanerel.baby.bean.TypeInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.common.PageInfo;
import com.cn.quanerel.util.SZArithUtil;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZUtil;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：单项记录类型统计
 */
public class TypeStatisticFragment extends BaseBarChartFragment {

    private IRecyclerView recyclerView;
    /**
     * These views live in the inflated header, so they stay null until setHeader has run once.
     */
    private TextView txtDate, txtTotal, txtUnit, txtAge, txtCountOnly;
    private RadioGroup radioGroup;
    private RadioButton radioBtnCount, radioBtnValue;
    private BarChart barChartCount, barChartValue;

    /**
     * One entry per calendar day of the range, in date order, after the response has been merged
     * into the placeholders.
     */
    private List<StatisticInfo> statisticInfoListShow;
    private StatisticInfo statisticInfoSelect;//选中的且需要展示明细的数据
    private RecordInTypeStatisticAdp feedingAdp;
    /**
     * isBothType is set by setHeader, and the two isFirst flags make each chart's init run at most
     * once per fragment.
     */
    private boolean isBothType, isFirstCountValue = true, isFirstInitValue = true;
    /**
     * Range from the last getData call, reused by onReloadData and by record events; both are 0
     * until getData is first called.
     */
    private long startTime = 0, stopTime = 0;

    //生成起止日期之间每一天的空统计数据，用于补全接口未返回的日期
    private List<StatisticInfo> getAllStatisticList(long startTime, long stopTime,
                                                    String startTimeData, String stopTimeData) {
        Date startDate = null;
        try {
            startDate = new Date(startTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Date stopDate = null;
        try {
            stopDate = new Date(stopTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The loop is inclusive, so it yields days + 1 entries; a range spanning 7 calendar days
        // with distance 6 gives 7 placeholders.
        int days = SZDateUtil.getDayDistance(startDate, stopDate);
        SZUtil.logError("几天：" + days);
        List<StatisticInfo> statisticInfoList = new ArrayList<>();
        StatisticInfo statisticInfo;
        for (int i = 0; i <= days; i++) {
            // The final 1000L makes the multiplication long, so offsets past about 24 days do not
            // overflow int; day 3 is startTime + 259,200,000 ms.
            statisticInfo = new StatisticInfo(startTime + i * 24 * 60 * 60 * 1000L);
            statisticInfoList.add(statisticInfo);
        }
        return statisticInfoList;
    }

    private void getList() {
        // With no selected day there is nothing to load, so only the loading bar is closed.
        if (statisticInfoSelect == null) {
            closeBar();
            return;
        }
        Date date = new Date(statisticInfoSelect.getRecordTargetTime());
        // The request covers the selected day from its start to its end, formatted by
        // Util.getTimeAllData.
        String startTime = Util.getTimeAllData(SZDateUtil.getOneDateBegin(date));
        String stopTime = Util.getTimeAllData(SZDateUtil.getOneDateEnd(date));
        txtDate.setText(SZDateUtil.getShowYearMonthDate(date) + (SZDateUtil.isToday(date) ? "（今天）" : ""));
        // Age is computed at the selected day, not at the current time.
        txtAge.setText("宝宝" + Util.getAge(getBaby().getBabyBirthday(), date.getTime()));
        showBarTransparentStyle();
        request(getCommonRequest().getRecordListByTypeAll(getBaby().getBabyId(), startTime, stopTime,
                getTypeParam()), new ResponseListener() {
            @Override
            public void onResponseError(int errCode, String errMsg) {
                closeBar();
                // On error the list gets an adapter with null data, a 3 argument and a click
                // listener that calls getList again, so a tap retries the request.
                feedingAdp = new RecordInTypeStatisticAdp(getActivity(), null, 3,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getList();
                            }
                        });
                recyclerView.setIAdapter(feedingAdp);
            }

            @Override
            public void onResponseSuccess(String json) {
                closeBar();
                PageInfo pageInfo = new Gson().fromJson(json, new TypeToken<PageInfo<RecordInfo>>() {
                }.getType());
                feedingAdp = new RecordInTypeStatisticAdp(getActivity(), pageInfo.getData());
                feedingAdp.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter baseAdapter, @NonNull View view, int position) {
                        // Subtracts 2 to turn the list position into an index into the page data,
                        // so the first record sits at list position 2.
                        startActivity((Serializable) pageInfo.getData().get(position - 2), RecordDetailActivity.class);
                    }
                });
                recyclerView.setIAdapter(feedingAdp);
            }
        });
    }

    private Map<String, String> getTypeParam() {
        Map<String, String> map = new HashMap<>();
        // The single-element array form sends only the current record type to the record list
        // query.
        map.put("recordTypeIds[0]", String.valueOf(getTypeInfo().getType()));
        return map;
    }

    private Map<String, String> getTypeStatisticsParam() {
        Map<String, String> map = new HashMap<>();
        // Same as getTypeParam but with the key name the statistics query expects.
        map.put("recordTypes[0]", String.valueOf(getTypeInfo().getType()));
        return map;
    }

    private void setBarChartCount() {
        if (isFirstCountValue) {
            isFirstCountValue = false;
            // barChartCount comes from the header, so this must run after setHeader.
            initBarChartCount(barChartCount);
        }
    }

    private void setBarChartValue() {
        if (isFirstInitValue) {
            isFirstInitValue = false;
            // Reached either after data arrives for two-measure types or on the first switch to
            // the value tab, whichever comes first.
            initBarChartValue(barChartValue);
        }
    }

    private void setHeader() {
        // Returns when a header is already attached, so views, labels and the radio listener are
        // created only once per list.
        if (recyclerView.getHeaderContainer() != null && recyclerView.getHeaderContainer().getChildCount() > 0) {
            return;
        }
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_bar_chart, null);
        txtTotal = headerView.findViewById(R.id.txtTotal);
        radioGroup = headerView.findViewById(R.id.radioGroup);
        radioBtnCount = headerView.findViewById(R.id.radioBtnCount);
        radioBtnValue = headerView.findViewById(R.id.radioBtnValue);
        txtUnit = headerView.findViewById(R.id.txtUnit);
        barChartCount = headerView.findViewById(R.id.barChartCount);
        barChartValue = headerView.findViewById(R.id.barChartValue);
        txtDate = headerView.findViewById(R.id.txtDate);
        txtAge = headerView.findViewById(R.id.txtAge);
        txtCountOnly = headerView.findViewById(R.id.txtCountOnly);

        if (recyclerView.getHeaderContainer() != null) {
            recyclerView.getHeaderContainer().removeAllViews();
        }
        recyclerView.addHeaderView(headerView);

        // Must follow the findViewById calls because it writes to the radio buttons and
        // txtCountOnly.
        isBothType = setStatisticUnitTitleShowAndJudgeBothType();
        if (isBothType) {
            radioGroup.setVisibility(View.VISIBLE);
            txtCountOnly.setVisibility(View.GONE);
            // The count chart is checked first, matching the count chart always being filled in
            // getData.
            radioGroup.check(R.id.radioBtnCount);
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.radioBtnCount:
                            barChartCount.setVisibility(View.VISIBLE);
                            barChartValue.setVisibility(View.GONE);
                            // Count unit label.
                            txtUnit.setText("次");
                            break;
                        case R.id.radioBtnValue:
                            barChartValue.setVisibility(View.VISIBLE);
                            barChartCount.setVisibility(View.GONE);
                            // Initializes the value chart lazily the first time the user switches
                            // to it.
                            setBarChartValue();
                            txtUnit.setText(Util.getUnit(getTypeInfo().getType()));
                            break;
                    }
                }
            });
        } else {
            // Single-measure types show only a fixed count label instead of the tab switch.
            radioGroup.setVisibility(View.GONE);
            txtCountOnly.setVisibility(View.VISIBLE);
        }
    }

    public void getData(final long startTime, final long stopTime) {
        showBarTransparentStyle();
        this.startTime = startTime;
        this.stopTime = stopTime;
        // Start and stop are sent as date strings in the current time zone together with the zone
        // from Util.getZone.
        final String startData = Util.getDataDateCurrentTimeZone(new Date(startTime));
        final String stopData = Util.getDataDateCurrentTimeZone(new Date(stopTime));
        request(getCommonRequest().queryStatisticsRecent(getBaby().getBabyId(),
                "DAY_TYPE", Util.getZone(), startData, stopData, getTypeStatisticsParam()), new ResponseListener() {
            @Override
            public void onResponseError(int errCode, String errMsg) {
                // Errors go to the base fragment's error view; the charts and day list are left as
                // they were.
                showErrorWithMsg(errCode, errMsg);
            }

            @Override
            public void onResponseSuccess(String json) {
                isShowContent(true);
                try {
                    List<StatisticInfo> statisticInfoList = new Gson().fromJson(json, new TypeToken<List<StatisticInfo>>() {
                    }.getType());
                    SZUtil.logError("统计返回数据长度：" + statisticInfoList.size());
                    List<StatisticInfo> allList = getAllStatisticList(startTime, stopTime, startData, stopData);
                    SZUtil.logError("可被插入数据长度：" + allList.size());
                    // Maps a slot index in allList to an index in the response; each slot is taken
                    // at most once, and each response item takes the first free slot on its day,
                    // so a second item for the same day or one outside the range is dropped.
                    // Example: a 3-day range with a response holding only day 2 gives {1:0}.
                    Map<Integer, Integer> insertMap = new HashMap<>();
                    StatisticInfo statisticInfo, statisticInfo0;
                    for (int i = 0; i < statisticInfoList.size(); i++) {
                        statisticInfo0 = statisticInfoList.get(i);
                        SZUtil.logError("第" + i + "条待插入===statisticInfo:" + statisticInfo0);
                        //循环插入
                        for (int j = 0; j < allList.size(); j++) {
                            statisticInfo = allList.get(j);
                            if (!insertMap.containsKey(j)) {
                                if (SZDateUtil.isSameDay(new Date(statisticInfo0.getRecordTargetTime()), new Date(statisticInfo.getRecordTargetTime()))) {
                                    SZUtil.logError("第" + i + "条插入了第" + j + "条的位置" + statisticInfo);
                                    insertMap.put(j, i);
                                    break;
                                } else {
                                    SZUtil.logError("未插入" + j + "的位置" + statisticInfo);
                                }
                            }
                        }
                    }
                    //数据合并起来
                    for (int targetIndex : insertMap.keySet()) {
                        int originIndex = insertMap.get(targetIndex);
                        // Remove then add at the same index keeps the size and order and replaces
                        // the empty placeholder with the real entry.
                        allList.remove(targetIndex);
                        allList.add(targetIndex, statisticInfoList.get(originIndex));
                    }

                    statisticInfoListShow = allList;
                    // setHeader must come before the chart calls, because the chart views exist
                    // only after the header is inflated.
                    setData(statisticInfoListShow);
                    setHeader();
                    setBarChartCount();
                    setDataCount();
                    // The value chart is filled only for types with two measures.
                    if (isBothType) {
                        setBarChartValue();
                        setDataValue();
                    }

                    String tip;
                    int countSum = 0;
                    double sumNumber = 0;
                    // Totals sum only the response items, not the empty placeholders; numbers are
                    // added through SZArithUtil.add.
                    for (StatisticInfo info : statisticInfoList) {
                        countSum += info.getRecordCount();
                        sumNumber = SZArithUtil.add(sumNumber, info.getRecordSumNumber());
                    }

                    if (countSum > 0) {
                        if (isBothType) {
                            // Type 6 (labelled as sleep below) has its sum multiplied by 60 before
                            // formatting, so a sum of 1.5 is passed as 90; types 1 and statistic
                            // type 1003 pass the sum as is.
                            if (getTypeInfo().getType() == 6) {
                                tip = "共计：" + Util.getTimeByMinute(sumNumber * 60) + "(" + countSum + "次)";
                            } else if (getTypeInfo().getType() == 1) {
                                tip = "共计：" + Util.getTimeByMinute(sumNumber) + "(" + countSum + "次)";
                            } else if (Util.getRecordStatisticType(getTypeInfo().getType()) == 1003) {
                                tip = "共计：" + Util.getTimeByMinute(sumNumber) + "(" + countSum + "次)";
                            } else {
                                // Other two-measure types show the sum with Util.getUnit's unit
                                // followed by the count.
                                tip = "共计：" + SZUtil.getDoubleShow(sumNumber) + Util.getUnit(getTypeInfo().getType()) + "(" + countSum + "次)";
                            }
                        } else {
                            tip = "共计：" + countSum + "次";
                        }
                    } else {
                        // A zero total count shows the no-statistics tip even when the response
                        // had entries.
                        tip = "无统计数据";
                    }
                    txtTotal.setText(tip);
                    // Only the first load picks a day, the last in the range; later loads keep the
                    // earlier selection, and getList uses only its time.
                    if (statisticInfoSelect == null) {
                        statisticInfoSelect = statisticInfoListShow.get(statisticInfoListShow.size() - 1);
                    }
                    getList();
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected int onGetChildView() {
        return R.layout.fragment_type_statistic;
    }

    @Override
    protected void onBindChildViews() {
        recyclerView = (IRecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void onBindChildListeners() {

    }

    @Override
    protected void onChildViewCreated() {
        // EventBus registration here is what lets onCommonEvent receive record events.
        SZIRecyclerViewUtil.setNoSpaceVerticalLinearLayoutManager(getActivity(), recyclerView);
        registEventBus();
    }

    @Override
    protected void onReloadData(boolean isSwipeRefreshLayoutActive) {
        // Reloads reuse the range stored by the last getData call.
        getData(startTime, stopTime);
    }

    @Subscribe
    public void onCommonEvent(CommonEvent commonEvent) {
        switch (commonEvent.getEvent()) {
            // Updating or deleting a record changes the statistics, so both re-query the whole
            // range.
            case CommonEvent.UPDATE_RECORD_EVENT:
            case CommonEvent.DEL_RECORD_EVENT:
                getData(startTime, stopTime);
                break;
            default:
                break;
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        try {
            // If the entry's data is not a StatisticInfo the cast fails, the previous selection
            // stays, and getList reloads that day.
            statisticInfoSelect = (StatisticInfo) e.getData();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        getList();
        SZUtil.logError("选中了：" + e);
    }

    @Override
    public void onNothingSelected() {

    }

    public TypeInfo getTypeInfo() {
        // The cast requires the fragment to be hosted by TypeStatisticActivity.
        return ((TypeStatisticActivity) getActivity()).getTypeInfo();
    }

    @Override
    public boolean isShowTitleInit() {
        return false;
    }

    //设置两个统计单位的标题，并且返回是否有两个单位
    public boolean setStatisticUnitTitleShowAndJudgeBothType() {
        boolean isBothType = true;
        int type = getTypeInfo().getType();
        switch (type) {
            case 6:
                radioBtnCount.setText("睡眠次数");
                radioBtnValue.setText("睡眠时长");
                break;
            case 1:
                radioBtnCount.setText("喂奶次数");
                radioBtnValue.setText("喂奶时长");
                break;
            case 2:
                radioBtnCount.setText("吸奶次数");
                radioBtnValue.setText("吸奶量");
                break;
            case 3:
            case 4:
                radioBtnCount.setText("喂奶次数");
                radioBtnValue.setText("喂奶量");
                break;
            case 20:
                radioBtnCount.setText("喝水次数");
                radioBtnValue.setText("喝水量");
                break;
            case 12:
                radioBtnCount.setText("测量次数");
                radioBtnValue.setText("最高体温");
                break;
            default:
                isBothType = false;
                switch (type) {
                    case 7:
                        txtCountOnly.setText("换尿布次数");
                        break;
                    default:
                        txtCountOnly.setText("次数");
                        break;
                }
                break;
        }
        return isBothType;
    }

}
