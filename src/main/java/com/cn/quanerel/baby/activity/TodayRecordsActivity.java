/*
 * Shows today's record counts per record type as a three-column grid, loaded from the server.
 * onChildViewCreated registers for EventBus, turns off load-more and calls onReloadData, which
 * requests today's statistics for the current baby. The response is parsed and handed to dealData,
 * which merges it into a default list, drops empty entries and rebuilds the adapter.
 * Pull-to-refresh and onStart reload in refresh mode, which skips the progress bar.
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
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.aspsine.irecyclerview.OnRefreshListener;

public class TodayRecordsActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener
{
    private IRecyclerView recyclerView;

    private RecentHoursRecordAdp recentHoursRecordAdp;

    /**
     * Rebuilt from scratch on every dealData call; the item click listener reads it by position.
     */
    private List<StatisticInfo> statisticInfoList;

    @Override
    protected int onGetChildView()
    {
        return R.layout.activity_recent_hours_records;
    }

    @Override
    protected void onBindChildViews()
    {
        recyclerView = (IRecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void onBindChildListeners()
    {
        recyclerView.setOnRefreshListener(this);
    }

    @Override
    protected void onChildViewCreated()
    {
        findViewById(R.id.txtShowSetting).setVisibility(View.VISIBLE);

        setTitleTxt(R.string.txt_today_records);
        showBackImgLeft();

        registEventBus();

        recyclerView.setLoadMoreEnabled(false);

        onReloadData(false);

        loadBannerSmall();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.txtShowSetting:
                startActivity(ChooseRecentShowInHomeActivity.class);
                break;
        }
    }

    @Override
    protected void onReloadData(boolean isPullToRefresh)
    {

        // Only a first load shows the progress bar; a pull-to-refresh already shows the list's own
        // spinner.
        if (!isPullToRefresh)
        {
            showBar();
        }

        // The range runs from the start to the end of today as given by Util.getZoneDateNow, each
        // bound converted with Util.getDataDateCurrentTimeZone before sending.
        request(getCommonRequest().queryStatisticsRecentAllTypes(getBaby().getBabyId(), "SINGLE_TYPE",
                Util.getZone(),
                Util.getDataDateCurrentTimeZone(SZDateUtil.getOneDateBegin(Util.getZoneDateNow())),
                Util.getDataDateCurrentTimeZone(SZDateUtil.getOneDateEnd(Util.getZoneDateNow()))
        ), new ResponseListener(getBaby().getBabyId())
        {
            @Override
            public void onResponseError(int errCode, String errInfo)
            {
                // A failed first load swaps in the error view, while a failed refresh keeps the
                // current list and only stops the spinner.
                if (!isPullToRefresh)
                {
                    isShowError(true);
                }
                else
                {
                    recyclerView.setRefreshing(false);
                }
            }

            @Override
            public void onResponseSuccess(String result)
            {
                isShowContent(true);

                List<StatisticInfo> list = null;

                try
                {
                    // A parse failure is swallowed and leaves list null, so dealData then shows
                    // the default list alone.
                    list = new Gson().fromJson(result, new TypeToken<List<StatisticInfo>>()
                    {
                    }.getType());
                }
                catch (Exception e)
                {

                }

                dealData(list);

                recyclerView.setRefreshing(false);

            }
        });
    }


    private void dealData(List<StatisticInfo> list)
    {
        // Starts from the default recent list; server items replace matching entries in place.
        statisticInfoList = Util.getRecentStatisticInfoList();

        if (list != null)
        {
            for (StatisticInfo item : list)
            {
                StatisticInfo tmp = null;
                int index = 0;
                // Finds the first default entry with the same record type id, leaving its position
                // in index, so the server item goes back at that spot and the grid keeps the
                // default order. Server items whose type has no default entry are dropped.
                for (index = 0; index < statisticInfoList.size(); index++)
                {
                    if (item.getRecordTypeId() == statisticInfoList.get(index).getRecordTypeId())
                    {
                        tmp = statisticInfoList.get(index);
                        break;
                    }
                }
                if (tmp != null)
                {
                    statisticInfoList.remove(tmp);
                    statisticInfoList.add(index, item);
                }
            }
        }

        List<StatisticInfo> removeList = new ArrayList<>();

        int countOfData = 0;

        for (StatisticInfo statisticInfo : statisticInfoList)
        {
            // Entries with zero records are marked for removal, except the 100100 entry, which
            // stays even when empty.
            if (statisticInfo.getRecordCount() == 0 && statisticInfo.getRecordTypeId() != 100100)
            {
                removeList.add(statisticInfo);
            }

            // Counts entries of types 1, 3, 4 and 5 that have at least one record, stopping at
            // two. For example, if only types 1 and 4 have records the count reaches 2; if only
            // type 1 has records it stays at 1.
            if (countOfData < 2)
            {
                switch (statisticInfo.getRecordTypeId())
                {
                    case 1:
                    case 3:
                    case 4:
                    case 5:

                        if (statisticInfo.getRecordCount() > 0)
                        {
                            countOfData++;
                        }
                        break;

                }
            }
        }



        statisticInfoList.removeAll(removeList);

        // With fewer than two such types, whatever entry is at index 0 after the removals is
        // dropped as well.
        if (countOfData < 2)
        {
            statisticInfoList.remove(0);
        }

        // An empty list gets a wrap-content linear layout manager; otherwise entries are laid out
        // three per row.
        if (statisticInfoList.size() == 0)
        {
            recyclerView.setLayoutManager(new SZIRecyclerViewUtil.WrapContentLinearLayoutManager(TodayRecordsActivity.this));
        }
        else
        {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        }

        recentHoursRecordAdp = new RecentHoursRecordAdp(this, statisticInfoList, com.cn.quanerel.baby.R.string.empty_today_records);
        recentHoursRecordAdp.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // the list's first two positions are headers
                startActivity(String.valueOf(statisticInfoList.get(position - 2).getRecordTypeId()), RecordListTodayByIntervalActivity.class);
            }
        });

        recyclerView.setIAdapter(recentHoursRecordAdp);
    }

    @Override
    public void onRefresh()
    {
        onReloadData(true);
    }

    @Subscribe
    public void onCommonEvent(CommonEvent commonEvent)
    {
        if (commonEvent.getEvent() == CommonEvent.BABY_NOT_EXIST_EVENT)
        {
            showBabyNotExistAlert(true);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Once isPrepared() is true, every return to this screen reloads in refresh mode, so
        // counts changed elsewhere show up without the progress bar.
        if (isPrepared())
        {
            onReloadData(true);
        }

    }
}
