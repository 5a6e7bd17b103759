/*
 * Runs a home screen that shows the selected baby's header, two recent-statistics summaries,
 * promotional banners and a paged list of records, newest first, inside one IRecyclerView with two
 * header views. Lifecycle callbacks call judgeStatus, which picks a not-logged-in, no-baby or baby
 * layout and, when asked, starts onReloadData to fetch the first page. The shared recordInfoList
 * feeds the adapter, sorting, the ad and rating thresholds and the banner choice. EventBus events
 * edit that list in place before reloadData syncs it again with the server. Baby selection is kept
 * in MyApp: getBabyList stores the first baby and posts CHOOSE_BABY_EVENT, which comes back into
 * onCommonEvent and rebuilds the screen.
 */
package com.cn.quanerel.baby.fragment;

import android.animation.ObjectAnimator;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.SZManager;
import com.cn.quanerel.ad.ADManager;
import com.cn.quanerel.ad.util.ADUtil;
import com.cn.quanerel.ad.util.OnAdClosedListener;
import com.cn.quanerel.ad.util.VipVideoLoader;
import com.cn.quanerel.baby.BaseFragment;
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.activity.AddBabyActivity;
import com.cn.quanerel.baby.activity.BabyDetailActivity;
import com.cn.quanerel.baby.activity.BabyListActivity;
import com.cn.quanerel.baby.activity.BuyMultiVipActivity;
import com.cn.quanerel.baby.activity.ChildGrowthActivity;
import com.cn.quanerel.baby.activity.ChooseRecentShowInHomeActivity;
import com.cn.quanerel.baby.activity.CommonSettingActivity;
import com.cn.quanerel.baby.activity.FeedbackActivity;
import com.cn.quanerel.baby.activity.HomeActivity;
import com.cn.quanerel.baby.activity.RecentHoursRecordsActivity;
import com.cn.quanerel.baby.activity.RecordDetailActivity;
import com.cn.quanerel.baby.activity.ShareBabyActivity;
import com.cn.quanerel.baby.activity.StatisticListActivity;
import com.cn.quanerel.baby.activity.TodayRecordsActivity;
import com.cn.quanerel.baby.activity.WebActivity;
import com.cn.quanerel.baby.adp.RecordAdp;
import com.cn.quanerel.baby.bean.BabyInfo;
import com.cn.quanerel.baby.bean.RecordInfo;
import com.cn.quanerel.baby.bean.StatisticInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.baby.view.RewardVideoRemoveAdAllDonePop;
import com.cn.quanerel.baby.view.RewardVideoRemoveAdPop;
import com.cn.quanerel.bean.LimitInfo;
import com.cn.quanerel.bean.MaterialsInfo;
import com.cn.quanerel.bean.MiniProgramInfo;
import com.cn.quanerel.bean.VideoTaskInfo;
import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.common.PageInfo;
import com.cn.quanerel.common.VersionUpdate;
import com.cn.quanerel.loginplugin.common.socialized.ShareWeChat;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.FavourableCommentUtil;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZImageLoader;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.util.VipPrompt;
import com.cn.quanerel.view.shape_imgview.CustomShapeImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.aspsine.irecyclerview.OnRefreshLoadMoreListener;

/**
 * Acts as its own click listener and its own refresh and load-more listener; onBindChildListeners
 * wires the header items, the top button, the title bar and the list to this instance.
 */
public class HomeNewFragment extends BaseFragment implements View.OnClickListener, OnRefreshLoadMoreListener {
    private IRecyclerView recyclerView;
    /**
     * Null until the first successful page arrives. A first-page load replaces it, while
     * load-more, reloadData and record events edit it in place; item clicks read whatever list
     * this field holds at the time of the click.
     */
    private List<RecordInfo> recordInfoList;
    /**
     * A new adapter is created on each state change in onReloadData, reloadData, isShowUnLogin and
     * isShowNoBaby; judgeStatus checks its isNetErrorMode flag so a requested reload does not
     * overwrite an error screen.
     */
    private RecordAdp recordAdp;
    private View header;
    private ObjectAnimator loadingAnim;
    //Banner视图
    private View viewBanner, viewBannerVideoVip;
    private VersionUpdate versionUpdate;
    /**
     * Created in onChildViewCreated and null-checked before most later uses, because events and
     * onResume can run before or without it.
     */
    private VipVideoLoader vipVideoLoader;
    //避免重复查询签到状态
    private boolean isSignDone;
    /**
     * This flag and the next one make the vip_show_home_gif and vip_show_banner events each fire
     * at most once per fragment instance.
     */
    private boolean isShownGif = false;
    private boolean isShownVipBanner = false;

    /**
     * Loads page one from recyclerView.getBeginPage() for the current baby and installs a new
     * adapter. A pull-to-refresh call (isRefresh true) skips the progress bar and the banner
     * setup, and on error it only stops the spinner; a first load shows an error adapter instead.
     * With no baby it calls getBabyList, which selects one and comes back here through
     * CHOOSE_BABY_EVENT and judgeStatus(true).
     */
    @Override
    protected void onReloadData(final boolean isRefresh) {
        requestNewVersion();
        if (getBaby() != null) {
            if (!isRefresh) {
                showBar();
            }
            getRecentStatistics();
            request(getCommonRequest().getRecordList(recyclerView.getBeginPage(), getBaby().getBabyId()), new ResponseListener() {
                @Override
                public void onResponseError(int errorId, String msg) {
                    closeBar();
                    if (isRefresh) {
                        recyclerView.setRefreshing(false);
                    } else {
                        // The error adapter gets no list and onNetErrorClickListener, so tapping
                        // it runs onReloadData(false) again with the progress bar.
                        recordAdp = new RecordAdp(getActivity(), null, 3, onNetErrorClickListener);
                        recyclerView.setIAdapter(recordAdp);
                    }
                }

                @Override
                public void onResponseSuccess(String jsonData) {
                    isShowContent(true);
                    // The response is a PageInfo: getData holds this page of records and
                    // getRecordsTotalPage tells finishRefresh whether more pages can be loaded.
                    PageInfo<RecordInfo> pageInfo = new Gson().fromJson(jsonData, new TypeToken<PageInfo<RecordInfo>>() {
                    }.getType());
                    recordInfoList = pageInfo.getData();
                    // The banner is set up only on a non-refresh load that returned records;
                    // isFirst true lets it append the remove-ad task banner, and goneFirst false
                    // leaves a banner that is already visible untouched.
                    if (SZValidatorUtil.isValidList(recordInfoList) && !isRefresh) {
                        //自有视图广告显示
                        showSelfBannerView(true, false);
                    }
                    recordAdp = new RecordAdp(getActivity(), Util.resetRecordList(recordInfoList), R.string.empty_record_home);
                    recordAdp.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                            // The adapter position is shifted by two before indexing the list, so
                            // position 2 opens recordInfoList.get(0); the record is passed as
                            // Serializable to the detail screen.
                            startActivity((Serializable) recordInfoList.get(position - 2), RecordDetailActivity.class);
                        }
                    });
                    recyclerView.setIAdapter(recordAdp);
                    recyclerView.finishRefresh(pageInfo.getRecordsTotalPage());
                    // Checked again here because whether the remove-ad image shows depends on the
                    // record count that has just changed.
                    judgeRemoveAdGifShow();
                }
            });
        } else {
            getBabyList();
        }
    }

    @Override
    protected int onGetChildView() {
        return R.layout.fragment_home_new;
    }

    @Override
    protected void onBindChildViews() {
        // setHeader inflates the header layouts and binds their views, which onBindChildListeners,
        // onChildViewCreated and judgeStatus then read.
        setHeader();
        recyclerView = findViewById(R.id.recyclerView);
        rltTitleBaby = findViewById(R.id.rltTitleBaby);
        txtBabyName = findViewById(R.id.txtBabyName);
    }

    private void setHeader() {
        // Both layouts are inflated with no parent because onChildViewCreated attaches them later
        // through recyclerView.addHeaderView.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_top, null);
        viewBannerVideoVip = LayoutInflater.from(getActivity()).inflate(R.layout.home_vip_video_header, null);
        // txtName and txtNameHeader both come from R.id.txtName, so they are the same view;
        // txtName is read only by the scroll listener for its on-screen position.
        txtName = header.findViewById(R.id.txtName);
        imgAvatarHeader = header.findViewById(R.id.imgAvatar);
        imgSign = header.findViewById(R.id.imgSign);
        imgRemoveAd = header.findViewById(R.id.imgRemoveAd);
        txtNameHeader = header.findViewById(R.id.txtName);
        txtAgeHeader = header.findViewById(R.id.txtAge);
        txtCorrectedAgeHeader = header.findViewById(R.id.txtCorrectedAge);
        imgSexHeader = header.findViewById(R.id.imgSex);
        lltAgeHeader = header.findViewById(R.id.lltAge);
        viewBanner = header.findViewById(R.id.viewBanner);
        txtErrorHeader = header.findViewById(R.id.txtError);
        lltStatisticLoading = header.findViewById(R.id.lltStatisticLoading);
        txtStatisticSetting = header.findViewById(R.id.txtStatisticSetting);
        lltStatistic = header.findViewById(R.id.lltStatistic);
        lltStatisticData = header.findViewById(R.id.lltStatisticData);
        lltStatisticToday = header.findViewById(R.id.lltStatisticToday);
        txtStatisticTodayRecord = header.findViewById(R.id.txtStatisticTodayRecord);
        lltStatisticRecent24Hours = header.findViewById(R.id.lltStatisticRecent24Hours);
        txtStatisticRecent24HoursRecord = header.findViewById(R.id.txtStatisticRecent24HoursRecord);
        // The statistics and error views get their click listener here, while the other header
        // items are wired in onBindChildListeners.
        txtStatisticSetting.setOnClickListener(this);
        txtErrorHeader.setOnClickListener(this);
        lltStatisticToday.setOnClickListener(this);
        lltStatisticRecent24Hours.setOnClickListener(this);
    }

    @Override
    protected void onBindChildListeners() {
        header.findViewById(R.id.lltChart).setOnClickListener(this);
        header.findViewById(R.id.txtShareBaby).setOnClickListener(this);
        header.findViewById(R.id.lltAvatar).setOnClickListener(this);
        header.findViewById(R.id.lltSetting).setOnClickListener(this);
        header.findViewById(R.id.txtChangeBaby).setOnClickListener(this);
        header.findViewById(R.id.lltWeChatGroup).setOnClickListener(this);
        header.findViewById(R.id.txtChildGrowth).setOnClickListener(this);
        header.findViewById(R.id.txtPoints).setOnClickListener(this);
        imgSign.setOnClickListener(this);
        imgRemoveAd.setOnClickListener(this);
        findViewById(R.id.txtToTop).setOnClickListener(this);
        rltTitleBaby.setOnClickListener(this);
        recyclerView.setOnAllListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The floating title bar appears once the header name's on-screen Y drops under 30
                // dp, as the header scrolls up under the top edge, and hides again lower down.
                // Without a login, a baby or any records, the title bar keeps whatever visibility
                // it already had.
                if (isLogin(false) && hasBaby() && SZValidatorUtil.isValidList(recordInfoList)) {
                    //需要显示标题
                    if (SZUtil.getYScreenLocation(txtName) < SZUtil.dip2px(30)) {
                        rltTitleBaby.setVisibility(View.VISIBLE);
                    } else {
                        rltTitleBaby.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void onChildViewCreated() {
        imageLoader = new SZImageLoader(this);
        // The blank view at the top of the header and the title bar's top padding both take the
        // status bar height, so the content starts below it.
        header.findViewById(R.id.viewSpace).getLayoutParams().height = getStatusBarHeight();
        rltTitleBaby.setPadding(0, getStatusBarHeight(), 0, 0);
        SZIRecyclerViewUtil.setVerticalLinearLayoutManager(getActivity(), recyclerView, android.R.color.transparent, 0);
        // The order matters: the main header is added first and the VIP video header second, so
        // the video banner sits under the main header and above the records.
        recyclerView.addHeaderView(header);
        recyclerView.addHeaderView(viewBannerVideoVip);
        registEventBus();
        // When the user is logged in and a baby is selected, this may start the first record
        // request at once through onReloadData(false).
        judgeStatus(true);
        imageLoader.load(imgSign, R.drawable.unsign);
        // The loader receives the VIP video header view, the record-limit request and the purchase
        // screen to open; its callback refreshes VIP info in MyApp after a delay.
        vipVideoLoader = new VipVideoLoader(viewBannerVideoVip,
                getCommonRequest().getRecordLimit(),
                "YOUR_VIP_VIDEO_AD_ID",
                BuyMultiVipActivity.class,
                (SZBaseActivity) getActivity(), new VipVideoLoader.OnVipVideoLoaderListener() {
            @Override
            public void updateVipInfo() {
                //延迟2秒后刷新会员信息
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyApp.getInstance().getVipUserInfo();
                    }
                }, 2000);
            }
        });
        queryTodaySignStatus();
        // Only a logged-in user triggers the baby list request (when no baby is selected yet) and
        // the VIP membership query.
        if (isLogin(false)) {
            if (!hasBaby()) {
                getBabyList();
            }
            getVipUserInfo();
        }
    }

    @Override
    public void onClick(View view) {
        // txtToTop needs nothing, imgSign and imgRemoveAd need only a login, and every other
        // target goes through canCtrl, which also requires a selected baby and warns when there is
        // none.
        int i = view.getId();
        if (i == R.id.txtChangeBaby) {
            //切换宝宝
            if (isLogin(true)) {
                startActivity("1", BabyListActivity.class);
            }
        } else if (i == R.id.txtStatisticSetting) {
            if (canCtrl(true)) {
                startActivity(ChooseRecentShowInHomeActivity.class);
            }
        } else if (i == R.id.lltStatisticRecent24Hours) {
            if (canCtrl(true)) {
                startActivity(RecentHoursRecordsActivity.class);
            }
        } else if (i == R.id.lltStatisticToday) {
            if (canCtrl(true)) {
                startActivity(TodayRecordsActivity.class);
            }
        } else if (i == R.id.txtError) {
            //重新加载
            if (canCtrl(true)) {
                txtErrorHeader.setVisibility(View.GONE);
                // The loading animation is created once and reused on later retries; the error
                // text is hidden and the loading row shown before the statistics request runs
                // again.
                if (loadingAnim == null) {
                    loadingAnim = Util.startRound(findViewById(R.id.imgLoading));
                }
                lltStatisticLoading.setVisibility(View.VISIBLE);
                getRecentStatistics();
            }
        } else if (i == R.id.lltAvatar) {
            if (canCtrl(true)) {
                startActivity(getBaby().getBabyId(), BabyDetailActivity.class);
            }
        } else if (i == R.id.lltChart) {
            if (canCtrl(true)) {
                startActivity(StatisticListActivity.class);
            }
        } else if (i == R.id.txtShareBaby) {
            if (canCtrl(true)) {
                startActivity(getBaby(), ShareBabyActivity.class);
            }
        } else if (i == R.id.lltSetting) {
            if (canCtrl(true)) {
                startActivity(CommonSettingActivity.class);
            }
        } else if (i == R.id.txtChildGrowth) {
            //儿童成长记录
            if (canCtrl(true)) {
                startActivity(ChildGrowthActivity.class);
            }
        } else if (i == R.id.txtPoints) {
            //积分获取、积分使用
            if (canCtrl(true)) {
                startActivity(MyApp.getInstance().getCreditUrl(), WebActivity.class);
            }
        } else if (i == R.id.lltWeChatGroup) {
            //加入微信群
            if (canCtrl(true)) {
                startActivity(MyApp.getInstance().getJoinWeChatGroupUrl(), WebActivity.class);
            }
        } else if (i == R.id.txtToTop) {
            //快速滑动到顶部
            recyclerView.scrollToPosition(0);
        } else if (i == R.id.imgSign) {
            if (isLogin(true)) {
                startActivity(MyApp.getInstance().getCreditUrl(), WebActivity.class);
            }
        } else if (i == R.id.imgRemoveAd) {
            if (isLogin(true)) {
                startActivity(BuyMultiVipActivity.class);
                SZManager.getInstance().onUMEvent("vip_click_home_gif");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Once the views are ready, the header is rebuilt without a new request, the list is
        // sorted again and the adapter redrawn, so changes made while the fragment was stopped
        // appear in order.
        if (isPrepared()) {
            judgeStatus(false);
            sort();
            if (isLogin(false) && recordAdp != null) {
                recordAdp.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPrepared()) {
            if (isLogin(false)) {
                queryTodaySignStatus();
            }
            judgeRemoveAdGifShow();
            if (isLogin(false)) {
                SZUtil.logError("重新进入页面，判断是否显示白银弹窗");
                if (viewBannerVideoVip != null && viewBannerVideoVip.getVisibility() == View.VISIBLE) {
                    // These checks run only while the video banner is visible; a gold VIP hides it
                    // and dismisses any loader popup.
                    if (UserManager.getInstance().isGoldVip()) {
                        viewBannerVideoVip.setVisibility(View.GONE);
                        if (vipVideoLoader != null) {
                            vipVideoLoader.dismissPop();
                        }
                    } else if (UserManager.getInstance().isSilverVip()) {
                        // A silver VIP loses the banner only when the membership validity time is
                        // at least 6 days (6*24*60*60*1000 = 518,400,000 ms, within int range)
                        // after the last server response time. For example, 10 days ahead hides it
                        // and 3 days ahead keeps it.
                        if (UserManager.getInstance().getSilverVipInfo().getMemberValidityTime() - SZRetrofitManager.getInstance().getLastResponseTime() >= 6 * 24 * 60 * 60 * 1000) {
                            viewBannerVideoVip.setVisibility(View.GONE);
                            if (vipVideoLoader != null) {
                                vipVideoLoader.dismissPop();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The image shows only when the remove-ad task is allowed and more than 8 records are loaded:
     * 8 records keep it hidden, 9 show it. The analytics event is sent the first time it shows.
     */
    private void judgeRemoveAdGifShow() {
        if (imgRemoveAd != null) {
            boolean isShownView = Util.isShowRemoveAdTask(false) && isShowAdWithDataListSize();
            imgRemoveAd.setVisibility(isShownView ? View.VISIBLE : View.GONE);
            if (isShownView && !isShownGif) {
                isShownGif = true;
                SZManager.getInstance().onUMEvent("vip_show_home_gif");
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more stops without a request when the user is not logged in; with no baby it also
        // opens AddBabyActivity. Otherwise it asks for recyclerView.getCurrentPage(), appends the
        // page to the shared list, runs Util.resetRecordList over the whole list, notifies the
        // adapter and lets finishLoadMore use the total page count. On error only loadMoreFailed
        // is called.
        if (!isLogin(true)) {
            recyclerView.stopLoadMore();
            return;
        }
        if (!hasBaby()) {
            recyclerView.stopLoadMore();
            startActivity(AddBabyActivity.class);
            return;
        }
        //获取更多
        request(getCommonRequest().getRecordList(recyclerView.getCurrentPage(), MyApp.getInstance().getBabyInfo().getBabyId()), new ResponseListener() {
            @Override
            public void onResponseError(int errorId, String msg) {
                recyclerView.loadMoreFailed();
            }

            @Override
            public void onResponseSuccess(String jsonData) {
                PageInfo<RecordInfo> pageInfo = new Gson().fromJson(jsonData, new TypeToken<PageInfo<RecordInfo>>() {
                }.getType());
                recordInfoList.addAll(pageInfo.getData());
                Util.resetRecordList(recordInfoList);
                recordAdp.notifyDataSetChanged();
                recyclerView.finishLoadMore(pageInfo.getRecordsTotalPage());
            }
        });
    }

    @Override
    public void onRefresh() {
        // Only a logged-in user with a baby reloads. In every other case the spinner is stopped
        // from a post 100 ms later rather than directly, and a logged-in user without a baby is
        // sent to AddBabyActivity.
        if (isLogin(true)) {
            if (hasBaby()) {
                onReloadData(true);
            } else {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setRefreshing(false);
                    }
                }, 100);
                startActivity(AddBabyActivity.class);
            }
        } else {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setRefreshing(false);
                }
            }, 100);
        }
    }

    /**
     * 监听事件
     */
    @Subscribe
    public void onCommonEvent(CommonEvent event) {
        // Shared by the update and delete loops below. Record events edit recordInfoList in place,
        // sort it, run Util.resetRecordList and notify the adapter before reloadData fetches the
        // list again from the server.
        int index;
        switch (event.getEvent()) {
            case CommonEvent.ADD_BABY_EVENT:
                judgeStatus(true);
                break;
            case CommonEvent.UPDATE_BABY_EVENT:
                //修改了宝宝
                BabyInfo updateBabyInfo = (BabyInfo) event.getObject();
                // The update applies only when it targets the selected baby; MyApp then stores the
                // new info and the baby header is redrawn.
                if (getBaby() != null && getBaby().getBabyId().equals(updateBabyInfo.getBabyId())) {
                    MyApp.getInstance().setBabyInfo(updateBabyInfo);
                    isShowBaby(true);
                }
                break;
            case CommonEvent.BABY_NOT_EXIST_EVENT:
                MyApp.getInstance().setBabyInfo(null);
                judgeStatus(false);
                getBabyList();
                break;
            case CommonEvent.ADD_RECORD_EVENT:
                //新增了一条记录
                RecordInfo addRecordInfo = (RecordInfo) event.getObject();
                // Records with type id 15 or 17 are not inserted into the local list. Every added
                // record still goes through the ad, rating and reload steps below.
                if (recordInfoList != null && addRecordInfo.getRecordTypeId() != 15 && addRecordInfo.getRecordTypeId() != 17) {
                    recordInfoList.add(0, addRecordInfo);
                    sort();
                    Util.resetRecordList(recordInfoList);
                    recordAdp.notifyDataSetChanged();
                    getRecentStatistics();
                }
                // showInteractionAd runs first, and a true result makes toRate return without a
                // prompt; reloadData then fetches the list again either way.
                toRate(showInteractionAd());
                reloadData();
                break;
            case CommonEvent.CHOOSE_BABY_EVENT:
                judgeStatus(true);
                break;
            // Deleting the selected baby clears it and fetches the baby list again. With no baby
            // selected the list is fetched as well. Deleting some other baby changes nothing here.
            case CommonEvent.DEL_BABY_EVENT:
                //删除了宝宝
                if (getBaby() != null && getBaby().getBabyId().equals(event.getObject())) {
                    MyApp.getInstance().setBabyInfo(null);
                    judgeStatus(false);
                    getBabyList();
                } else if (getBaby() == null) {
                    judgeStatus(false);
                    getBabyList();
                }
                break;
            case CommonEvent.UPDATE_RECENT_STATISTICS_TYPES_EVENT:
                getRecentStatistics();
                break;
            case CommonEvent.UPDATE_RECORD_EVENT:
                //修改了一条记录
                RecordInfo updateRecordInfo = (RecordInfo) event.getObject();
                // The old copy is removed and the new one appended at the end; sort then moves it
                // into place by target time. The loop stops at the first matching id.
                for (index = 0; index < recordInfoList.size(); index++) {
                    RecordInfo recordInfo = recordInfoList.get(index);
                    if (recordInfo.getRecordId().equals(updateRecordInfo.getRecordId())) {
                        recordInfoList.remove(recordInfo);
                        recordInfoList.add(updateRecordInfo);
                        break;
                    }
                }
                sort();
                Util.resetRecordList(recordInfoList);
                recordAdp.notifyDataSetChanged();
                toRate(showInteractionAd());
                reloadData();
                break;
            case CommonEvent.DEL_RECORD_EVENT:
                //删除了一条记录
                String recordId = (String) event.getObject();
                // Removes the first record with the given id and redraws. If no id matches, the
                // list stays as it is, and reloadData runs in both cases.
                for (index = 0; index < recordInfoList.size(); index++) {
                    RecordInfo recordInfo = recordInfoList.get(index);
                    if (recordInfo.getRecordId().equals(recordId)) {
                        recordInfoList.remove(recordInfo);
                        sort();
                        Util.resetRecordList(recordInfoList);
                        recordAdp.notifyDataSetChanged();
                        break;
                    }
                }
                reloadData();
                break;
            // This event shows the host HomeActivity's float and rebuilds the screen with a record
            // request. After 1000 ms it asks the loader for the video-VIP agreement, but only if
            // the user is still logged in and the video hint is enabled.
            case 36865:
                ((HomeActivity) getActivity()).showFloat();
                judgeStatus(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isLogin(false) && ADUtil.isShowVideoVipHint() && vipVideoLoader != null) {
                            vipVideoLoader.getActivelyPaymentAgreementWithVideoVip();
                        }
                    }
                }, 1000);
                break;
            // This event rebuilds the screen without a record request and hides the sign icon, the
            // remove-ad image, both banners and any loader popup.
            case 36866:
                judgeStatus(false);
                if (imgSign != null) {
                    imgSign.setVisibility(View.GONE);
                }
                if (imgRemoveAd != null) {
                    imgRemoveAd.setVisibility(View.GONE);
                }
                if (viewBanner != null) {
                    viewBanner.setVisibility(View.GONE);
                }
                if (viewBannerVideoVip != null) {
                    viewBannerVideoVip.setVisibility(View.GONE);
                }
                if (vipVideoLoader != null) {
                    vipVideoLoader.clearVipVideoPop();
                }
                break;
            // goneFirst true forces the banner to rebuild even while visible, and isFirst false
            // keeps the remove-ad task banner out of it.
            case CommonEvent.BUY_VIP_SUCCESS_EVENT:
                //关闭自平台广告
                showSelfBannerView(false, true);
                if (viewBannerVideoVip != null) {
                    viewBannerVideoVip.setVisibility(View.GONE);
                }
                break;
            case CommonEvent.REFRESH_LIMIT_COUNT_EVENT:
                //刷新视频任务次数
                LimitInfo limitInfo = (LimitInfo) event.getObject();
                SZUtil.logError("刷新任务：" + limitInfo);
                if (vipVideoLoader != null && limitInfo != null) {
                    SZUtil.logError("开始刷新任务");
                    vipVideoLoader.refreshLimitInfo(limitInfo);
                }
                break;
            case CommonEvent.REFRESH_VIDEO_TASK_EVENT:
                // The cast and loader calls run inside a try block, so a wrong payload type is
                // printed and ignored. A hidden video banner leads to a limit check instead of a
                // banner update.
                if (ADUtil.isShowVideoVipHint()) {
                    try {
                        VideoTaskInfo videoTaskInfo = (VideoTaskInfo) event.getObject();
                        if (viewBannerVideoVip.getVisibility() != View.VISIBLE) {
                            if (vipVideoLoader != null) {
                                vipVideoLoader.judgeLimitCount();
                            }
                        } else {
                            if (vipVideoLoader != null) {
                                vipVideoLoader.setVideoTaskInfoBanner(videoTaskInfo);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public boolean isShowTitleInit() {
        return false;
    }

    /**
     * Returns true only for a logged-in user with a selected baby. isShowHint is passed to
     * isLogin, but the no-baby warning shows whenever a logged-in user has no baby.
     */
    private boolean canCtrl(boolean isShowHint) {
        if (isLogin(isShowHint)) {
            if (hasBaby()) {
                return true;
            }
            SZToast.warning(getString(R.string.txt_current_no_baby));
        }
        return false;
    }

    /**
     * Guards judgeStatus against running before the header and list views are bound.
     */
    private boolean isWidgetPrepared() {
        return imgAvatarHeader != null && txtNameHeader != null && txtAgeHeader != null && recyclerView != null && imgSexHeader != null;
    }

    /**
     * 记录排序
     */
    private void sort() {
        // Sorts newest first by getRecordTargetTime: with target times 100 and 200 the 200 record
        // comes first. Equal times return 0, and Collections.sort is stable, so they keep their
        // order.
        if (isLogin(false) && SZValidatorUtil.isValidList(recordInfoList)) {
            Collections.sort(recordInfoList, new Comparator<RecordInfo>() {
                @Override
                public int compare(RecordInfo o1, RecordInfo o2) {
                    //把最新一个日期最大的放在前面
                    if (o2.getRecordTargetTime() > o1.getRecordTargetTime()) {
                        return 1;
                    }
                    if (o2.getRecordTargetTime() < o1.getRecordTargetTime()) {
                        return -1;
                    }
                    return 0;
                }
            });
        }
    }

    /**
     * 记录之后，判断是否弹出好评窗口
     *
     * @param isShowingAd 是否正在显示广告
     */
    private void toRate(boolean isShowingAd) {
        // Gold VIPs and other logged-in users follow separate rules; a user who is not logged in
        // never gets a prompt. For normal users with ads allowed, the gap since
        // FavourableCommentUtil.getUsedTime() must exceed 604,800,000 ms, which is 7 days of
        // 86,400,000 ms.
        if (isShowingAd) {
            return;
        }
        if (isGoldVip(false)) {
            if (isShowAdWithDataListSize()) {
                VipInfo vipInfo = UserManager.getInstance().getGoldVipInfo();
                if (vipInfo == null) {
                    vipInfo = UserManager.getInstance().getSilverVipInfo();
                }
                // With more than 8 records, the gold info (or the silver info if there is no gold
                // info) must have been updated over one day ago, 1000 * 3600 * 24 = 86,400,000 ms.
                if (vipInfo != null && System.currentTimeMillis() - vipInfo.getMemberUpdateTime() > 1000 * 3600 * 24) {
                    FavourableCommentUtil.showFavourableComment((SZBaseActivity) getActivity(), FeedbackActivity.class);
                    return;
                }
            }
        } else if (isLogin(false)) {
            //普通用户
            if (MyApp.getInstance().isShowAd(false)) {
                //广告允许展示
                //距离上次使用大于一周时间，才允许弹窗
                if (System.currentTimeMillis() - FavourableCommentUtil.getUsedTime() > 604800000) {
                    FavourableCommentUtil.showFavourableComment((SZBaseActivity) getActivity(), FeedbackActivity.class);
                }
            } else {
                //广告不允许展示
                //距离上次使用大于8小时且记录超过5条，才允许弹窗
                if (System.currentTimeMillis() - FavourableCommentUtil.getUsedTime() > 3600000 * 8) {
                    if (recordInfoList != null && recordInfoList.size() > 5) {
                        FavourableCommentUtil.showFavourableComment((SZBaseActivity) getActivity(), FeedbackActivity.class, false, false);
                    }
                }
            }

        }
    }

    /**
     * Returns true only when showAd reports an ad; any exception is printed and counts as no ad,
     * which lets toRate go on to prompt.
     */
    private boolean showInteractionAd() {
        //只有用户登录了，才会展示广告
        try {
            if (isLogin(false)) {
                if (SZUtil.canShowAd()) {
                    //判断是否开启了广告功能
                    if (MyApp.getInstance().isShowAd()) {
                        return showAd();
                    }
                } else {
                    //记录超过8条时标记为老用户
                    if (isShowAdWithDataListSize()) {
                        // This branch runs when SZUtil.canShowAd() is false: more than 8 records
                        // first marks the user as old and then allows the same ad check.
                        SZUtil.setOldUser();
                        //判断是否开启了广告功能
                        if (MyApp.getInstance().isShowAd()) {
                            return showAd();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True for more than 8 loaded records (9 or more); a null list or 8 records gives false. The
     * ad, rating, remove-ad image and banner decisions all use it.
     */
    private boolean isShowAdWithDataListSize() {
        return recordInfoList != null && recordInfoList.size() > 8;
    }

    public boolean showAd() {
        // Returns whatever the base-class interstitial call returns; once the ad is closed, the
        // remove-ad dialog follows.
        return showInteractionAdGroMoreWithoutInnerJudgeByDays("YOUR_INTERACTION_AD_ID", new OnAdClosedListener() {
            @Override
            public void onAdClosed() {
                //广告关闭后展示去广告弹窗
                showRemoveAdAlert();
            }
        }, null);
    }

    private void showRemoveAdAlert() {
        // The first button opens the VIP purchase screen and the second opens the reward-video
        // popup. Each click, and the dialog display itself, sends an analytics event whose
        // exceptions are printed and ignored, so a reporting failure does not stop the handler.
        VipPrompt.showRemoveAdDialog((SZBaseActivity) getActivity(), R.mipmap.head_1, R.mipmap.button_tv_1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开会员购买页面
                startActivity(BuyMultiVipActivity.class);
                try {
                    SZManager.getInstance().onUMEvent("vip_click_close_interaction_ad");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, R.mipmap.button_vip_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //观看激励视频
                showRewardRemoveAdPop();
                try {
                    SZManager.getInstance().onUMEvent("video_click_close_interaction_ad");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            SZManager.getInstance().onUMEvent("vip_show_close_interaction_ad");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 激励视频提示框
     */
    private void showRewardRemoveAdPop() {
        // The popup receives this fragment and is anchored to its base view from the bottom.
        new RewardVideoRemoveAdPop(this).showOnAnchorFromBottom(getBaseView());
        try {
            SZManager.getInstance().onUMEvent("show_video_task");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新自有banner视图
     */
    public void closeRemoveAdView() {
        // Rebuilds the banner even if it is already visible, and leaves out the remove-ad task
        // banner because isFirst is false.
        showSelfBannerView(false, true);
    }

    /**
     * 展示去广告任务全部完成弹窗
     */
    public RewardVideoRemoveAdAllDonePop showRewardRemoveAdAllDonePop() {
        // Animation style 0 is set before showing, and the popup is returned so the caller can
        // keep a handle on it.
        RewardVideoRemoveAdAllDonePop pop = new RewardVideoRemoveAdAllDonePop(getActivity());
        pop.setAnimationStyle(0);
        pop.showOnAnchorFromBottom(getBaseView());
        return pop;
    }

    /**
     * 查询当天签到状态
     */
    private void queryTodaySignStatus() {
        // Does nothing before the header is bound. With no user token, or a local mark that the
        // user signed today, the icon is hidden without a request.
        if (imgSign == null) {
            return;
        }
        if (MyApp.getInstance().getUserToken() == null || SZUtil.isSignToday(MyApp.getInstance().getUserInfo().getId())) {
            //已经签到
            imgSign.setVisibility(View.GONE);
            return;
        }
        // isSignDone is set only in the success callback, so after a failed query the next
        // onResume asks the server again, while after a success it never asks again in this
        // instance.
        if (!isSignDone) {
            request(SZRetrofitManager.getInstance().getSZRequest().queryTodaySignStatus(), new ResponseListener() {
                @Override
                public void onResponseSuccess(String jsonData) {
                    isSignDone = true;
                    //当前已经签到了，就不显示图标了，如果没有签到的话，就显示图标
                    boolean isSign = Boolean.parseBoolean(jsonData);
                    // A positive answer is also stored locally by user id, so later calls stop at
                    // the SZUtil.isSignToday check without a request.
                    if (isSign) {
                        //记录已经签到
                        SZUtil.sign(MyApp.getInstance().getUserInfo().getId());
                        imgSign.setVisibility(View.GONE);
                    } else {
                        //未签到，显示图标
                        imgSign.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onResponseError(int errorId, String msg) {

                }
            });
        }

    }

    /**
     * 显示自有banner视图
     *
     * @param isFirst   是否追加去广告任务banner
     * @param goneFirst 为false且banner已显示时，不再刷新
     */
    private void showSelfBannerView(boolean isFirst, boolean goneFirst) {
        // A user who is not logged in gets no banner at all.
        if (!isLogin(false)) {
            viewBanner.setVisibility(View.GONE);
            return;
        }
        // With goneFirst false, an already visible banner is left untouched, so a repeated first
        // load cannot rebuild or duplicate its entries.
        if (!goneFirst && viewBanner.getVisibility() == View.VISIBLE) {
            return;
        }
        //黄金会员不显示会员列表banner
        bannerList = ADManager.getInstance().getSelfBannerList();
        // The list from ADManager is kept in the bannerList field, which the page-change listener
        // indexes by position. For gold VIPs the first "/vipList" entry is removed, and the loop
        // breaks right after the removal.
        if (SZValidatorUtil.isValidList(bannerList) && isGoldVip(false)) {
            for (MaterialsInfo bannerInfo : bannerList) {
                if ("/vipList".equalsIgnoreCase(bannerInfo.getTarget())) {
                    bannerList.remove(bannerInfo);
                    break;
                }
            }
        }
        // The remove-ad task banner is added only when isFirst is true, the task is allowed and
        // more than 8 records are loaded.
        if (isFirst && Util.isShowRemoveAdTask(false) && isShowAdWithDataListSize()) {
            //追加去广告任务banner
            MaterialsInfo bannerInfo = new MaterialsInfo();
            bannerInfo.setImageURL("https://cdn.image.example/upload/20230823/f47ff42d2bb9a7738be94dce437605b7.jpg");
            bannerInfo.setAction("PAGE");
            bannerInfo.setTarget("/removeAd");
            bannerList.add(bannerInfo);
        }
        // Clicks go to a typed overload. MaterialsInfo.onClick gets the first chance, and only
        // when it returns false does the action and target switch open a mini program, a web page,
        // the remove-ad popup or the VIP purchase screen. Unknown actions or targets do nothing.
        SZUtil.setMaterialsBanner(getActivity(), viewBanner, bannerList, imageLoader, new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View view, @Nullable Object model, int position) {
                onBannerItemClick(banner, (RelativeLayout) view, (MaterialsInfo) model, position);
            }

            public void onBannerItemClick(BGABanner banner, RelativeLayout view, @Nullable MaterialsInfo model, int position) {
                //点击跳转到相应的页面
                if (!model.onClick(getActivity())) {
                    switch (model.getAction()) {
                        case "MINI_PROGRAM":
                            //小程序
                            MiniProgramInfo programInfo = model.getMiniProgramInfo();
                            ShareWeChat.getInstance().openMiniProgram(programInfo.getOriginalId(), programInfo.getPath());
                            break;
                        case "WEB_VIEW":
                            //WebView
                            startActivity(model.getTarget(), WebActivity.class);
                            break;
                        case "PAGE":
                            switch (model.getTarget()) {
                                // Util.isShowRemoveAdTask(true) is checked again at click time, so
                                // the popup opens only if the task is still available when the
                                // banner is tapped.
                                case "/removeAd":
                                    //当前点击的是奖励视频广告
                                    if (Util.isShowRemoveAdTask(true)) {
                                        showRewardRemoveAdPop();
                                        try {
                                            SZManager.getInstance().onUMEvent("click_banner_video_task");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                case "/vipList":
                                    //会员列表页面
                                    startActivity(BuyMultiVipActivity.class);
                                    try {
                                        SZManager.getInstance().onUMEvent("vip_click_banner");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                            break;
                    }
                }
            }
        }, new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Reports the VIP banner the first time its page is selected. A position
                    // outside bannerList throws an exception, which is caught and printed.
                    if (!isShownVipBanner && "/vipList".equalsIgnoreCase(bannerList.get(position).getTarget())) {
                        isShownVipBanner = true;
                        SZManager.getInstance().onUMEvent("vip_show_banner");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Shared by showSelfBannerView and its page-change listener, so the listener reads the list
     * built by the most recent call.
     */
    private List<MaterialsInfo> bannerList;

    /**
     * Syncs the list again after an event, unless isDealOnReloadData ends it early. It requests
     * from the begin page with a length from SZUtil.getRequestLength(recordInfoList), and errors
     * are ignored so the local list stays. With no list yet it builds the adapter; otherwise it
     * refills the same list object, so the field keeps its identity. Either way finishReload
     * applies the total page count.
     */
    private void reloadData() {
        if (isDealOnReloadData(recordInfoList)) {
            return;
        }
        getRecentStatistics();
        request(getCommonRequest().getRecordList(recyclerView.getBeginPage(), getBaby().getBabyId(), SZUtil.getRequestLength(recordInfoList)), new ResponseListener() {
            @Override
            public void onResponseError(int errorId, String msg) {

            }

            @Override
            public void onResponseSuccess(String jsonData) {
                PageInfo<RecordInfo> pageInfo = new Gson().fromJson(jsonData, new TypeToken<PageInfo<RecordInfo>>() {
                }.getType());
                if (recordInfoList == null) {
                    recordInfoList = pageInfo.getData();
                    recordAdp = new RecordAdp(getActivity(), Util.resetRecordList(recordInfoList), R.string.empty_record_home);
                    recordAdp.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                            startActivity((Serializable) recordInfoList.get(position - 2), RecordDetailActivity.class);
                        }
                    });
                    recyclerView.setIAdapter(recordAdp);
                } else {
                    recordInfoList.clear();
                    recordInfoList.addAll(pageInfo.getData());
                    Util.resetRecordList(recordInfoList);
                    recordAdp.setEmptyView(recordAdp.getDataTypeView());
                    recordAdp.notifyDataSetChanged();
                }
                recyclerView.finishReload(pageInfo.getRecordsTotalPage());
            }
        });
    }

    /**
     * The bar is closed first, and any exception from that is swallowed. When a list request is
     * asked for, a visible net-error view or an adapter in net-error mode stops here and leaves
     * the error screen to its retry button. Otherwise the not-logged-in, no-baby or baby layout is
     * chosen, and only the baby layout may start onReloadData(false).
     */
    private void judgeStatus(boolean isRequestRecordList) {
        try {
            closeBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isWidgetPrepared()) {
            return;
        }
        if (isRequestRecordList) {
            if (findViewById(org.devio.takephoto.R.id.viewNetError) != null && findViewById(org.devio.takephoto.R.id.viewNetError).getVisibility() == View.VISIBLE) {
                return;
            }
            if (recordAdp != null && recordAdp.isNetErrorMode()) {
                return;
            }
        }
        if (!isLogin(false)) {
            isShowUnLogin(true);
            if (recyclerView != null) {
                recyclerView.stopLoadMore();
            }
        } else if (!hasBaby()) {
            isShowNoBaby(true);
            if (recyclerView != null) {
                recyclerView.stopLoadMore();
            }
        } else {
            isShowBaby(true);
            if (recordAdp == null || (recordAdp != null && !recordAdp.isNetErrorMode())) {
                isShowContent(true);
                if (isRequestRecordList) {
                    onReloadData(false);
                }
            }
        }
    }

    /**
     * Created on first use with the argument 3, and checked again on each onReloadData until
     * isRequestSuccess reports a successful check.
     */
    private void requestNewVersion() {
        if (versionUpdate == null) {
            versionUpdate = new VersionUpdate((SZBaseActivity) getActivity(), 3);
        }
        if (versionUpdate != null && !versionUpdate.isRequestSuccess()) {
            versionUpdate.checkNewVersion(false);
        }
    }

    /**
     * Used only by the error adapter built in onReloadData; a tap reruns the full non-refresh load
     * with the progress bar.
     */
    View.OnClickListener onNetErrorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onReloadData(false);
        }
    };

    /**
     * With isFirst true the header is reset to the default avatar and the not-logged-in text, and
     * an adapter with no list, the value 2 and no listener is installed.
     */
    private void isShowUnLogin(boolean isFirst) {
        isShowContent(true);
        if (isFirst) {
            hideAllView();
            rltTitleBaby.setVisibility(View.GONE);
            txtNameHeader.setVisibility(View.VISIBLE);
            imageLoader.load(imgAvatarHeader, R.mipmap.ic_default_avatar);
            txtNameHeader.setText(R.string.txt_unlogin);
            recordAdp = new RecordAdp(getActivity(), null, 2, null);
            recyclerView.setIAdapter(recordAdp);
        }
    }

    /**
     * With isFirst false it only shows the content; isShowBaby calls it that way.
     */
    private void isShowNoBaby(boolean isFirst) {
        isShowContent(true);
        if (isFirst) {
            rltTitleBaby.setVisibility(View.GONE);
            hideAllView();
            txtNameHeader.setVisibility(View.GONE);
            imageLoader.load(imgAvatarHeader, R.mipmap.ic_default_avatar);
            recordAdp = new RecordAdp(getActivity(), null, 4, null);
            recyclerView.setIAdapter(recordAdp);
        }
    }

    /**
     * Hides the statistics area and the age row for the not-logged-in and no-baby layouts.
     */
    private void hideAllView() {
        lltStatistic.setVisibility(View.GONE);
        lltAgeHeader.setVisibility(View.GONE);
    }

    /**
     * isFirst true requires getBaby() to be non-null. It fills the name into both the header and
     * the title bar, then the age, corrected age, avatar and sex icon. isFirst false hides these
     * header views instead, while the age row stays visible.
     */
    private void isShowBaby(boolean isFirst) {
        isShowContent(true);
        lltAgeHeader.setVisibility(View.VISIBLE);
        if (isFirst) {
            isShowNoBaby(false);
            showCorrectedAge();
            txtNameHeader.setVisibility(View.VISIBLE);
            txtAgeHeader.setVisibility(View.VISIBLE);
            imgAvatarHeader.setVisibility(View.VISIBLE);
            imgSexHeader.setVisibility(View.VISIBLE);
            txtNameHeader.setText(getBaby().getBabyName());
            txtBabyName.setText(getBaby().getBabyName());
            txtAgeHeader.setText(getBaby().getAge());
            // The loader is created here if onChildViewCreated has not set it yet, and avatar load
            // failures are ignored so the rest of the header still fills in.
            if (imageLoader == null) {
                imageLoader = new SZImageLoader(this);
            }
            try {
                imageLoader.load(imgAvatarHeader, getBaby().getBabyAvatar(), R.mipmap.ic_default_avatar);
            } catch (Exception e) {
            }
            // Sex value 1 gives the boy icon; any other value gives the girl icon.
            imgSexHeader.setImageResource(getBaby().getBabySex() == 1 ? R.mipmap.ic_boy : R.mipmap.ic_girl);

        } else {
            txtNameHeader.setVisibility(View.GONE);
            txtAgeHeader.setVisibility(View.GONE);
            txtCorrectedAgeHeader.setVisibility(View.GONE);
            imgAvatarHeader.setVisibility(View.GONE);
            imgSexHeader.setVisibility(View.GONE);
        }
    }

    /**
     * 显示矫正年龄
     */
    private void showCorrectedAge() {
        // Hidden when there is no baby, no corrected age, or when Util.isShowCorrectedAge is false
        // for this baby id.
        if (getBaby() == null || getBaby().getBabyCorrectedAge() == null || !Util.isShowCorrectedAge(getBaby().getBabyId())) {
            txtCorrectedAgeHeader.setVisibility(View.GONE);
            return;
        }
        txtCorrectedAgeHeader.setVisibility(View.VISIBLE);
        // A value containing the character 周 uses the unborn format string; any other value uses
        // the normal corrected-age string.
        if (getBaby().getBabyCorrectedAge().contains("周")) {
            //表示没出生的矫正年龄
            txtCorrectedAgeHeader.setText(getString(R.string.txt_corrected_unborn_age, getBaby().getBabyCorrectedAge()));
        } else {
            txtCorrectedAgeHeader.setText(getString(R.string.txt_corrected_age, getBaby().getBabyCorrectedAge()));
        }
    }

    /**
     * Requests page 1 of the baby list with the progress bar shown; an error switches to the base
     * error view.
     */
    private void getBabyList() {
        showBar();
        request(MyApp.getInstance().getCommonRequest().getBabyList(false, 1), new ResponseListener() {
            @Override
            public void onResponseError(int errorId, String msg) {
                isShowError(true);
            }

            @Override
            public void onResponseSuccess(String jsonData) {
                isShowContent(true);
                PageInfo<BabyInfo> pageInfo = new Gson().fromJson(jsonData, new TypeToken<PageInfo<BabyInfo>>() {
                }.getType());
                // Selects the first baby returned, or clears the selection when the list is not
                // valid.
                if (SZValidatorUtil.isValidList(pageInfo.getData())) {
                    MyApp.getInstance().setBabyInfo(pageInfo.getData().get(0));
                } else {
                    MyApp.getInstance().setBabyInfo(null);
                }
                // With a baby, the posted CHOOSE_BABY_EVENT comes back into onCommonEvent and runs
                // judgeStatus(true), which loads the records. Without one, the screen is rebuilt
                // locally with no record request.
                if (getBaby() != null) {
                    EventBus.getDefault().post(new CommonEvent(CommonEvent.CHOOSE_BABY_EVENT));
                } else {
                    judgeStatus(false);
                }
            }
        });
    }


    /**
     * Errors are ignored. vipVideoLoader is used without a null check, so this relies on
     * onChildViewCreated having created it before the call, as it does there.
     */
    private void getVipUserInfo() {
        if (isLogin(false)) {
            request(getCommonRequest().getVipMemberInfo(), new ResponseListener(false) {
                @Override
                public void onResponseError(int errorId, String msg) {

                }

                @Override
                public void onResponseSuccess(String jsonData) {
                    List<VipInfo> vipInfoList = new Gson().fromJson(jsonData, new TypeToken<List<VipInfo>>() {
                    }.getType());
                    // A valid list stores the VIP info, may show a gold-expiry alert and, with the
                    // video hint on, asks the loader for the agreement. Otherwise the VIP info is
                    // cleared and the video task limit is checked instead.
                    if (SZValidatorUtil.isValidList(vipInfoList)) {
                        UserManager.getInstance().setVipInfoList(vipInfoList);
                        UserManager.getInstance().showGoldVipDueAlertIInMultiVipType((SZBaseActivity) getActivity(), BuyMultiVipActivity.class);
                        if (ADUtil.isShowVideoVipHint()) {
                            vipVideoLoader.getActivelyPaymentAgreementWithVideoVip();
                        }
                    } else {
                        //不是会员
                        UserManager.getInstance().setVipInfoList(null);
                        if (ADUtil.isShowVideoVipHint()) {
                            vipVideoLoader.judgeLimitCount();
                        }
                    }
                }
            });
        }
    }

    /**
     * queryTodaySignStatus drives imgSign's visibility and judgeRemoveAdGifShow drives
     * imgRemoveAd's; event 36866 hides both.
     */
    private ImageView imgSexHeader, imgSign, imgRemoveAd;
    private CustomShapeImageView imgAvatarHeader;

    private TextView txtNameHeader, txtAgeHeader, txtCorrectedAgeHeader;
    //标题栏的宝宝名称
    private TextView txtBabyName;
    private RelativeLayout rltTitleBaby;

    private SZImageLoader imageLoader;

    /**
     * txtName is the same view as txtNameHeader and is read only for its screen position.
     * hideAllView hides lltAgeHeader and isShowBaby shows it.
     */
    private View txtName, lltAgeHeader;

    /**
     * getRecentStatistics, its callbacks and the error click toggle these views so that the error
     * text, the settings prompt, the loading row or the data rows are shown.
     */
    private TextView txtErrorHeader;
    private View lltStatisticLoading;
    private TextView txtStatisticSetting;
    //统计显示区域
    private View lltStatistic;
    private View lltStatisticData;

    private View lltStatisticToday;
    private TextView txtStatisticTodayRecord;

    private View lltStatisticRecent24Hours;
    private TextView txtStatisticRecent24HoursRecord;

    /**
     * 判断统计显示区域，是否直接隐藏，或继续显示
     */
    private void judgeShowRecentView() {
        // Util.isShowRecentView decides whether the whole statistics area is shown;
        // getRecentStatistics calls this before each request.
        lltStatistic.setVisibility(Util.isShowRecentView() ? View.VISIBLE : View.GONE);
    }

    /**
     * Holds the timestamp tag of the latest statistics request. The request under the previous tag
     * is cancelled before any other check, even when the method then returns early.
     */
    private String tagRequestRecentStatistics;


    /**
     * 请求最新统计数据
     */
    private void getRecentStatistics() {
        cancelByTag(tagRequestRecentStatistics);
        if (!isLogin(false) || lltStatistic == null || txtErrorHeader == null || getBaby() == null) {
            return;
        }
        judgeShowRecentView();
        if (!Util.isShowRecentView()) {
            // When the statistics area is turned off, the loading row is hidden too and no request
            // is sent.
            lltStatisticLoading.setVisibility(View.GONE);
            return;
        }
        //读取首页展示的统计类型
        int[] types = MyApp.getInstance().getRecentStatisticsTypes();
        // No types, or the pair {0, 0}, shows the settings prompt and sends no request.
        if (types == null || types.length == 0 || (types.length == 2 && types[0] == 0 && types[1] == 0)) {
            //提示设置
            txtStatisticSetting.setVisibility(View.VISIBLE);
            return;
        }
        // A duplicated pair collapses to one type: {3, 3} becomes {3}, so the type is sent only
        // once.
        if (types.length == 2 && types[0] == types[1]) {
            types = new int[]{types[0]};
        }
        // Builds indexed form keys for two queries with the same types: index 0 covers today from
        // the start to the end of the day, and index 1 the 24 hours before now (86,400,000 ms). At
        // most three types are sent; for {1, 2}, recordTypes[0] and recordTypes[1] are filled for
        // both queries.
        tagRequestRecentStatistics = String.valueOf(System.currentTimeMillis());
        Map<String, String> map = new HashMap<>();
        //统计当天 0点 - 23点59分59秒
        map.put("recordQueryVos[0].babyId", getBaby().getBabyId());
        map.put("recordQueryVos[0].dateStatisticsType", "SINGLE_TYPE");
        map.put("recordQueryVos[0].recordTypes[0]", String.valueOf(types[0]));
        if (types.length > 1) {
            map.put("recordQueryVos[0].recordTypes[1]", String.valueOf(types[1]));
        }
        if (types.length > 2) {
            map.put("recordQueryVos[0].recordTypes[2]", String.valueOf(types[2]));
        }
        map.put("recordQueryVos[0].startTime", Util.getTimeAllData(SZDateUtil.getOneDateBegin(Util.getZoneDateNow())));
        map.put("recordQueryVos[0].stopTime", Util.getTimeAllData(SZDateUtil.getOneDateEnd(Util.getZoneDateNow())));
        //查询当前前 24 小时
        map.put("recordQueryVos[1].babyId", getBaby().getBabyId());
        map.put("recordQueryVos[1].dateStatisticsType", "SINGLE_TYPE");
        map.put("recordQueryVos[1].recordTypes[0]", String.valueOf(types[0]));
        if (types.length > 1) {
            map.put("recordQueryVos[1].recordTypes[1]", String.valueOf(types[1]));
        }
        if (types.length > 2) {
            map.put("recordQueryVos[1].recordTypes[2]", String.valueOf(types[2]));
        }
        map.put("recordQueryVos[1].startTime", Util.getTimeAllData(new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000)));
        map.put("recordQueryVos[1].stopTime", Util.getTimeAllData(Util.getZoneDateNow()));
        // The copy is needed because types is reassigned above, so it is not effectively final and
        // the anonymous callback could not capture it.
        int[] finalTypes = types;
        // The request is tagged so a later call can cancel it. The listener gets the baby id and
        // false, and these pass through as they are.
        request(getCommonRequest().queryStatisticsRecentHome(map), new ResponseListener(getBaby().getBabyId(), false) {
            @Override
            public void onResponseError(int errorId, String msg) {
                // On error the data rows and the loading row hide and the error text appears;
                // tapping it in onClick runs this method again.
                hideRecentView();
                lltStatisticLoading.setVisibility(View.GONE);
                txtErrorHeader.setVisibility(View.VISIBLE);
                txtStatisticSetting.setVisibility(View.GONE);
                lltStatisticData.setVisibility(View.GONE);
            }

            @Override
            public void onResponseSuccess(String jsonData) {
                lltStatisticLoading.setVisibility(View.GONE);
                // The response is a list of two lists in query order: element 0 is today and
                // element 1 the last 24 hours. Each is turned into one display line for the chosen
                // types.
                List<List<StatisticInfo>> list = new Gson().fromJson(jsonData, new TypeToken<List<List<StatisticInfo>>>() {
                }.getType());
                //构建统计数据
                String todayContent = Util.getStatisticsContentLineShowWithCount(Util.getStatisticsContent(list.get(0)), finalTypes);
                String last24HoursContent = Util.getStatisticsContentLineShowWithCount(Util.getStatisticsContent(list.get(1)), finalTypes);
                //设置统计数据
                hideRecentView();
                txtErrorHeader.setVisibility(View.GONE);
                txtStatisticSetting.setVisibility(View.GONE);
                lltStatisticData.setVisibility(View.VISIBLE);
                txtStatisticRecent24HoursRecord.setText(last24HoursContent);
                txtStatisticTodayRecord.setText(todayContent);
            }
        }, tagRequestRecentStatistics);
    }

    private void hideRecentView() {
        //隐藏统计数据区域
        lltStatisticData.setVisibility(View.GONE);
    }
}
