/*
 * Searches knowledge entries by the stored search text and shows the results as a paged list that
 * can be refreshed and extended. onSearch stores new non-empty text and posts a full reload.
 * onReloadData fetches the first page, builds a new adapter over the returned list and installs
 * it. onLoadMore fetches the current page and appends to that same list, so a full reload has to
 * run before any load-more. The list and adapter fields are shared between these network
 * callbacks.
 */
package com.cn.quanerel.baby.fragment;

import android.text.TextUtils;
import android.view.View;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.quanerel.baby.BaseSearchFragment;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.activity.KnowledgeDetailActivity;
import com.cn.quanerel.baby.adp.KnowledgeListAdp;
import com.cn.quanerel.baby.bean.KnowledgeInfo;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.common.PageInfo;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.io.Serializable;
import java.util.List;

import com.aspsine.irecyclerview.OnRefreshLoadMoreListener;

/**
 * The fragment is its own refresh and load-more listener, registered on the recycler view through
 * setOnAllListener.
 */
public class KnowledgeSearchFragment extends BaseSearchFragment implements OnRefreshLoadMoreListener {

    private IRecyclerView recyclerView;
    /**
     * This list is replaced on each reload and appended to on each load-more, and the adapter
     * wraps this same list object.
     */
    private List<KnowledgeInfo> knowledgeInfoList;
    private KnowledgeListAdp knowledgeListAdp;

    @Override
    protected int onGetChildView() {
        return R.layout.fragment_knowledge_search;
    }

    @Override
    protected void onBindChildViews() {
        recyclerView = (IRecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void onBindChildListeners() {
        recyclerView.setOnAllListener(this);
    }

    @Override
    protected void onChildViewCreated() {
        SZIRecyclerViewUtil.setNoSpaceVerticalLinearLayoutManager(getActivity(), recyclerView);
    }

    @Override
    public String getTitle() {
        return "知识百科";
    }

    @Override
    public void onLoadMore() {
        // The request asks for the page the view reports as current, using the same search text.
        // On success the new items are appended, the adapter is notified, and the total page count
        // from the response is passed to finishLoadMore. On error only loadMoreFailed is called.
        request(getCommonRequest().searchKnowledgeList(recyclerView.getCurrentPage(), getSearchContent()), new ResponseListener() {
            @Override
            public void onResponseError(int code, String msg) {
                recyclerView.loadMoreFailed();
            }

            @Override
            public void onResponseSuccess(String result) {
                PageInfo<KnowledgeInfo> pageInfo = new Gson().fromJson(result, new TypeToken<PageInfo<KnowledgeInfo>>() {
                }.getType());
                knowledgeInfoList.addAll(pageInfo.getData());
                knowledgeListAdp.notifyDataSetChanged();
                recyclerView.finishLoadMore(pageInfo.getRecordsTotalPage());
            }
        });
    }

    @Override
    public void onRefresh() {
        onReloadData(true);
    }

    @Override
    protected void onReloadData(boolean isRefresh) {
        // A pull-to-refresh passes true and skips showBar; a search-triggered reload passes false
        // and shows it.
        if (!isRefresh) {
            showBar();
        }
        request(getCommonRequest().searchKnowledgeList(recyclerView.getBeginPage(), getSearchContent()), new ResponseListener() {
            @Override
            public void onResponseError(int code, String msg) {
                isShowError(true);
            }

            @Override
            public void onResponseSuccess(String result) {
                PageInfo<KnowledgeInfo> pageInfo = new Gson().fromJson(result, new TypeToken<PageInfo<KnowledgeInfo>>() {
                }.getType());
                // Each reload gets a fresh list and adapter, so later load-mores append to the
                // latest result set.
                knowledgeInfoList = pageInfo.getData();
                knowledgeListAdp = new KnowledgeListAdp(getActivity(), knowledgeInfoList);
                knowledgeListAdp.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View v, int position) {
                        // the list's positions include two header rows
                        startActivity((Serializable) knowledgeInfoList.get(position - 2), KnowledgeDetailActivity.class);
                    }
                });
                recyclerView.setIAdapter(knowledgeListAdp);
                isShowContent(true);
                recyclerView.finishRefresh(pageInfo.getRecordsTotalPage());
            }
        });
    }

    /**
     * Typing alone triggers no request; only onSearch does.
     */
    @Override
    public void onSearchTextChanged(String searchText) {

    }

    @Override
    public void onSearch(String searchText) {
        // Empty text, or text equal to the current search content, is ignored, so searching "a"
        // twice in a row issues one request.
        if (TextUtils.isEmpty(searchText)) {
            return;
        }
        if (getSearchContent() != null && getSearchContent().equals(searchText)) {
            return;
        }
        setSearchContent(searchText);
        // Posting to the view runs the reload on its message queue after this callback returns,
        // not inside it.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                onReloadData(false);
            }
        });
    }

    @Override
    public boolean isShowTitleInit() {
        return false;
    }
}
