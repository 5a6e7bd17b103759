/*
 * Adds one record of the type passed in as a string extra, whose required text is stored under the
 * attribute 辅食, plus optional remarks, a record time and photos. The text can be typed or copied
 * from an earlier record. The history link opens RecordHistoryActivity, and a
 * SELECT_HISTORY_RECORD_EVENT received by the subscriber writes that record's first attribute
 * value into the field. save validates the text and keeps it in foods before starting the base
 * class upload, and onSubmit posts it.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.Subscribe;

import com.cn.quanerel.baby.BaseChangeBabyActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.AttributeInfo;
import com.cn.quanerel.baby.bean.HistoryConditionInfo;
import com.cn.quanerel.baby.bean.RecordInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.Const;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.RangeEditText;
import com.donkingliang.labels.LabelsView;

import java.util.Date;
import java.util.List;

public class AddFuShiRecordActivity extends BaseChangeBabyActivity implements View.OnClickListener {
    private TextView txtRecordTime;
    private EditText edtTxtFuShi;
    private RangeEditText edtTxtRemarks;
    private LabelsView labelsViewFuShiRecent;
    private int type;
    /**
     * Set in save and read by onSubmit; the field is not reread at submit time, so edits made
     * after tapping save are not sent.
     */
    private String foods;
    private List<String> foodList;

    /**
     * The trimmed text must pass validation, or a warning is shown and the method returns before
     * the progress bar or upload starts.
     */
    private void save() {
        foods = edtTxtFuShi.getText().toString().trim();
        if (!SZValidatorUtil.isValidString(foods)) {
            SZToast.warning("请填写辅食！");
            return;
        }

        showBar();
        uploadFile();
    }

    @Override
    public String getFileType() {
        return "RECORD_TYPE";
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_add_fu_shi_record;
    }

    @Override
    protected void onBindChildViews() {
        txtRecordTime = (TextView) findViewById(R.id.txtRecordTime);
        edtTxtRemarks = (RangeEditText) findViewById(R.id.edtTxtRemarks);
        edtTxtFuShi = (EditText) findViewById(R.id.edtTxtFuShi);
        labelsViewFuShiRecent = (LabelsView) findViewById(R.id.labelsViewFuShiRecent);
    }

    @Override
    protected void onBindChildListeners() {
        getTxtTitleRight().setOnClickListener(this);
        txtRecordTime.setOnClickListener(this);
        findViewById(R.id.txtHistory).setOnClickListener(this);
    }

    @Override
    protected void onReloadData(boolean isShowBar) {

    }

    @Override
    protected void onChildViewCreated() {
        String record_type = getStringExtra();
        if (record_type == null) {
            finish();
            return;
        }
        // A non-numeric extra makes parseInt throw; the parsed number picks the title from
        // Const.TYPE_MAP and is sent as the record type.
        type = Integer.parseInt(record_type);
        setTitleTxt(Const.TYPE_MAP.get(type));
        setBabyTitle();
        setTxtTitleRight(R.string.txt_save);
        showBackImgLeft();
        setSelectDate(Util.getZoneDateNow());
        txtRecordTime.setText(getShowDateAll());

        init((RecyclerView) findViewById(R.id.recyclerViewPhoto));
        loadBannerSmall();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txtTitleRight) {
            save();
        } else if (id == R.id.txtRecordTime) {
            showDateAllWithMinutePicker();
        } else if (id == R.id.txtHistory) {
            // Passes the current baby and the number 5 to the history screen inside a
            // HistoryConditionInfo.
            startActivity(new HistoryConditionInfo(babyInfo, 5), RecordHistoryActivity.class);
        }
    }

    @Subscribe
    public void onCommonEvent(CommonEvent commonEvent) {
        // a record picked from the history screen fills in the food text
        if (commonEvent.getEvent() == CommonEvent.SELECT_HISTORY_RECORD_EVENT) {
            // Assumes the event object is a RecordInfo with at least one attribute: any other
            // object fails the cast, and an empty attribute list makes get(0) throw.
            RecordInfo recordInfo = (RecordInfo) commonEvent.getObject();
            edtTxtFuShi.setText(recordInfo.getRecordAttributeList().get(0).getValue());
        }
    }

    @Override
    public void onTimeSelected(Date date) {
        // Ignores the parameter and redisplays the date held by the base class.
        txtRecordTime.setText(getShowDateAll());
    }

    @Override
    public void onSubmit() {
        // Remarks the validator rejects are sent as null rather than as their text.
        String beizhu = null;
        if (SZValidatorUtil.isValidString(edtTxtRemarks.getText())) {
            beizhu = edtTxtRemarks.getText();
        }

        AttributeInfo attributeInfoFuShi = new AttributeInfo("辅食", foods);
        String attribute = Util.getAttributeParam(attributeInfoFuShi);
        showBar();
        // An error only hides the progress bar and keeps the form filled; success passes the
        // response to saveSuccess.
        request(getCommonRequest().addRecord(babyInfo.getBabyId(), type, attribute, getDataDateAll()
                , beizhu, getUploadImages()), new ResponseListener(babyInfo.getBabyId()) {
            @Override
            public void onResponseError(int errorCode, String error) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String response) {
                saveSuccess(response);
            }
        });
    }
}
