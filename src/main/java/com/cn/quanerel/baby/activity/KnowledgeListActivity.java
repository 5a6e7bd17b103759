/*
 * Lists the knowledge articles of one classification, received as a serializable extra, in a paged
 * IRecyclerView. onReloadData loads the first page, both on start and on pull-to-refresh. It
 * builds a fresh KnowledgeListAdp around that page's list and wires item clicks to open
 * KnowledgeDetailActivity. onLoadMore appends later pages to the same list. Both paths share
 * knowledgeInfoList and knowledgeListAdp, so a load-more must follow a successful first load.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.adp.KnowledgeListAdp;
import com.cn.quanerel.baby.bean.ClassificationInfo;
import com.cn.quanerel.baby.bean.KnowledgeInfo;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.common.PageInfo;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import com.aspsine.irecyclerview.OnRefreshLoadMoreListener;

public class KnowledgeListActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    private IRecyclerView recyclerView;

    private KnowledgeListAdp knowledgeListAdp;

    private ClassificationInfo classificationInfo;
    /**
     * Backing list handed to the adapter; onLoadMore appends to it in place, so the adapter shows
     * the new rows after notifyDataSetChanged.
     */
    private List<KnowledgeInfo> knowledgeInfoList;

    @Override
    protected void onBindChildListeners() {
        // setOnAllListener registers this activity for both the refresh and the load-more
        // callbacks.
        recyclerView.setOnAllListener(this);
    }

    @Override
    protected void onBindChildViews() {
        recyclerView = (IRecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void onChildViewCreated() {
        // Without the classification there is no id to query and no title to show, so the screen
        // closes.
        classificationInfo = (ClassificationInfo) getSerializableExtra();
        if (classificationInfo == null) {
            finish();
            return;
        }

        showBackImgLeft();
        setTitleTxt(classificationInfo.getName());
        SZIRecyclerViewUtil.setNoSpaceVerticalLinearLayoutManager(this, recyclerView);

        loadBannerSmall();

        onReloadData(false);
    }

    @Override
    public boolean isHasAd() {
        return true;
    }

    @Override
    public void onRefresh() {
        onReloadData(true);
    }

    @Override
    public void onLoadMore() {
        // Requests the page number the recycler view reports as current, with the same
        // classification id as the first load.
        request(getCommonRequest().getKnowledgeList(recyclerView.getCurrentPage(), classificationInfo.getId()), new ResponseListener() {
            @Override
            public void onResponseError(int errorType, String errorMsg) {
                // On failure nothing is appended, so the list keeps its existing rows.
                recyclerView.loadMoreFailed();
            }

            @Override
            public void onResponseSuccess(String response) {
                PageInfo<KnowledgeInfo> pageInfo = new Gson().fromJson(response, new TypeToken<PageInfo<KnowledgeInfo>>() {
                }.getType());
                knowledgeInfoList.addAll(pageInfo.getData());
                knowledgeListAdp.notifyDataSetChanged();

                // finishLoadMore receives the total page count from the response, the same figure
                // finishRefresh gets.
                recyclerView.finishLoadMore(pageInfo.getRecordsTotalPage());
            }
        });
    }

    @Override
    protected void onReloadData(boolean isRefresh) {
        // A refresh (isRefresh true) skips showBar; only the initial load calls it.
        if (!isRefresh) {
            showBar();
        }
        request(getCommonRequest().getKnowledgeList(recyclerView.getBeginPage(), classificationInfo.getId()), new ResponseListener() {
            @Override
            public void onResponseError(int errorType, String errorMsg) {
                isShowError(true);
            }

            @Override
            public void onResponseSuccess(String response) {
                PageInfo<KnowledgeInfo> pageInfo = new Gson().fromJson(response, new TypeToken<PageInfo<KnowledgeInfo>>() {
                }.getType());
                // Each reload replaces the list and the adapter with new objects instead of
                // clearing the old list, so pages appended by earlier load-mores are dropped.
                knowledgeInfoList = pageInfo.getData();
                knowledgeListAdp = new KnowledgeListAdp(getActivity(), knowledgeInfoList);
                knowledgeListAdp.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // positions are offset by the recycler view's two header rows
                        startActivity(knowledgeInfoList.get(position - 2), KnowledgeDetailActivity.class);
                    }
                });
                recyclerView.setIAdapter(knowledgeListAdp);
                isShowContent(true);

                recyclerView.finishRefresh(pageInfo.getRecordsTotalPage());
            }
        });
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_knowledge_list;
    }
}
