/*
 * Turns baby care records into rows of the home record list, and builds the view shown when that
 * list is empty. The four-argument constructor picks one of four empty views from its type code.
 * The no-baby view wires buttons for adding a baby, selecting a baby and scanning to join a baby.
 * The logged-out view opens login, and the network-error view runs the caller's refresh listener.
 * For each record, convertView sets the icon, the type name, a time string chosen by date, a
 * description built from the record's kind, an expandable note, the recorder's name and, through
 * loadImageList, a nine-grid of pictures.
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
import com.cn.quanerel.baby.activity.AddBabyActivity;
import com.cn.quanerel.baby.activity.BabyListActivity;
import com.cn.quanerel.baby.activity.LoginActivity;
import com.cn.quanerel.baby.activity.RecordDetailActivity;
import com.cn.quanerel.baby.activity.ScanActivity;
import com.cn.quanerel.baby.bean.AttributeInfo;
import com.cn.quanerel.baby.bean.RecordInfo;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.permission.RequestPermissionViewP;
import com.cn.quanerel.userinfo.bean.PictureInfo;
import com.cn.quanerel.userinfo.permission.RequestCameraPermissionHelper;
import com.cn.quanerel.util.SZArithUtil;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZImageLoader;
import com.cn.quanerel.util.SZToast;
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

public class RecordAdp extends SZBaseAdp<RecordInfo> {

    /**
     * Type codes passed to the four-argument constructor; each one picks which empty view is
     * installed.
     */
    public static final int DATA_TYPE = 1;//数据状态
    public static final int UNLOGIN_TYPE = 2;//未登录
    public static final int NET_ERROR_TYPE = 3;//网络错误
    public static final int NO_BABY_TYPE = 4;//没有宝宝

    private SZImageLoader imageLoader;

    /**
     * True only when the four-argument constructor received NET_ERROR_TYPE; callers read it
     * through isNetErrorMode().
     */
    private boolean isNetErrorMode = false;

    /**
     * Used to inflate the empty views and cast to BaseActivity for navigation, so it must be a
     * BaseActivity whenever those paths run.
     */
    private Context context;

    /**
     * Passes the type and the ic_no_baby_add image to SZBaseAdp and calls no setEmptyView itself,
     * so isNetErrorMode stays false whatever the type.
     */
    public RecordAdp(Context context, @Nullable List<RecordInfo> list, int type) {
        super(context, R.layout.adp_home_record, list,type,R.mipmap.ic_no_baby_add);
        this.context = context;
        imageLoader = new SZImageLoader(context);
    }

    /**
     * The listener is used only for NET_ERROR_TYPE; a type outside the four codes installs no
     * empty view here and leaves isNetErrorMode false.
     */
    public RecordAdp(Context context, @Nullable List<RecordInfo> list, int type, View.OnClickListener listener) {
        super(R.layout.adp_home_record, list);
        this.context = context;
        imageLoader = new SZImageLoader(context);
        switch (type) {
            case DATA_TYPE:
                isNetErrorMode = false;
                setEmptyView(getDataTypeView());
                break;
            case UNLOGIN_TYPE:
                isNetErrorMode = false;
                setEmptyView(getUnLoginTypeView());
                break;
            case NET_ERROR_TYPE:
                isNetErrorMode = true;
                setEmptyView(getNetErrorTypeView(listener));
                break;
            case NO_BABY_TYPE:
                isNetErrorMode = false;
                setEmptyView(getNoBabyTypeView());
                break;
        }
    }

    private View getNetErrorTypeView(View.OnClickListener listener){
        View emptyView= LayoutInflater.from(context).inflate(R.layout.item_home_error,null);
        // Inflating with a null root drops the layout's own params, so a full-width, 380dp-high
        // size is set explicitly; a tap anywhere on the view runs the caller's listener.
        emptyView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SZUtil.dip2px(380f)));
        emptyView.setOnClickListener(listener);//刷新操作
        return emptyView;
    }

    private View getNoBabyTypeView(){
        // Throws ClassCastException when context is not a BaseActivity, which both the status bar
        // height and navigation below need.
        BaseActivity activity=(BaseActivity) context;
        View emptyView= LayoutInflater.from(context).inflate(R.layout.item_home_no_baby,null);
        // Worked example: on a 2000px screen where dip2px(246f) gives 738 and the status bar is
        // 72, the height is 2000 - 738 + 72 = 1334.
        int height=SZUtil.getScreenHeight(context) -SZUtil.dip2px(246f)+activity.getStatusBarHeight();
        emptyView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        emptyView.findViewById(R.id.btnAddBaby).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(AddBabyActivity.class);
            }
        });
        // Opens BabyListActivity with the argument "1", but only when isLogin(true) returns true.
        emptyView.findViewById(R.id.btnSelectBaby).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.isLogin(true)){
                    activity.startActivity("1",BabyListActivity.class);
                }
            }
        });
        emptyView.findViewById(R.id.btnJoinBaby).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joining needs login and then camera permission: ScanActivity opens when
                // permission is granted, and dismissing the permission alert shows a toast asking
                // the user to enable the camera first.
                if(activity.isLogin(true)){
                    activity.requestPermission(context.getString(R.string.txt_permission_scan_baby),
                            new RequestCameraPermissionHelper(activity, new RequestPermissionViewP() {
                                @Override
                                public void onPermissionRequestSuccess(String[] permissions) {
                                    activity.startActivity(ScanActivity.class);
                                }

                                @Override
                                public void onRequestPermissionAlertCancelled(String[] permissions) {
                                    SZToast.error("请先开启相机摄像头权限！");
                                }
                            }));
                }
            }
        });
        return emptyView;
    }

    private View getUnLoginTypeView(){
        View emptyView=LayoutInflater.from(context).inflate(R.layout.item_home_unlogin,null);
        emptyView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SZUtil.dip2px(380f)));
        // A tap anywhere on the logged-out view opens LoginActivity through the BaseActivity cast
        // of context.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).startActivity(LoginActivity.class);
            }
        });
        return emptyView;
    }

    public boolean isNetErrorMode() {
        return isNetErrorMode;
    }

    /**
     * A null record skips the whole bind and leaves the recycled row's views as they were.
     */
    @Override
    public void convertView(BaseViewHolder helper, RecordInfo record) {
        if (record!=null){
            ImageView logoImg = helper.getView(R.id.imgType);
            imageLoader.load(logoImg, record.getRecordTypeHdImageUrl(), ImageView.ScaleType.FIT_CENTER, 0);
            helper.setText(R.id.txtType, record.getRecordTypeName());
            Date recordTime=new Date(record.getRecordTargetTime());
            // Checks run in the order yesterday, today, this year, else: the first two put "昨天 "
            // or "今天 " before a short time plus the distance before now, dates in this year use
            // getTimeShow, and older ones use getTimeAllShow.
            if (SZDateUtil.isYesterday(recordTime)){
                helper.setText(R.id.txtTime,"昨天 "+ Util.getTimeSimpleShow(recordTime)+Util.getDistanceBeforeNow(record.getRecordTargetTime()));
            }else if (SZDateUtil.isToday(recordTime)){
                helper.setText(R.id.txtTime,"今天 "+Util.getTimeSimpleShow(recordTime)+Util.getDistanceBeforeNow(record.getRecordTargetTime()));
            }else if (SZDateUtil.isThisYear(recordTime)){
            helper.setText(R.id.txtTime,Util.getTimeShow(recordTime));
            }else {
                helper.setText(R.id.txtTime, Util.getTimeAllShow(recordTime));
            }

            // Type 6 also gets " 睡醒了" added to whichever time text was set above, and below it
            // reads its description from getSleepShow.
            if (6==record.getRecordTypeId()){
                TextView txtTime= helper.getView(R.id.txtTime);
                txtTime.setText(txtTime.getText()+" 睡醒了");
            }

            // Numeric records build number plus unit, text records join attribute values, and any
            // other kind gets null; a numeric record whose number formats to null keeps this
            // single space.
            String desc=" ";
            if (record.isRecordTypeIsNumber()){//数字型
                if (6==record.getRecordTypeId()){
                    desc=record.getSleepShow();
                }else {
                    String number= Util.getDoubleShow(record.getRecordNumber());
                    if (number!=null){
                        // Types 1 and 2 append each attribute in parentheses: number "120", unit
                        // "ml" and one attribute with value "2" and name "x" give "120ml (2x)".
                        if (1==record.getRecordTypeId()||2==record.getRecordTypeId() ){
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
                StringBuffer valueBuf=new StringBuffer();
                // Each value is followed by a space, so the values "a" and "b" give "a b "; any
                // exception in the loop is swallowed, and the text appended before it is kept.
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
            // isValidString decides whether txtDesc is shown with desc or collapsed, so the
            // single-space and null cases above reach it unchanged.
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
                // The listener ignores the status and opens RecordDetailActivity for this record
                // on any expand or contract tap.
                txtRemark.setExpandOrContractClickListener(new ExpandableTextView.OnExpandOrContractClickListener(){
                    @Override
                    public void onClick(StatusType statusType) {
                        ((BaseActivity) context).startActivity(record,RecordDetailActivity.class);
                    }
                },false);
            }else{
                txtRemark.setVisibility(View.GONE);
            }

            // The recorder's name shows only when the owner id is non-null and differs from the
            // logged-in user's id; a null owner id makes equals return false, but the second test
            // still hides the name.
            if (!MyApp.getInstance().getUserInfo().getId().equals(record.getRecordOwnerId()) &&record.getRecordOwnerId()!=null){
                helper.setText(R.id.txtRecorder, record.getRecordOwnerName());
                helper.setGone(R.id.txtRecorder,false);
            }else{
                helper.setGone(R.id.txtRecorder,true);
            }

            loadImageList(helper,record);
        }
    }

    /**
     * Maps each picture to an ImageInfo for the nine-grid, and hides the grid whenever isValidList
     * rejects the picture list.
     */
    private void loadImageList(BaseViewHolder helper, RecordInfo record){
        List<PictureInfo> imageUrlList=record.getRecordPictureInfoList();

        NineGridView nineGridView=helper.getView(R.id.nineGridView);
        if (SZValidatorUtil.isValidList(imageUrlList)){
            List<ImageInfo> list=new ArrayList<>();
            if (imageUrlList!=null){
                for (PictureInfo imageUrl:imageUrlList){
                    ImageInfo imageInfo=new ImageInfo();
                    // Thumbnail and full size both use the compressed URL, so the viewer opened on
                    // a tap shows the compressed image too.
                    imageInfo.setThumbnailUrl(imageUrl.getCompressUrl());
                    imageInfo.setBigImageUrl(imageUrl.getCompressUrl());
                    list.add(imageInfo);
                }
            }
            // Only the first picture's width and height feed the single-image ratio, so that
            // picture alone shapes a one-image grid.
            nineGridView.setSingleImageRatio((float) SZArithUtil.div(imageUrlList.get(0).getWidth(),imageUrlList.get(0).getHeight()));//特殊显示大图比例
            nineGridView.setAdapter(new NineGridViewAdapter(context,list){
                @Override
                protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
                    // Rebuilds the URL list from the grid's items so the viewer opens at the
                    // tapped index over all of them; it is shown on the app's top activity, not on
                    // the adapter's context.
                    List<String> realList=new ArrayList<>();
                    for (ImageInfo bean:imageInfo){
                        realList.add(bean.getBigImageUrl());
                    }
                    SZUtil.showBigImg(SZApp.getInstance().getTopActivity(),index,realList,null,null,true,true);
                }
            });
            nineGridView.setVisibility(View.VISIBLE);
        }else {
            nineGridView.setVisibility(View.GONE);
        }
    }

    /**
     * Empty view for the no-records case: item_empty with the empty_record_home text, at full
     * width and 380dp high.
     */
    public View getDataTypeView(){
        View emptyView=LayoutInflater.from(context).inflate(R.layout.item_empty,null);
        TextView txtEmpty= emptyView.findViewById(R.id.txtEmpty);
        txtEmpty.setText(R.string.empty_record_home);
        emptyView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SZUtil.dip2px(380f)));
        return emptyView;
    }

}
