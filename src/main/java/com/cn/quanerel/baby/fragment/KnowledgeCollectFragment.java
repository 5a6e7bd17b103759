/*
 * Shows a paged, pull-to-refresh list of collected knowledge items and opens the detail screen
 * when one is tapped. onReloadData loads the first page and builds a new adapter over
 * knowledgeInfoList. onLoadMore appends to that same list and refreshDataList replaces its
 * contents, both followed by notifyDataSetChanged. Both therefore rely on an earlier successful
 * onReloadData having created the list and adapter. A remove-collection event drops the matching
 * item locally, then reloads the first page.
 */
package com.cn.quanerel.baby.fragment;

import android.view.View;

import org.greenrobot.eventbus.Subscribe;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.quanerel.baby.BaseFragment;
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.activity.KnowledgeDetailActivity;
import com.cn.quanerel.baby.adp.KnowledgeListAdp;
import com.cn.quanerel.baby.bean.KnowledgeInfo;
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

public class KnowledgeCollectFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    private IRecyclerView recyclerView;
    private KnowledgeListAdp knowledgeListAdp;
    /**
     * Shared by the adapter and the click listener; later loads change it in place, so click
     * positions keep matching what is shown.
     */
    private List<KnowledgeInfo> knowledgeInfoList;


    @Override
    protected int onGetChildView() {
        return R.layout.activity_knowledge_list;
    }
    @Override
    protected void onBindChildViews() {
        recyclerView=(IRecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void onBindChildListeners() {
        // This fragment receives the list's refresh and load-more callbacks.
        recyclerView.setOnAllListener(this);
    }

    @Override
    protected void onChildViewCreated() {
        SZIRecyclerViewUtil.setNoSpaceVerticalLinearLayoutManager(getActivity(), recyclerView);
        loadBannerSmall();
        registEventBus();
        // The first load passes false, so the loading bar is shown.
        onReloadData(false);
    }

    @Override
    protected void onReloadData(boolean isRefresh) {
        if(!isRefresh){
            showBar();
        }
        // Requests the list's begin page of collections of type "COLLECTION_INFORMATION".
        request(getCommonRequest().getCollectionList(recyclerView.getBeginPage(),"COLLECTION_INFORMATION"), new ResponseListener() {
            @Override
            public void onResponseSuccess(String json) {
                PageInfo<KnowledgeInfo> pageInfo = new Gson().fromJson(json, new TypeToken<PageInfo<KnowledgeInfo>>() {
                }.getType());
                knowledgeInfoList = pageInfo.getData();
                knowledgeListAdp = new KnowledgeListAdp(getActivity(), knowledgeInfoList,R.string.txt_empty_collect_knowledge);
                knowledgeListAdp.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                        // The position is shifted by two and reads the field's current contents,
                        // which later loads have updated in place.
                        startActivity((Serializable) knowledgeInfoList.get(pos-2), KnowledgeDetailActivity.class);
                    }
                });
                recyclerView.setIAdapter(knowledgeListAdp);
                isShowContent(true);

                // The total page count tells the list whether more pages remain for load-more.
                recyclerView.finishRefresh(pageInfo.getRecordsTotalPage());
            }

            @Override
            public void onResponseError(int errorCode, String errorMsg) {
                isShowError(true);
            }
        });
    }

    @Override
    public boolean isShowTitleInit() {
        return false;
    }

    @Override
    public String getTitle() {
        return MyApp.getInstance().getString(R.string.txt_knowledge);
    }

    /**
     * 重新获取数据
     */
    private void refreshDataList(){
        // When isDealOnReloadData(knowledgeInfoList) returns true, no request is sent from here.
        if(isDealOnReloadData(knowledgeInfoList)){
            return;
        }
        request(getCommonRequest().getCollectionList(recyclerView.getBeginPage(),"COLLECTION_INFORMATION"), new ResponseListener() {
            @Override
            public void onResponseSuccess(String json) {
                PageInfo<KnowledgeInfo> pageInfo = new Gson().fromJson(json, new TypeToken<PageInfo<KnowledgeInfo>>() {
                }.getType());
                // clear and addAll keep the same list object the adapter holds, so
                // notifyDataSetChanged shows the new first page.
                knowledgeInfoList.clear();
                knowledgeInfoList.addAll(pageInfo.getData());
                knowledgeListAdp.notifyDataSetChanged();

                recyclerView.finishReload(pageInfo.getRecordsTotalPage());
            }

            @Override
            public void onResponseError(int errorCode, String errorMsg) {


            }
        });
    }

    @Override
    public void onRefresh() {
        onReloadData(true);
    }

    @Override
    public void onLoadMore() {
        // Asks for the list's current page and appends the result to the existing items.
        request(getCommonRequest().getCollectionList(recyclerView.getCurrentPage(),"COLLECTION_INFORMATION"), new ResponseListener() {
            @Override
            public void onResponseSuccess(String json) {
                PageInfo<KnowledgeInfo> pageInfo = new Gson().fromJson(json, new TypeToken<PageInfo<KnowledgeInfo>>() {
                }.getType());
                knowledgeInfoList.addAll(pageInfo.getData());
                knowledgeListAdp.notifyDataSetChanged();

                recyclerView.finishLoadMore(pageInfo.getRecordsTotalPage());
            }

            @Override
            public void onResponseError(int errorCode, String errorMsg) {
                // A failed page is reported to the list through loadMoreFailed; existing items
                // stay.
                recyclerView.loadMoreFailed();
            }
        });
    }

    @Subscribe
    public void onCommonEvent(CommonEvent commonEvent){
        switch (commonEvent.getEvent()){
            // The event carries the item's id as a String. Only the first matching item is
            // removed, and the loop breaks at once, so the for-each iterator never advances over
            // the changed list.
            case CommonEvent.REMOVE_COLLECT_KNOWLEDGE_EVENT://取消知识收藏
                String informationId=(String)commonEvent.getObject();
                if(informationId!=null&& SZValidatorUtil.isValidList(knowledgeInfoList)){
                    for (KnowledgeInfo knowledgeInfo : knowledgeInfoList) {
                        if(informationId.equals(knowledgeInfo.getInformationId())){
                            knowledgeInfoList.remove(knowledgeInfo);
                            knowledgeListAdp.notifyDataSetChanged();
                            refreshDataList();
                            break;
                        }
                    }
                }
                break;
        }
    }
}
