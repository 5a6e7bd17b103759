/*
 * Lists the members of one baby and lets the user remove a member after confirming. The baby
 * arrives as a serializable extra. The list reloads only by pull-to-refresh, since paging is
 * turned off. Each successful load builds a new MemberAdp with the baby's owner id. A kicked
 * member's row is removed only after the server accepts the request.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.adp.MemberAdp;
import com.cn.quanerel.baby.bean.BabyInfo;
import com.cn.quanerel.baby.bean.MemberInfo;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.List;

import com.aspsine.irecyclerview.OnRefreshListener;

public class BabyMemberListActivity extends BaseActivity implements OnItemChildClickListener, OnRefreshListener {

    private IRecyclerView recyclerView;
    private MemberAdp memberAdp;

    /**
     * Required; without it the screen closes during creation before any request is made.
     */
    private BabyInfo babyInfo;
    private List<MemberInfo> memberList;


    @Override
    protected int onGetChildView() {
        return R.layout.refresh_list_only;
    }

    @Override
    protected void onBindChildViews() {
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void onChildViewCreated() {
        babyInfo = (BabyInfo) getSerializableExtra();
        if (babyInfo == null) {
            finish();
            return;
        }

        setTitleTxt(R.string.txt_baby_members);
        showBackImgLeft();

        // Load-more is turned off because the member request returns the whole list in a single,
        // unpaged response.
        recyclerView.setLoadMoreEnabled(false);

        onReloadData(false);
    }

    @Override
    protected void onBindChildListeners() {
        recyclerView.setOnRefreshListener(this);

    }

    @Override
    protected void onReloadData(final boolean isRefresh) {
        if (!isRefresh) {
            showBar();
        }
        request(getCommonRequest().getBabyMemberList(babyInfo.getBabyId()), new ResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                isShowContent(true);
                // A parse failure is only printed. The adapter is then built with whatever
                // memberList held before, which is null on the first load.
                try {
                    memberList = new Gson().fromJson(response, new TypeToken<List<MemberInfo>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                memberAdp = new MemberAdp(getActivity(), memberList, babyInfo.getBabyOwnerId());
                memberAdp.setOnItemChildClickListener(BabyMemberListActivity.this);
                // The layout manager is set again on every successful load, before the new adapter
                // is attached.
                SZIRecyclerViewUtil.setVerticalLinearLayoutManager(getActivity(), recyclerView);
                recyclerView.setIAdapter(memberAdp);
                recyclerView.setRefreshing(false);
            }

            @Override
            public void onResponseError(int error, String message) {
                // The error view appears only on the first load. The refresh spinner is stopped in
                // both cases.
                if (!isRefresh) {
                    isShowError(true);
                }
                recyclerView.setRefreshing(false);
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        switch (view.getId()) {
            case R.id.btnKick:
                // The adapter position is two ahead of memberList, so subtracting 2 gives the list
                // index. That index is then passed through alertKickOut to kickOut.
                alertKickOut(position - 2);
                break;
        }
    }

    private void alertKickOut(final int position) {
        // The member is kicked only when the user confirms. Dismissing the dialog does nothing.
        showWarningAlert(null, "确认要踢出 “" + memberList.get(position).getConsumerNickName() + "” 吗？", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                dialog.dismissWithAnimation();
                kickOut(position);
            }
        });
    }

    private void kickOut(final int position) {
        showBar();
        request(getCommonRequest().kickBabyMember(babyInfo.getBabyId(), memberList.get(position).getConsumerId()), new ResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                closeBar();
                // Removes by the index captured when the row was tapped. This relies on memberList
                // not being reloaded while the request is in flight.
                memberList.remove(position);
                memberAdp.notifyDataSetChanged();
            }

            @Override
            public void onResponseError(int code, String message) {
                // On failure only the bar is hidden, and the member stays in the list.
                closeBar();
            }
        });
    }

    @Override
    public void onRefresh() {
        onReloadData(true);
    }

}
