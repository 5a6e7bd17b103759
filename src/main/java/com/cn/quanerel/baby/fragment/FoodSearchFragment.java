/*
 * Lists recipes matching a search term in a paged IRecyclerView. onSearch stores a new, non-empty,
 * changed term and posts a first load. onReloadData fetches the begin page, replaces foodInfoList
 * and builds a new FoodAdp. onLoadMore fetches the current page and appends to that same list.
 * Pull-to-refresh reuses onReloadData with isRefresh true.
 */
package com.cn.quanerel.baby.fragment;

import android.text.TextUtils;
import android.view.View;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.quanerel.baby.BaseSearchFragment;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.activity.FoodDetailActivity;
import com.cn.quanerel.baby.adp.FoodAdp;
import com.cn.quanerel.baby.bean.FoodInfo;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.common.PageInfo;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.io.Serializable;
import java.util.List;

import com.aspsine.irecyclerview.OnRefreshLoadMoreListener;

public class FoodSearchFragment extends BaseSearchFragment implements OnRefreshLoadMoreListener {
    private IRecyclerView recyclerView;
    private List<FoodInfo> foodInfoList;
    private FoodAdp foodAdp;

    @Override
    public String getTitle() {
        return "辅食食谱";
    }

    @Override
    protected void onBindChildListeners() {
        // This one listener receives both the refresh and the load-more callbacks.
        recyclerView.setOnAllListener(this);
    }


    @Override
    protected void onBindChildViews() {
        recyclerView = (IRecyclerView) findViewById(R.id.recyclerView);
    }


    @Override
    protected void onChildViewCreated() {
        SZIRecyclerViewUtil.setSpaceVerticalLinearLayoutManager(getActivity(), recyclerView);
    }

    @Override
    public boolean isShowTitleInit() {
        return false;
    }

    @Override
    protected int onGetChildView() {
        return R.layout.fragment_food_search;
    }

    @Override
    public void onLoadMore() {
        // Appends into foodInfoList and foodAdp, so a successful onReloadData must have run first.
        request(getCommonRequest().searchFoodList(recyclerView.getCurrentPage(), getSearchContent()), new ResponseListener() {
            @Override
            public void onResponseError(int code, String msg) {
                recyclerView.loadMoreFailed();
            }

            @Override
            public void onResponseSuccess(String data) {
                PageInfo<FoodInfo> pageInfo = new Gson().fromJson(data, new TypeToken<PageInfo<FoodInfo>>() {
                }.getType());
                // New items join the existing list, and the whole adapter is redrawn.
                foodInfoList.addAll(pageInfo.getData());
                foodAdp.notifyDataSetChanged();
                recyclerView.finishLoadMore(pageInfo.getRecordsTotalPage());
            }
        });
    }

    @Override
    public void onRefresh() {
        onReloadData(true);
    }

    @Override
    protected void onReloadData(final boolean isRefresh) {
        // A refresh skips the loading bar and, on failure, the error screen; the refresh indicator
        // is stopped either way.
        if (!isRefresh) {
            showBar();
        }
        request(getCommonRequest().searchFoodList(recyclerView.getBeginPage(), getSearchContent()), new ResponseListener() {
            @Override
            public void onResponseError(int code, String msg) {
                if (!isRefresh) {
                    isShowError(true);
                }
                recyclerView.setRefreshing(false);
            }

            @Override
            public void onResponseSuccess(String data) {
                isShowContent(true);
                PageInfo<FoodInfo> pageInfo = new Gson().fromJson(data, new TypeToken<PageInfo<FoodInfo>>() {
                }.getType());
                // A successful first page replaces both the list and the adapter, so any pages
                // appended earlier are dropped.
                foodInfoList = pageInfo.getData();
                foodAdp = new FoodAdp(getActivity(), foodInfoList);
                foodAdp.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Position minus two indexes foodInfoList, so position 2 opens the first
                        // recipe. The chosen FoodInfo is passed on as a Serializable.
                        startActivity((Serializable) foodInfoList.get(position - 2), FoodDetailActivity.class);
                    }
                });
                recyclerView.setIAdapter(foodAdp);
                recyclerView.finishRefresh(pageInfo.getRecordsTotalPage());
            }
        });
    }

    @Override
    public void onSearchTextChanged(String charSequence) {

    }

    @Override
    public void onSearch(String content) {
        // Empty input, and a term equal to the stored one, are ignored, so repeating the same
        // search does not reload.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (getSearchContent() != null && getSearchContent().equals(content)) {
            return;
        }
        setSearchContent(content);
        // The first load runs later on the list's message queue rather than inline.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                onReloadData(false);
            }
        });
    }
}
