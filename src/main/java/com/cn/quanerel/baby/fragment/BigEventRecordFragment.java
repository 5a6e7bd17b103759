/*
 * Shows the current baby's big-event records with pull-to-refresh and paging, or shows a
 * not-logged-in panel or a no-baby panel in place of the list. judgeStatus chooses which of the
 * three views is visible from the login and baby state, and when asked it starts onReloadData to
 * fetch the first page. onLoadMore appends later pages, and reloadData refetches everything loaded
 * so far after records are added, edited or deleted. The record list and its adapter are created
 * on the first successful response; later results are cleared into, or appended to, that same list
 * object. EventBus events, onResume and onVisible all call judgeStatus again, and the first-load
 * flag decides whether that call also fetches data.
 */
package com.cn.quanerel.baby.fragment;

import android.graphics.BitmapFactory;
import android.view.View;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.Subscribe;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cn.quanerel.baby.BaseFragment;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.activity.AddBabyActivity;
import com.cn.quanerel.baby.activity.BabyListActivity;
import com.cn.quanerel.baby.activity.BigEventDetailActivity;
import com.cn.quanerel.baby.activity.ChooseBigEventActivity;
import com.cn.quanerel.baby.activity.LoginActivity;
import com.cn.quanerel.baby.activity.ScanActivity;
import com.cn.quanerel.baby.adp.BigEventRecordAdp;
import com.cn.quanerel.baby.bean.BigEventRecordInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.common.PageInfo;
import com.cn.quanerel.loginplugin.common.socialized.ShareQQ;
import com.cn.quanerel.loginplugin.common.socialized.ShareWeChat;
import com.cn.quanerel.permission.RequestPermissionViewP;
import com.cn.quanerel.userinfo.permission.RequestCameraPermissionHelper;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.pop.FilterPop;
import com.cn.quanerel.view.pop.common.CtrlItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import com.aspsine.irecyclerview.OnRefreshLoadMoreListener;

public class BigEventRecordFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    private IRecyclerView recyclerViewEvent;
    private BigEventRecordAdp bigEventRecordAdp;
    /**
     * Null until the first successful load. Its null state decides whether a response builds a new
     * adapter or refills this list, and both click handlers index into it.
     */
    private List<BigEventRecordInfo> eventRecordInfoList;
    /**
     * Panels shown instead of the list when there is no baby or the user is not logged in.
     */
    private View lltNoBaby, lltUnLogin;

    /**
     * Exactly one of the three views ends up visible: the login panel when isLogin(false) fails,
     * otherwise the list if a baby exists, otherwise the no-baby panel. Data is fetched only in
     * the logged-in, has-baby branch, and only when isNeedRefreshData is true.
     */
    private void judgeStatus(boolean isNeedRefreshData) {
        if (isLogin(false)) {
            lltUnLogin.setVisibility(View.GONE);
            if (hasBaby()) {
                recyclerViewEvent.setVisibility(View.VISIBLE);
                lltNoBaby.setVisibility(View.GONE);
                if (isNeedRefreshData) onReloadData(false);
            } else {
                recyclerViewEvent.setVisibility(View.GONE);
                lltNoBaby.setVisibility(View.VISIBLE);
            }
        } else {
            lltUnLogin.setVisibility(View.VISIBLE);
            recyclerViewEvent.setVisibility(View.GONE);
            lltNoBaby.setVisibility(View.GONE);
        }
    }

    /**
     * Refetches all loaded records in a single request for page 1, with a length that
     * SZUtil.getRequestLength derives from the current list. isDealOnReloadData, given that list,
     * can end the call before any request is made.
     */
    private void reloadData() {
        if (isDealOnReloadData(eventRecordInfoList)) return;
        setFirstLoad(false);
        request(getCommonRequest().getBigEventRecordList(1, getBaby().getBabyId(),
                SZUtil.getRequestLength(eventRecordInfoList)),
                new ResponseListener() {
                    @Override
                    public void onResponseSuccess(String result) {
                        // The TypeToken passes the element type to Gson, so getData() holds
                        // BigEventRecordInfo objects even though PageInfo is used here as a raw
                        // type.
                        PageInfo pageInfo = new Gson().fromJson(result, new TypeToken<PageInfo<BigEventRecordInfo>>() {
                        }.getType());
                        // The first response adopts the returned list and builds the adapter
                        // around it. setItemClick must run after bigEventRecordAdp is assigned,
                        // because it registers its listeners on that adapter.
                        if (eventRecordInfoList == null) {
                            eventRecordInfoList = pageInfo.getData();
                            bigEventRecordAdp = new BigEventRecordAdp(getActivity(), eventRecordInfoList);
                            setItemClick();
                            recyclerViewEvent.setIAdapter(bigEventRecordAdp);
                        } else {
                            // Later responses replace the contents in place instead of
                            // reassigning, so the list object the adapter was built with is the
                            // one that changes.
                            eventRecordInfoList.clear();
                            eventRecordInfoList.addAll(pageInfo.getData());
                            bigEventRecordAdp.notifyDataSetChanged();
                        }
                        recyclerViewEvent.finishReload(pageInfo.getRecordsTotalPage());
                    }

                    @Override
                    public void onResponseError(int errorCode, String error) {

                    }
                });
    }

    /**
     * Runs once per adapter, right after the adapter is created.
     */
    private void setItemClick() {
        bigEventRecordAdp.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Adapter positions run two ahead of list indexes here, so position 2 selects the
                // record at index 0. The item click below uses the same offset.
                BigEventRecordInfo eventRecord = eventRecordInfoList.get(position - 2);
                switch (view.getId()) {
                    case R.id.imgShare:
                        // Each of the four share targets carries its own string resource id as its
                        // value, so the chosen item can be matched in a switch.
                        List<CtrlItem> weChatList = new ArrayList<>();
                        weChatList.add(new CtrlItem(getString(R.string.wechat_friend), R.string.wechat_friend));
                        weChatList.add(new CtrlItem(getString(R.string.wechat_circle), R.string.wechat_circle));
                        weChatList.add(new CtrlItem(getString(R.string.qq_friend), R.string.qq_friend));
                        weChatList.add(new CtrlItem(getString(R.string.qqzone), R.string.qqzone));
                        // Copied into final locals so the anonymous popup listener can still read
                        // them after this click handler returns.
                        final String title = eventRecord.getBeTitle();
                        final String desc = eventRecord.getBeNote();
                        final String url = eventRecord.getBeShareUrl();
                        showBottomCtrl(weChatList, new FilterPop.OnItemClickListener() {
                            @Override
                            public void onItemChecked(int position, CtrlItem ctrlItem) {
                                // The item value is parsed as an int and compared with the same
                                // resource ids that were used to build the items.
                                switch (Integer.parseInt(ctrlItem.getValue())) {
                                    case R.string.wechat_friend:
                                        // Both WeChat targets send a thumbnail made from the app
                                        // icon through SZUtil.getBitmapWeChatShareThumbnail, while
                                        // both QQ targets pass an image URL instead.
                                        ShareWeChat.getInstance().shareFriend(title, desc, url,
                                                SZUtil.getBitmapWeChatShareThumbnail(BitmapFactory.decodeResource(getResources(),
                                                        R.mipmap.ic_app)));
                                        break;
                                    case R.string.wechat_circle:
                                        ShareWeChat.getInstance().shareCircle(title, desc, url,
                                                SZUtil.getBitmapWeChatShareThumbnail(BitmapFactory.decodeResource(getResources(),
                                                        R.mipmap.ic_app)));
                                        break;
                                    case R.string.qq_friend:
                                        ShareQQ.getInstance().shareQQ(getActivity(),
                                                title, desc, url,
                                                "https://cdn.images.example/upload/20190731/e19816195899bc7d61041a4559920abc.png");
                                        break;
                                    case R.string.qqzone:
                                        ShareQQ.getInstance().shareQZone(getActivity(),
                                                title, desc, url,
                                                "https://cdn.images.example/upload/20190731/e19816195899bc7d61041a4559920abc.png");
                                        break;
                                }
                            }
                        }, "分享到", true);
                        break;
                }
            }
        });
        bigEventRecordAdp.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Opens the detail screen for the tapped record, using the same two-row offset as
                // the share handler.
                startActivity(eventRecordInfoList.get(position - 2), BigEventDetailActivity.class);
            }
        });
    }

    @Override
    protected void onBindChildListeners() {
        // Wires the panel buttons, the list callbacks and the title's add action. It dereferences
        // recyclerViewEvent, so onBindChildViews must already have set it.
        findViewById(R.id.btnAddBaby).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(AddBabyActivity.class);
            }
        });
        findViewById(R.id.btnSelectBaby).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing starts when isLogin(true) returns false.
                if (isLogin(true)) {
                    startActivity("1", BabyListActivity.class);
                }
            }
        });
        findViewById(R.id.btnJoinBaby).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin(true)) {
                    // The camera permission is requested before ScanActivity opens. If the
                    // permission prompt is cancelled, an error toast is shown and no scan starts.
                    requestPermission(getString(R.string.txt_permission_scan_baby),
                            new RequestCameraPermissionHelper(getActivity(), new RequestPermissionViewP() {
                                @Override
                                public void onPermissionRequestSuccess(String[] permissions) {
                                    startActivity(ScanActivity.class);
                                }

                                @Override
                                public void onRequestPermissionAlertCancelled(String[] permissions) {
                                    SZToast.error("请先开启相机摄像头权限！");
                                }
                            }));
                }
            }
        });
        findViewById(R.id.btnLoginHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(LoginActivity.class);
            }
        });
        // This fragment receives the list's refresh and load-more callbacks itself.
        recyclerViewEvent.setOnAllListener(this);
        setTxtTitleRight(R.string.txt_add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires both a login and an existing baby. Without a baby it shows a warning
                // toast instead of opening ChooseBigEventActivity.
                if (isLogin(true)) {
                    if (hasBaby()) startActivity(ChooseBigEventActivity.class);
                    else SZToast.warning(getString(R.string.txt_current_no_baby));
                }
            }
        });
    }

    @Override
    protected void onBindChildViews() {
        recyclerViewEvent = (IRecyclerView) findViewById(R.id.recyclerViewEvent);
        lltNoBaby = findViewById(R.id.lltNoBaby);
        lltUnLogin = findViewById(R.id.lltUnLogin);
        // Both panels start hidden until judgeStatus decides which view to show.
        lltNoBaby.setVisibility(View.GONE);
        lltUnLogin.setVisibility(View.GONE);
    }

    @Override
    protected void onChildViewCreated() {
        setTitleTxt("大事记");
        getBaseView().setBackgroundResource(R.color.colorPrimary);
        setPaddingStatusBarTrans();
        SZIRecyclerViewUtil.setNoSpaceVerticalLinearLayoutManager(getActivity(), recyclerViewEvent);
        // Registration lets onCommonEvent receive the baby and big-event events.
        registEventBus();
    }

    @Subscribe
    public void onCommonEvent(CommonEvent event) {
        // A baby added or chosen, or event 36865, rechecks the view state and fetches data only
        // after a first load has happened. A deleted baby only updates visibility. Event 36866
        // sets the first-load flag again, so the next onResume or onVisible fetches data. A
        // big-event add or update refetches all loaded records. A baby update only redraws the
        // existing rows.
        switch (event.getEvent()) {
            case CommonEvent.ADD_BABY_EVENT:
            case CommonEvent.CHOOSE_BABY_EVENT:
            case 36865:
                if (!isFirstLoad()) judgeStatus(true);
                break;
            case CommonEvent.DEL_BABY_EVENT:
                judgeStatus(false);
                break;
            case 36866:
                setFirstLoad(true);
                judgeStatus(false);
                break;
            case CommonEvent.ADD_BIG_EVENT_EVENT:
            case CommonEvent.UPDATE_BIG_EVENT_EVENT:
                if (!isFirstLoad()) reloadData();
                break;
            case CommonEvent.UPDATE_BABY_EVENT:
                if (bigEventRecordAdp != null) bigEventRecordAdp.notifyDataSetChanged();
                break;
            case CommonEvent.DEL_BIG_EVENT_EVENT:
                // The event object is read as the id string of the deleted record.
                String bigEventId = event.getObject().toString();
                if (!isFirstLoad()) {
                    if (SZValidatorUtil.isValidList(eventRecordInfoList)) {
                        for (BigEventRecordInfo bigEventRecordInfo : eventRecordInfoList) {
                            if (bigEventId.equals(bigEventRecordInfo.getBeId())) {
                                // The break right after the removal stops the for-each before its
                                // iterator advances over the changed list.
                                eventRecordInfoList.remove(bigEventRecordInfo);
                                bigEventRecordAdp.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    // A full reload follows the local removal whether or not the id was found, so
                    // the list is brought back in line with the server.
                    reloadData();
                }
                break;
        }
    }

    @Override
    public void onLoadMore() {
        request(getCommonRequest().getBigEventRecordList(
                recyclerViewEvent.getCurrentPage(), getBaby().getBabyId()),
                new ResponseListener() {
                    @Override
                    public void onResponseSuccess(String result) {
                        PageInfo pageInfo = new Gson().fromJson(result, new TypeToken<PageInfo<BigEventRecordInfo>>() {
                        }.getType());
                        eventRecordInfoList.addAll(pageInfo.getData());
                        bigEventRecordAdp.notifyDataSetChanged();
                        recyclerViewEvent.finishLoadMore(pageInfo.getRecordsTotalPage());
                    }

                    @Override
                    public void onResponseError(int errorCode, String error) {
                        // On failure only the load-more state is marked failed, and the list is
                        // left unchanged.
                        recyclerViewEvent.loadMoreFailed();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh comes through here with isRefresh true, so no progress bar is shown
        // and an error only stops the spinner.
        onReloadData(true);
    }

    @Override
    protected void onReloadData(final boolean isRefresh) {
        // The first-load flag is cleared before the request is sent, so it stays cleared even if
        // the request fails.
        setFirstLoad(false);
        if (!isRefresh) showBar();
        request(getCommonRequest().getBigEventRecordList(
                recyclerViewEvent.getBeginPage(), getBaby().getBabyId()),
                new ResponseListener() {
                    @Override
                    public void onResponseSuccess(String result) {
                        // Success reveals the content and builds or refills the list the same way
                        // reloadData does.
                        isShowContent(true);
                        PageInfo pageInfo = new Gson().fromJson(result, new TypeToken<PageInfo<BigEventRecordInfo>>() {
                        }.getType());
                        if (eventRecordInfoList == null) {
                            eventRecordInfoList = pageInfo.getData();
                            bigEventRecordAdp = new BigEventRecordAdp(getActivity(), eventRecordInfoList);
                            setItemClick();
                            recyclerViewEvent.setIAdapter(bigEventRecordAdp);
                        } else {
                            eventRecordInfoList.clear();
                            eventRecordInfoList.addAll(pageInfo.getData());
                            bigEventRecordAdp.notifyDataSetChanged();
                        }
                        recyclerViewEvent.finishRefresh(pageInfo.getRecordsTotalPage());
                    }

                    @Override
                    public void onResponseError(int errorCode, String error) {
                        // A failed refresh only stops the spinner; a failed normal load shows the
                        // error state.
                        if (isRefresh) {
                            recyclerViewEvent.setRefreshing(false);
                        } else {
                            isShowError(true);
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check skips calls that arrive before onBindChildViews has run. Data is fetched
        // only while the first-load flag is still set; otherwise only the panel visibility is
        // updated.
        if (recyclerViewEvent != null) {
            if (isFirstLoad()) judgeStatus(true);
            else judgeStatus(false);
        }
    }

    @Override
    public void onVisible() {
        // Applies the same rule as onResume when the fragment becomes visible.
        super.onVisible();
        if (recyclerViewEvent != null) {
            if (isFirstLoad()) judgeStatus(true);
            else judgeStatus(false);
        }
    }

    @Override
    protected int onGetChildView() {
        return R.layout.fragment_event_record;
    }
}
