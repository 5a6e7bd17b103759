/*
 * Shows a daily bar chart of record counts over a time range and, under it, the records of one
 * chosen day. getData fetches per-day statistics for record types 1, 3, 4 and 5. It pads them to
 * one entry per calendar day and merges same-day results into one entry. It then builds the chart
 * header, hands the list to the base chart methods and writes a totals line. The chart selection,
 * held in statisticInfoSelect, drives getList, which loads that day's records into the list.
 * startTime and stopTime keep the last range, so reloads and record update or delete events repeat
 * it.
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
import com.cn.quanerel.baby.adp.RecordInTypeStatisticAdp;
import com.cn.quanerel.baby.bean.RecordInfo;
import com.cn.quanerel.baby.bean.StatisticInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.Const;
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
import java.util.Set;

/**
 * 几种统计图
 */
public class FoodsStatisticFragment extends BaseBarChartFragment{
    private IRecyclerView recyclerView;
    /**
     * One entry per calendar day of the current range, after same-day server results are merged;
     * replaced on each successful getData.
     */
    private List<StatisticInfo> statisticInfoListShow;//显示的记录类型
    private RecordInTypeStatisticAdp feedingAdp;
    /**
     * These header views stay null until setHeader inflates the header, so getList can only write
     * txtDate and txtAge after a successful getData has run setHeader.
     */
    private TextView txtDate,txtAge, txtTotal,txtCountOnly, txtUnit;
    private RadioGroup radioGroup;
    private RadioButton radioBtnCount,radioBtnValue;
    private BarChart barChartCount,barChartValue;

    /**
     * Last range passed to getData; both are 0 until the first call, and onReloadData and record
     * events reuse them.
     */
    private long startTime,stopTime;


    /**
     * Makes initBarChartCount run only once for the count chart, even though getData runs again on
     * every reload.
     */
    private boolean isFirstCountValue=true;
    private boolean isFirstInitValue=true;

    @Override
    protected int onGetChildView() {
        return R.layout.fragment_type_statistic;
    }

    @Override
    protected void onBindChildViews() {
        recyclerView=(IRecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void onBindChildListeners() {
    }

    @Override
    protected void onChildViewCreated() {
        SZIRecyclerViewUtil.setNoSpaceVerticalLinearLayoutManager(getActivity(), recyclerView);
        // Registration lets onCommonEvent reload the chart when a record is updated or deleted.
        registEventBus();
    }

    /**
     * Day whose records are listed. It is null until the first load, then defaults to the last day
     * and survives reloads, so a refresh keeps the user's chosen day.
     */
    private StatisticInfo statisticInfoSelect;
    /**
     * 获取某个时间段内每天一条的统计项
     */
    private List<StatisticInfo> getAllStatisticList(long startTime, long endTime) {
        int days = SZDateUtil.getDayDistance(new Date(startTime), new Date(endTime));

        List<StatisticInfo> resultList = new ArrayList<>();
        for (int i = 0; i <= days; i++) {
            // 86400000 ms is one day; the L suffix makes i * 86400000L a long product, so large i
            // cannot overflow int.
            long recordTargetTime = startTime + i * 86400000L;

            resultList.add(new StatisticInfo(recordTargetTime));

        }
        return resultList;
    }

    private void getList(){
        // With no selected day nothing is requested; only the loading bar started elsewhere is
        // closed.
        if(statisticInfoSelect==null){
            closeBar();
            return;
        }
        Date date=new Date(statisticInfoSelect.getRecordTargetTime());
        // The request covers the selected day from its start to its end, formatted by
        // Util.getTimeAllData.
        String startTime= Util.getTimeAllData(SZDateUtil.getOneDateBegin(date));
        String endTime=Util.getTimeAllData(SZDateUtil.getOneDateEnd(date));

        // The label gains "（今天）" only when the selected day is today.
        txtDate.setText(SZDateUtil.getShowYearMonthDate(date)+(SZDateUtil.isToday(date)?"（今天）":""));
        txtAge.setText("宝宝"+ Util.getAge(getBaby().getBabyBirthday(),date.getTime()));

        showBarTransparentStyle();
        request(getCommonRequest().getRecordListByTypeAll(getBaby().getBabyId(), startTime, endTime, getTypeParam()),
                new ResponseListener() {
                    @Override
                    public void onResponseSuccess(String json) {
                        closeBar();
                        final PageInfo<RecordInfo> pageInfo = new Gson().fromJson(json, new TypeToken<PageInfo<RecordInfo>>() {}.getType());
                        // A new adapter is built on each response, so the list shows only the
                        // currently selected day's records.
                        feedingAdp=new RecordInTypeStatisticAdp(getActivity(),pageInfo.getData());
                        feedingAdp.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int pos) {
                                // The adapter position is shifted by two before it indexes
                                // pageInfo's data list.
                                startActivity((Serializable) pageInfo.getData().get(pos-2), RecordDetailActivity.class);
                            }
                        });
                        recyclerView.setIAdapter(feedingAdp);
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorMsg) {
                        closeBar();
                        // On failure the adapter gets null data, the value 3 and a click listener
                        // that calls getList again for the same day.
                        feedingAdp=new RecordInTypeStatisticAdp(getActivity(),null,3, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getList();
                            }
                        });
                        recyclerView.setIAdapter(feedingAdp);
                    }
                });
    }

    /**
     * Record-list filter sent as indexed keys recordTypeIds[0..3]; keep these ids in step with
     * getTypeStatisticsParam and the cases in setTotal.
     */
    private Map<String,String> getTypeParam(){
        Map<String, String> map = new HashMap<>();

        map.put("recordTypeIds[0]", String.valueOf(1));
        map.put("recordTypeIds[1]", String.valueOf(3));
        map.put("recordTypeIds[2]", String.valueOf(4));
        map.put("recordTypeIds[3]", String.valueOf(5));

        return map;
    }
    /**
     * Same four ids as getTypeParam, but under the key name recordTypes for the statistics
     * request.
     */
    private Map<String,String> getTypeStatisticsParam(){
        Map<String, String> map = new HashMap<>();

        map.put("recordTypes[0]", String.valueOf(1));
        map.put("recordTypes[1]", String.valueOf(3));
        map.put("recordTypes[2]", String.valueOf(4));
        map.put("recordTypes[3]", String.valueOf(5));

        return map;
    }

    @Override
    public boolean isShowTitleInit() {
        return false;
    }

    @Override
    protected void onReloadData(boolean isRefresh) {
        // Repeats the last range; before any getData call this requests the range 0 to 0.
        getData(startTime,stopTime);
    }
    public void getData(long startTime, long endTime) {
        showBarTransparentStyle();
        // The range is stored before the request so onReloadData and event reloads repeat it even
        // if this request fails.
        this.startTime=startTime;
        this.stopTime=endTime;
        request(getCommonRequest().queryStatisticsRecent(getBaby().getBabyId(), "DAY_TYPE", Util.getZone(),Util.getDataDateCurrentTimeZone(new Date(startTime)),Util.getDataDateCurrentTimeZone(new Date(endTime)),getTypeStatisticsParam()), new ResponseListener() {
            @Override
            public void onResponseSuccess(String json) {
                isShowContent(true);
                try {
                    List<StatisticInfo> statisticInfoList=new Gson().fromJson(json, new TypeToken<List<StatisticInfo>>(){}.getType());
                    List<StatisticInfo> allStatisticList = getAllStatisticList(startTime, endTime);

                    //开始合并显示数据
                    Map<Integer,List<Integer>> indexMap=new HashMap<>();
                    for (int i = 0; i < statisticInfoList.size(); i++) {
                        StatisticInfo finalInfo = statisticInfoList.get(i);
                        for (int j = 0; j < allStatisticList.size(); j++) {
                            StatisticInfo temp = allStatisticList.get(j);
                            if(SZDateUtil.isSameDay(new Date(finalInfo.getRecordTargetTime()),new Date(temp.getRecordTargetTime()))){
                                if(indexMap.containsKey(j)){
                                    indexMap.get(j).add(i);
                                }else{
                                    List<Integer> list=new ArrayList<>();
                                    list.add(i);
                                    indexMap.put(j,list);
                                }
                                break;
                            }
                        }
                    }
                    Set<Integer> allKeySet = indexMap.keySet();

                    for (Integer positionInt:allKeySet) {
                        List<Integer> affectNumIndex = indexMap.get(positionInt);

                        // intValue() calls remove(int), removing by position. Passing the Integer
                        // would call remove(Object) and search for an equal StatisticInfo.
                        // Removing and re-adding at the same index keeps the list size and order,
                        // so the other slot keys stay valid.
                        allStatisticList.remove(positionInt.intValue());

                        // Merged entry for one day: counts are summed (for example 2 + 3 = 5) and
                        // the time comes from the first entry with a nonzero time. It is flagged
                        // with setFixFeed(true).
                        StatisticInfo fixStatistic=new StatisticInfo();
                        fixStatistic.setFixFeed(true);
                        int allCount=0;
                        long childTime=0;
                        for (int index:affectNumIndex) {
                            allCount+=statisticInfoList.get(index).getRecordCount();
                            if(childTime==0){//取第一条记录的值
                                childTime=statisticInfoList.get(index).getRecordTargetTime();
                            }
                        }
                        fixStatistic.setRecordCount(allCount);
                        fixStatistic.setRecordTargetTime(childTime);

                        allStatisticList.add(positionInt.intValue(),fixStatistic);
                    }

                    statisticInfoListShow=allStatisticList;
                    // Order matters here: setHeader creates barChartCount before setBarChartCount
                    // initialises it. setTotal then uses the unmerged server list, because merged
                    // entries drop per-type sums.
                    setData(statisticInfoListShow);
                    setHeader();
                    setBarChartCount();
                    setDataCount();
                    setTotal(statisticInfoList);

                    if(statisticInfoSelect==null){
                        // The first load selects the last day of the range; getList then needs
                        // txtDate and txtAge, which setHeader has just created.
                        statisticInfoSelect = statisticInfoListShow.get(statisticInfoListShow.size()-1);
                    }
                    getList();
                }catch (Exception e){}
            }

            @Override
            public void onResponseError(int errorCode, String errorMsg) {
                showErrorWithMsg(errorCode,errorMsg);
            }
        });
    }

    private void setBarChartCount(){
        //初始化表格
        if (isFirstCountValue) {
            isFirstCountValue = false;
            initBarChartCount(barChartCount);
        }

    }
    private void setBarChartValue(){
        //初始化表格
        if (isFirstInitValue) {
            isFirstInitValue = false;
            initBarChartValue(barChartValue);
        }
    }

    /**
     * The header is built only while the header container is empty, so repeated loads reuse the
     * same chart views instead of adding new ones.
     */
    private void setHeader(){
        //设置统计图头文件
        if((recyclerView.getHeaderContainer()==null||recyclerView.getHeaderContainer().getChildCount()<=0)){
            View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_bar_chart, null);

            radioGroup = (RadioGroup) header.findViewById(R.id.radioGroup);
            radioBtnCount = (RadioButton) header.findViewById(R.id.radioBtnCount);
            radioBtnValue = (RadioButton) header.findViewById(R.id.radioBtnValue);
            txtTotal =  header.findViewById(R.id.txtTotal);
            txtUnit = header.findViewById(R.id.txtUnit);

            barChartCount = (BarChart) header.findViewById(R.id.barChartCount);
            barChartValue = (BarChart) header.findViewById(R.id.barChartValue);

            txtDate=header.findViewById(R.id.txtDate);
            txtAge=header.findViewById(R.id.txtAge);
            txtCountOnly = header.findViewById(R.id.txtCountOnly);

            // The container is cleared before adding, so exactly one header is present.
            if(recyclerView.getHeaderContainer()!=null){
                recyclerView.getHeaderContainer().removeAllViews();
            }
            recyclerView.addHeaderView(header);

            radioBtnCount.setText("喂养次数");
            txtCountOnly.setText("次数");
            // The radio group and count-only label are hidden, leaving the count chart as the only
            // mode offered here.
            radioGroup.setVisibility(View.GONE);
            txtCountOnly.setVisibility(View.GONE);
        }
    }

    /**
     * Sums the unmerged server entries per type id and ignores other ids. Type 1 sums are shown
     * through Util.getTimeByMinute, types 4 and 3 as 毫升 volumes, and type 5 as a count only. A
     * segment appears only when its sum is above 0, so type 1 with counts but a zero sum is
     * omitted. Example: type 4 entries with sums 60 and 90 and counts 1 and 2 give 150 via
     * SZUtil.getDoubleShow and "(3次)".
     */
    private void setTotal(List<StatisticInfo> statisticInfoList){
        double feedDuration=0;
        int feedCount=0;

        double feedPumpVolume=0;
        int feedPumpCount=0;

        double feedBreastVolume=0;
        int feedBreastCount=0;

        int sleepCount=0;
        for (StatisticInfo info:statisticInfoList) {
            switch (info.getRecordTypeId()){
                case 1:
                    feedDuration= SZArithUtil.add(feedDuration,info.getRecordSumNumber());
                    feedCount+=info.getRecordCount();
                    break;
                case 3:
                    feedBreastVolume=SZArithUtil.add(feedBreastVolume,info.getRecordSumNumber());
                    feedBreastCount+=info.getRecordCount();
                    break;
                case 4:
                    feedPumpVolume=SZArithUtil.add(feedPumpVolume,info.getRecordSumNumber());
                    feedPumpCount+=info.getRecordCount();
                    break;
                case 5:
                    sleepCount+=info.getRecordCount();
                    break;
            }
        }
        StringBuffer stringBuffer=new StringBuffer();
        if(feedDuration>0){
            stringBuffer.append(Const.TYPE_MAP.get(1)+"："+Util.getTimeByMinute(feedDuration)+"("+feedCount+"次)；");
        }
        if(feedPumpVolume>0){
            stringBuffer.append(Const.TYPE_MAP.get(4)+"："+ SZUtil.getDoubleShow(feedPumpVolume)+"毫升"+"("+feedPumpCount+"次)；");
        }
        if(feedBreastVolume>0){
            stringBuffer.append(Const.TYPE_MAP.get(3)+"："+SZUtil.getDoubleShow(feedBreastVolume)+"毫升"+"("+feedBreastCount+"次)；");
        }
        if(sleepCount>0){
            stringBuffer.append(Const.TYPE_MAP.get(5)+"："+sleepCount+"次；");
        }

        // When no segment qualifies, including an empty list, "无统计数据" is shown instead.
        if(stringBuffer.length()>0){
            txtTotal.setText(stringBuffer.toString());
        }else{
            txtTotal.setText("无统计数据");
        }

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        try {
            // If the entry's data is not a StatisticInfo, the cast fails and the previous
            // selection stays; getList still reloads that day.
            statisticInfoSelect=(StatisticInfo)e.getData();
        }catch (Exception ee){
            ee.printStackTrace();
        }
        getList();
        SZUtil.logError("选中了："+e);
    }

    @Override
    public void onNothingSelected() {

    }
    @Subscribe
    public void onCommonEvent(CommonEvent commonEvent){
        // Update and delete events rerun getData over the stored range; statisticInfoSelect is
        // kept, so the same day's list is reloaded.
        switch (commonEvent.getEvent()){
            case CommonEvent.UPDATE_RECORD_EVENT:
            case CommonEvent.DEL_RECORD_EVENT:
                getData(startTime,stopTime);
                break;
        }
    }
}
