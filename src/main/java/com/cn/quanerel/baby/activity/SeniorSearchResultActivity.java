/*
 * Shows the results of a search condition: a header of per-type statistics above a paged list of
 * records. Loading is chained, so onReloadData fetches statistics and only its success callback
 * calls getRecordList for the first page, which rebuilds the adapter and header. onLoadMore
 * appends later pages to the same list. The condition arrives as the serializable extra, and the
 * screen closes without it. Record update and delete events reload everything.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;

import org.greenrobot.eventbus.Subscribe;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.adp.RecordAdp;
import com.cn.quanerel.baby.bean.RecordInfo;
import com.cn.quanerel.baby.bean.SearchCondition;
import com.cn.quanerel.baby.bean.StatisticInfo;
import com.cn.quanerel.baby.bean.TypeInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.Const;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.baby.view.StatisticView;
import com.cn.quanerel.common.PageInfo;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import com.aspsine.irecyclerview.OnRefreshLoadMoreListener;

public class SeniorSearchResultActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    private IRecyclerView recyclerView;

    /**
     * Set once in onChildViewCreated; every request reads its times and type map.
     */
    private SearchCondition searchCondition;
    /**
     * Null until the first statistics response parses; a parse failure keeps the previous value.
     */
    private List<StatisticInfo> statisticInfoListData;

    /**
     * Shared by the item click handler and onLoadMore, which appends to it and then notifies the
     * adapter.
     */
    private List<RecordInfo> recordInfoList;
    private RecordAdp recordAdp;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_senior_search_result;
    }

    @Override
    protected void onBindChildViews() {
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void onReloadData(boolean isRefresh) {
        // On pull-to-refresh the list's own refresh indicator shows progress, so the loading bar
        // appears only on the first load and on event reloads.
        if (!isRefresh) {
            showBar();
        }
        // Statistics use getBeginTime/getEndTime with the "SINGLE_TYPE" mode and the device zone;
        // the record requests use the CurrentToChina times and the type map under the
        // "recordTypeIds" key.
        request(getCommonRequest().queryStatisticsRecent(getBaby().getBabyId(), "SINGLE_TYPE", Util.getZone(), searchCondition.getBeginTime(), searchCondition.getEndTime(), searchCondition.getRecordTypesMap()), new ResponseListener(getBaby().getBabyId()) {
            @Override
            public void onResponseError(int code, String msg) {
                // A statistics failure shows the error state, and records are then not requested.
                isShowError(true);
            }

            @Override
            public void onResponseSuccess(String subjects) {
                // A malformed statistics body is swallowed: records still load, and the header is
                // built from whatever statisticInfoListData holds.
                try {
                    Type listType = new TypeToken<List<StatisticInfo>>() {
                    }.getType();
                    statisticInfoListData = new Gson().fromJson(subjects, listType);
                } catch (Exception e) {
                }
                getRecordList(isRefresh);
            }
        });
    }

    private void getRecordList(boolean isRefresh) {
        // Always requests recyclerView.getBeginPage(), so both the first load and refresh replace
        // the list instead of appending.
        request(getCommonRequest().getRecordList(recyclerView.getBeginPage(), getBaby().getBabyId(), searchCondition.getBeginTimeCurrentToChina(), searchCondition.getEndTimeCurrentToChina(), searchCondition.getRecordTypesMap("recordTypeIds")), new ResponseListener() {
            @Override
            public void onResponseError(int code, String msg) {
                // A failed refresh only stops the indicator and keeps the old list; a failed first
                // load shows the error state.
                if (isRefresh) {
                    recyclerView.setRefreshing(false);
                } else {
                    isShowError(true);
                }
            }

            @Override
            public void onResponseSuccess(String records) {
                isShowContent(true);
                Type listType = new TypeToken<PageInfo<RecordInfo>>() {
                }.getType();
                PageInfo<RecordInfo> recordInfoPageInfo = (PageInfo<RecordInfo>) new Gson().fromJson(records, listType);
                recordInfoList = recordInfoPageInfo.getData();
                // A new adapter is built on every first-page load; setHeader needs it, so it must
                // exist before the header is added.
                recordAdp = new RecordAdp(getActivity(), Util.resetRecordList(recordInfoList), R.string.txt_empty_record_only);
                recordAdp.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The position counts two rows ahead of the records, so subtracting 2
                        // gives the list index; for example, position 2 opens
                        // recordInfoList.get(0).
                        startActivity((Serializable) recordInfoList.get(position - 2), RecordDetailActivity.class);
                    }
                });
                setHeader();
                recyclerView.setIAdapter(recordAdp);
                // The total page count tells the list whether load-more is still possible.
                recyclerView.finishRefresh(recordInfoPageInfo.getRecordsTotalPage());
            }
        });
    }

    /**
     * Each statistic gets a click handler that opens TypeStatisticActivity for that record type
     * over the same begin and end times. Any exception is swallowed, and a possibly empty view is
     * still attached. removeAllHeaderView keeps exactly one header across reloads.
     */
    private void setHeader() {
        StatisticView statisticView = new StatisticView(this);
        try {
            if (SZValidatorUtil.isValidList(statisticInfoListData)) {
                for (StatisticInfo statisticInfo : statisticInfoListData) {
                    statisticInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SearchCondition searchCondition = new SearchCondition(SeniorSearchResultActivity.this.searchCondition.getBeginTime(), SeniorSearchResultActivity.this.searchCondition.getEndTime(), statisticInfo.getRecordTypeId());

                            startActivity(new TypeInfo(searchCondition), TypeStatisticActivity.class);
                        }
                    });
                }
            }
            statisticView.setData(statisticInfoListData);
            statisticView.setMargin(0, 0, 0, SZUtil.dip2px(10));
        } catch (Exception e) {
        }
        recordAdp.removeAllHeaderView();
        recordAdp.addHeaderView(statisticView);
    }

    @Override
    protected void onChildViewCreated() {
        searchCondition = (SearchCondition) getSerializableExtra();
        if (searchCondition == null) {
            finish();
        } else {
            try {
                // With exactly one type selected, the title is Const.TYPE_MAP looked up by that
                // entry's parsed value; for example, a map holding "3" uses TYPE_MAP.get(3). Any
                // other size, or a parse failure, falls back to the generic statistics title.
                if (searchCondition.getRecordTypesMap() != null && searchCondition.getRecordTypesMap().size() == 1) {
                    Integer integer = Integer.parseInt(searchCondition.getRecordTypesMap().get(searchCondition.getRecordTypesMap().keySet().iterator().next()));
                    setTitleTxt(Const.TYPE_MAP.get(integer));
                } else {
                    setTitleTxt(R.string.txt_statistic);
                }
            } catch (Exception e) {
                setTitleTxt(R.string.txt_statistic);
            }

            showBackImgLeft();
            registEventBus();

            // The layout manager must be set before the first load attaches the adapter.
            SZIRecyclerViewUtil.setNoSpaceVerticalLinearLayoutManager(SeniorSearchResultActivity.this, recyclerView);
            onReloadData(false);
        }
    }

    @Override
    protected void onBindChildListeners() {
        recyclerView.setOnAllListener(SeniorSearchResultActivity.this);
    }

    @Override
    public void onRefresh() {
        onReloadData(true);
    }

    @Override
    public void onLoadMore() {
        // Uses getCurrentPage rather than getBeginPage, so it fetches the page after those already
        // shown.
        request(getCommonRequest().getRecordList(recyclerView.getCurrentPage(), getBaby().getBabyId(), searchCondition.getBeginTimeCurrentToChina(), searchCondition.getEndTimeCurrentToChina(), searchCondition.getRecordTypesMap("recordTypeIds")), new ResponseListener() {
            @Override
            public void onResponseError(int code, String msg) {
                recyclerView.loadMoreFailed();
            }

            @Override
            public void onResponseSuccess(String records) {
                Type listType = new TypeToken<PageInfo<RecordInfo>>() {
                }.getType();
                PageInfo<RecordInfo> recordInfoPageInfo = (PageInfo<RecordInfo>) new Gson().fromJson(records, listType);
                // New records are appended and resetRecordList is then applied to the whole list,
                // not only to the new page.
                recordInfoList.addAll(recordInfoPageInfo.getData());
                Util.resetRecordList(recordInfoList);
                recordAdp.notifyDataSetChanged();
                recyclerView.finishLoadMore(recordInfoPageInfo.getRecordsTotalPage());
            }
        });
    }

    /**
     * 接收到分发到事件
     *
     * @param event 事件
     */
    @Subscribe
    public void onCommonEvent(CommonEvent event) {
        // Both events reload from the first page with the loading bar, dropping any pages already
        // loaded.
        switch (event.getEvent()) {
            case CommonEvent.UPDATE_RECORD_EVENT:
                onReloadData(false);
                break;
            case CommonEvent.DEL_RECORD_EVENT:
                onReloadData(false);
                break;
        }
    }
}
