/*
 * Shows a paged list of one baby's records of a single type, fetched from the server, and lets the
 * user pick one. onChildViewCreated reads a HistoryConditionInfo extra for the type and baby, then
 * starts the first load. onReloadData fetches the first page, replaces recordInfoList and builds a
 * fresh RecordAdp. onLoadMore appends later pages to that same list. Tapping a row posts the
 * chosen record as a SELECT_HISTORY_RECORD_EVENT on the default EventBus and closes the screen, so
 * another subscriber receives the selection.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.adp.RecordAdp;
import com.cn.quanerel.baby.bean.BabyInfo;
import com.cn.quanerel.baby.bean.HistoryConditionInfo;
import com.cn.quanerel.baby.bean.RecordInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.Const;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.common.PageInfo;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

import com.aspsine.irecyclerview.OnRefreshLoadMoreListener;

public class RecordHistoryActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    private HistoryConditionInfo historyConditionInfo;
    private Integer type;
    private BabyInfo babyInfo;
    private IRecyclerView recyclerView;
    private RecordAdp recordAdp;
    /**
     * Holds the parsed records; the click listener reads entries from this field by adapter
     * position, and load-more appends to it.
     */
    private List<RecordInfo> recordInfoList;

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
        // Without the extra the screen closes at once and returns before any setup, so type and
        // babyInfo are never read in that case.
        historyConditionInfo = (HistoryConditionInfo) getSerializableExtra();
        if (historyConditionInfo == null) {
            finish();
            return;
        }
        type = historyConditionInfo.getType();
        babyInfo = historyConditionInfo.getBabyInfo();
        showBackImgLeft();
        SZIRecyclerViewUtil.setVerticalLinearLayoutManager(getActivity(), recyclerView, android.R.color.transparent, 0);
        // The title is looked up in Const.TYPE_MAP by the numeric type from the extra.
        setTitleTxt(Const.TYPE_MAP.get(type));
        // False marks the first load: a progress bar is shown, and a failure shows the error view
        // instead of stopping a refresh spinner.
        onReloadData(false);
    }

    @Override
    public void onLoadMore() {
        // Appends to recordInfoList, so this relies on an earlier successful onReloadData having
        // set that list.
        request(getCommonRequest().getRecordListByType(recyclerView.getCurrentPage(),
                babyInfo.getBabyId(),
                type),
                new ResponseListener() {
                    @Override
                    public void onResponseSuccess(String data) {
                        PageInfo<RecordInfo> pageInfo = new Gson().fromJson(data, new TypeToken<PageInfo<RecordInfo>>() {
                        }.getType());
                        recordInfoList.addAll(pageInfo.getData());
                        Util.resetRecordList(recordInfoList);
                        recordAdp.notifyDataSetChanged();
                        // Hands the server's total page count to the view's load-more handling.
                        recyclerView.finishLoadMore(pageInfo.getRecordsTotalPage());
                    }

                    @Override
                    public void onResponseError(int errorCode, String message) {
                        recyclerView.loadMoreFailed();
                    }
                }
                );
    }

    @Override
    public void onRefresh() {
        onReloadData(true);
    }

    @Override
    protected void onReloadData(boolean isRefresh) {
        if (!isRefresh) {
            showBar();
        }
        request(getCommonRequest().getRecordListByType(recyclerView.getBeginPage(),
                babyInfo.getBabyId(),
                type),
                new ResponseListener() {

                    @Override
                    public void onResponseSuccess(String data) {
                        isShowContent(true);
                        PageInfo<RecordInfo> pageInfo = new Gson().fromJson(data, new TypeToken<PageInfo<RecordInfo>>() {
                        }.getType());
                        // The field is reassigned, not refilled, so a pull refresh drops any pages
                        // appended by earlier load-more calls.
                        recordInfoList = pageInfo.getData();
                        // The adapter is rebuilt on every successful reload, with a string
                        // resource shown when there are no records.
                        recordAdp = new RecordAdp(getActivity(), Util.resetRecordList(recordInfoList), R.string.empty_record_history);
                        recordAdp.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // adapter positions include the recycler view's two header rows
                                EventBus.getDefault().post(new CommonEvent(CommonEvent.SELECT_HISTORY_RECORD_EVENT, recordInfoList.get(position - 2)));
                                // Closing right after posting returns the user to the screen that
                                // handles the selection event.
                                finish();
                            }
                        });
                        recyclerView.setIAdapter(recordAdp);
                        recyclerView.finishRefresh(pageInfo.getRecordsTotalPage());
                    }

                    @Override
                    public void onResponseError(int errorCode, String message) {
                        closeBar();
                        // A failed refresh only stops the spinner and keeps the rows already
                        // shown; a failed first load switches to the error view.
                        if (isRefresh) {
                            recyclerView.setRefreshing(false);
                        } else {
                            isShowError(true);
                        }
                    }
                }
        );
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_record_history;
    }
}
