/*
 * Shows the VIP purchase screen: a user header, the current membership state, a grid of price
 * plans and a grid of member benefits. For a logged-in user the membership request runs first, and
 * its success starts the price request; a guest gets only the price request. The price success
 * callback builds both grids and reveals the content. Tapping a plan stores it in
 * vipPriceInfoCheck, which the pay button then passes to the subclass payment screen. onResume
 * reloads everything when the user became logged in after the screen was created, and subclasses
 * supply user data, the benefit list and the target screens.
 */
package com.cn.quanerel.userinfo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.quanerel.R;
import com.cn.quanerel.SZApp;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.SZManager;
import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.bean.VipPriceInfo;
import com.cn.quanerel.loginplugin.common.socialized.ShareWeChat;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.userinfo.adp.VipAdp;
import com.cn.quanerel.userinfo.adp.VipPowerAdp;
import com.cn.quanerel.userinfo.bean.VipPowerInfo;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZImageLoader;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.shape_imgview.CustomShapeImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import io.reactivex.Observable;

import java.util.Date;
import java.util.List;

public abstract class SZBuyVipActivity extends SZBaseActivity implements View.OnClickListener {
    public CustomShapeImageView imgAvatar;
    public TextView txtNickname, txtVipDate, txtNormalUser, txtBuyNotes, txtGetInvoice,txtVipPowerDesc;
    public ImageView imgVip;
    public RecyclerView recyclerViewVip, recyclerViewVipPower;
    public View lltVipDate;
    public SZImageLoader imageLoader;
    /**
     * Login state captured when the view is created; onResume compares it with the current state
     * to detect a login that happened while this screen existed.
     */
    private boolean isLogin;
    /**
     * Null until the user taps a plan; the pay button refuses to continue while it is null.
     */
    public VipPriceInfo vipPriceInfoCheck; // 选中的VIP价格
    public List<VipPriceInfo> vipPriceInfoList; // VIP价格的列表
    public List<VipPowerInfo> vipPowerInfoList; // VIP权益的列表


    @Override
    protected int onGetChildView() {
        return R.layout.activity_buy_vip;
    }

    @Override
    protected void onBindChildViews() {
        imgAvatar = (CustomShapeImageView) findViewById(R.id.imgAvatar);
        txtNickname = (TextView) findViewById(R.id.txtNickname);
        imgVip = (ImageView) findViewById(R.id.imgVip);
        txtNormalUser = (TextView) findViewById(R.id.txtNormalUser);
        txtVipDate = (TextView) findViewById(R.id.txtVipDate);
        recyclerViewVip = (RecyclerView) findViewById(R.id.recyclerViewVip);
        lltVipDate = findViewById(R.id.lltVipDate);
        recyclerViewVipPower = (RecyclerView) findViewById(R.id.recyclerViewVipPower);
        txtBuyNotes = (TextView) findViewById(R.id.txtBuyNotes);
        txtGetInvoice = (TextView) findViewById(R.id.txtGetInvoice);
        txtVipPowerDesc=(TextView)findViewById(R.id.txtVipPowerDesc);
    }

    @Override
    public boolean isShowTitleInit() {
        return false;
    }

    @Override
    protected void onChildViewCreated() {
        isLogin = isLogin(false);

        setStatusBarColor(R.color.bgVipColor);
        setStatusBarTextColorStyleBelowBar(false);

        txtGetInvoice.setVisibility(isShowGetInvoice() ? View.VISIBLE : View.GONE);
        txtVipPowerDesc.setVisibility(isShowVipPowerDesc() ? View.VISIBLE : View.GONE);
        // Content stays hidden until the price list loads, and only the price success callback
        // shows it again.
        isShowContent(false);

        imageLoader = new SZImageLoader(this);

        setUserInfoView();

        // The plan grid always has two columns with marginBig spacing between items.
        SZIRecyclerViewUtil.setGridLinearLayoutManager(this, recyclerViewVip, 2,
                android.R.color.transparent, getResources().getDimensionPixelSize(R.dimen.marginBig),
                false, false);
        // The benefit grid uses the subclass span count, with 0 treated as the default of 3
        // columns; for example, 0 gives three columns and 4 gives four.
        SZIRecyclerViewUtil.setGridLinearLayoutManager(this, recyclerViewVipPower,
                getVipRecyclerViewSpanCount() == 0 ? 3 : getVipRecyclerViewSpanCount(),
                android.R.color.transparent, 0, false, false);

        onReloadData(false);

        SZManager.getInstance().onUMEvent("buy_vip_page_show");
    }

    @Override
    protected void onBindChildListeners() {

    }

    @Override
    protected void onReloadData(boolean isLoadMore) {
        showBarTransparentStyle();
        // Logged-in users load their membership first, which then chains into the price request;
        // guests go straight to prices.
        if(isLogin(false)) {
            // 获取VIP用户
            requestVipUserInfo(getVipUserObservable());
        } else {
            getVipPrice();
        }
    }

    /**
     * Parses the response as a list of membership records and updates the subclass copy, the
     * shared UserManager copy and the header together, so all three agree.
     */
    public void requestVipUserInfo(Observable<String> observable) {
        request(observable,
                new SZCommonResponseListener() {

                    @Override
                    public void onResponseSuccess(String result) {

                        List<VipInfo> vipInfoList = new Gson().fromJson(result,
                                new TypeToken<List<VipInfo>>() {}.getType());

                        // Only the first record of a non-empty list is used; an empty or null list
                        // marks the user as a normal member and clears the stored info.
                        if(SZValidatorUtil.isValidList(vipInfoList)) { // vip用户
                            setVipUserInfo(vipInfoList.get(0));
                            // 记录VipInfo
                            UserManager.getInstance().setSingleVipInfo(vipInfoList.get(0));
                            setVipUserInfoView();
                        } else {    // 不是VIP
                            setVipUserInfo(null);
                            // 重置VipInfo
                            UserManager.getInstance().setSingleVipInfo(null);
                            setNormalUserView();
                        }

                        // Prices load only after the membership request succeeds; if it fails, the
                        // error view is shown and prices are never requested.
                        getVipPrice();
                    }

                    @Override
                    public void onResponseError(int code, String msg) {
                        showErrorWithMsg(code, msg);
                    }
                });
    }

    private void getVipPrice() {
        request(SZRetrofitManager.getInstance().getSZRequest().getVipPriceV2(),
                new SZCommonResponseListener() {

                    @Override
                    public void onResponseSuccess(String result) {
                        isShowContent(true);

                        // The list is kept in a field because the click listener below reads and
                        // edits the same objects the adapter shows.
                        vipPriceInfoList = new Gson().fromJson(result,
                                new TypeToken<List<VipPriceInfo>>() {}.getType());

                        final VipAdp vipAdp = new VipAdp(vipPriceInfoList);
                        vipAdp.setOnItemClickListener(new OnItemClickListener() {

                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                               // Every flag is cleared before the tapped item is set, so exactly
                               // one plan is checked; for example, tapping position 1 of three
                               // leaves items 0 and 2 unchecked and stores item 1 as the
                               // selection.
                               for(VipPriceInfo vipPriceInfo : vipPriceInfoList) {
                                   vipPriceInfo.setCheck(false);
                               }
                                vipPriceInfoCheck = vipPriceInfoList.get(position);
                                vipPriceInfoList.get(position).setCheck(true);

                                // The whole list is redrawn because the previously checked plan
                                // may be at any position.
                                vipAdp.notifyDataSetChanged();

                                // 友盟统计不同套餐的用户
                                SZManager.getInstance().onUMEvent("click_vip_sku", vipPriceInfoCheck.getFpSubject());
                            }
                        });
                        recyclerViewVip.setAdapter(vipAdp);

                        // VIP权益列表
                        vipPowerInfoList = getVipPowerInfoList();
                        VipPowerAdp vipPowerAdp = new VipPowerAdp(getActivity(), vipPowerInfoList);
                        vipPowerAdp.setOnItemClickListener(new OnItemClickListener() {

                            @Override
                            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view,
                                                    int position) {

                                VipPowerInfo info = vipPowerInfoList.get(position);
                                // The default hook returns true, so the name and description alert
                                // appears only when a subclass returns false for that item.
                                if(!onVipPowerItemClick(position, info)) {
                                    showNormalAlert(info.getPowerName(), info.getPowerDesc(), null);
                                }
                            }
                        });
                        recyclerViewVipPower.setAdapter(vipPowerAdp);
                    }

                    @Override
                    public void onResponseError(int code, String msg) {
                        showErrorWithMsg(code, msg);
                    }
                });
    }

    /**
     * Builds the invoice page address from the current user token and app id, with a fragment
     * route to the order list; the invoice click opens it in the subclass web view screen.
     */
    public String getInvoiceUrl() {
        return "https://www.company.example/invoice.html?appToken="
                + SZApp.getInstance().getUserToken() + "&applicationId="
                + SZApp.getInstance().getSZAppId() + "#/OrderList";
    }

    public void setVipUserInfoView() {
        imgVip.setVisibility(View.VISIBLE);
        txtNormalUser.setVisibility(View.GONE);
        lltVipDate.setVisibility(View.VISIBLE);
        // VIP users get a 3 dp avatar border converted to pixels; invalidate forces a redraw with
        // the new width.
        imgAvatar.setBorderWidth(SZUtil.dip2px(3.0f));
        imgAvatar.invalidate();
        txtNickname.setTextColor(getResources().getColor(R.color.txtVipNicknameColor));

        // 显示VIP到期时间
        txtVipDate.setText(SZDateUtil.getShowYearMonthDate(new Date(getVipUserInfo().getMemberValidityTime())));
    }

    public void setNormalUserView() {
        imgVip.setVisibility(View.GONE);
        txtNormalUser.setVisibility(View.VISIBLE);
        lltVipDate.setVisibility(View.GONE);
        // A zero border width removes the VIP ring, so switching from VIP to normal restores the
        // plain avatar.
        imgAvatar.setBorderWidth(0);
        imgAvatar.invalidate();
        txtNickname.setTextColor(getResources().getColor(android.R.color.white));
    }

    /**
     * Switches between the logged-in header and the guest panel; avatar and nickname come from the
     * subclass at each call.
     */
    private void setUserInfoView() {
        if(isLogin(false)) {
            findViewById(R.id.lltUser).setVisibility(View.VISIBLE);
            findViewById(R.id.lltUnLogin).setVisibility(View.GONE);

            imageLoader.load(imgAvatar, getAvatar());
            txtNickname.setText(getNickname());
        } else {
            findViewById(R.id.lltUser).setVisibility(View.GONE);
            findViewById(R.id.lltUnLogin).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A reload happens only on the change from logged out to logged in; the field is set first
        // so later resumes do not reload again.
        if(isPrepared()) {
            if(!isLogin && isLogin(false)) {
                isLogin = true;

                setUserInfoView();

                onReloadData(false);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-applies the header on every return to the screen, so the avatar and nickname show the
        // subclass's current values.
        if(isPrepared()) {
            setUserInfoView();
        }
    }

    /**
     * Hook for benefit taps; returning true means the tap was handled and no alert is shown.
     */
    public boolean onVipPowerItemClick(int position, VipPowerInfo info) {
        return true;
    }

    public abstract String getAvatar();

    public abstract String getNickname();

    public abstract VipInfo getVipUserInfo();

    public abstract void setVipUserInfo(VipInfo vipInfo);

    public abstract Observable<String> getVipUserObservable();

    public abstract List<VipPowerInfo> getVipPowerInfoList();

    public abstract boolean isShowGetInvoice();

    public abstract boolean isShowVipPowerDesc();

    public abstract Class<?> getPayActivity();

    public abstract Class<?> getBuyNotesActivity();

    public abstract Class<?> getWebViewActivity();

    public abstract int getVipRecyclerViewSpanCount();

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id; pay and invoice first call isLogin(true) and act only
        // when it returns true.
        int id = v.getId();
        if (id == R.id.imgBackSub) {
            finish();

        } else if (id == R.id.btnPay) {
            if(isLogin(true)) {
                // A plan must be chosen first; the selected price object is handed to the payment
                // screen.
                if(vipPriceInfoCheck == null) {
                    SZToast.warning("请先点击选择VIP套餐！");
                    return;
                }
                // 跳转支付界面
                startActivity(vipPriceInfoCheck, getPayActivity());
            }
        }
        else if(id==R.id.txtBuyNotes){
            // 跳转购买须知界面
            startActivity(getBuyNotesActivity());
        }
        else if(id==R.id.txtGetInvoice){
            // 跳转发票获取界面
            if(isLogin(true)) {
                startActivity(getInvoiceUrl(), getWebViewActivity());
            }
        }
        //联系客服
        else if (id==R.id.txtContactService){
            // Opens the customer service chat through the social sharing helper with fixed service
            // identifiers.
            ShareWeChat.getInstance().openCompanyService("YOUR_CORP_ID","https://work.weixin.qq.com/kfid/YOUR_KF_ID");
        }

    }
}
