/*
 * Turns baby care records into rows of a per-type statistics list, with its own empty and
 * network-error views. The two-argument constructor installs a 180dp empty view built by
 * getDataTypeView. The four-argument constructor installs a 190dp error view, whose tap runs the
 * caller's listener, and does so only for NET_ERROR_TYPE. convertView fills each row from a
 * RecordInfo, choosing a time string by date and a description by record kind. loadImageList then
 * binds the pictures to a nine-grid whose taps open a full-size viewer.
 */
package com.cn.quanerel.baby.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridViewAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordInTypeStatisticAdp extends SZBaseAdp<RecordInfo> {

    /**
     * Of these codes, only NET_ERROR_TYPE is acted on by the four-argument constructor.
     */
    public static final int DATA_TYPE = 1;//数据状态
    public static final int UNLOGIN_TYPE = 2;//未登录
    public static final int NET_ERROR_TYPE = 3;//网络错误
    public static final int NO_BABY_TYPE = 4;//没有宝宝

    private SZImageLoader imageLoader;

    /**
     * Set to true only by the four-argument constructor when it receives NET_ERROR_TYPE.
     */
    private boolean isNetErrorMode = false;

    private Context context;

    /**
     * Installs the default empty view, the txt_empty_feed_day text with the
     * ic_empty_type_statistic image, right after construction.
     */
    public RecordInTypeStatisticAdp(Context context, @Nullable List<RecordInfo> list) {
        super(context, R.layout.adp_home_record, list,R.mipmap.ic_empty_type_statistic);
        this.context=context;
        imageLoader = new SZImageLoader(context);
        setEmptyView(getDataTypeView(context));
    }

    /**
     * Any type other than NET_ERROR_TYPE installs no empty view here and leaves isNetErrorMode
     * false; the listener is used only for that type.
     */
    public RecordInTypeStatisticAdp(Context context, @Nullable List<RecordInfo> list, int type, View.OnClickListener listener) {
        super(R.layout.adp_home_record, list);
        this.context = context;
        imageLoader = new SZImageLoader(context);
        switch (type) {
            case RecordInTypeStatisticAdp.NET_ERROR_TYPE:
                isNetErrorMode = true;
                setEmptyView(getNetErrorTypeView(listener));
                break;
        }
    }

    private View getNetErrorTypeView(View.OnClickListener listener){
        View emptyView= LayoutInflater.from(context).inflate(R.layout.item_type_statistic_error,null);
        // Full-width, 190dp-high params are set explicitly because inflating with a null root
        // drops the layout's own params.
        emptyView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SZUtil.dip2px(190f)));
        emptyView.setOnClickListener(listener);//刷新操作
        return emptyView;
    }

    public boolean isNetErrorMode() {
        return isNetErrorMode;
    }

    @Override
    public void convertView(BaseViewHolder helper, RecordInfo record) {
        // A null record leaves the recycled row untouched.
        if (record!=null){
            ImageView logoImg = helper.getView(R.id.imgType);
            imageLoader.load(logoImg, record.getRecordTypeHdImageUrl(), ImageView.ScaleType.FIT_CENTER, 0);
            helper.setText(R.id.txtType, record.getRecordTypeName());
            Date recordTime=new Date(record.getRecordTargetTime());
            // Tried in the order yesterday, today, this year, else; type 6 gets no wake-up text
            // added to this time here.
            if (SZDateUtil.isYesterday(recordTime)){
                helper.setText(R.id.txtTime,"昨天 "+ Util.getTimeSimpleShow(recordTime)+Util.getDistanceBeforeNow(record.getRecordTargetTime()));
            }else if (SZDateUtil.isToday(recordTime)){
                helper.setText(R.id.txtTime,"今天 "+Util.getTimeSimpleShow(recordTime)+Util.getDistanceBeforeNow(record.getRecordTargetTime()));
            }else if (SZDateUtil.isThisYear(recordTime)){
            helper.setText(R.id.txtTime,Util.getTimeShow(recordTime));
            }else {
                helper.setText(R.id.txtTime, Util.getTimeAllShow(recordTime));
            }

            // Starts as a single space, which is kept when a numeric record's number formats to
            // null.
            String desc=" ";
            if (record.isRecordTypeIsNumber()){//数字型
                // Type 6 numeric records take their text from getSleepShow instead of number and
                // unit.
                if (6==record.getRecordTypeId()){
                    desc=record.getSleepShow();
                }else {
                    String number= Util.getDoubleShow(record.getRecordNumber());
                    if (number!=null){
                        // Only type 1 appends attributes here: number "90", unit "ml" and an
                        // attribute with value "1" and name "x" give "90ml (1x)"; type 2 gets just
                        // number and unit.
                        if (1==record.getRecordTypeId()){
                            desc=number+record.getRecordTypeNumberUnit();
                            if (SZValidatorUtil.isValidList(record.getRecordAttributeList())){
                                for (AttributeInfo attributeInfo:record.getRecordAttributeList()){
                                    desc=desc+" ("+attributeInfo.getValue()+attributeInfo.getName()+")";
                                }
                            }
                        }else {
                            desc=number+record.getRecordTypeNumberUnit();
                        }
                    }
                }
            }else if (record.isRecordTypeIsText()){//文本型的取文本描述
                // Joins attribute values, each followed by a space; any exception in the loop is
                // swallowed, and the text appended before it is kept.
                StringBuffer valueBuf=new StringBuffer();
                try {
                    for (AttributeInfo attributeInfo:record.getRecordAttributeList()){
                        valueBuf.append(attributeInfo.getValue()+" ");
                    }
                } catch (Exception e) {
                }
                desc=valueBuf.toString();
            }else {
                desc=null;
            }
            // isValidString alone decides whether txtDesc shows desc or is collapsed.
            if (SZValidatorUtil.isValidString(desc)){
                helper.setText(R.id.txtDesc,desc);
                setVisibleWithGone(helper,R.id.txtDesc, true);
            }else {
                setVisibleWithGone(helper,R.id.txtDesc, false);
            }

            ExpandableTextView txtRemark=getView(helper,R.id.txtRemark);
            String remark=record.getRecordNote();
            if (SZValidatorUtil.isValidString(record.getRecordNote())){
                txtRemark.setVisibility(View.VISIBLE);
                txtRemark.setContent(remark);
                // Any expand or contract tap, whatever its status, opens RecordDetailActivity for
                // this record.
                txtRemark.setExpandOrContractClickListener(new ExpandableTextView.OnExpandOrContractClickListener(){
                    @Override
                    public void onClick(StatusType statusType) {
                        ((BaseActivity) context).startActivity(record,RecordDetailActivity.class);
                    }
                },false);
            }else{
                txtRemark.setVisibility(View.GONE);
            }

            // The recorder's name shows only for a non-null owner id that differs from the
            // logged-in user's id.
            if (!MyApp.getInstance().getUserInfo().getId().equals(record.getRecordOwnerId()) &&record.getRecordOwnerId()!=null){
                helper.setText(R.id.txtRecorder, record.getRecordOwnerName());
                helper.setGone(R.id.txtRecorder,false);
            }else{
                helper.setGone(R.id.txtRecorder,true);
            }

            loadImageList(helper,record);
        }
    }

    private void loadImageList(BaseViewHolder helper, RecordInfo record){
        List<PictureInfo> imageUrlList=record.getRecordPictureInfoList();

        NineGridView nineGridView=helper.getView(R.id.nineGridView);
        // The grid is hidden whenever isValidList rejects the picture list.
        if (SZValidatorUtil.isValidList(imageUrlList)){
            List<ImageInfo> list=new ArrayList<>();
            if (imageUrlList!=null){
                for (PictureInfo imageUrl:imageUrlList){
                    ImageInfo imageInfo=new ImageInfo();
                    // Both URLs are the compressed one, so the full-size viewer shows the
                    // compressed image too.
                    imageInfo.setThumbnailUrl(imageUrl.getCompressUrl());
                    imageInfo.setBigImageUrl(imageUrl.getCompressUrl());
                    list.add(imageInfo);
                }
            }
            // The first picture's width and height alone set the single-image ratio.
            nineGridView.setSingleImageRatio((float) SZArithUtil.div(imageUrlList.get(0).getWidth(),imageUrlList.get(0).getHeight()));//特殊显示大图比例
            nineGridView.setAdapter(new NineGridViewAdapter(context,list){
                @Override
                protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
                    List<String> realList=new ArrayList<>();
                    for (ImageInfo bean:imageInfo){
                        realList.add(bean.getBigImageUrl());
                    }
                    // Opens on the app's top activity at the tapped index; the sixth argument is
                    // false here, where the home list passes true.
                    SZUtil.showBigImg(SZApp.getInstance().getTopActivity(),index,realList,null,null,false,true);
                }
            });
            nineGridView.setVisibility(View.VISIBLE);
        }else {
            nineGridView.setVisibility(View.GONE);
        }
    }

    /**
     * Default empty view: the feed-day text with the type-statistic image.
     */
    public View getDataTypeView(Context context){
        return getDataTypeView(context,R.string.txt_empty_feed_day,R.mipmap.ic_empty_type_statistic);
    }

    public View getDataTypeView(Context context,int textId,int imgId){
        View emptyView=LayoutInflater.from(context).inflate(R.layout.item_type_statistic_empty,null);
        TextView txtEmpty= emptyView.findViewById(R.id.txtEmpty);
        ImageView imgEmpty= emptyView.findViewById(R.id.imgEmpty);
        txtEmpty.setText(textId);
        // An imgId of 0 keeps whatever image the item_type_statistic_empty layout defines.
        if (imgId!=0){
            imgEmpty.setImageResource(imgId);
        }
        // Inflating with a null root drops the layout's params, so full width and a 180dp height
        // are set here.
        emptyView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SZUtil.dip2px(180f)));
        return emptyView;
    }
}
