/*
 * Binds each big-event record to a timeline row showing title, time, baby age, type icon, an
 * expandable note and a nine-grid of pictures. Taps on the share icon are registered as child
 * clicks for the base adapter's listener. Tapping the note's expand control opens the detail page,
 * and tapping a picture opens a full-screen viewer over all of that record's pictures.
 */
package com.cn.quanerel.baby.adp;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.SZApp;
import com.cn.quanerel.adp.SZBaseAdp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.activity.BigEventDetailActivity;
import com.cn.quanerel.baby.activity.HomeActivity;
import com.cn.quanerel.baby.bean.BigEventRecordInfo;
import com.cn.quanerel.userinfo.bean.PictureInfo;
import com.cn.quanerel.util.SZArithUtil;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.ctetin.expandabletextviewlibrary.app.StatusType;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 重大事件适配器
 */
public class BigEventRecordAdp extends SZBaseAdp<BigEventRecordInfo> {
    public BigEventRecordAdp(Context context, @Nullable List<BigEventRecordInfo> data) {
        super(context, R.layout.adp_big_event_record, data, R.string.empty_event_record, R.mipmap.ic_no_baby_add);
        addChildClickViewIds(R.id.imgShare);
    }

    /**
     * 图片列表加载
     *
     * @param holder 列表holder
     * @param info   重大事件记录
     */
    private void loadImageList(BaseViewHolder holder, BigEventRecordInfo info) {
        // The grid is hidden when the list is not valid per SZValidatorUtil; otherwise each
        // picture's compressed URL serves as both its thumbnail and its full image.
        List<PictureInfo> imageInfoList = info.getRecordPictureInfoList();
        NineGridView nineGridView = holder.getView(R.id.nineGridView);
        if (SZValidatorUtil.isValidList(imageInfoList)) {
            List<ImageInfo> imageList = new ArrayList<>();
            if (null != imageInfoList) {
                for (PictureInfo item : imageInfoList) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setThumbnailUrl(item.getCompressUrl());
                    imageInfo.setBigImageUrl(item.getCompressUrl());
                    imageList.add(imageInfo);
                }
            }
            //如果单张，计算比例
            nineGridView.setSingleImageRatio((float) SZArithUtil.div(imageInfoList.get(0).getWidth(), imageInfoList.get(0).getHeight()));
            nineGridView.setAdapter(new NineGridViewAdapter(getAdpContext(), imageList) {

                @Override
                protected void onImageItemClick(Context context, NineGridView nineGridView, int index,
                                                List<ImageInfo> imageInfo) {
                    // Rebuilds the URL list from the grid's items so the viewer opens at the
                    // tapped index within all of the record's pictures.
                    List<String> showList = new ArrayList<>();
                    for (ImageInfo item : imageInfo) {
                        showList.add(item.getBigImageUrl());
                    }
                    SZUtil.showBigImg(SZApp.getInstance().getTopActivity(), index,
                            showList, null, null, true, true);
                }
            });
            nineGridView.setVisibility(View.VISIBLE);
        } else {
            nineGridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void convertView(BaseViewHolder helper, final BigEventRecordInfo info) {
        // The top line is hidden only for the row at layout position 2 and is shown for all
        // others.
        helper.setVisible(R.id.viewTopLine, 2 != helper.getLayoutPosition())
                .setText(R.id.txtTitle, info.getBeTitle())
                .setText(R.id.txtTime, info.getTargetTimeShow())
                .setText(R.id.txtAge, "宝宝" + info.getBabyAge());
        loadImg(helper, R.id.imgIcon, info.getBeTypeImageUrl());
        ExpandableTextView txtDesc = helper.getView(R.id.txtDesc);
        // A note that is not a valid string per SZValidatorUtil hides the text view instead of
        // showing it empty.
        if (SZValidatorUtil.isValidString(info.getBeNote())) {
            txtDesc.setVisibility(View.VISIBLE);
            txtDesc.setContent(info.getBeNote());
            // Any expand or contract click opens BigEventDetailActivity with this record; the cast
            // requires the adapter's context to be a HomeActivity, and any other context throws
            // ClassCastException.
            txtDesc.setExpandOrContractClickListener(new ExpandableTextView.OnExpandOrContractClickListener() {
                @Override
                public void onClick(StatusType statusType) {
                    ((HomeActivity) getAdpContext()).startActivity(info, BigEventDetailActivity.class);
                }
            }, false);
        } else {
            txtDesc.setVisibility(View.GONE);
        }

        loadImageList(helper, info);
    }
}
