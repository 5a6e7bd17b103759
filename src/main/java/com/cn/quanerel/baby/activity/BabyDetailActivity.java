/*
 * Shows one baby's profile, whose id arrives as a string extra, and offers edit, share, member
 * list and delete-or-quit from a bottom menu. onReloadData fetches the BabyInfo, broadcasts it as
 * UPDATE_BABY_EVENT and renders it through initView. The same event from any poster re-renders the
 * screen with its payload. Deleting (owner) or quitting (anyone else) posts DEL_BABY_EVENT with
 * the baby id and closes the screen. babyInfo is the state every handler reads, and the menu
 * ignores taps until the first fetch fills it.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.BabyInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.util.SZImageLoader;
import com.cn.quanerel.util.SZTextViewWriterUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.pop.FilterPop;
import com.cn.quanerel.view.pop.common.CtrlItem;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：宝贝详情
 */
public class BabyDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Taken from the intent once. Reload and delete use it, while quit uses the id inside
     * babyInfo.
     */
    private String babyId;
    private BabyInfo babyInfo;
    private TextView txtNickname;
    private ImageView imgSex;
    private TextView txtAge;
    private TextView txtCorrectedAge;
    private TextView txtDesc;
    private ImageView imgAvatar;
    /**
     * Built on the first menu tap and reused, so the owner check that picks the fourth item runs
     * only once.
     */
    private List<CtrlItem> ctrlItemList;
    private SZImageLoader imageLoader;

    @Override
    protected void onBindChildListeners() {
        imgAvatar.setOnClickListener(this);
        getImgRight().setOnClickListener(this);
    }

    @Override
    protected void onBindChildViews() {
        txtNickname = findViewById(R.id.txtNickname);
        imgSex = findViewById(R.id.imgSex);
        txtAge = findViewById(R.id.txtAge);
        txtCorrectedAge = findViewById(R.id.txtCorrectedAge);
        txtDesc = findViewById(R.id.txtDesc);
        imgAvatar = findViewById(R.id.imgAvatar);
    }

    @Override
    protected void onChildViewCreated() {
        showBackImgLeft();
        setImgRightBg(R.mipmap.ic_more);
        babyId = getStringExtra();
        // Without a valid id, nothing is registered or fetched and the screen closes.
        if (SZValidatorUtil.isValidString(babyId)) {
            registEventBus();
            onReloadData(false);
        } else {
            finish();
        }
    }

    private void initView() {
        // Keeps the app-wide baby in step when getBaby() has the same id as the baby shown here,
        // so other screens see the fresh data.
        if (getBaby() != null) {
            if (babyInfo.getBabyId().equals(getBaby().getBabyId())) {
                MyApp.getInstance().setBabyInfo(babyInfo);
            }
        }

        if (imageLoader == null) {
            imageLoader = new SZImageLoader(this);
        }

        // Corrected age shows only when the server sent one and Util allows it for this baby id.
        if (babyInfo.getBabyCorrectedAge() == null || !Util.isShowCorrectedAge(babyInfo.getBabyId())) {
            txtCorrectedAge.setVisibility(View.GONE);
        } else {
            txtCorrectedAge.setVisibility(View.VISIBLE);
            // A value containing 周 (weeks) uses the unborn format string; any other value uses the
            // normal corrected-age format.
            if (babyInfo.getBabyCorrectedAge().contains("周")) {
                txtCorrectedAge.setText(getString(R.string.txt_corrected_unborn_age, babyInfo.getBabyCorrectedAge()));
            } else {
                txtCorrectedAge.setText(getString(R.string.txt_corrected_age, babyInfo.getBabyCorrectedAge()));
            }
        }

        SZTextViewWriterUtil.writeValue(txtAge, babyInfo.getAge());
        SZTextViewWriterUtil.writeValue(txtNickname, babyInfo.getBabyName());
        SZTextViewWriterUtil.writeValue(txtDesc, babyInfo.getBabyDescribeShow());
        // Sex 1 shows the boy icon; anything else shows the girl icon.
        imgSex.setImageResource(babyInfo.getBabySex() == 1 ? R.mipmap.ic_boy : R.mipmap.ic_girl);
        imageLoader.load(imgAvatar, babyInfo.getBabyAvatar(), R.mipmap.ic_default_avatar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnEdit: {
                startActivity(babyInfo, UpdateBabyActivity.class);
                break;
            }

            case R.id.imgAvatar: {
                // Only a non-empty avatar URL opens the full-size viewer.
                if (SZValidatorUtil.isValidString(babyInfo.getBabyAvatar())) {
                    SZUtil.showBigImg(getActivity(), babyInfo.getBabyAvatar(), null);
                }
                break;
            }

            case R.id.btnShare: {
                startActivity(babyInfo, ShareBabyActivity.class);
                break;
            }

            case R.id.imgRight: {
                // Taps before the first fetch fills babyInfo do nothing.
                if (babyInfo == null) {
                    break;
                }
                if (ctrlItemList == null) {
                    ctrlItemList = new ArrayList<>();
                    ctrlItemList.add(new CtrlItem(getString(R.string.txt_edit)));
                    ctrlItemList.add(new CtrlItem(getString(R.string.txt_share_baby)));
                    ctrlItemList.add(new CtrlItem(getString(R.string.txt_baby_members)));
                    // Delete is the fourth item only when the owner id equals the logged-in user's
                    // id; everyone else gets the quit item, including when the owner id is null.
                    if (babyInfo.getBabyOwnerId() != null && babyInfo.getBabyOwnerId().equals(getUser().getId())) {
                        ctrlItemList.add(new CtrlItem(getString(R.string.txt_del)));
                    } else {
                        ctrlItemList.add(new CtrlItem("退出宝宝"));
                    }
                }

                showBottomCtrl(ctrlItemList, new FilterPop.OnItemClickListener() {
                    @Override
                    public void onItemChecked(int position, CtrlItem ctrl) {
                        // Positions follow the insertion order above: 0 edit, 1 share, 2 members,
                        // 3 delete or quit.
                        switch (position) {
                            case 0: {
                                startActivity(babyInfo, UpdateBabyActivity.class);
                                break;
                            }

                            case 1: {
                                startActivity(babyInfo, ShareBabyActivity.class);
                                break;
                            }

                            case 2: {
                                startActivity(babyInfo, BabyMemberListActivity.class);
                                break;
                            }

                            case 3: {
                                // Repeats the owner test so position 3 runs the action that
                                // matches the label built earlier. Both paths ask for confirmation
                                // before any request.
                                if (babyInfo.getBabyOwnerId() != null && babyInfo.getBabyOwnerId().equals(getUser().getId())) {
                                    showWarningAlert("确定删除？", "删除宝宝后将无法查看到该宝宝了，请谨慎操作！", new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                            delBaby();
                                        }
                                    });
                                } else {
                                    showWarningAlert("确定退出宝宝？", "退出后将无法查看记录宝宝信息", new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                            quit();
                                        }
                                    });
                                }
                                break;
                            }
                        }
                    }
                });
                break;
            }
        }
    }

    private void quit() {
        showBarTransparentStyle();
        // On success, quitting is announced with the same DEL_BABY_EVENT as deleting, so listeners
        // drop the baby either way.
        request(getCommonRequest().quitBaby(babyInfo.getBabyId()), new ResponseListener(babyInfo.getBabyId()) {
            @Override
            public void onResponseError(int code, String msg) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String json) {
                EventBus.getDefault().post(new CommonEvent(CommonEvent.DEL_BABY_EVENT, babyInfo.getBabyId()));
                closeBar();
                SZToast.success(getString(R.string.success_quit));
                finish();
            }
        });
    }

    private void delBaby() {
        showBar();
        // Deletion is keyed by the babyId from the intent, and the same id goes into
        // DEL_BABY_EVENT on success.
        request(getCommonRequest().deleteBaby(babyId), new ResponseListener(babyId) {
            @Override
            public void onResponseError(int code, String msg) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String json) {
                EventBus.getDefault().post(new CommonEvent(CommonEvent.DEL_BABY_EVENT, babyId));
                closeBar();
                SZToast.success(getString(R.string.success_del));
                finish();
            }
        });
    }

    @Subscribe
    public void onCommonEvent(CommonEvent event) {
        // A null payload is ignored; any other BabyInfo replaces the field and is rendered.
        if (event.getEvent() == CommonEvent.UPDATE_BABY_EVENT) {
            BabyInfo babyInfo = (BabyInfo) event.getObject();
            if (babyInfo != null) {
                this.babyInfo = babyInfo;
                initView();
            }
        }
    }

    @Override
    protected void onReloadData(boolean isInit) {
        showBar();
        request(getCommonRequest().getBabyInfo(babyId), new ResponseListener(babyId) {
            @Override
            public void onResponseError(int code, String msg) {
                // A failed fetch switches the screen to the error view.
                isShowError(true);
            }

            @Override
            public void onResponseSuccess(String json) {
                Gson gson = new Gson();
                BabyInfo babyInfo = gson.fromJson(json, BabyInfo.class);
                BabyDetailActivity.this.babyInfo = babyInfo;
                // Broadcasting the fetched info lets other subscribed screens refresh. This
                // activity is registered too, so its onCommonEvent receives the event and calls
                // initView with the same object.
                EventBus.getDefault().post(new CommonEvent(CommonEvent.UPDATE_BABY_EVENT, babyInfo));
                isShowContent(true);
                initView();
            }
        });
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_baby_detail;
    }
}
