/*
 * Shows a baby's growth records as a vertical list in which tapping a row opens the detail screen
 * for that record. The first non-null init installs the layout manager, the adapter and the click
 * listener, and keeps the passed list as the backing list. Later calls copy the new contents into
 * that stored list and refresh the adapter. onBindChildViews must bind the RecyclerView first.
 */
package com.cn.quanerel.baby.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.quanerel.baby.BaseFragment;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.activity.RecordDetailActivity;
import com.cn.quanerel.baby.adp.RecordAdp;
import com.cn.quanerel.baby.bean.RecordInfo;
import com.cn.quanerel.util.SZIRecyclerViewUtil;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.io.Serializable;
import java.util.List;

public class ChildGrowthRecordFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private RecordAdp recordAdp;

    private List<RecordInfo> recordInfoList;

    /**
     * A null list is ignored, so a list shown earlier stays on screen.
     */
    public void init(List<RecordInfo> recordInfoList){
        if(recordInfoList==null)
            return;
        if(this.recordInfoList==null) {
            SZIRecyclerViewUtil.setVerticalLinearLayoutManager(getActivity(), recyclerView, android.R.color.transparent, 0);
            // The field and the parameter now refer to the same list object, which later calls
            // update in place.
            this.recordInfoList = recordInfoList;
            recordAdp = new RecordAdp(getActivity(), this.recordInfoList, R.string.txt_empty_child_growth);
            recyclerView.setAdapter(recordAdp);

            recordAdp.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                    // recordInfoList here is the init parameter, the same object as the field, so
                    // clicks read the contents of the latest update.
                    startActivity((Serializable) recordInfoList.get(position), RecordDetailActivity.class);
                }
            });
        }else{
            this.recordInfoList.clear();
            this.recordInfoList.addAll(recordInfoList);
            // The adapter keeps the same list instance, so notifying it is enough to show the new
            // records.
            recordAdp.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isShowTitleInit() {
        return false;
    }

    @Override
    protected int onGetChildView() {
        return R.layout.fragment_child_growth_record;
    }

    @Override
    protected void onBindChildViews() {
        this.recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
    }

    @Override
    protected void onBindChildListeners() {

    }

    @Override
    protected void onChildViewCreated() {

    }

    @Override
    protected void onReloadData(boolean isRefresh) {

    }
}
