/*
 * Binds each RecordInfo to one row of a record timeline list. A row holds a type icon and name, a
 * relative or absolute time label, the interval measured from the preceding record, a value or
 * attribute summary, an expandable note, the recorder's name when someone else made the record,
 * and a nine-grid of photos. convertView fills these in that order and binds the pictures last.
 * The SZImageLoader and Context kept at construction serve every row. The Context must be a
 * BaseActivity, because tapping a note casts it to open the detail screen.
 */
package com.cn.quanerel.baby.adp;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.SZApp;
import com.cn.quanerel.adp.SZBaseAdp;
import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.activity.RecordDetailActivity;
import com.cn.quanerel.baby.bean.AttributeInfo;
import com.cn.quanerel.baby.bean.RecordInfo;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.userinfo.bean.PictureInfo;
import com.cn.quanerel.util.SZArithUtil;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZImageLoader;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.ctetin.expandabletextviewlibrary.app.StatusType;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.NineGridViewAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordTimeIntervalAdp extends SZBaseAdp<RecordInfo> {
    /**
     * Built once in the constructor and reused for every row bound by this adapter.
     */
    private SZImageLoader imageLoader;
    private Context context;

    public RecordTimeIntervalAdp(Context context, @Nullable List<RecordInfo> data, int topColor) {
        super(context, R.layout.adp_record_time_interval, data, topColor, R.mipmap.ic_empty);
        imageLoader = new SZImageLoader(context);
        this.context = context;
    }

    /**
     * Shows the record's pictures in a nine-grid when SZValidatorUtil accepts the list. Otherwise
     * the grid is set to GONE, so a reused row does not keep the previous record's photos.
     */
    private void loadImageList(BaseViewHolder baseViewHolder, RecordInfo item) {
        List<PictureInfo> list = item.getRecordPictureInfoList();
        NineGridView nineGridView = baseViewHolder.getView(R.id.nineGridView);
        if (SZValidatorUtil.isValidList(list)) {
            List<ImageInfo> imageInfo = new ArrayList<>();
            if (list != null) {
                for (PictureInfo note : list) {
                    ImageInfo info = new ImageInfo();
                    // The compressed URL serves as both thumbnail and big image, so the viewer
                    // opened on tap also shows the compressed picture.
                    info.setThumbnailUrl(note.getCompressUrl());
                    info.setBigImageUrl(note.getCompressUrl());
                    imageInfo.add(info);
                }
            }
            // The single-image aspect ratio is taken only from the first picture's width and
            // height, through SZArithUtil.div.
            nineGridView.setSingleImageRatio((float) SZArithUtil.div(list.get(0).getWidth(), list.get(0).getHeight()));
            nineGridView.setAdapter(new NineGridViewAdapter(context, imageInfo) {
                @Override
                protected void onImageItemClick(Context context, NineGridView nineGridView, int index,
                                                List<ImageInfo> imageInfo) {
                    List<String> imgList = new ArrayList<>();
                    for (ImageInfo info : imageInfo) {
                        imgList.add(info.getBigImageUrl());
                    }
                    // Opens the viewer on the current top activity at the tapped index, over the
                    // big-image URLs collected just above.
                    SZUtil.showBigImg(SZApp.getInstance().getTopActivity(), index, imgList, null, null);
                }
            });
            nineGridView.setVisibility(View.VISIBLE);
        } else {
            nineGridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void convertView(BaseViewHolder viewHolder, final RecordInfo item) {
        Util.setRecordRecentShowStatus(viewHolder, item);
        if (item != null) {
            ImageView imageView = viewHolder.getView(R.id.imgType);
            imageLoader.load(imageView, item.getRecordTypeHdImageUrl(), ImageView.ScaleType.FIT_CENTER, 0);
            viewHolder.setText(R.id.txtType, item.getRecordTypeName());
            // getRecordTargetTime is read as epoch milliseconds. Yesterday and today get a day
            // word plus the short time and the distance from now; other dates this year use
            // getTimeShow, and older dates use getTimeAllShow.
            Date targetTime = new Date(item.getRecordTargetTime());
            if (SZDateUtil.isYesterday(targetTime)) {
                viewHolder.setText(R.id.txtTime, "昨天 " + Util.getTimeSimpleShow(targetTime) + Util
                        .getDistanceBeforeNow(item.getRecordTargetTime()));
            } else if (SZDateUtil.isToday(targetTime)) {
                viewHolder.setText(R.id.txtTime, "今天 " + Util.getTimeSimpleShow(targetTime) + Util
                        .getDistanceBeforeNow(item.getRecordTargetTime()));
            } else if (SZDateUtil.isThisYear(targetTime)) {
                viewHolder.setText(R.id.txtTime, Util.getTimeShow(targetTime));
            } else {
                viewHolder.setText(R.id.txtTime, Util.getTimeAllShow(targetTime));
            }
            // For type id 6 a fixed suffix is appended to whatever time text was just set, so this
            // must run after the date branches above.
            if (6 == item.getRecordTypeId()) {
                TextView textView = viewHolder.getView(R.id.txtTime);
                textView.setText(textView.getText() + " 睡醒了");
            }
            // The end points of the interval depend on the type. Type 1 extends this record's
            // target time by getRecordNumber minutes, and type 6 moves the previous record's
            // target time back by getRecordNumberBefore hours.
            long timeInterval = 0;
            switch (item.getRecordTypeId()) {
                case 1:
                    // Example: a target of 10:00 with number 15 gives an end of 10:15, and the
                    // interval runs from the previous target time to 10:15. The long cast drops
                    // any fraction of a millisecond.
                    timeInterval = (long) (item.getRecordTargetTime() + item.getRecordNumber() * (60 * 1000));
                    viewHolder.setText(R.id.txtInterval, Util
                            .getIntervalTime(item.getRecordTargetTimeBefore(), timeInterval));
                    break;
                case 6:
                    // Example: a previous target of 08:00 with a previous number of 2 gives 06:00,
                    // and the interval runs from 06:00 to this record's target time.
                    timeInterval = (long) (item.getRecordTargetTimeBefore() - item.getRecordNumberBefore() * (60 * 60 *
                            1000));
                    viewHolder.setText(R.id.txtInterval, Util.getIntervalTime(timeInterval, item.getRecordTargetTime()));
                    break;
                default:
                    viewHolder.setText(R.id.txtInterval, Util
                            .getIntervalTime(item.getRecordTargetTimeBefore(), item.getRecordTargetTime()));
                    break;
            }
            String desc = null;
            // Numeric types show getSleepShow for type 6, and otherwise the formatted number with
            // its unit. Type 1 also appends each attribute as value and name in parentheses, and a
            // null formatted number gives a single space.
            if (item.isRecordTypeIsNumber()) {
                if (6 == item.getRecordTypeId()) {
                    desc = item.getSleepShow();
                } else {
                    String str = Util.getDoubleShow(item.getRecordNumber());
                    if (str != null) {
                        if (1 == item.getRecordTypeId()) {
                            desc = str + item.getRecordTypeNumberUnit();
                            if (SZValidatorUtil.isValidList(item.getRecordAttributeList())) {
                                for (AttributeInfo a : item.getRecordAttributeList()) {
                                    desc = desc + " (" + a.getValue() + a.getName() + ")";
                                }
                            }
                        } else {
                            desc = str + item.getRecordTypeNumberUnit();
                        }
                    } else {
                        desc = " ";
                    }
                }
            } else if (item.isRecordTypeIsText()) {
                // Text types join every attribute value, each followed by a space. Any exception
                // while reading the list, such as a null list in the for-each, is swallowed and
                // keeps whatever was appended so far.
                StringBuffer b = new StringBuffer();
                try {
                    List<AttributeInfo> arrayList = item.getRecordAttributeList();
                    for (AttributeInfo a : arrayList) {
                        b.append(a.getValue() + " ");
                    }
                } catch (Exception e) {
                }
                desc = b.toString();
            }
            // desc stays null for types that are neither numeric nor text. The row is shown only
            // when SZValidatorUtil accepts the string.
            if (SZValidatorUtil.isValidString(desc)) {
                viewHolder.setText(R.id.txtDesc, desc);
                setVisibleWithGone(viewHolder, R.id.txtDesc, true);
            } else {
                setVisibleWithGone(viewHolder, R.id.txtDesc, false);
            }
            ExpandableTextView txtRemark = (ExpandableTextView) getView(viewHolder, R.id.txtRemark);
            if (SZValidatorUtil.isValidString(item.getRecordNote())) {
                txtRemark.setVisibility(View.VISIBLE);
                txtRemark.setContent(item.getRecordNote());
                // Both expanding and contracting open RecordDetailActivity for this item. The
                // listener captures the final item parameter.
                txtRemark.setExpandOrContractClickListener(new ExpandableTextView.OnExpandOrContractClickListener() {
                    @Override
                    public void onClick(StatusType statusType) {
                        ((BaseActivity) context).startActivity(item, RecordDetailActivity.class);
                    }
                }, false);
            } else {
                txtRemark.setVisibility(View.GONE);
            }
            // The recorder name is shown only when the record has an owner id that differs from
            // the logged-in user's id. A null owner id hides it even though equals is evaluated
            // first.
            if (!MyApp.getInstance().getUserInfo().getId().equals(item.getRecordOwnerId()) && item.getRecordOwnerId() !=
                    null) {
                viewHolder.setText(R.id.txtRecorder, item.getRecordOwnerName());
                viewHolder.setGone(R.id.txtRecorder, false);
            } else {
                viewHolder.setGone(R.id.txtRecorder, true);
            }
            loadImageList(viewHolder, item);
        }
    }

}
