/*
 * Shows the chart and paged records for a record type and time range taken unchanged from a
 * SearchCondition extra; this screen offers no way to change them. onReloadData queries daily
 * statistics. A non-empty result leads to requestRecords, which draws the chart with setData and
 * replaces the list with the first page, while onLoadMore appends later pages. An empty result
 * clears both the chart and the list. Record update or delete events rerun the load.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;

import org.greenrobot.eventbus.Subscribe;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.quanerel.baby.BaseLineChartActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.adp.RecordAdp;
import com.cn.quanerel.baby.bean.RecordInfo;
import com.cn.quanerel.baby.bean.SearchCondition;
import com.cn.quanerel.baby.bean.StatisticInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.Const;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.common.PageInfo;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import com.aspsine.irecyclerview.OnRefreshLoadMoreListener;

public class StatisticDetailBySeniorSearchActivity extends BaseLineChartActivity implements OnRefreshLoadMoreListener {
    private IRecyclerView recyclerView;
    private RecordAdp recordAdp;
    private List<RecordInfo> recordInfoList;

    /**
     * This serializable extra holds the type and time bounds. Its begin and end strings are sent
     * to the server as they are.
     */
    private SearchCondition searchCondition;
    private String startDate, stopDate;
    private int type;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_statistic_detail_by_senior_search;
    }

    @Override
    protected void onBindChildViews() {
        recyclerView = (IRecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void onBindChildListeners() {
        recyclerView.setOnAllListener(this);
    }

    @Override
    protected void onChildViewCreated() {
        showBackImgLeft();
        searchCondition = (SearchCondition) getSerializableExtra();
        // Without a condition there is nothing to query, so the screen closes.
        if (searchCondition == null) {
            finish();
            return;
        }
        type = searchCondition.getType();
        startDate = searchCondition.getBeginTime();
        stopDate = searchCondition.getEndTime();

        setTitleTxt(Const.TYPE_MAP.get(type));
        isShowContent(false);

        // The chart belongs to this layout rather than an adapter header, so it does not scroll
        // with the records.
        View chartView = findViewById(R.id.lineChart);
        SZIRecyclerViewUtil.setVerticalLinearLayoutManager(this, recyclerView, android.R.color.transparent, 0);
        recordInfoList = new ArrayList<>();
        recordAdp = new RecordAdp(this, recordInfoList, R.string.txt_empty_statistic);
        recordAdp.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(recordInfoList.get(position - 2), RecordDetailActivity.class);
            }
        });
        recyclerView.setIAdapter(recordAdp);
        // Pull-to-refresh is disabled, so paging happens only through load-more.
        recyclerView.setRefreshEnabled(false);

        initChart((LineChart) chartView);
        registEventBus();
        onReloadData(false);
    }

    @Override
    protected void onReloadData(boolean isRefresh) {
        // A refresh skips the loading bar.
        if (!isRefresh) showBar();
        request(getCommonRequest().queryStatistics(getBaby().getBabyId(), "DAY_TYPE", Util.getZone(), type, startDate, stopDate), new ResponseListener() {
            @Override
            public void onResponseError(int code, String e) {
                // A failed refresh keeps the current content visible; only a normal load switches
                // to the error view.
                if (!isRefresh) isShowError(true);
                recyclerView.setRefreshing(false);
            }

            @Override
            public void onResponseSuccess(String jsonElement) {
                statisticInfoList = new Gson().fromJson(jsonElement, new TypeToken<List<StatisticInfo>>() {
                }.getType());
                if (SZValidatorUtil.isValidList(statisticInfoList)) requestRecords();
                else {
                    isShowContent(true);
                    // The chart is cleared so that lines from a previous load do not remain when
                    // no statistics come back.
                    chart.clear();
                    recordInfoList.clear();
                    // Reporting one total page ends paging for the empty list.
                    recyclerView.finishRefresh(1);
                }
                recordAdp.notifyDataSetChanged();
            }
        });
    }

    private void requestRecords() {
        // The first page replaces the list, and setData draws the chart only after both requests
        // have succeeded.
        request(getCommonRequest().getRecordListByType(recyclerView.getBeginPage(), getBaby().getBabyId(), startDate, stopDate, type), new ResponseListener() {
            @Override
            public void onResponseError(int code, String e) {
                recyclerView.setRefreshing(false);
                isShowError(true);
            }

            @Override
            public void onResponseSuccess(String jsonElement) {
                isShowContent(true);
                setData();

                PageInfo<RecordInfo> recordPage = new Gson().fromJson(jsonElement,
                        new TypeToken<PageInfo<RecordInfo>>() {
                        }.getType());
                recordInfoList.clear();
                recordInfoList.addAll(recordPage.getData());
                recordAdp.notifyDataSetChanged();
                recyclerView.finishRefresh(recordPage.getRecordsTotalPage());
            }
        });
    }

    @Override
    public String getUnit() {
        // The unit comes from the category Util gives for the type. Type 6 gives hours instead of
        // minutes, and in category 1004 types 8 and 10 give centimetres and type 9 gives
        // kilograms.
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

    @Subscribe
    public void onCommonEvent(CommonEvent event) {
        // Edits or deletions elsewhere rerun the full load with the loading bar.
        switch (event.getEvent()) {
            case CommonEvent.UPDATE_RECORD_EVENT:
            case CommonEvent.DEL_RECORD_EVENT:
                onReloadData(false);
                break;
        }
    }

    @Override
    public void onRefresh() {
        onReloadData(true);
    }

    @Override
    public void onLoadMore() {
        // This appends the page the view reports as current. A failure only marks load-more as
        // failed and leaves the existing rows in place.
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
}
