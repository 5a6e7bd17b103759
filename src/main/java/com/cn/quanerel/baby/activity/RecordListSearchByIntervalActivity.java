/*
 * Shows the baby's records for a search condition passed in as the launch extra, with
 * pull-to-refresh, paging and live edits. onChildViewCreated reads the condition, sets the title
 * and time window, registers for events and starts the first load. After that, the recycler's
 * listener drives onRefresh and onLoadMore. recordInfoList is the shared state: a reload replaces
 * it and builds a new adapter, while load-more, event handling and refreshDataList change it in
 * place and notify the adapter. Every fetched or edited list runs through
 * setRecordTargetTimeBeforeList and resetRecordList before it is shown.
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
import com.cn.quanerel.baby.bean.SearchCondition;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.Const;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.common.PageInfo;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.io.Serializable;
import java.util.List;

import com.aspsine.irecyclerview.OnRefreshLoadMoreListener;

public class RecordListSearchByIntervalActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    private IRecyclerView recyclerView;
    private RecordTimeIntervalAdp recordTimeIntervalAdp;
    /**
     * Rows currently shown. It is null until the first successful reload, replaced by each reload
     * and changed in place by every other path.
     */
    private List<RecordInfo> recordInfoList;
    private SearchCondition searchCondition;
    /**
     * Bounds of the search window, copied from searchCondition and sent with every list request.
     */
    private String startTime, stopTime;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_record_list_by_type_recent;
    }

    @Override
    protected void onBindChildViews() {
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void onBindChildListeners() {
        recyclerView.setOnAllListener(this);
    }

    @Override
    protected void onChildViewCreated() {
        showBackImgLeft();
        // The condition arrives as a serializable extra. Without it nothing can be requested, so
        // the screen closes.
        searchCondition = (SearchCondition) getSerializableExtra();

        if (searchCondition == null) {
            finish();
            return;
        }

        try {
            // A type-specific title is used only when the condition names exactly one record type.
            // A null map, or one with zero or several entries, falls back to the statistics title.
            if ((searchCondition.getRecordTypesMap() == null) || (searchCondition.getRecordTypesMap().size() != 1)) {
                setTitleTxt(R.string.txt_statistic);
            } else {
                // Takes the value of the single map entry and parses it as an int type code: an
                // entry whose value is "3" gives the title TYPE_MAP.get(3). A non-numeric value
                // throws, and the catch below restores the statistics title.
                int type = Integer.parseInt(searchCondition.getRecordTypesMap().get(searchCondition.getRecordTypesMap().keySet().iterator().next()));
                setTitleTxt(Const.TYPE_MAP.get(type));
            }
        } catch (Exception e) {
            setTitleTxt(R.string.txt_statistic);
        }

        startTime = searchCondition.getBeginTime();
        stopTime = searchCondition.getEndTime();

        SZIRecyclerViewUtil.setVerticalLinearLayoutManager(getActivity(), recyclerView, android.R.color.transparent, 0);
        registEventBus();

        // false marks a first load, which shows the progress bar and, on failure, the full error
        // view.
        onReloadData(false);
    }

    @Override
    public void onRefresh() {
        onReloadData(true);
    }

    @Override
    public void onLoadMore() {
        // Asks for the recycler's current page with the same baby, window and record types as the
        // reload.
        request(getCommonRequest().getRecordList(recyclerView.getCurrentPage(), getBaby().getBabyId(), startTime, stopTime, searchCondition.getRecordTypesMap()), new ResponseListener() {

            @Override
            public void onResponseError(int errorCode, String errorMsg) {
                recyclerView.loadMoreFailed();
            }

            @Override
            public void onResponseSuccess(String s) {
                PageInfo<RecordInfo> pageInfo = new Gson().fromJson(s, new TypeToken<PageInfo<RecordInfo>>() {
                }.getType());
                // Appends to the existing list object rather than replacing it. The Util passes
                // then run over every loaded row, not just the new page, and the return of
                // resetRecordList is not used here.
                recordInfoList.addAll(pageInfo.getData());
                Util.setRecordTargetTimeBeforeList(recordInfoList);
                Util.resetRecordList(recordInfoList);
                recordTimeIntervalAdp.notifyDataSetChanged();
                // The response's total page count is handed to the recycler when the load
                // finishes.
                recyclerView.finishLoadMore(pageInfo.getRecordsTotalPage());
            }
        });
    }

    @Override
    protected void onReloadData(final boolean isRefresh) {
        if (!isRefresh) {
            showBar();
        }

        request(getCommonRequest().getRecordList(recyclerView.getBeginPage(), getBaby().getBabyId(), startTime, stopTime, searchCondition.getRecordTypesMap()), new ResponseListener() {

            @Override
            public void onResponseError(int errorCode, String errorMsg) {
                // A first load swaps the screen to the error view. A pull-to-refresh only stops
                // its refreshing state and leaves the current rows visible.
                if (!isRefresh) {
                    isShowError(true);
                } else {
                    recyclerView.setRefreshing(false);
                }
            }

            @Override
            public void onResponseSuccess(String s) {
                isShowContent(true);
                PageInfo<RecordInfo> pageInfo = new Gson().fromJson(s, new TypeToken<PageInfo<RecordInfo>>() {
                }.getType());
                // Replaces the list reference and builds a new adapter on each success, so every
                // successful reload starts again from the begin page.
                recordInfoList = pageInfo.getData();
                Util.setRecordTargetTimeBeforeList(recordInfoList);
                recordTimeIntervalAdp = new RecordTimeIntervalAdp(getActivity(), Util.resetRecordList(recordInfoList), R.string.txt_empty_record_only);
                recordTimeIntervalAdp.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // adapter positions start after two header items
                        startActivity((Serializable) recordInfoList.get(position - 2), RecordDetailActivity.class);
                    }
                });
                recyclerView.setIAdapter(recordTimeIntervalAdp);
                recyclerView.finishRefresh(pageInfo.getRecordsTotalPage());
            }
        });
    }

    @Subscribe
    public void onCommonEvent(CommonEvent event) {
        // Handles edits made elsewhere: the local list is patched at once, then refreshDataList
        // fetches the first page again.
        if (event.getEvent() == CommonEvent.UPDATE_RECORD_EVENT) {
            RecordInfo recordInfo = (RecordInfo) event.getObject();

            for (int i = 0; i < recordInfoList.size(); i++) {
                RecordInfo recordInfoTmp = recordInfoList.get(i);

                // The updated record replaces the one with the same id by removal and an append at
                // the end, and the sortRecordList call below then reorders the list. If no id
                // matches, the list is unchanged but is still re-sorted, notified and refreshed.
                if (recordInfoTmp.getRecordId().equals(recordInfo.getRecordId())) {//修改
                    recordInfoList.remove(recordInfoTmp);
                    recordInfoList.add(recordInfo);
                    // Breaking right after the removal stops the loop from continuing over the
                    // shifted indices.
                    break;
                }
            }

            Util.sortRecordList(recordInfoList);
            Util.setRecordTargetTimeBeforeList(recordInfoList);
            Util.resetRecordList(recordInfoList);
            recordTimeIntervalAdp.notifyDataSetChanged();

            refreshDataList();
        } else if (event.getEvent() == CommonEvent.DEL_RECORD_EVENT) {//删除
            String recordId = (String) event.getObject();

            for (int i = 0; i < recordInfoList.size(); i++) {
                RecordInfo recordInfoTmp = recordInfoList.get(i);

                // The local passes and notify run only for a matching id. refreshDataList below
                // runs even when nothing matched.
                if (recordInfoTmp.getRecordId().equals(recordId)) {
                    recordInfoList.remove(recordInfoTmp);
                    Util.sortRecordList(recordInfoList);
                    Util.setRecordTargetTimeBeforeList(recordInfoList);
                    Util.resetRecordList(recordInfoList);
                    recordTimeIntervalAdp.notifyDataSetChanged();
                    break;
                }
            }

            refreshDataList();
        }
    }

    /**
     * Re-fetches the begin page and replaces the list contents in place with clear and addAll.
     * This keeps recordInfoList, which the click handler reads, the same object.
     */
    private void refreshDataList() {
        // isDealOnReloadData decides from the current list whether this fetch is skipped; when it
        // returns true, nothing is requested.
        if (isDealOnReloadData(recordInfoList)) {
            return;
        }

        request(getCommonRequest().getRecordList(recyclerView.getBeginPage(), getBaby().getBabyId(), startTime, stopTime, searchCondition.getRecordTypesMap()), new ResponseListener() {

            // Errors are ignored, which leaves the locally patched list on screen.
            @Override
            public void onResponseError(int errorCode, String errorMsg) {

            }

            @Override
            public void onResponseSuccess(String s) {
                PageInfo<RecordInfo> pageInfo = new Gson().fromJson(s, new TypeToken<PageInfo<RecordInfo>>() {
                }.getType());
                recordInfoList.clear();
                recordInfoList.addAll(pageInfo.getData());
                Util.setRecordTargetTimeBeforeList(recordInfoList);
                Util.resetRecordList(recordInfoList);
                recordTimeIntervalAdp.notifyDataSetChanged();
                recyclerView.finishReload(pageInfo.getRecordsTotalPage());
            }
        });
    }
}
