/*
 * Shows the current baby's records of one type within a time window, paged from the server, and
 * opens RecordDetailActivity for a tapped row. The type arrives as a string extra; code 100100
 * routes every request to the ...ByFoods endpoints and uses a fixed title, all others use the
 * ...ByType endpoints with the type. onReloadData loads the first page and builds the adapter,
 * onLoadMore appends pages, and onCommonEvent edits the list in place for update and delete events
 * before refreshDataList re-fetches as many rows as are loaded. The start and stop times are fixed
 * once at creation and shared by all requests.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;

import org.greenrobot.eventbus.Subscribe;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.adp.RecordTimeIntervalAdp;
import com.cn.quanerel.baby.bean.RecordInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.Const;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.common.PageInfo;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.io.Serializable;
import java.util.List;

import com.aspsine.irecyclerview.OnRefreshLoadMoreListener;

public class RecordListRecentByIntervalActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    /**
     * Numeric record type parsed from the extra; 100100 switches every request branch to the foods
     * endpoints.
     */
    private int type;
    private List<RecordInfo> recordInfoList;
    /**
     * Window bounds formatted once in onChildViewCreated and reused by first load, paging and
     * refresh.
     */
    private String startTime;
    private String stopTime;
    private IRecyclerView recyclerView;
    private RecordTimeIntervalAdp recordTimeIntervalAdp;

    private boolean isFoodsType() {
        return 100100 == type;
    }

    @Override
    protected void onBindChildListeners() {
        recyclerView.setOnAllListener(this);
    }

    @Override
    protected void onBindChildViews() {
        recyclerView = findViewById(R.id.recyclerView);
    }


    @Override
    protected void onChildViewCreated() {
        showBackImgLeft();
        String object = getStringExtra();
        if (object == null) {
            finish();
            return;
        }
        // Only a null extra is handled; a non-numeric string makes Integer.parseInt throw
        // NumberFormatException.
        type = Integer.parseInt(object);
        if (isFoodsType()) {
            setTitleTxt("喂养");
        } else {
            setTitleTxt(Const.TYPE_MAP.get(type));
        }
        // Both bounds are computed here only, so later refreshes keep the same window and records
        // after stopTime are not fetched until the activity is created again.
        startTime = Util.getTimeAllData(Util.get24HoursBeforeDate());
        stopTime = Util.getTimeAllData(Util.getZoneDateNow());
        SZIRecyclerViewUtil.setVerticalLinearLayoutManager(getActivity(), recyclerView, android.R.color.transparent, 0);
        // Registration happens before the first load, so events can arrive before data exists; the
        // guard in onCommonEvent covers that.
        registEventBus();
        onReloadData(false);
    }

    @Subscribe
    public void onCommonEvent(CommonEvent commonEvent) {
        // Events are ignored until a first load has succeeded and set both the list and the
        // adapter.
        if (recordInfoList == null || recordTimeIntervalAdp == null) {
            return;
        }
        switch (commonEvent.getEvent()) {
            case CommonEvent.UPDATE_RECORD_EVENT:
                RecordInfo recordInfo = (RecordInfo) commonEvent.getObject();
                // An updated record replaces the entry with the same recordId: the old one is
                // removed and the new one appended at the end, and the sort below moves it into
                // place. With no match the list is unchanged but still re-sorted and re-fetched.
                for (int i = 0; i < recordInfoList.size(); i++) {
                    if (recordInfoList.get(i).getRecordId().equals(recordInfo.getRecordId())) {
                        recordInfoList.remove(recordInfoList.get(i));
                        recordInfoList.add(recordInfo);
                        break;
                    }
                }
                // Same post-processing the load paths apply, over the whole list, run after
                // sorting because the updated record was appended last.
                Util.sortRecordList(recordInfoList);
                Util.setRecordTargetTimeBeforeList(recordInfoList);
                Util.resetRecordList(recordInfoList);
                recordTimeIntervalAdp.notifyDataSetChanged();
                // After the local edit the list is reconciled with the server by re-fetching the
                // same number of rows.
                refreshDataList();
                break;
            case CommonEvent.DEL_RECORD_EVENT:
                String recordId = (String) commonEvent.getObject();
                // Only the first record with a matching id is removed; if none matches, no re-sort
                // happens, yet refreshDataList still runs.
                for (int i = 0; i < recordInfoList.size(); i++) {
                    if (recordInfoList.get(i).getRecordId().equals(recordId)) {
                        recordInfoList.remove(recordInfoList.get(i));
                        Util.sortRecordList(recordInfoList);
                        Util.setRecordTargetTimeBeforeList(recordInfoList);
                        Util.resetRecordList(recordInfoList);
                        recordTimeIntervalAdp.notifyDataSetChanged();
                        break;
                    }
                }
                refreshDataList();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Both branches handle the response identically; they differ only in the endpoint and
        // whether type is sent.
        if (isFoodsType()) {
            request(getCommonRequest().getRecordListByFoods(recyclerView.getCurrentPage(),
                    getBaby().getBabyId(),
                    startTime,
                    stopTime),

                    new ResponseListener() {
                        @Override
                        public void onResponseSuccess(String data) {
                            PageInfo<RecordInfo> pageInfo = new Gson().fromJson(data, new TypeToken<PageInfo<RecordInfo>>() {
                            }.getType());

                            recordInfoList.addAll(pageInfo.getData());
                            // Post-processing runs over the whole combined list, not just the
                            // newly fetched page.
                            Util.setRecordTargetTimeBeforeList(recordInfoList);
                            Util.resetRecordList(recordInfoList);
                            recordTimeIntervalAdp.notifyDataSetChanged();
                            // Hands the server's total page count to the view's load-more
                            // handling.
                            recyclerView.finishLoadMore(pageInfo.getRecordsTotalPage());
                        }

                        @Override
                        public void onResponseError(int errorCode, String message) {
                            recyclerView.loadMoreFailed();
                        }
                    }
            );
        } else {
            request(getCommonRequest().getRecordListByType(recyclerView.getCurrentPage(),
                    getBaby().getBabyId(),
                    startTime,
                    stopTime, type),

                    new ResponseListener() {
                        @Override
                        public void onResponseSuccess(String data) {
                            PageInfo<RecordInfo> pageInfo = new Gson().fromJson(data, new TypeToken<PageInfo<RecordInfo>>() {
                            }.getType());

                            recordInfoList.addAll(pageInfo.getData());
                            Util.setRecordTargetTimeBeforeList(recordInfoList);
                            Util.resetRecordList(recordInfoList);
                            recordTimeIntervalAdp.notifyDataSetChanged();
                            recyclerView.finishLoadMore(pageInfo.getRecordsTotalPage());
                        }

                        @Override
                        public void onResponseError(int errorCode, String message) {
                            recyclerView.loadMoreFailed();
                        }
                    }
            );
        }
    }

    @Override
    public void onRefresh() {
        onReloadData(true);
    }

    /**
     * Re-fetches the currently loaded span in one request instead of page by page; it stops early
     * when isDealOnReloadData(recordInfoList) returns true.
     */
    private void refreshDataList() {
        if (isDealOnReloadData(recordInfoList)) {
            return;
        }

        if (isFoodsType()) {
            // The row count requested comes from SZUtil.getRequestLength applied to the current
            // list, so the reload is sized by what is already shown.
            request(getCommonRequest().getRecordListByFoodsWithLength(SZUtil.getRequestLength(recordInfoList),
                    getBaby().getBabyId(),
                    startTime,
                    stopTime),
                    new ResponseListener() {
                        @Override
                        public void onResponseSuccess(String data) {
                            PageInfo<RecordInfo> pageInfo = new Gson().fromJson(data, new TypeToken<PageInfo<RecordInfo>>() {
                            }.getType());
                            // The existing list is cleared and refilled instead of reassigned, and
                            // the existing adapter is only notified rather than rebuilt as in
                            // onReloadData.
                            recordInfoList.clear();
                            recordInfoList.addAll(pageInfo.getData());
                            Util.setRecordTargetTimeBeforeList(recordInfoList);
                            Util.resetRecordList(recordInfoList);
                            recordTimeIntervalAdp.notifyDataSetChanged();
                            // finishReload, not finishRefresh or finishLoadMore, reports this
                            // in-place reload to the view along with the total page count.
                            recyclerView.finishReload(pageInfo.getRecordsTotalPage());
                        }

                        // A failure is ignored, leaving the locally edited list on screen.
                        @Override
                        public void onResponseError(int errorCode, String message) {

                        }
                    }
            );
        } else {
            request(getCommonRequest().getRecordListByTypeWithLength(SZUtil.getRequestLength(recordInfoList),
                    getBaby().getBabyId(),
                    startTime,
                    stopTime, type),
                    new ResponseListener() {
                        @Override
                        public void onResponseSuccess(String data) {
                            PageInfo<RecordInfo> pageInfo = new Gson().fromJson(data, new TypeToken<PageInfo<RecordInfo>>() {
                            }.getType());
                            // Same in-place refill as the foods branch, for the by-type endpoint.
                            recordInfoList.clear();
                            recordInfoList.addAll(pageInfo.getData());
                            Util.setRecordTargetTimeBeforeList(recordInfoList);
                            Util.resetRecordList(recordInfoList);
                            recordTimeIntervalAdp.notifyDataSetChanged();
                            recyclerView.finishReload(pageInfo.getRecordsTotalPage());
                        }

                        @Override
                        public void onResponseError(int errorCode, String message) {

                        }
                    }
            );
        }
    }

    @Override
    protected void onReloadData(boolean isRefresh) {
        // False marks the first load, which shows the progress bar; a pull refresh passes true.
        if (!isRefresh) {
            showBar();
        }
        if (isFoodsType()) {
            request(getCommonRequest().getRecordListByFoods(recyclerView.getBeginPage(),
                    getBaby().getBabyId(),
                    startTime,
                    stopTime),

                    new ResponseListener() {
                        @Override
                        public void onResponseSuccess(String data) {
                            isShowContent(true);
                            PageInfo<RecordInfo> pageInfo = new Gson().fromJson(data, new TypeToken<PageInfo<RecordInfo>>() {
                            }.getType());
                            // The field is reassigned and a new adapter built, so a refresh
                            // discards appended pages and any local edits.
                            recordInfoList = pageInfo.getData();
                            Util.setRecordTargetTimeBeforeList(recordInfoList);
                            // The adapter shows the empty_recent_hours_records string when the
                            // list is empty.
                            recordTimeIntervalAdp = new RecordTimeIntervalAdp(getActivity(), Util.resetRecordList(recordInfoList), R.string.empty_recent_hours_records);
                            recordTimeIntervalAdp.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // adapter positions include the recycler view's two header rows
                                    startActivity((Serializable) recordInfoList.get(position - 2), RecordDetailActivity.class);
                                }
                            });
                            recyclerView.setIAdapter(recordTimeIntervalAdp);
                            recyclerView.finishRefresh(pageInfo.getRecordsTotalPage());
                        }

                        @Override
                        public void onResponseError(int errorCode, String message) {
                            // A failed first load shows the error view; a failed refresh only
                            // stops the spinner and keeps the current rows.
                            if (!isRefresh) {
                                isShowError(true);
                            } else {
                                recyclerView.setRefreshing(false);
                            }
                        }
                    }
            );
        } else {
            request(getCommonRequest().getRecordListByType(recyclerView.getBeginPage(),
                    getBaby().getBabyId(),
                    startTime,
                    stopTime, type),

                    new ResponseListener() {
                        @Override
                        public void onResponseSuccess(String data) {
                            isShowContent(true);
                            PageInfo<RecordInfo> pageInfo = new Gson().fromJson(data, new TypeToken<PageInfo<RecordInfo>>() {
                            }.getType());
                            // Same first-page handling as the foods branch, for the by-type
                            // endpoint.
                            recordInfoList = pageInfo.getData();
                            Util.setRecordTargetTimeBeforeList(recordInfoList);
                            recordTimeIntervalAdp = new RecordTimeIntervalAdp(getActivity(), Util.resetRecordList(recordInfoList), R.string.empty_recent_hours_records);
                            recordTimeIntervalAdp.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // adapter positions include the recycler view's two header rows
                                    startActivity((Serializable) recordInfoList.get(position - 2), RecordDetailActivity.class);
                                }
                            });
                            recyclerView.setIAdapter(recordTimeIntervalAdp);
                            recyclerView.finishRefresh(pageInfo.getRecordsTotalPage());
                        }

                        @Override
                        public void onResponseError(int errorCode, String message) {
                            // Same error handling as the foods branch: error view on first load,
                            // spinner stopped on refresh.
                            if (!isRefresh) {
                                isShowError(true);
                            } else {
                                recyclerView.setRefreshing(false);
                            }
                        }
                    }
            );
        }
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_record_list_by_type_recent;
    }
}
