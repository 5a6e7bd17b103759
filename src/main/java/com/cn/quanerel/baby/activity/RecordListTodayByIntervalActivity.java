/*
 * Shows today's records of one type code, or of the foods group, for the current baby, with
 * pull-to-refresh, paging and live edits. onChildViewCreated reads the type code from the launch
 * extra, sets the title and today's time window, registers for events and starts the first load.
 * isFoodsType chooses every request: the foods endpoints take no type, while the others pass type.
 * recordInfoList is shared by all paths: a reload replaces it and builds a new adapter, while
 * load-more, events and refreshDataList change it in place and notify the adapter.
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
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.io.Serializable;
import java.util.List;

import com.aspsine.irecyclerview.OnRefreshLoadMoreListener;

public class RecordListTodayByIntervalActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    private IRecyclerView recyclerView;
    private RecordTimeIntervalAdp recordTimeIntervalAdp;
    /**
     * Rows currently shown. The field is null until the first successful reload.
     */
    private List<RecordInfo> recordInfoList;
    /**
     * Record type code parsed from the launch extra. Besides naming the title, it selects between
     * foods and per-type requests.
     */
    private int type;
    /**
     * Today's request window, computed once in onChildViewCreated and reused by every request for
     * the life of the screen.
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
        // The type arrives as a string extra and a missing one closes the screen. Any value given
        // must be a decimal integer string, because Integer.parseInt throws otherwise.
        String typeTmp = getStringExtra();

        if (typeTmp == null) {
            finish();
            return;
        }

        type = Integer.parseInt(typeTmp);
        // The foods code gets a fixed literal title. Every other code is looked up in
        // Const.TYPE_MAP.
        if (isFoodsType()) {
            setTitleTxt("喂养");
        } else {
            setTitleTxt(Const.TYPE_MAP.get(type));
        }

        // Both bounds start from Util.getZoneDateNow. Each goes through SZDateUtil.getOneDateBegin
        // or getOneDateEnd, then Util.getTimeAllData formats it into the string that requests
        // carry.
        startTime = Util.getTimeAllData(SZDateUtil.getOneDateBegin(Util.getZoneDateNow()));
        stopTime = Util.getTimeAllData(SZDateUtil.getOneDateEnd(Util.getZoneDateNow()));
        SZIRecyclerViewUtil.setVerticalLinearLayoutManager(getActivity(), recyclerView, android.R.color.transparent, 0);
        registEventBus();

        onReloadData(false);
    }

    /**
     * True only when type equals the fixed foods code. This single check picks the endpoint family
     * in onLoadMore, onReloadData and refreshDataList, so all three stay on the same kind of list.
     */
    private boolean isFoodsType() {
        return 100100 == type;
    }

    @Override
    public void onRefresh() {
        onReloadData(true);
    }

    @Override
    public void onLoadMore() {
        // Load-more asks for the recycler's current page from the same endpoint family the reload
        // used, so the pages continue the same list.
        if (isFoodsType()) {
            request(getCommonRequest().getRecordListByFoods(recyclerView.getCurrentPage(), getBaby().getBabyId(), startTime, stopTime), new ResponseListener() {

                @Override
                public void onResponseError(int errorCode, String errorMsg) {
                    recyclerView.loadMoreFailed();
                }

                @Override
                public void onResponseSuccess(String s) {
                    PageInfo<RecordInfo> pageInfo = new Gson().fromJson(s, new TypeToken<PageInfo<RecordInfo>>() {
                    }.getType());
                    // Appends the page to the existing list object and re-runs the Util passes
                    // over every loaded row before notifying the adapter.
                    recordInfoList.addAll(pageInfo.getData());
                    Util.setRecordTargetTimeBeforeList(recordInfoList);
                    Util.resetRecordList(recordInfoList);
                    recordTimeIntervalAdp.notifyDataSetChanged();
                    recyclerView.finishLoadMore(pageInfo.getRecordsTotalPage());
                }
            });
        } else {
            // The per-type branch differs from the foods branch only in using getRecordListByType
            // with the extra type argument.
            request(getCommonRequest().getRecordListByType(recyclerView.getCurrentPage(), getBaby().getBabyId(), startTime, stopTime, type), new ResponseListener() {

                @Override
                public void onResponseError(int errorCode, String errorMsg) {
                    recyclerView.loadMoreFailed();
                }

                @Override
                public void onResponseSuccess(String s) {
                    PageInfo<RecordInfo> pageInfo = new Gson().fromJson(s, new TypeToken<PageInfo<RecordInfo>>() {
                    }.getType());
                    recordInfoList.addAll(pageInfo.getData());
                    Util.setRecordTargetTimeBeforeList(recordInfoList);
                    Util.resetRecordList(recordInfoList);
                    recordTimeIntervalAdp.notifyDataSetChanged();
                    recyclerView.finishLoadMore(pageInfo.getRecordsTotalPage());
                }
            });
        }
    }

    @Override
    protected void onReloadData(final boolean isRefresh) {
        // Only a first load shows the progress bar; a pull-to-refresh skips it.
        if (!isRefresh) {
            showBar();
        }

        if (isFoodsType()) {
            request(getCommonRequest().getRecordListByFoods(recyclerView.getBeginPage(), getBaby().getBabyId(), startTime, stopTime), new ResponseListener() {

                @Override
                public void onResponseError(int errorCode, String errorMsg) {
                    // A first load falls back to the full error view. A refresh only clears the
                    // refreshing state and keeps the current rows.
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
                    // Each success replaces the list reference and builds a new adapter with the
                    // today-specific empty text, so a reload always restarts from the begin page.
                    recordInfoList = pageInfo.getData();
                    Util.setRecordTargetTimeBeforeList(recordInfoList);
                    recordTimeIntervalAdp = new RecordTimeIntervalAdp(getActivity(), Util.resetRecordList(recordInfoList), R.string.empty_today_records);
                    recordTimeIntervalAdp.setOnItemClickListener(new OnItemClickListener() {

                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // adapter positions start after two header items
                            startActivity((Serializable) recordInfoList.get(position - 2), RecordDetailActivity.class);
                        }
                    });
                    recyclerView.setIAdapter(recordTimeIntervalAdp);
                    // The total page count from the response is handed to the recycler for the
                    // following load-more calls.
                    recyclerView.finishRefresh(pageInfo.getRecordsTotalPage());
                }
            });
        } else {
            // Same reload flow as the foods branch, through getRecordListByType with type.
            request(getCommonRequest().getRecordListByType(recyclerView.getBeginPage(), getBaby().getBabyId(), startTime, stopTime, type), new ResponseListener() {

                @Override
                public void onResponseError(int errorCode, String errorMsg) {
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
                    recordInfoList = pageInfo.getData();
                    Util.setRecordTargetTimeBeforeList(recordInfoList);
                    recordTimeIntervalAdp = new RecordTimeIntervalAdp(getActivity(), Util.resetRecordList(recordInfoList), R.string.empty_today_records);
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
    }

    @Subscribe
    public void onCommonEvent(CommonEvent event) {
        // Edits from other screens patch the local list first, then refreshDataList reloads from
        // the server.
        if (event.getEvent() == CommonEvent.UPDATE_RECORD_EVENT) {
            RecordInfo recordInfo = (RecordInfo) event.getObject();

            for (int i = 0; i < recordInfoList.size(); i++) {
                RecordInfo recordInfoTmp = recordInfoList.get(i);

                // Removing and re-appending puts the updated record at the end, and the
                // sortRecordList call below reorders it. With no id match the list is unchanged,
                // but it is still re-sorted, notified and refreshed.
                if (recordInfoTmp.getRecordId().equals(recordInfo.getRecordId())) {//修改
                    recordInfoList.remove(recordInfoTmp);
                    recordInfoList.add(recordInfo);
                    break;
                }
            }

            // Sorting runs before the other two passes so that they work on the reordered list.
            Util.sortRecordList(recordInfoList);
            Util.setRecordTargetTimeBeforeList(recordInfoList);
            Util.resetRecordList(recordInfoList);
            recordTimeIntervalAdp.notifyDataSetChanged();

            refreshDataList();
        } else if (event.getEvent() == CommonEvent.DEL_RECORD_EVENT) {//删除
            String recordId = (String) event.getObject();

            for (int i = 0; i < recordInfoList.size(); i++) {
                RecordInfo recordInfoTmp = recordInfoList.get(i);

                // The passes and notify run only when a record was actually removed. break
                // prevents the loop from stepping over the shifted index.
                if (recordInfoTmp.getRecordId().equals(recordId)) {
                    recordInfoList.remove(recordInfoTmp);
                    Util.sortRecordList(recordInfoList);
                    Util.setRecordTargetTimeBeforeList(recordInfoList);
                    Util.resetRecordList(recordInfoList);
                    recordTimeIntervalAdp.notifyDataSetChanged();
                    break;
                }
            }

            // Runs whether or not a matching record was found.
            refreshDataList();
        }
    }

    /**
     * Reloads with a length that SZUtil.getRequestLength derives from recordInfoList, instead of a
     * page number, then clears and refills the same list object.
     */
    private void refreshDataList() {
        // isDealOnReloadData decides from the current list whether this reload is skipped; on
        // true, no request is sent.
        if (isDealOnReloadData(recordInfoList)) {
            return;
        }

        if (isFoodsType()) {
            request(getCommonRequest().getRecordListByFoodsWithLength(SZUtil.getRequestLength(recordInfoList), getBaby().getBabyId(), startTime, stopTime), new ResponseListener() {

                // Errors are ignored, so the locally patched list stays on screen.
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
                    // finishReload receives the new total page count from the response.
                    recyclerView.finishReload(pageInfo.getRecordsTotalPage());
                }
            });
        } else {
            request(getCommonRequest().getRecordListByTypeWithLength(SZUtil.getRequestLength(recordInfoList), getBaby().getBabyId(), startTime, stopTime, type), new ResponseListener() {

                @Override
                public void onResponseError(int errorCode, String errorMsg) {

                }

                @Override
                public void onResponseSuccess(String s) {
                    // This branch also switches the view to content, which the foods branch does
                    // not do.
                    isShowContent(true);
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
}
