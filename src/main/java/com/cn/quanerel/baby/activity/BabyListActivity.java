/*
 * Shows the server's baby list in one of two modes chosen by the string extra: a picker that
 * reports the chosen baby and closes, or a management screen that opens each baby's detail page.
 * onChildViewCreated sets the title and layout and then calls onReloadData. onReloadData builds a
 * new adapter from the first page, onRefresh repeats it, and onLoadMore appends the next page.
 * EventBus events edit the shared babyInfoList in place. Each full load or reload also replaces
 * MyApp's stored baby with the fetched entry whose id matches getBaby(), so the app-wide copy
 * follows the newest server data.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.adp.BabyAdp;
import com.cn.quanerel.baby.bean.BabyInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.common.PageInfo;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

import com.aspsine.irecyclerview.OnRefreshLoadMoreListener;

public class BabyListActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    private IRecyclerView recyclerView;
    private BabyAdp babyAdp;

    /**
     * Holds the rows on screen. refreshDataList, onLoadMore and onCommonEvent all change it in
     * place and then call notifyDataSetChanged on babyAdp.
     */
    private List<BabyInfo> babyInfoList;
    /**
     * True only for select types "1" and "3". Every list request sends its negation as the first
     * argument.
     */
    private boolean isSelectMode;
    private String selectType;


    @Override
    protected int onGetChildView() {
        return R.layout.activity_baby_list;
    }


    @Override
    protected void onBindChildViews() {
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void onChildViewCreated() {
        selectType = getStringExtra();
        // "1" and "3" both mean picking. "3" later posts SELECT_BABY_IN_ADD_EVENT and leaves the
        // app-wide baby alone, while "1" replaces it. Any other value, null included, gives
        // management mode.
        isSelectMode = ("1".equals(selectType) || "3".equals(selectType));

        setTxtTitleRight(R.string.txt_add_baby);
        setTitleTxt(isSelectMode ? R.string.txt_choose_baby : R.string.txt_baby_manage);
        showBackImgLeft();

        // Registration is what lets onCommonEvent receive the update, add and delete events sent
        // from other screens.
        registEventBus();

        // The layout manager is set before onReloadData attaches an adapter.
        SZIRecyclerViewUtil.setVerticalLinearLayoutManager(this, recyclerView, android.R.color.transparent, 0);
        onReloadData(false);
    }


    @Override
    protected void onBindChildListeners() {
        getTxtTitleRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(AddBabyActivity.class);
            }
        });

        recyclerView.setOnAllListener(this);
    }

    @Override
    protected void onReloadData(final boolean isRefresh) {
        // Only the first load shows the blocking progress bar. A pull-to-refresh uses the list's
        // own refresh indicator.
        if (!isRefresh) {
            showBar();
        }
        // Starts again from getBeginPage and builds a new adapter, so pages loaded earlier are
        // dropped rather than merged.
        request(getCommonRequest().getBabyList(!isSelectMode, recyclerView.getBeginPage()), new SZCommonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                isShowContent(true);
                PageInfo<BabyInfo> pageInfo = new Gson().fromJson(response, new TypeToken<PageInfo<BabyInfo>>() {
                }.getType());
                babyInfoList = pageInfo.getData();
                // Example: if the current baby's id appears in the fetched page, MyApp now holds
                // that fetched object. If the id is absent, or getBaby() is null, the stored baby
                // is not changed.
                if (SZValidatorUtil.isValidList(babyInfoList) && getBaby() != null) {
                    for (BabyInfo babyInfo : babyInfoList) {
                        if (babyInfo.getBabyId().equals(getBaby().getBabyId())) {
                            MyApp.getInstance().setBabyInfo(babyInfo);
                            break;
                        }
                    }
                }
                babyAdp = new BabyAdp(getActivity(), babyInfoList);
                babyAdp.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (isSelectMode) {
                            if ("3".equals(selectType)) {
                                // Adapter positions run two ahead of babyInfoList, so the first
                                // baby arrives as position 2 and maps to index 0.
                                EventBus.getDefault().post(new CommonEvent(CommonEvent.SELECT_BABY_IN_ADD_EVENT, babyInfoList.get(position - 2)));
                            } else {
                                //选择宝宝
                                MyApp.getInstance().setBabyInfo(babyInfoList.get(position - 2));
                                EventBus.getDefault().post(new CommonEvent(CommonEvent.CHOOSE_BABY_EVENT, babyInfoList.get(position - 2)));
                            }
                            // Both picker branches close the screen once the event is posted. The
                            // subscriber handles the result.
                            finish();
                        } else {
                            if (isLogin(true)) {
                                //管理宝宝
                                startActivity(babyInfoList.get(position - 2).getBabyId(), BabyDetailActivity.class);
                            }
                        }
                    }
                });
                recyclerView.setIAdapter(babyAdp);
                // Passes the response's total page count so the list can tell whether more pages
                // can be loaded.
                recyclerView.finishRefresh(pageInfo.getRecordsTotalPage());
            }

            @Override
            public void onResponseError(int error, String message) {
                // A failed first load switches to the error view. A failed refresh only stops the
                // spinner and keeps the rows already shown.
                if (!isRefresh) {
                    isShowError(true);
                } else {
                    recyclerView.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Reloads the whole current depth in one request, sized by
     * SZUtil.getRequestLength(babyInfoList), instead of paging. This lets a deletion be backfilled
     * without falling back to page one. When isDealOnReloadData returns true, nothing is requested
     * here.
     */
    private void refreshDataList() {
        if (isDealOnReloadData(babyInfoList)) {
            return;
        }
        request(getCommonRequest().getBabyListWithLength(!isSelectMode, SZUtil.getRequestLength(babyInfoList)), new SZCommonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                PageInfo<BabyInfo> pageInfo = new Gson().fromJson(response, new TypeToken<PageInfo<BabyInfo>>() {
                }.getType());
                // clear plus addAll keeps the same list object that was handed to babyAdp, so
                // notifyDataSetChanged shows the new rows.
                babyInfoList.clear();
                babyInfoList.addAll(pageInfo.getData());
                if (SZValidatorUtil.isValidList(babyInfoList) && getBaby() != null) {
                    for (BabyInfo babyInfo : babyInfoList) {
                        if (babyInfo.getBabyId().equals(getBaby().getBabyId())) {
                            MyApp.getInstance().setBabyInfo(babyInfo);
                            break;
                        }
                    }
                }
                babyAdp.notifyDataSetChanged();
                recyclerView.finishReload(pageInfo.getRecordsTotalPage());
            }

            // Failures are ignored. The local removal made by the delete event stays on screen.
            @Override
            public void onResponseError(int error, String message) {

            }
        });
    }

    @Subscribe
    public void onCommonEvent(CommonEvent commonEvent) {
        switch (commonEvent.getEvent()) {
            case CommonEvent.UPDATE_BABY_EVENT:
                //宝宝编辑，属性，更新，刷新数据
                BabyInfo newBabyInfo = (BabyInfo) commonEvent.getObject();
                // editPosition is only used when tempBabyInfo is found, so the default 0 never
                // replaces row 0 by mistake.
                int editPosition = 0;
                BabyInfo tempBabyInfo = null;
                for (int i = 0; i < babyInfoList.size(); i++) {
                    if (babyInfoList.get(i).getBabyId().equals(newBabyInfo.getBabyId())) {
                        tempBabyInfo = babyInfoList.get(i);
                        editPosition = i;
                        break;
                    }
                }
                if (tempBabyInfo != null) {
                    // Replacing at the same index keeps the row order. An id not in the list
                    // leaves the list unchanged, but the adapter is still notified.
                    babyInfoList.remove(editPosition);
                    babyInfoList.add(editPosition, newBabyInfo);
                }
                if (babyAdp != null) {
                    babyAdp.notifyDataSetChanged();
                }
                break;
            case CommonEvent.ADD_BABY_EVENT:
                // After a baby is added, this screen closes instead of reloading.
                finish();
                break;
            case CommonEvent.DEL_BABY_EVENT:
                //宝宝编辑，删除，刷新数据
                if (SZValidatorUtil.isValidList(babyInfoList)) {
                    for (BabyInfo babyInfo : babyInfoList) {
                        // The delete event carries the baby id itself, which is compared directly
                        // with each getBabyId. Breaking right after remove stops the for-each loop
                        // before it would continue over a changed list, which would throw
                        // ConcurrentModificationException.
                        if (babyInfo.getBabyId().equals(commonEvent.getObject())) {
                            babyInfoList.remove(babyInfo);
                            break;
                        }
                    }
                }
                if (babyAdp != null) {
                    babyAdp.notifyDataSetChanged();
                }
                // Re-fetches from the server so the removed row's slot is filled by the next
                // record.
                refreshDataList();
                break;
        }
    }


    @Override
    public void onRefresh() {
        onReloadData(true);
    }

    @Override
    public void onLoadMore() {
        // Asks for getCurrentPage and appends the result to the existing rows. The adapter is
        // kept, unlike in onReloadData.
        request(getCommonRequest().getBabyList(!isSelectMode, recyclerView.getCurrentPage()), new SZCommonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                PageInfo<BabyInfo> pageInfo = new Gson().fromJson(response, new TypeToken<PageInfo<BabyInfo>>() {
                }.getType());
                babyInfoList.addAll(pageInfo.getData());
                babyAdp.notifyDataSetChanged();
                recyclerView.finishLoadMore(pageInfo.getRecordsTotalPage());
            }

            @Override
            public void onResponseError(int code, String message) {
                // Tells the list that loading failed, so no rows are appended.
                recyclerView.loadMoreFailed();
            }
        });
    }
}
