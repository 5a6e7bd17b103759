/*
 * Lists the signed-in user's active auto-renewal payment agreements and lets the user cancel one.
 * onChildViewCreated sets up the title and a vertical list, then calls onReloadData(false);
 * pull-to-refresh calls onReloadData(true), which changes only how loading and errors are shown.
 * Each successful load parses the JSON reply into a new continuePayInfoList and builds a new
 * adapter on it. A cancel tap asks for confirmation and then calls removePayment, which removes
 * the entry from that same field only after the server accepts. Both the list and the adapter
 * field are null until the first load succeeds.
 */
package com.cn.quanerel.userinfo.activity;

import android.view.View;

import androidx.annotation.NonNull;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.activity.SZInterfaceActivity;
import com.cn.quanerel.bean.ActivelyPaymentInfo;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.userinfo.adp.ContinuePayManageAdp;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.List;

import com.aspsine.irecyclerview.OnRefreshListener;

public abstract class SZContinuePayManageActivity extends SZBaseActivity implements SZInterfaceActivity {

    /**
     * Must be bound in onBindChildViews before onBindChildListeners runs, because that method sets
     * its refresh listener.
     */
    private IRecyclerView recyclerView;
    /**
     * Agreements from the latest successful load; every reload replaces the whole list rather than
     * updating it.
     */
    private List<ActivelyPaymentInfo> continuePayInfoList;
    private ContinuePayManageAdp continuePayManageAdp;

    /**
     * Cancels one agreement on the server by its getAppaId. The local list changes only on
     * success, so a failed call just hides the loading bar and the row stays visible.
     */
    private void removePayment(ActivelyPaymentInfo activelyPaymentInfo) {
        showBarTransparentStyle();
        this.request(SZRetrofitManager.getInstance().getSZRequest().removePaymentAgreement(activelyPaymentInfo.getAppaId()), new SZCommonResponseListener() {

            @Override
            public void onResponseError(int errorNo, String strMsg) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String object) {
                closeBar();
                SZToast.success("取消成功！");
                // Drops the entry from continuePayInfoList, the list the current adapter was built
                // with, then asks the adapter to redraw.
                continuePayInfoList.remove(activelyPaymentInfo);
                continuePayManageAdp.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onBindChildListeners() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                onReloadData(true);
            }
        });
    }

    @Override
    protected void onBindChildViews() {
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void onChildViewCreated() {
        onChildViewCreatedPre();
        showBackImgLeft(getBackImgLeft());
        setTitleTxt(R.string.txt_continue_pay_manage);
        SZIRecyclerViewUtil.setVerticalLinearLayoutManager(this, recyclerView, android.R.color.transparent, SZUtil.dip2px(10f));
        onReloadData(false);
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_continue_pay_manage;
    }

    @Override
    protected void onReloadData(boolean isRefresh) {
        // Only the first load blocks the screen with a loading bar, because a refresh already
        // shows the pull spinner.
        if (!isRefresh) {
            showBarTransparentStyle();
        }
        this.request(SZRetrofitManager.getInstance().getSZRequest().getActivelyPaymentAgreement(UserManager.getInstance().getId()), new SZCommonResponseListener() {

            @Override
            public void onResponseError(int errorNo, String strMsg) {
                // A failed first load shows the error state, while a failed refresh only stops the
                // spinner and keeps the rows already shown.
                if (!isRefresh) {
                    showErrorWithMsg(errorNo, strMsg);
                } else {
                    recyclerView.setRefreshing(false);
                }
            }

            @Override
            public void onResponseSuccess(String object) {
                if (!isRefresh) {
                    isShowContent(true);
                } else {
                    recyclerView.setRefreshing(false);
                }
                // Reads the reply as a JSON array of agreements into a new list.
                continuePayInfoList = new Gson().fromJson(object, new TypeToken<List<ActivelyPaymentInfo>>() {
                }.getType());
                // A new adapter is made for each new list, so the click handler and removePayment
                // index the list this adapter was given until the next load.
                continuePayManageAdp = new ContinuePayManageAdp(getActivity(), continuePayInfoList);
                continuePayManageAdp.setOnItemChildClickListener(new OnItemChildClickListener() {

                    @Override
                    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, final int position) {
                        if (view.getId() == R.id.txtCancel) {
                            showWarningAlert("解约续费", "解约后将不会自动续费并获取会员权益，确定要解约自动续费吗？",
                                    new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                            // The adapter position runs two ahead of the list
                                            // index: position 2 selects the first agreement and
                                            // position 3 the second.
                                            removePayment(continuePayInfoList.get(position - 2));
                                        }
                                    });
                        }
                    }
                });
                recyclerView.setIAdapter(continuePayManageAdp);
            }
        });
    }
}
