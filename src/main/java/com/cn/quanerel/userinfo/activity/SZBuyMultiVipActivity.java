/*
 * Shows a two-tier membership purchase screen: the user's current membership, the packages of the
 * selected tier and that tier's privileges. It then opens a pay screen for the chosen package.
 * onChildViewCreated sets up the views and calls onReloadData, which for a signed-in user loads
 * memberships before prices so the header is up to date. The prices feed showMemberType, which
 * rebuilds both lists whenever the tier changes. memberType, vipPriceInfoList and
 * vipPriceInfoCheck are the shared state, and isPayOpened links toPay to the check in onResume
 * that may offer to pay again.
 */
package com.cn.quanerel.userinfo.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.R;
import com.cn.quanerel.SZApp;
import com.cn.quanerel.SZBaseWebActivity;
import com.cn.quanerel.adp.SZBaseAdp;
import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.bean.VipPriceInfo;
import com.cn.quanerel.bean.VipPrivilegeInfo;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.userinfo.adp.VipAdp;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.shape_imgview.CustomShapeImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 多等级会员（黄金、白银）购买页：按等级列出套餐与权益，选中套餐去支付。打开时带 "SILVER_MEMBER" 则先显示白银会员
 */
public abstract class SZBuyMultiVipActivity extends SZBuyVipNewActivity implements View.OnClickListener {

    /**
     * A price is listed only when its fpTag equals one of these strings exactly, and a privilege
     * group only when its memberType does.
     */
    private static final String GOLD_MEMBER = "GOLD_MEMBER";
    private static final String SILVER_MEMBER = "SILVER_MEMBER";

    public CustomShapeImageView imgAvatar;
    public TextView txtNickname, txtVipDate, txtGoldTab, txtSilverTab, txtVipPowerDesc, txtGetInvoice, txtVipContinueProtocol;
    public RecyclerView recyclerViewVip, recyclerViewVipPower;

    /**
     * Gold is shown unless the launch extra is exactly SILVER_MEMBER; tab clicks change it
     * afterwards.
     */
    public String memberType = GOLD_MEMBER;
    /**
     * Holds the packages of both tiers in server order; it is null until prices load, or if the
     * response parses to null.
     */
    public List<VipPriceInfo> vipPriceInfoList;
    /**
     * The single package with its check flag set, or null when the tier has no packages; btnPay
     * refuses to continue while it is null.
     */
    public VipPriceInfo vipPriceInfoCheck;
    /** The pay screen was opened and has not been come back from yet. */
    private boolean isPayOpened;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_buy_multi_vip;
    }

    @Override
    public boolean isShowTitleInit() {
        return false;
    }

    @Override
    protected void onBindChildViews() {
        imgAvatar = findViewById(R.id.imgAvatar);
        txtNickname = findViewById(R.id.txtNickname);
        txtVipDate = findViewById(R.id.txtVipDate);
        txtGoldTab = findViewById(R.id.txtGoldTab);
        txtSilverTab = findViewById(R.id.txtSilverTab);
        txtVipPowerDesc = findViewById(R.id.txtVipPowerDesc);
        txtGetInvoice = findViewById(R.id.txtGetInvoice);
        txtVipContinueProtocol = findViewById(R.id.txtVipContinueProtocol);
        recyclerViewVip = findViewById(R.id.recyclerViewVip);
        recyclerViewVipPower = findViewById(R.id.recyclerViewVipPower);
    }

    @Override
    protected void onBindChildListeners() {
        // Every id here must exist in the layout, because findViewById would return null and
        // setOnClickListener would then throw.
        for (int id : new int[]{R.id.imgBackSub, R.id.lltUnLogin, R.id.txtGoldTab, R.id.txtSilverTab, R.id.btnPay,
                R.id.txtVipProtocol, R.id.txtVipContinueProtocol, R.id.txtGetInvoice, R.id.txtSynchronizeVip}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onChildViewCreated() {
        setStatusBarColor(R.color.bgVipColor);
        setStatusBarTextColorStyleBelowBar(false);
        if (SILVER_MEMBER.equals(getStringExtra())) {
            memberType = SILVER_MEMBER;
        }
        txtGetInvoice.setVisibility(isShowGetInvoice() ? View.VISIBLE : View.GONE);
        txtVipPowerDesc.setVisibility(isShowVipPowerDesc() ? View.VISIBLE : View.GONE);
        recyclerViewVip.setLayoutManager(new GridLayoutManager(this, 3));
        // A span count of zero from the subclass falls back to three columns, the same as the
        // package grid.
        recyclerViewVipPower.setLayoutManager(new GridLayoutManager(this,
                getVipRecyclerViewSpanCount() == 0 ? 3 : getVipRecyclerViewSpanCount()));
        // Content stays hidden until prices arrive, while the header is drawn at once from what
        // UserManager already holds.
        isShowContent(false);
        setUserInfoView();
        onReloadData(false);
    }

    /**
     * A signed-in user's memberships load first, then the prices.
     */
    @Override
    protected void onReloadData(boolean isRefresh) {
        showBarTransparentStyle();
        // A signed-out user has no memberships to load, so only the prices are requested.
        if (!isLogin(false)) {
            getVipPrice();
            return;
        }
        request(getVipUserObservable(), new SZCommonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                List<VipInfo> vipInfoList = new Gson().fromJson(response, new TypeToken<List<VipInfo>>() {
                }.getType());
                // An empty or null list is stored as null, so UserManager holds no membership list
                // rather than an empty one.
                UserManager.getInstance().setVipInfoList(SZValidatorUtil.isValidList(vipInfoList) ? vipInfoList : null);
                setUserInfoView();
                // Prices are requested only inside this success callback. A membership failure
                // shows the error, and the prices are then never requested.
                getVipPrice();
            }

            @Override
            public void onResponseError(int code, String msg) {
                showErrorWithMsg(code, msg);
            }
        });
    }

    private void getVipPrice() {
        request(SZRetrofitManager.getInstance().getSZRequest().getVipPriceV2(), new SZCommonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                isShowContent(true);
                vipPriceInfoList = new Gson().fromJson(response, new TypeToken<List<VipPriceInfo>>() {
                }.getType());
                showMemberType();
            }

            @Override
            public void onResponseError(int code, String msg) {
                showErrorWithMsg(code, msg);
            }
        });
    }

    /**
     * Lists the chosen tier's packages, the first one picked, and its privileges.
     */
    private void showMemberType() {
        // The selected tier's tab takes the nickname colour and the other tab turns gray.
        boolean isGold = GOLD_MEMBER.equals(memberType);
        txtGoldTab.setTextColor(getResources().getColor(isGold ? R.color.txtVipNicknameColor : R.color.szTextGray));
        txtSilverTab.setTextColor(getResources().getColor(isGold ? R.color.szTextGray : R.color.txtVipNicknameColor));

        final List<VipPriceInfo> tierPriceList = new ArrayList<>();
        if (vipPriceInfoList != null) {
            for (VipPriceInfo vipPriceInfo : vipPriceInfoList) {
                // Packages of both tiers are unchecked, so a check left from the other tab cannot
                // survive a tab switch.
                vipPriceInfo.setCheck(false);
                if (memberType.equals(vipPriceInfo.getFpTag())) {
                    tierPriceList.add(vipPriceInfo);
                }
            }
        }
        // The tier's first package is preselected. For example, with [gold A, silver B, gold C]
        // the gold tab lists A and C, and A is checked.
        setCheckPrice(tierPriceList.isEmpty() ? null : tierPriceList.get(0));
        final VipAdp vipAdp = new VipAdp(tierPriceList);
        // position indexes tierPriceList, the list this adapter was built from, so it maps to the
        // tapped package; the old check is cleared before the new one is set.
        vipAdp.setOnItemClickListener((adapter, view, position) -> {
            vipPriceInfoCheck.setCheck(false);
            setCheckPrice(tierPriceList.get(position));
            vipAdp.notifyDataSetChanged();
        });
        recyclerViewVip.setAdapter(vipAdp);

        List<VipPrivilegeInfo> privilegeList = new ArrayList<>();
        // A group is matched by the memberType of its first item. If several groups match, the
        // last one wins, and with no match the privilege grid is empty.
        for (List<VipPrivilegeInfo> list : getVipPrivilegeInfoArrayList()) {
            if (!list.isEmpty() && memberType.equals(list.get(0).getMemberType())) {
                privilegeList = list;
            }
        }
        recyclerViewVipPower.setAdapter(new VipPrivilegeAdp(privilegeList));
    }

    /**
     * The renewal-agreement link shows only for a subscription package and is hidden when nothing
     * is selected.
     */
    private void setCheckPrice(VipPriceInfo vipPriceInfo) {
        vipPriceInfoCheck = vipPriceInfo;
        if (vipPriceInfo != null) {
            vipPriceInfo.setCheck(true);
        }
        txtVipContinueProtocol.setVisibility(vipPriceInfo != null && vipPriceInfo.isSubscription() ? View.VISIBLE : View.GONE);
    }

    /**
     * Gold is tested first, so a user holding both memberships sees the gold expiry; the validity
     * time is passed to Date as milliseconds.
     */
    public void setUserInfoView() {
        boolean isLogin = isLogin(false);
        findViewById(R.id.lltUser).setVisibility(isLogin ? View.VISIBLE : View.GONE);
        findViewById(R.id.lltUnLogin).setVisibility(isLogin ? View.GONE : View.VISIBLE);
        if (!isLogin) {
            return;
        }
        loadImg(imgAvatar, getAvatar());
        txtNickname.setText(getNickname());
        VipInfo goldVipInfo = UserManager.getInstance().getGoldVipInfo();
        VipInfo silverVipInfo = UserManager.getInstance().getSilverVipInfo();
        if (goldVipInfo != null) {
            txtVipDate.setText("黄金会员，有效期至" + SZDateUtil.getShowYearMonthDate(new Date(goldVipInfo.getMemberValidityTime())));
        } else if (silverVipInfo != null) {
            txtVipDate.setText("白银会员，有效期至" + SZDateUtil.getShowYearMonthDate(new Date(silverVipInfo.getMemberValidityTime())));
        } else {
            txtVipDate.setText("普通用户");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing is refreshed until isPrepared reports true.
        if (!isPrepared()) {
            return;
        }
        // The header is redrawn on every return, so a membership that UserManager now holds shows
        // up without a reload.
        setUserInfoView();
        // Back from the pay screen without the membership: offer to go on paying.
        if (isPayOpened) {
            // The flag is cleared before the check, so the dialog can appear at most once per trip
            // to the pay screen.
            isPayOpened = false;
            // Only the selected tier counts, so holding silver while gold is selected still counts
            // as unpaid.
            boolean isPaid = GOLD_MEMBER.equals(memberType) ? UserManager.getInstance().isGoldVip() : UserManager.getInstance().isSilverVip();
            // The dialog also needs the subclass to opt in and a package still selected, because
            // toPay reopens the pay screen with vipPriceInfoCheck.
            if (!isPaid && isShowRetentionVipByCancelPay() && vipPriceInfoCheck != null) {
                showWarningAlert("确定放弃开通会员吗？", "开通会员即可享受全部会员权益", "继续开通", "放弃", sweetAlertDialog -> {
                    sweetAlertDialog.dismissWithAnimation();
                    // Continuing goes through toPay, which sets isPayOpened again, so the next
                    // return is checked the same way.
                    toPay();
                });
            }
        }
    }

    private void toPay() {
        // Set before the pay screen starts, so the next onResume knows this screen was left for
        // payment.
        isPayOpened = true;
        startActivity(vipPriceInfoCheck, getPayActivity());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBackSub) {
            finish();
        } else if (id == R.id.lltUnLogin) {
            isLogin(true);
        } else if (id == R.id.txtGoldTab || id == R.id.txtSilverTab) {
            // Only the two tab ids reach this branch, so any id other than the gold tab means
            // silver.
            memberType = id == R.id.txtGoldTab ? GOLD_MEMBER : SILVER_MEMBER;
            showMemberType();
        } else if (id == R.id.btnPay) {
            // Paying needs a signed-in user first and a chosen package second, checked in that
            // order.
            if (isLogin(true)) {
                if (vipPriceInfoCheck == null) {
                    SZToast.warning("请先点击选择VIP套餐！");
                    return;
                }
                toPay();
            }
        } else if (id == R.id.txtVipProtocol) {
            startActivity(getVipProtocolUrl(), getWebViewActivity());
        } else if (id == R.id.txtVipContinueProtocol) {
            startActivity(getVipContinueProtocolUrl(), getWebViewActivity());
        } else if (id == R.id.txtGetInvoice) {
            if (isLogin(true)) {
                // The invoice page receives the user token and the application id from SZApp as
                // query parameters.
                startActivity("https://www.company.example/invoice.html?appToken=" + SZApp.getInstance().getUserToken()
                        + "&applicationId=" + SZApp.getInstance().getSZAppId() + "#/OrderList", getWebViewActivity());
            }
        } else if (id == R.id.txtSynchronizeVip) {
            // Paid but the membership did not show: ask the server again.
            if (isLogin(true)) {
                startActivity(getSynchronizeVipClass());
            }
        }
    }

    /**
     * 一个等级的会员权益：名称与文字或图标
     */
    private static class VipPrivilegeAdp extends SZBaseAdp<VipPrivilegeInfo> {

        /**
         * Each row hides the value text when it is null and the icon when its resource is 0, so a
         * privilege can show text, an icon, both or neither.
         */
        VipPrivilegeAdp(List<VipPrivilegeInfo> data) {
            super(R.layout.adp_vip_privilege, data);
        }

        @Override
        public void convertView(BaseViewHolder helper, VipPrivilegeInfo item) {
            helper.setText(R.id.txtPrivilegeName, item.getName());
            helper.setText(R.id.txtPrivilegeValue, item.getValueText());
            helper.setGone(R.id.txtPrivilegeValue, item.getValueText() == null);
            helper.setGone(R.id.imgPrivilege, item.getIconRes() == 0);
            if (item.getIconRes() != 0) {
                helper.setImageResource(R.id.imgPrivilege, item.getIconRes());
            }
        }
    }

    /**
     * The pay screen is opened with vipPriceInfoCheck as its data.
     */
    public abstract Class<? extends SZPayMultiVipActivity> getPayActivity();

    /**
     * 支付后同步会员的界面
     */
    public abstract Class<?> getSynchronizeVipClass();

    public abstract String getCurrentUserId();

    /**
     * 微信开放平台应用的 ID
     */
    public abstract String getWeChatAppId();

    public abstract String getVipProtocolUrl();

    public abstract String getVipContinueProtocolUrl();

    /**
     * 每个等级一组权益，组内各项的 memberType 相同
     */
    public abstract List<List<VipPrivilegeInfo>> getVipPrivilegeInfoArrayList();

    /**
     * Its response must parse as a JSON list of VipInfo, which onReloadData stores in UserManager.
     */
    public abstract Observable<String> getVipUserObservable();

    public abstract Class<? extends SZBaseWebActivity> getWebViewActivity();

    public abstract String getAvatar();

    public abstract String getNickname();

    /**
     * Returning 0 gives the privilege grid three columns.
     */
    public abstract int getVipRecyclerViewSpanCount();

    /**
     * Controls only whether the invoice link is visible.
     */
    public abstract boolean isShowGetInvoice();

    /**
     * 从支付页未付款返回时是否挽留
     */
    public abstract boolean isShowRetentionVipByCancelPay();

    /**
     * Controls only whether the privilege description text is visible.
     */
    public abstract boolean isShowVipPowerDesc();
}
