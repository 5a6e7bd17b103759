/*
 * Abstract VIP purchase screen that shows the user header, loads the VIP price plans into a
 * two-column grid with a perks list under them, and sends clicks on to the pay, notes or invoice
 * screens that the subclass supplies. onChildViewCreated sets up the views and then calls
 * onReloadData. When logged in, requestVipUserInfo runs the subclass observable, stores the first
 * VipInfo both through setVipUserInfo and in UserManager, switches the header to the VIP or normal
 * look, and then calls getVipPrice. When logged out, getVipPrice runs on its own. Tapping a plan
 * records vipPriceInfoCheck, which the pay button needs before it opens the pay activity.
 */
package com.cn.quanerel.userinfo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.quanerel.R;
import com.cn.quanerel.SZApp;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.bean.VipPriceInfo;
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

/**
 * <p> 购买VIP，展示用户信息与VIP套餐 </>
 */
public abstract class SZBuyVipOldActivity extends SZBaseActivity implements View.OnClickListener {

    public CustomShapeImageView imgAvatar;
    public TextView txtNickname;
    public ImageView imgVip;
    public TextView txtNormalUser;
    public View lltVipDate;
    public TextView txtVipDate;
    public RecyclerView recyclerViewVip;
    public RecyclerView recyclerViewVipPower;
    public TextView txtBuyNotes;
    public TextView txtGetInvoice;
    public TextView txtEmail;

    /**
     * Snapshot of the login state taken in onChildViewCreated; onResume compares it with the
     * current state to notice a login that happened on another screen.
     */
    private boolean isLogin;//之前是否登录过，在onResume中判断状态，用于处理登录之后的界面UI

    public SZImageLoader imageLoader;
    /**
     * Plan the user tapped; it stays null until a grid item is clicked, and the pay button refuses
     * to proceed while it is null.
     */
    public VipPriceInfo vipPriceInfoCheck;
    private List<VipPriceInfo> vipPriceInfoList;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_buy_vip_old;
    }

    @Override
    public boolean isShowTitleInit() {
        return false;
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
        txtEmail = (TextView) findViewById(R.id.txtEmail);
    }

    @Override
    protected void onBindChildListeners() {
    }

    @Override
    protected void onChildViewCreated() {
        // Must be recorded before any reload so that onResume can tell an out-to-in login change
        // apart from a user who was already logged in.
        isLogin = isLogin(false);
        setStatusBarColor(R.color.bgVipColor);
        setStatusBarTextColorStyleBelowBar(false);

        txtGetInvoice.setVisibility(isShowGetInvoice() ? View.VISIBLE : View.GONE);
        if (isShowEmail()) {
            txtEmail.setVisibility(View.VISIBLE);
            txtEmail.setText("联系客服：" + getEmail());
        } else {
            txtEmail.setVisibility(View.GONE);
        }


        // Content stays hidden until getVipPrice succeeds; on the logged-in path that means after
        // both the user-info request and the price request.
        isShowContent(false);

        // The loader must exist before setUserInfoView, which uses it to load the avatar.
        imageLoader = new SZImageLoader(this);
        setUserInfoView();

        SZIRecyclerViewUtil.setGridLinearLayoutManager(this,
                recyclerViewVip,
                2,
                android.R.color.transparent,
                getResources().getDimensionPixelSize(R.dimen.marginBig),
                false,
                false);

        // A span count of 0 falls back to 3 columns; for example, a subclass returning 4 gives 4
        // columns and one returning 0 gives 3.
        SZIRecyclerViewUtil.setGridLinearLayoutManager(this,
                recyclerViewVipPower,
                getVipRecyclerViewSpanCount() == 0 ? 3 : getVipRecyclerViewSpanCount(),
                android.R.color.transparent,
                0,
                false,
                false);

        onReloadData(false);
    }

    @Override
    protected void onReloadData(boolean isLoadMore) {
        showBarTransparentStyle();
        if (isLogin(false)) {
            requestVipUserInfo(getVipUserObservable());
        } else {
            getVipPrice();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPrepared()) {
            // Only the change from not logged in to logged in triggers a refresh; setting isLogin
            // to true makes later resumes skip it, and nothing here sets it back to false.
            if (!isLogin && isLogin(false)) {//之前未登录，现在已经登录了
                isLogin = true;
                setUserInfoView();
                onReloadData(false);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-applies avatar and nickname each time the screen becomes visible, without a network
        // call.
        if (isPrepared()) {
            setUserInfoView();
        }
    }

    private void getVipPrice() {
        Observable<String> observable = SZRetrofitManager.getInstance().getSZRequest().getVipPriceV2();
        request(observable, new SZCommonResponseListener() {
            @Override
            public void onResponseError(int errorType, String errorMsg) {
                showErrorWithMsg(errorType, errorMsg);
            }

            @Override
            public void onResponseSuccess(String result) {
                isShowContent(true);
                // Kept in a field so that the click listener below works on the same list objects
                // the adapter shows.
                vipPriceInfoList = new Gson().fromJson(result, new TypeToken<List<VipPriceInfo>>() {
                }.getType());

                VipAdp relateProductAdp = new VipAdp(vipPriceInfoList);
                relateProductAdp.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Single selection: every check flag is cleared, then the tapped one is
                        // set; for example, tapping position 1 after position 0 leaves only item 1
                        // checked and vipPriceInfoCheck pointing at it.
                        for (VipPriceInfo vipPriceInfo : vipPriceInfoList) {
                            vipPriceInfo.setCheck(false);
                        }
                        vipPriceInfoCheck = vipPriceInfoList.get(position);
                        vipPriceInfoList.get(position).setCheck(true);
                        // A full refresh is needed so the previously checked item redraws as
                        // unchecked, not just the tapped one.
                        relateProductAdp.notifyDataSetChanged();
                    }
                });

                recyclerViewVip.setAdapter(relateProductAdp);

                //显示VIP特权
                VipPowerAdp powerAdp = new VipPowerAdp(getActivity(), getVipPowerInfoList());
                recyclerViewVipPower.setAdapter(powerAdp);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.imgBackSub) {
            finish();
        } else if (i == R.id.btnPay) {
            // Paying needs a logged-in user and a chosen plan; the selected VipPriceInfo is handed
            // to the subclass's pay activity.
            if (isLogin(true)) {
                if (vipPriceInfoCheck == null) {
                    SZToast.warning("请先点击选择VIP套餐！");
                } else {
                    startActivity(vipPriceInfoCheck, getPayActivity());
                }
            }
        } else if (i == R.id.txtBuyNotes) {
            startActivity(getBuyNotesActivity());
        } else if (i == R.id.txtGetInvoice) {
            if (isLogin(true)) {
                startActivity(getInvoiceUrl(), getWebViewActivity());
            }
        }
    }

    public String getInvoiceUrl() {
        // The invoice page address carries the current user token and app id as query parameters,
        // and its fragment opens the order list.
        return "https://www.vendor.example/invoice.html?appToken=" + SZApp.getInstance().getUserToken() + "&applicationId=" + SZApp.getInstance().getSZAppId() + "#/OrderList";
    }

    public void requestVipUserInfo(Observable<String> observable) {
        request(observable, new SZCommonResponseListener() {
            @Override
            public void onResponseError(int errorType, String errorMsg) {
                showErrorWithMsg(errorType, errorMsg);
            }

            @Override
            public void onResponseSuccess(String result) {
                // A non-empty list marks a VIP and only its first element is used; an empty or
                // null list marks a normal user and clears the cached VIP info in both places.
                List<VipInfo> vipInfoList = new Gson().fromJson(result, new TypeToken<List<VipInfo>>() {
                }.getType());
                if (SZValidatorUtil.isValidList(vipInfoList)) {//VIP用户
                    setVipUserInfo(vipInfoList.get(0));
                    UserManager.getInstance().setSingleVipInfo(vipInfoList.get(0));
                    // setVipUserInfoView reads getVipUserInfo(), so setVipUserInfo has to run
                    // first.
                    setVipUserInfoView();
                } else {//普通用户
                    setVipUserInfo(null);
                    UserManager.getInstance().setSingleVipInfo(null);
                    setNormalUserView();
                }

                // Prices are loaded whatever the VIP status, so the plan grid appears only after
                // this second request.
                getVipPrice();
            }
        });
    }

    /**
     * Swaps between the logged-in header block and the unlogged prompt block according to the
     * current login state.
     */
    private void setUserInfoView() {
        if (isLogin(false)) {
            findViewById(R.id.lltUser).setVisibility(View.VISIBLE);
            findViewById(R.id.lltUnLogin).setVisibility(View.GONE);
            imageLoader.load(imgAvatar, getAvatar());
            txtNickname.setText(getNickname());
        } else {
            findViewById(R.id.lltUser).setVisibility(View.GONE);
            findViewById(R.id.lltUnLogin).setVisibility(View.VISIBLE);
        }
    }

    public void setNormalUserView() {
        imgVip.setVisibility(View.GONE);
        txtNormalUser.setVisibility(View.VISIBLE);
        lltVipDate.setVisibility(View.GONE);

        // Normal users get no avatar border; invalidate forces the custom view to redraw with the
        // new width.
        imgAvatar.setBorderWidth(0);
        imgAvatar.invalidate();

        txtNickname.setTextColor(getResources().getColor(android.R.color.white));
    }

    public void setVipUserInfoView() {
        imgVip.setVisibility(View.VISIBLE);
        txtNormalUser.setVisibility(View.GONE);
        lltVipDate.setVisibility(View.VISIBLE);

        // VIP users get a 3dp avatar border, converted to pixels for the current screen density.
        imgAvatar.setBorderWidth(SZUtil.dip2px(3));
        imgAvatar.invalidate();

        txtNickname.setTextColor(getResources().getColor(R.color.txtVipNicknameColor));
        // The validity time is passed to Date as epoch milliseconds and shown in a year-month-day
        // form.
        txtVipDate.setText(SZDateUtil.getShowYearMonthDate(new Date(getVipUserInfo().getMemberValidityTime())));
    }

    public abstract String getAvatar();

    public abstract String getNickname();

    public abstract Class<?> getPayActivity();

    public abstract Class<?> getWebViewActivity();

    public abstract Class<?> getBuyNotesActivity();

    public abstract VipInfo getVipUserInfo();

    public abstract void setVipUserInfo(VipInfo vipInfo);

    /**
     * Its response must be a JSON array of VipInfo, as parsed in requestVipUserInfo.
     */
    public abstract Observable<String> getVipUserObservable();

    public abstract List<VipPowerInfo> getVipPowerInfoList();

    //获取VIP特权列表的列数，为0时默认3列
    public abstract int getVipRecyclerViewSpanCount();

    //是否显示获取电子发票按钮
    public abstract boolean isShowGetInvoice();

    //是否显示Email
    public abstract boolean isShowEmail();

    //获取Email
    public abstract String getEmail();
}
