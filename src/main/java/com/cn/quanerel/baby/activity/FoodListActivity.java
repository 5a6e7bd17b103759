/*
 * Lists recipes for the ClassificationInfo passed as the extra, paging through getFoodList by that
 * classification's id. onReloadData fetches the first page and replaces the list and adapter,
 * while onLoadMore fetches the current page and appends to them, so it relies on a reload having
 * succeeded first. Pull-to-refresh calls onReloadData(true), which skips the progress bar and the
 * full-screen error.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.adp.FoodAdp;
import com.cn.quanerel.baby.bean.ClassificationInfo;
import com.cn.quanerel.baby.bean.FoodInfo;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.common.PageInfo;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

import com.aspsine.irecyclerview.OnRefreshLoadMoreListener;

/**
 * @描述 美食列表
 */
public class FoodListActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    private IRecyclerView recyclerViewFood;

    private FoodAdp foodAdp;
    /**
     * Backing list of the adapter; each reload replaces it and each load-more extends it.
     */
    private List<FoodInfo> foodInfoList;
    private ClassificationInfo classificationInfo;

    @Override
    protected void onChildViewCreated() {
        showBackImgLeft();
        // With no classification there is no id to query, so the screen closes before any setup.
        classificationInfo = (ClassificationInfo) getSerializableExtra();
        if (null == classificationInfo) {
            finish();
            return;
        }
        setTitleTxt(classificationInfo.getName());
        SZIRecyclerViewUtil.setSpaceVerticalLinearLayoutManager(this, recyclerViewFood);
        loadBannerSmall();
        onReloadData(false);
    }

    @Override
    protected void onBindChildListeners() {
        recyclerViewFood.setOnAllListener(this);
    }

    @Override
    protected void onBindChildViews() {
        recyclerViewFood = findViewById(R.id.recyclerViewFood);
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_food_list;
    }

    @Override
    protected void onReloadData(final boolean isRefresh) {
        // Only the first load shows the progress bar and, on failure, the error state. A
        // pull-to-refresh skips both, but refreshing is stopped on error either way.
        if (!isRefresh) {
            showBar();
        }
        request(getCommonRequest().getFoodList(recyclerViewFood.getBeginPage(), classificationInfo.getId()),
                new ResponseListener() {
                    @Override
                    public void onResponseError(int code, String msg) {
                        if (!isRefresh) {
                            isShowError(true);
                        }
                        recyclerViewFood.setRefreshing(false);
                    }

                    @Override
                    public void onResponseSuccess(String t) {
                        isShowContent(true);
                        PageInfo<FoodInfo> pageInfo = new Gson().fromJson(t, new TypeToken<PageInfo<FoodInfo>>() {
                        }.getType());
                        // A new adapter over the new list replaces the old one, so a refresh
                        // discards pages loaded earlier.
                        foodInfoList = pageInfo.getData();
                        foodAdp = new FoodAdp(getActivity(), foodInfoList);
                        foodAdp.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                                // The clicked position is two ahead of the data index, so position
                                // 2 opens item 0 of foodInfoList.
                                startActivity(foodInfoList.get(i - 2), FoodDetailActivity.class);
                            }
                        });
                        recyclerViewFood.setIAdapter(foodAdp);
                        // The total page count lets the view decide whether more pages remain to
                        // load.
                        recyclerViewFood.finishRefresh(pageInfo.getRecordsTotalPage());
                    }
                });
    }

    @Override
    public void onRefresh() {
        onReloadData(true);
    }

    @Override
    public void onLoadMore() {
        // Requests getCurrentPage rather than getBeginPage. On failure the view is told the
        // load-more failed and the list is left as it is.
        request(getCommonRequest().getFoodList(recyclerViewFood.getCurrentPage(), classificationInfo.getId()),
                new ResponseListener() {
                    @Override
                    public void onResponseError(int code, String msg) {
                        recyclerViewFood.loadMoreFailed();
                    }

                    @Override
                    public void onResponseSuccess(String t) {
                        PageInfo<FoodInfo> pageInfo = new Gson().fromJson(t, new TypeToken<PageInfo<FoodInfo>>() {
                        }.getType());
                        // Appends to the same list object the adapter holds, then notifies the
                        // adapter so the new rows appear.
                        foodInfoList.addAll(pageInfo.getData());
                        foodAdp.notifyDataSetChanged();
                        recyclerViewFood.finishLoadMore(pageInfo.getRecordsTotalPage());
                    }
                });
    }

    @Override
    public boolean isHasAd() {
        return true;
    }
}
