/*
 * Shows one big-event record and lets the user share, edit or delete it. The record passed in the
 * launch intent supplies only its id: onReloadData fetches the full detail from the server,
 * replaces the field with the parsed result, and initView copies it into the bound views and
 * rebuilds the picture column. The bigEventRecordInfo field is the shared state every method reads
 * from. It is set from the intent, replaced by the server response, and replaced again when an
 * update event for the same id arrives, and each replacement ends in initView. The top-right
 * "more" button opens a three-item menu for share, edit and delete, and delete closes the screen
 * after posting an event.
 */
package com.cn.quanerel.baby.activity;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.app.hubert.guide.model.HighLight;
import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.BigEventRecordInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.loginplugin.common.socialized.ShareQQ;
import com.cn.quanerel.loginplugin.common.socialized.ShareWeChat;
import com.cn.quanerel.userinfo.bean.PictureInfo;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZTextViewWriterUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.pop.FilterPop;
import com.cn.quanerel.view.pop.common.CtrlItem;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 大事件详情页面
 */
public class BigEventDetailActivity extends BaseActivity {

    /**
     * 记录数据
     */
    private BigEventRecordInfo bigEventRecordInfo;

    /**
     * Bound in onBindChildViews and written only by initView, so initView depends on these being
     * bound first.
     */
    private ImageView imgIcon;
    private TextView txtTitleRecord;
    private TextView txtAge;
    private LinearLayout lltPicture;
    private TextView txtDesc;
    private TextView txtOwner;
    private TextView txtTime;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_big_event_detail;
    }

    @Override
    protected void onReloadData(boolean isRefresh) {

        showBar();
        // The detail request is keyed by the current record's beId. The intent record is never
        // rendered itself, only used for its id.
        request(getCommonRequest().getBigEventRecordDetail(bigEventRecordInfo.getBeId()), new ResponseListener() {

            /**
             * 错误回调
             */
            @Override
            public void onResponseError(int postcode, String message) {

                // On failure the error state is shown and the partially known record from the
                // intent stays unrendered.
                isShowError(true);
            }

            /**
             * 成功回调
             */
            @Override
            public void onResponseSuccess(String object) {

                isShowContent(true);
                // The whole record is replaced by the parsed response, so later share, edit and
                // delete actions use server data rather than the intent copy.
                bigEventRecordInfo = new Gson().fromJson(object, BigEventRecordInfo.class);
                initView();
            }
        });
    }

    /**
     * 回显视图
     */
    private void initView() {

        // initView runs after every load and every matching update event, so this guide call,
        // keyed by "big_event_more_ctrl" and highlighting the right-hand image, is made each time.
        showGuide(R.layout.layout_guide_big_event_detail, getImgRight(), HighLight.Shape.CIRCLE, "big_event_more_ctrl", false);
        txtTitleRecord.setText(bigEventRecordInfo.getBeTitle());
        SZTextViewWriterUtil.writeValueWithGone(txtDesc, bigEventRecordInfo.getBeNote());
        txtAge.setText("宝宝" + bigEventRecordInfo.getBabyAge());
        txtOwner.setText(bigEventRecordInfo.getOwnerNickname());
        // beTargetTime goes straight into the Date constructor, so it is treated as epoch
        // milliseconds.
        txtTime.setText(SZDateUtil.getShowDateAll(new Date(bigEventRecordInfo.getBeTargetTime())));
        loadImg(imgIcon, bigEventRecordInfo.getBeTypeImageUrl());
        setImages();
    }

    /**
     * 设置图片
     */
    private void setImages() {

        // Clearing first is required because setImages runs on every initView; without it an
        // update event would append a second copy of each picture.
        lltPicture.removeAllViews();
        // With no valid picture list the container is hidden entirely rather than left empty.
        if (SZValidatorUtil.isValidList(bigEventRecordInfo.getRecordPictureInfoList())) {

            lltPicture.setVisibility(View.VISIBLE);
            // One ImageView per picture in list order; the index is passed so a tap opens the
            // viewer at that picture.
            for (int i = 0; i < bigEventRecordInfo.getRecordPictureInfoList().size(); i++) {

                lltPicture.addView(getImage(i, bigEventRecordInfo.getRecordPictureInfoList()));
            }
        } else {

            lltPicture.setVisibility(View.GONE);
        }
    }

    /**
     * 获取图片View
     */
    private ImageView getImage(int position, List<PictureInfo> pictureInfoList) {

        // Each picture fills the width, takes its height from its aspect ratio through
        // adjustViewBounds, and gets 5dp of bottom padding as spacing.
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAdjustViewBounds(true);
        imageView.setPadding(0, 0, 0, SZUtil.dip2px(5.0F));
        loadImg(imageView, pictureInfoList.get(position).getCompressUrl());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The viewer list is built at tap time from the same captured list. For example,
                // tapping the third of four pictures passes position 2 with all four compressed
                // URLs.
                List<String> imgList = new ArrayList<>();
                for (PictureInfo bean : pictureInfoList) {

                    imgList.add(bean.getCompressUrl());
                }
                SZUtil.showBigImg(getActivity(), position, imgList, null, null,
                        true, true);
            }
        });
        return imageView;
    }

    /**
     * 删除记录
     */
    private void del() {

        // On error the bar is only closed and the screen stays open with the record unchanged.
        showBar();
        request(getCommonRequest().delBigEventRecord(bigEventRecordInfo.getBeId()), new ResponseListener() {

            /**
             * 错误回调
             */
            @Override
            public void onResponseError(int postcode, String message) {

                closeBar();
            }

            /**
             * 成功回调
             */
            @Override
            public void onResponseSuccess(String object) {

                closeBar();
                //发送删除成功事件
                EventBus.getDefault().post(new CommonEvent(CommonEvent.DEL_BIG_EVENT_EVENT, bigEventRecordInfo.getBeId()));
                SZToast.success("删除成功！");
                finish();
            }
        });
    }

    /**
     * 分享
     */
    private void showShare() {

        // Each item stores its string resource id as its value, and the click handler parses it
        // back with Integer.parseInt to switch on it. Choosing the QQ friend item yields
        // R.string.qq_friend, for example.
        List<CtrlItem> ctrlItems = new ArrayList<>();
        ctrlItems.add(new CtrlItem(getString(R.string.wechat_friend), R.string.wechat_friend));
        ctrlItems.add(new CtrlItem(getString(R.string.wechat_circle), R.string.wechat_circle));
        ctrlItems.add(new CtrlItem(getString(R.string.qq_friend), R.string.qq_friend));
        ctrlItems.add(new CtrlItem(getString(R.string.qqzone), R.string.qqzone));

        // Captured once when the menu opens, so the share uses the record as it was at that
        // moment.
        String title = bigEventRecordInfo.getBeTitle();
        String desc = bigEventRecordInfo.getBeNote();
        String url = bigEventRecordInfo.getBeShareUrl();

        showBottomCtrl(
                ctrlItems,
                new FilterPop.OnItemClickListener() {
                    @Override
                    public void onItemChecked(int position, CtrlItem checkedItem) {

                        switch (Integer.parseInt(checkedItem.getValue())) {
                            case R.string.wechat_friend:
                                // Both WeChat targets get a thumbnail decoded from the app icon,
                                // while both QQ targets below get a fixed remote image URL
                                // instead.
                                ShareWeChat.getInstance().shareFriend(title, desc, url,
                                        SZUtil.getBitmapWeChatShareThumbnail(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_app)));
                                break;
                            case R.string.wechat_circle:
                                ShareWeChat.getInstance().shareCircle(title, desc, url,
                                        SZUtil.getBitmapWeChatShareThumbnail(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_app)));
                                break;
                            case R.string.qq_friend:
                                //分享QQ好友
                                ShareQQ.getInstance().shareQQ(getActivity(),
                                        title, desc, url, "https://cdn.image.vendor.example/upload/20190731/e19816195899bc7d61041a4559920abc.png");
                                break;
                            case R.string.qqzone:
                                //分享QQ空间
                                ShareQQ.getInstance().shareQZone(getActivity(),
                                        title, desc, url, "https://cdn.image.vendor.example/upload/20190731/e19816195899bc7d61041a4559920abc.png");
                                break;

                        }
                    }
                }, "分享到", true);
    }

    @Override
    protected void onBindChildViews() {

        // These ids must exist in activity_big_event_detail, the layout returned by
        // onGetChildView.
        imgIcon = findViewById(R.id.imgIcon);
        txtTitleRecord = findViewById(R.id.txtTitleRecord);
        txtAge = findViewById(R.id.txtAge);
        lltPicture = findViewById(R.id.lltPicture);
        txtDesc = findViewById(R.id.txtDesc);
        txtOwner = findViewById(R.id.txtOwner);
        txtTime = findViewById(R.id.txtTime);
    }

    @Override
    protected void onBindChildListeners() {

        // These items carry no values, so the handler dispatches by position 0, 1 and 2;
        // reordering the list means changing the switch cases too.
        setImgRightBg(R.mipmap.event_details_icon_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                List<CtrlItem> ctrlItems = new ArrayList<>();
                ctrlItems.add(new CtrlItem("分享"));
                ctrlItems.add(new CtrlItem("编辑"));
                ctrlItems.add(new CtrlItem("删除"));

                showBottomCtrl(
                        ctrlItems,
                        new FilterPop.OnItemClickListener() {
                            @Override
                            public void onItemChecked(int position, CtrlItem checkedItem) {

                                switch (position) {
                                    case 0:
                                        showShare();
                                        break;
                                    case 1:
                                        // The edit screen receives the current record; an updated
                                        // copy comes back here only through an
                                        // UPDATE_BIG_EVENT_EVENT handled in onCommonEvent.
                                        startActivity(bigEventRecordInfo, UpdateBigEventRecordActivity.class);
                                        break;
                                    case 2:
                                        // Delete runs only after the user confirms; the dialog is
                                        // dismissed before the request starts.
                                        showWarningAlert("删除记录", "确定要删除当前记录吗？", new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                                sweetAlertDialog.dismissWithAnimation();
                                                del();
                                            }
                                        });
                                        break;
                                }
                            }
                        }, null, true);
            }
        });
    }

    @Override
    protected void onChildViewCreated() {

        // With no record in the intent the screen finishes and returns early, so no reload and no
        // EventBus registration happen.
        bigEventRecordInfo = (BigEventRecordInfo) getSerializableExtra();
        if (bigEventRecordInfo == null) {

            finish();
            return;
        }

        showBackImgLeft();
        setTitleTxt("详情");
        // Registration lets onCommonEvent receive update events while this screen is open.
        registEventBus();
        onReloadData(false);
    }

    @Subscribe
    public void onCommonEvent(CommonEvent commonEvent) {

        //收到记录更新事件后，若是当前记录则刷新界面
        if (commonEvent.getEvent() == CommonEvent.UPDATE_BIG_EVENT_EVENT) {

            // Only update events are handled. The incoming record's beId must be non-null because
            // equals is called on it.
            BigEventRecordInfo newBigEventRecordInfo = (BigEventRecordInfo) commonEvent.getObject();
            if (newBigEventRecordInfo.getBeId().equals(bigEventRecordInfo.getBeId())) {

                // The pushed record replaces the field and is rendered directly, without
                // refetching from the server.
                bigEventRecordInfo = newBigEventRecordInfo;
                initView();
            }
        }
    }
}
