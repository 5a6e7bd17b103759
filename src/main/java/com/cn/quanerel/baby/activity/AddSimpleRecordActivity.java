/*
 * Lets the user add a record of a type passed in as a string extra, with a time, remarks and
 * photos. Setup reads and parses the type, titles the screen from Const.TYPE_MAP, defaults the
 * record time to now and binds the photo list. Tapping the title-right save button checks the
 * remarks, shows a progress bar and calls uploadFile. The onSubmit override then sends addRecord
 * with the base-held date, the remarks save() captured and getUploadImages(); on error it closes
 * the bar, and on success it calls saveSuccess.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.quanerel.baby.BaseChangeBabyActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.common.Const;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.RangeEditText;

import java.util.Date;

/**
 * <b>包名：</b>com.cn.quanerel.baby.activity<br/>
 * <b>文件名：</b>AddSimpleRecordActivity.java<br/>
 * <b>描述：</b>添加记录<br/>
 */
public class AddSimpleRecordActivity extends BaseChangeBabyActivity implements View.OnClickListener{


    /**
     * Parsed from the string extra; type 16 gets its own remark heading and hint, and save() makes
     * remarks mandatory for it.
     */
    private int type;   //记录类型
    private TextView txtRecordTime;
    private RangeEditText edtTxtRemarks;
    /**
     * Filled only in save(), so onSubmit sends whatever text the last save() read.
     */
    private String remarks;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_add_simple_record;
    }

    @Override
    protected void onReloadData(boolean isRefresh) {

    }

    @Override
    protected void onBindChildListeners() {
        getTxtTitleRight().setOnClickListener(this);
        txtRecordTime.setOnClickListener(this);
    }

    @Override
    protected void onBindChildViews() {
        txtRecordTime = findViewById(R.id.txtRecordTime);
        edtTxtRemarks = findViewById(R.id.edtTxtRemarks);
    }

    @Override
    protected void onChildViewCreated() {
        String strType = getStringExtra();
        // Without the extra the record type is unknown, so the screen closes; a non-numeric extra
        // would make parseInt throw NumberFormatException.
        if (strType == null) {
            this.finish();
            return;
        }
        type = Integer.parseInt(strType);
        setTitleTxt(Const.TYPE_MAP.get(type));
        setTxtTitleRight(R.string.txt_save);
        showBackImgLeft();
        setSelectDate(Util.getZoneDateNow());
        // getShowDateAll formats the date just stored by setSelectDate, so the label and the
        // submitted date start out equal.
        txtRecordTime.setText(getShowDateAll());

        init((RecyclerView) findViewById(R.id.recyclerViewPhoto));

        if (type == 16) {
            TextView txtTitle = findViewById(R.id.txtRemarksTitle);
            txtTitle.setText("记录事项");
            edtTxtRemarks.setEtHint("可以记录一下宝宝生活的事件,也可以记录此刻想跟宝宝或自己说的话，或者记录一些人、一些事、一些值得纪念的美好瞬间，又或者仅仅是有什么想说的...");
        }

        setBabyTitle();
        loadBannerSmall();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtRecordTime:    //选择记录时间
                showDateAllWithMinutePicker();
                break;
            case R.id.txtTitleRight:
                save();
                break;
        }
    }

    private void save() {
        // The assignment stores the text even when it is blank; for every type except 16 a blank
        // remark falls through and is still uploaded.
        if (!SZValidatorUtil.isValidString(remarks = edtTxtRemarks.getText())) {
            if (type == 16) {
                SZToast.warning("请输入记录事项！");
                return;
            }
        }
        showBar();
        uploadFile();
    }

    @Override
    public void onSubmit() {
        showBar();
        // The second argument is always null, and the date comes from getDataDateAll, the same
        // base-held value the picker updates.
        request(getCommonRequest().addRecord(babyInfo.getBabyId(), type, null, getDataDateAll(), remarks, getUploadImages()), new ResponseListener(babyInfo.getBabyId()) {
            @Override
            public void onResponseError(int code, String errorMsg) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String successMsg) {
                saveSuccess(successMsg);
            }
        });
    }

    @Override
    public String getFileType() {
        return "RECORD_TYPE";
    }

    @Override
    public void onTimeSelected(Date date) {
        // The date parameter is ignored; the label is refreshed from the base-held date instead.
        txtRecordTime.setText(getShowDateAll());
    }
}
