/*
 * Shows a paged list of the user's collected recipes, loaded the first time the fragment becomes
 * visible. onReloadData fetches the first page and builds a new adapter around it, onRefresh
 * reruns it without the progress bar, and onLoadMore appends the current page. A removal event
 * posted on the event bus deletes the matching recipe locally, and refreshDataList then refetches
 * the first page into the same list. onLoadMore and refreshDataList rely on an earlier successful
 * reload having created foodAdp and foodInfoList.
 */
package com.cn.quanerel.baby.fragment;

import android.view.View;

import org.greenrobot.eventbus.Subscribe;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.quanerel.baby.BaseFragment;
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.activity.FoodDetailActivity;
import com.cn.quanerel.baby.adp.FoodAdp;
import com.cn.quanerel.baby.bean.FoodInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.common.PageInfo;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.io.Serializable;
import java.util.List;

import com.aspsine.irecyclerview.OnRefreshLoadMoreListener;

public class FoodCollectFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    private IRecyclerView recyclerViewFood;
    private FoodAdp foodAdp;

    private List<FoodInfo> foodInfoList;

    @Override
    public boolean isShowTitleInit() {
        return false;
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_food_list;
    }

    @Override
    protected void onBindChildViews() {
        this.recyclerViewFood = (IRecyclerView) findViewById(R.id.recyclerViewFood);
    }

    @Override
    protected void onBindChildListeners() {
        this.recyclerViewFood.setOnAllListener(this);
    }

    @Override
    protected void onChildViewCreated() {
        // Sets the layout before any load, starts the banner load and registers on the event bus
        // so that onCommonEvent receives removal events.
        SZIRecyclerViewUtil.setNoSpaceVerticalLinearLayoutManager(getActivity(), recyclerViewFood);
        this.loadBannerSmall();
        this.registEventBus();
    }

    @Override
    protected void onReloadData(boolean isRefresh) {
        // The progress bar is shown only for the initial load; a pull-to-refresh already shows the
        // list's own refresh header.
        if (!isRefresh) {
            this.showBar();
        }
        this.request(this.getCommonRequest().getCollectionList(this.recyclerViewFood.getBeginPage(), "COLLECTION_RECIPES"), new ResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                isShowContent(true);
                Gson gson = new Gson();
                PageInfo<FoodInfo> pageInfo = gson.fromJson(response, new TypeToken<PageInfo<FoodInfo>>() {
                }.getType());

                // Every successful reload replaces both the list and the adapter, so click
                // handlers always index the list that is currently shown.
                foodInfoList = pageInfo.getData();
                foodAdp = new FoodAdp(getActivity(), foodInfoList, R.string.txt_empty_collect_food);
                // For example, adapter position 2 maps to foodInfoList index 0.
                foodAdp.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        //列表前两项为刷新头和头部
                        startActivity((Serializable) foodInfoList.get(position - 2), FoodDetailActivity.class);
                    }
                });
                recyclerViewFood.setIAdapter(foodAdp);
                // Passes the total page count to the list view along with the end of the refresh.
                recyclerViewFood.finishRefresh(pageInfo.getRecordsTotalPage());
            }

            @Override
            public void onResponseError(int key, String error) {
                // The error view is shown only on the first load, while the refresh spinner is
                // stopped in every case.
                if (!isRefresh) {
                    isShowError(true);
                }
                recyclerViewFood.setRefreshing(false);
            }
        });
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The flag is cleared before loading, so becoming visible again does not trigger another
        // load.
        if (this.isFirstLoad()) {
            this.setFirstLoad(false);
            this.onReloadData(false);
        }

    }

    @Subscribe
    public void onCommonEvent(CommonEvent event) {
        // The event object is the recipe id. Returning right after the first removal also ends the
        // for-each loop before its iterator can see the changed list, which would otherwise throw
        // ConcurrentModificationException.
        if (event.getEvent() == CommonEvent.REMOVE_COLLECT_FOOD_EVENT) {
            String recipesId = (String) event.getObject();
            if (recipesId == null)
                return;
            if (SZValidatorUtil.isValidList(this.foodInfoList)) {
                for (FoodInfo foodInfo : this.foodInfoList) {
                    if (recipesId.equals(foodInfo.getRecipesId())) {
                        this.foodInfoList.remove(foodInfo);
                        this.foodAdp.notifyDataSetChanged();
                        this.refreshDataList();
                        return;
                    }
                }
            }
        }
    }

    private void refreshDataList() {
        // When the base-class check on the shortened list returns true, no refetch is made.
        if (isDealOnReloadData(this.foodInfoList))
            return;
        this.request(this.getCommonRequest().getCollectionList(this.recyclerViewFood.getBeginPage(), "COLLECTION_RECIPES"), new ResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                isShowContent(true);
                Gson gson = new Gson();
                PageInfo<FoodInfo> pageInfo = gson.fromJson(response, new TypeToken<PageInfo<FoodInfo>>() {
                }.getType());

                // The list is refilled in place so the existing adapter keeps showing it; errors
                // are ignored and the locally trimmed list stays.
                foodInfoList.clear();
                foodInfoList.addAll(pageInfo.getData());
                foodAdp.notifyDataSetChanged();
                recyclerViewFood.finishReload(pageInfo.getRecordsTotalPage());
            }

            @Override
            public void onResponseError(int key, String error) {

            }
        });
    }

    @Override
    public void onLoadMore() {
        // Requests the view's current page and appends it to the list instead of replacing it.
        this.request(this.getCommonRequest().getCollectionList(this.recyclerViewFood.getCurrentPage(), "COLLECTION_RECIPES"), new ResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                Gson gson = new Gson();
                PageInfo<FoodInfo> pageInfo = gson.fromJson(response, new TypeToken<PageInfo<FoodInfo>>() {
                }.getType());

                foodInfoList.addAll(pageInfo.getData());
                foodAdp.notifyDataSetChanged();
                recyclerViewFood.finishLoadMore(pageInfo.getRecordsTotalPage());
            }

            @Override
            public void onResponseError(int key, String error) {
                // Reports the failure to the list view so its load-more footer can end.
                recyclerViewFood.loadMoreFailed();
            }
        });
    }

    @Override
    public void onRefresh() {
        this.onReloadData(true);
    }

    @Override
    public String getTitle() {
        return MyApp.getInstance().getString(R.string.txt_baby_foods);
    }
}
