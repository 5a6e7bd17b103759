/*
 * Shows the current baby's record statistics for the last 24 hours in a three-column grid.
 * onReloadData queries the server for the range from 24 hours ago to now in the user's zone.
 * dealData then merges the result into the list from Util.getRecentStatisticInfoList, drops types
 * without records and rebuilds the adapter. The first load shows a progress bar and an error page,
 * while pull-to-refresh and each return to the screen reload quietly.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import org.greenrobot.eventbus.Subscribe;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.adp.RecentHoursRecordAdp;
import com.cn.quanerel.baby.bean.StatisticInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import com.aspsine.irecyclerview.OnRefreshListener;

public class RecentHoursRecordsActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {
    // 控件
    private IRecyclerView recyclerView;

    // 数据
    private RecentHoursRecordAdp recentHoursRecordAdp;
    /**
     * Rebuilt by dealData on every successful load; item clicks index into it, so it must stay in
     * step with the adapter.
     */
    private List<StatisticInfo> statisticInfoList;

    @Override
    protected void onChildViewCreated() {
        setTitleTxt(R.string.txt_recent_hours_records);
        showBackImgLeft();
        registEventBus();
        recyclerView.setLoadMoreEnabled(false);
        onReloadData(false);
        loadBannerSmall();
    }

    @Override
    protected void onReloadData(final boolean isRefresh) {
        // false means the first load, with a progress bar and an error page; true means a refresh,
        // which on error only stops the spinner.
        if (!isRefresh) showBar();
        request(getCommonRequest().queryStatisticsRecentAllTypes(getBaby().getBabyId(), "SINGLE_TYPE", Util.getZone(),
                Util.getDataDateCurrentTimeZone(Util.get24HoursBeforeDate()),
                Util.getDataDateCurrentTimeZone(Util.getZoneDateNow())), new ResponseListener(getBaby().getBabyId()) {
            @Override
            public void onResponseError(int code, String error) {
                if (!isRefresh) {
                    isShowError(true);
                } else {
                    recyclerView.setRefreshing(false);
                }
            }

            @Override
            public void onResponseSuccess(String response) {
                isShowContent(true);
                List<StatisticInfo> statisticInfos = null;
                try {
                    // A parse failure leaves statisticInfos null, so dealData still shows the
                    // local list, just with no server counts merged in.
                    statisticInfos = new Gson().fromJson(response, new TypeToken<List<StatisticInfo>>() {
                    }.getType());
                } catch (Exception ignored) {
                }
                dealData(statisticInfos);
                recyclerView.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        onReloadData(true);
    }

    private void dealData(List<StatisticInfo> statisticInfoListFromServer) {
        // Each server entry replaces the local entry with the same record type id at the same
        // index, and server types absent from the local list are ignored. For example, a server
        // entry of type 3 takes the place of the local type-3 entry.
        statisticInfoList = Util.getRecentStatisticInfoList();
        if (statisticInfoListFromServer != null) {
            for (StatisticInfo statisticInfo : statisticInfoListFromServer) {
                StatisticInfo statisticInfoTmp = null;
                int index = 0;
                for (int i = 0; i < statisticInfoList.size(); i++) {
                    if (statisticInfo.getRecordTypeId() == statisticInfoList.get(i).getRecordTypeId()) {
                        statisticInfoTmp = statisticInfoList.get(i);
                        index = i;
                        break;
                    }
                }
                if (statisticInfoTmp != null) {
                    statisticInfoList.remove(statisticInfoTmp);
                    statisticInfoList.add(index, statisticInfo);
                }
            }
        }
        // Collects entries with zero records, except type 100100, which stays whatever its count.
        // It also counts, capped at two, how many of types 1, 3, 4 and 5 have records.
        List<StatisticInfo> statisticInfos = new ArrayList<>();
        int countNeedList = 0;
        for (StatisticInfo si : statisticInfoList) {
            if (si.getRecordCount() == 0 && si.getRecordTypeId() != 100100) {
                statisticInfos.add(si);
            }
            if (countNeedList < 2 && ((si.getRecordTypeId() == 1 || si.getRecordTypeId() == 3 || si.getRecordTypeId() == 4 || si.getRecordTypeId() == 5) && si.getRecordCount() > 0)) {
                ++countNeedList;
            }
        }
        statisticInfoList.removeAll(statisticInfos);

        // With fewer than two of those types recorded, the first entry is dropped as well; for
        // example, records only for type 1 give a count of 1 and remove index 0.
        if (countNeedList < 2) {
            statisticInfoList.remove(0);
        }
        // The layout manager is chosen on every load because the list can switch between empty and
        // non-empty.
        if (statisticInfoList.size() == 0) {
            recyclerView.setLayoutManager(new SZIRecyclerViewUtil.WrapContentLinearLayoutManager(this));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        }
        recentHoursRecordAdp = new RecentHoursRecordAdp(this, statisticInfoList, R.string.empty_recent_hours_records);
        recentHoursRecordAdp.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Click positions run two ahead of statisticInfoList, so position 2 opens the
                // first entry; its type id is passed as a string to the interval list screen.
                startActivity(String.valueOf(statisticInfoList.get(position - 2).getRecordTypeId()), RecordListRecentByIntervalActivity.class);
            }
        });
        recyclerView.setIAdapter(recentHoursRecordAdp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtShowSetting:
                startActivity(ChooseRecentShowInHomeActivity.class);
                break;
        }
    }

    @Subscribe
    public void onCommonEvent(CommonEvent event) {
        if (event.getEvent() == CommonEvent.BABY_NOT_EXIST_EVENT) {
            showBabyNotExistAlert(true);
        }
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_recent_hours_records;
    }

    @Override
    protected void onBindChildViews() {
        recyclerView = (IRecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void onBindChildListeners() {
        recyclerView.setOnRefreshListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads quietly each time the screen becomes visible again, once isPrepared reports
        // true.
        if (isPrepared()) onReloadData(true);
    }
}
