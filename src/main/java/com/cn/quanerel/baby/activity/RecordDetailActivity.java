/*
 * Shows one record: its type name and image, its attribute list and its pictures, with a menu to
 * edit or delete it. onChildViewCreated takes the record passed in the intent, then onReloadData
 * fetches the full record by id and initView fills the views from it. Editing opens an update
 * screen chosen by record type id. Deleting asks for confirmation, calls the server, posts
 * DEL_RECORD_EVENT and closes the screen. An EventBus event 1008 carrying a record with the same
 * id replaces the shown record and redraws it.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.adp.RecordDetailAdp;
import com.cn.quanerel.baby.bean.RecordInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.userinfo.bean.PictureInfo;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.pop.FilterPop;
import com.cn.quanerel.view.pop.common.CtrlItem;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class RecordDetailActivity extends BaseActivity implements View.OnClickListener {
    // 控件
    private ImageView imgType;
    private TextView txtType;
    private RecyclerView recyclerView;
    private LinearLayout lltPicture;

    /**
     * Set from the intent, then replaced by the server copy and by matching update events; every
     * view and request reads the record id from here.
     */
    private RecordInfo recordInfo;

    // 适配器
    private RecordDetailAdp recordDetailAdp;

    /**
     * Runs after each load or update, so it rebuilds everything: the adapter is recreated, and
     * setImages removes the old pictures before adding the new ones.
     */
    private void initView() {
        txtType.setText(recordInfo.getRecordTypeName());
        loadImg(imgType,recordInfo.getRecordTypeHdImageUrl());
        SZIRecyclerViewUtil.setVerticalLinearLayoutManager(this,recyclerView,android.R.color.transparent,0);
        recordDetailAdp = new RecordDetailAdp(recordInfo.getDetailShowAttributeInfoList());
        recyclerView.setAdapter(recordDetailAdp);
        setImages();
    }

    private void setImages() {
        lltPicture.removeAllViews();
        // When isValidList rejects the picture list, the container is hidden rather than left
        // empty.
        if (SZValidatorUtil.isValidList(recordInfo.getRecordPictureInfoList())){
            lltPicture.setVisibility(View.VISIBLE);
            for (int i = 0; i < recordInfo.getRecordPictureInfoList().size(); i++) {
                lltPicture.addView(getImage(i, recordInfo.getRecordPictureInfoList()));
            }
        }else {
            lltPicture.setVisibility(View.GONE);
        }
    }

    private ImageView getImage(final int position, final List<PictureInfo> pictureInfoList) {
        ImageView imageView = new ImageView(this);
        // Full width with wrap-content height plus adjustViewBounds lets each picture's height
        // follow its aspect ratio, and the 5 dp bottom padding separates the stacked pictures.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAdjustViewBounds(true);
        imageView.setPadding(0, 0, 0, SZUtil.dip2px(5));
        // position and pictureInfoList are final so that the click listener below can capture
        // them.
        loadImg(imageView, pictureInfoList.get(position).getCompressUrl());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The viewer receives the compressed URLs of all the record's pictures and starts
                // at the one clicked; for example, tapping the second of three opens index 1.
                List<String> originUrls = new ArrayList<>();
                for (PictureInfo pi:pictureInfoList){
                    originUrls.add(pi.getCompressUrl());
                }
                SZUtil.showBigImg(getActivity(),position,originUrls,null,null,true,true);
            }
        });
        return imageView;
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_record_detail;
    }

    @Override
    protected void onBindChildViews() {
        imgType = (ImageView) findViewById(R.id.imgType);
        txtType = (TextView) findViewById(R.id.txtType);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        lltPicture = (LinearLayout) findViewById(R.id.lltPicture);
    }

    @Override
    protected void onBindChildListeners() {
        // The right title icon opens a bottom menu with edit and delete. Positions 0 and 1 follow
        // the order the items are added, so reordering the list means changing the switch as well.
        getImgRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<CtrlItem> ctrlItemList = new ArrayList<>();
                ctrlItemList.add(new CtrlItem(getString(R.string.txt_edit)));
                ctrlItemList.add(new CtrlItem(getString(R.string.txt_del)));
                showBottomCtrl(ctrlItemList, new FilterPop.OnItemClickListener() {
                    @Override
                    public void onItemChecked(int position, CtrlItem ctrlItem) {
                        switch (position) {
                            case 0:
                                toEdit();
                                break;
                            case 1:
                                showDelAlert();
                                break;
                        }
                    }
                }, null, false);
            }
        });
    }

    @Override
    protected void onChildViewCreated() {
        // The intent must carry a RecordInfo; without one there is no id to fetch, so the screen
        // closes before any setup.
        recordInfo = (RecordInfo) getSerializableExtra();
        if (recordInfo == null) {
            finish();
            return;
        }
        showBackImgLeft();
        // Content stays hidden until the server copy arrives, so the record passed in the intent
        // is never drawn itself.
        isShowContent(false);
        registEventBus();
        onReloadData(false);
    }

    @Override
    protected void onReloadData(boolean isRefresh) {
        showBar();
        // Shows the progress bar on every call, refresh or not; on success, the returned JSON
        // replaces recordInfo entirely before initView runs.
        request(getCommonRequest().getRecordInfo(recordInfo.getRecordId()), new ResponseListener() {
            @Override
            public void onResponseError(int code, String error) {
                isShowError(true);
            }

            @Override
            public void onResponseSuccess(String response) {
                isShowContent(true);
                recordInfo = new Gson().fromJson(response, RecordInfo.class);
                initView();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnEdit: // 编辑记录
                toEdit();
                break;
            case R.id.btnDel: // 删除记录
                showDelAlert();
                break;
        }
    }

    private void showDelAlert() {
        showWarningAlert("删除记录", "确定要删除本次记录吗？", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                // The dialog closes before the request goes out; on error only the progress bar is
                // closed, and the record and screen remain.
                dialog.dismissWithAnimation();
                showBar();
                request(getCommonRequest().deleteRecord(recordInfo.getRecordId()), new ResponseListener() {
                    @Override
                    public void onResponseError(int code, String error) {
                        closeBar();
                    }

                    @Override
                    public void onResponseSuccess(String response) {
                        SZToast.success(getString(R.string.success_del));
                        // The event carries the deleted record's id to EventBus subscribers and is
                        // posted before the screen finishes.
                        EventBus.getDefault().post(new CommonEvent(CommonEvent.DEL_RECORD_EVENT, recordInfo.getRecordId()));
                        closeBar();
                        finish();
                    }
                });
            }
        });
    }

    private void toEdit() {
        // Number-type records go to one of three editors, with types 6 and 1 each having their own
        // screen. Types 11, 13, 19, 15, 17, 5 and 14 each map to one editor, and 16, 7 and 18
        // share the simple editor. A type id matched by none of these opens nothing.
        if (Util.isNumberRecordType(recordInfo.getRecordTypeId())) {
            if (6 == recordInfo.getRecordTypeId()) {
                startActivity(recordInfo, UpdateSleepRecordActivity.class);
            } else if (1 == recordInfo.getRecordTypeId()) {
                startActivity(recordInfo, UpdateMotherMilkRecordActivity.class);
            }else {
                startActivity(recordInfo, UpdateNumberRecordActivity.class);
            }
        } else if (recordInfo.getRecordTypeId() == 11) {
            startActivity(recordInfo, UpdateBuShuFuRecordActivity.class);
        } else if (recordInfo.getRecordTypeId() == 13) {
            startActivity(recordInfo, UpdateYongYaoRecordActivity.class);
        } else if (recordInfo.getRecordTypeId() == 19) {
            startActivity(recordInfo, UpdateYingYangPinRecordActivity.class);
        } else if (recordInfo.getRecordTypeId() == 15) {
            startActivity(recordInfo, UpdateChouChouRecordActivity.class);
        } else if (recordInfo.getRecordTypeId() == 17) {
            startActivity(recordInfo, UpdateXuXuRecordActivity.class);
        } else if (recordInfo.getRecordTypeId() == 5) {
            startActivity(recordInfo, UpdateFuShiRecordActivity.class);
        } else if (recordInfo.getRecordTypeId() == 14) {
            startActivity(recordInfo, UpdateYiMiaoRecordActivity.class);
        }else if (recordInfo.getRecordTypeId() == 16
                || recordInfo.getRecordTypeId() == 7
                || recordInfo.getRecordTypeId() == 18) {
            startActivity(recordInfo, UpdateSimpleRecordActivity.class);
        }
    }

    /**
     * EventBus回调
     *
     * @param commonEvent EventBus传递数据
     */
    @Subscribe
    public void onCommonEvent(CommonEvent commonEvent) {
        // Only event 1008 is handled, and only when its record has the id shown here; that record
        // then replaces recordInfo and the views are rebuilt without a new request.
        if (1008 == commonEvent.getEvent()) {
            RecordInfo recordInfo_tmp = (RecordInfo) commonEvent.getObject();
            if (recordInfo_tmp.getRecordId().equals(recordInfo.getRecordId())) {
                recordInfo = recordInfo_tmp;
                initView();
            }
        }
    }
}
