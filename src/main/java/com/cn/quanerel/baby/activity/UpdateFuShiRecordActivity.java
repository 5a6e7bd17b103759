/*
 * Edits an existing record that holds one free-text attribute, with a history link for copying
 * text from an earlier record. The record passed as an extra fills the time, text, notes and
 * photos. save rejects blank text before showing the bar and starting the base upload, and
 * onSubmit sends the edit with the original record id. A SELECT_HISTORY_RECORD_EVENT overwrites
 * the text field with that record's first attribute value. On success the first returned record is
 * posted as an update event and the screen finishes.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.cn.quanerel.baby.BaseSelectTimeActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.AttributeInfo;
import com.cn.quanerel.baby.bean.HistoryConditionInfo;
import com.cn.quanerel.baby.bean.RecordInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.Const;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.bean.LimitRecordResult;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.RangeEditText;
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class UpdateFuShiRecordActivity extends BaseSelectTimeActivity implements View.OnClickListener {
    private TextView txtRecordTime;
    private RangeEditText edtTxtRemarks;

    private EditText edtTxtFuShi;
    private LabelsView labelsViewFuShiRecent;
    private List<String> foodList;

    private int type;
    private RecordInfo recordInfo;


    /**
     * The target date is handed to the base class first so that getShowDateAll shows it. The text
     * comes from the first attribute, so the record must have at least one.
     */
    private void initView() {
        setSelectDate(recordInfo.getRecordTargetDate());
        txtRecordTime.setText(getShowDateAll());
        edtTxtFuShi.setText(recordInfo.getRecordAttributeList().get(0).getValue());
        edtTxtRemarks.setText(recordInfo.getRecordNote());

        RecyclerView recyclerViewPhoto = findViewById(R.id.recyclerViewPhoto);
        init(recyclerViewPhoto, recordInfo.getRecordPictureInfoList());
    }

    /**
     * Blank text only warns; the progress bar and the upload start only for non-blank input.
     */
    private void save() {
        String nutrition = edtTxtFuShi.getText().toString().trim();
        if (SZValidatorUtil.isValidString(nutrition)) {
            showBar();
            uploadFile();
        } else {
            SZToast.warning("请填写辅食！");
        }
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_add_fu_shi_record;
    }

    @Override
    protected void onBindChildViews() {
        txtRecordTime = findViewById(R.id.txtRecordTime);
        edtTxtRemarks = findViewById(R.id.edtTxtRemarks);

        edtTxtFuShi = findViewById(R.id.edtTxtFuShi);
        labelsViewFuShiRecent = findViewById(R.id.labelsViewFuShiRecent);
    }

    @Override
    protected void onBindChildListeners() {
        getTxtTitleRight().setOnClickListener(this);
        txtRecordTime.setOnClickListener(this);

        // The history link shares this activity's click handler, which dispatches by view id.
        findViewById(R.id.txtHistory).setOnClickListener(this);
    }

    @Override
    protected void onChildViewCreated() {
        // A missing extra closes the screen before initView, which reads the record's fields.
        recordInfo = (RecordInfo) getSerializableExtra();
        if (null == recordInfo) {
            finish();
        } else {
            type = recordInfo.getRecordTypeId();
            setTitleTxt(Const.TYPE_MAP.get(type));
            setTxtTitleRight(R.string.txt_save);
            showBackImgLeft();

            initView();

            // Registration comes after initView, so a history event can only overwrite text that
            // was already filled from the record.
            registEventBus();

            loadBannerSmall();
        }
    }

    @Override
    protected void onReloadData(boolean showBar) {
    }


    @Subscribe
    public void onCommonEvent(CommonEvent event) {
        switch (event.getEvent()) {
            case CommonEvent.BABY_NOT_EXIST_EVENT:
                showBabyNotExistAlert(true);
                break;
            // This replaces whatever the user typed; the event object must be a RecordInfo with at
            // least one attribute.
            case CommonEvent.SELECT_HISTORY_RECORD_EVENT:
                // This local recordInfo shadows the field, so the record being edited is not
                // replaced.
                RecordInfo recordInfo = (RecordInfo) event.getObject();
                edtTxtFuShi.setText(recordInfo.getRecordAttributeList().get(0).getValue());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtTitleRight:
                save();
                break;
            case R.id.txtRecordTime:
                showDateAllWithMinutePicker();
                break;
            case R.id.txtHistory:
                // Opens RecordHistoryActivity with a HistoryConditionInfo built from the current
                // baby.
                startActivity(new HistoryConditionInfo(getBaby(), 5), RecordHistoryActivity.class);
                break;
        }
    }

    @Override
    public void onSubmit() {
        String remarks = edtTxtRemarks.getText();
        String fushi = edtTxtFuShi.getText().toString().trim();

        // Repeats the blank check at submit time and closes the bar opened by save before
        // returning.
        if (!SZValidatorUtil.isValidString(fushi)) {
            SZToast.warning("请填写辅食！");
            closeBar();
            return;
        }

        // The text is sent as one named attribute, and the update keeps the record's original id.
        String attribute = Util.getAttributeParam(new AttributeInfo("辅食", fushi));

        request(getCommonRequest().updateRecord(recordInfo.getRecordId(), getBaby().getBabyId(), type, attribute, getDataDateAll(), remarks, getUploadImages()), new ResponseListener(getBaby().getBabyId()) {
            @Override
            public void onResponseError(int code, String message) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String response) {
                closeBar();

                Gson gson = new Gson();
                // This local named type shadows the int field only inside the callback; the
                // request arguments already used the int.
                Type type = new TypeToken<LimitRecordResult<List<RecordInfo>>>() {
                }.getType();
                LimitRecordResult<List<RecordInfo>> limitRecordResult = gson.fromJson(response, type);
                List<RecordInfo> recordInfoList = limitRecordResult.getFresh();
                // The fresh list must hold at least one record. The first is posted as
                // UPDATE_RECORD_EVENT before the toast and finish.
                RecordInfo recordInfo = recordInfoList.get(0);
                EventBus.getDefault().post(new CommonEvent(CommonEvent.UPDATE_RECORD_EVENT, recordInfo));

                SZToast.success(getString(R.string.success_save));
                finish();
            }
        });
    }


    @Override
    public void onTimeSelected(Date selectedDate) {
        txtRecordTime.setText(getShowDateAll());
    }

    @Override
    public String getFileType() {
        return "RECORD_TYPE";
    }
}
