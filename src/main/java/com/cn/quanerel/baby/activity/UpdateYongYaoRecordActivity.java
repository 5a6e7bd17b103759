/*
 * Edits an existing medication record passed in as a serializable extra. The form holds a required
 * drug name and an optional dosage, filled by matching the record's attribute names. A history
 * screen can be opened, and its selection returns through EventBus to refill those two fields.
 * Save checks the name, shows the progress bar and begins the base class's upload. The overridden
 * onSubmit builds one or two attributes and sends the update. On success it broadcasts the first
 * returned record and finishes; on error it only closes the bar.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class UpdateYongYaoRecordActivity extends BaseSelectTimeActivity implements View.OnClickListener {

    private TextView txtRecordTime;
    /**
     * Type id taken from the incoming record; it drives the title from Const.TYPE_MAP and goes
     * unchanged into the update call.
     */
    private int type;
    private RecordInfo recordInfo;
    private RangeEditText edtTxtRemarks;
    private EditText edtMedicineName;
    private EditText edtMedicineUnit;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_add_yong_yao_record;
    }

    @Override
    public String getFileType() {
        return "RECORD_TYPE";
    }


    @Override
    protected void onBindChildViews() {
        txtRecordTime = (TextView) findViewById(R.id.txtRecordTime);
        edtTxtRemarks = (RangeEditText) findViewById(R.id.edtTxtRemarks);
        edtMedicineName = (EditText) findViewById(R.id.edtMedicineName);
        edtMedicineUnit = (EditText) findViewById(R.id.edtMedicineUnit);
    }

    @Override
    protected void onBindChildListeners() {
        getTxtTitleRight().setOnClickListener(this);
        txtRecordTime.setOnClickListener(this);
        findViewById(R.id.txtHistory).setOnClickListener(this);
    }

    @Override
    protected void onReloadData(boolean isFirstTimeCreate) {

    }

    @Override
    protected void onChildViewCreated() {

        // A null extra finishes the screen immediately, which keeps every later use of recordInfo
        // non-null.
        recordInfo = (RecordInfo) getSerializableExtra();
        if (recordInfo == null) {
            finish();
            return;
        }
        type = recordInfo.getRecordTypeId();
        setTitleTxt(Const.TYPE_MAP.get(type));
        setTxtTitleRight(R.string.txt_save);
        showBackImgLeft();
        initView();
        registEventBus();
        loadBannerSmall();
    }

    private void initView() {
        setSelectDate(recordInfo.getRecordTargetDate());
        txtRecordTime.setText(getShowDateAll());
        // An attribute whose name contains 剂 goes to the dosage field, and any other goes to the
        // drug-name field. When there are several of the latter, the last one overwrites the
        // earlier ones.
        for (AttributeInfo attributeInfo : recordInfo.getRecordAttributeList()) {
            if (attributeInfo.getName().contains("剂")) {
                edtMedicineUnit.setText(attributeInfo.getValue());
            } else {
                edtMedicineName.setText(attributeInfo.getValue());
            }
        }
        edtTxtRemarks.setText(recordInfo.getRecordNote());

        init((RecyclerView) findViewById(R.id.recyclerViewPhoto), recordInfo.getRecordPictureInfoList());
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
                // Starts the history screen for the current baby with the literal 13; the chosen
                // record is handled under SELECT_HISTORY_RECORD_EVENT below.
                startActivity(new HistoryConditionInfo(getBaby(), Integer.valueOf(13)), RecordHistoryActivity.class);
                break;
        }
    }


    private void save() {
        String medicineName = edtMedicineName.getText().toString().trim();
        // Validation before the upload, so a blank drug name shows a warning and leaves the bar
        // hidden.
        if (!SZValidatorUtil.isValidString(medicineName)) {
            SZToast.warning("请填写药物的名称！");
            return;
        }
        showBar();
        uploadFile();

    }

    @Override
    public void onSubmit() {
        String note = edtTxtRemarks.getText();
        String medicineName = edtMedicineName.getText().toString().trim();
        // Rechecked because the field can be cleared while files upload; closing the bar here
        // undoes the showBar from save.
        if (!SZValidatorUtil.isValidString(medicineName)) {
            SZToast.warning("请填写药物的名称！");
            closeBar();
            return;
        }
        String attributeParam;
        String unit = edtMedicineUnit.getText().toString().trim();
        // The dosage attribute is added only when the trimmed text is non-empty. Name
        // "amoxicillin" with dosage "5 ml" yields two attributes, name then dosage. An all-space
        // dosage trims to empty and yields just the name.
        if (SZValidatorUtil.isValidString(unit)) {
            attributeParam = Util.getAttributeParam(new AttributeInfo("药品名称", medicineName), new AttributeInfo("药品剂量", unit));
        } else {
            attributeParam = Util.getAttributeParam(new AttributeInfo("药品名称", medicineName));
        }
        request(getCommonRequest().updateRecord(recordInfo.getRecordId(), getBaby().getBabyId(), type, attributeParam, getDataDateAll(), note, getUploadImages()), new ResponseListener(getBaby().getBabyId()) {
            @Override
            public void onResponseError(int code, String e) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String successResponse) {
                closeBar();
                // The generic result type has to come from a TypeToken, since a plain class
                // literal loses List<RecordInfo> to erasure.
                Type getAccountRecordType = new TypeToken<LimitRecordResult<List<RecordInfo>>>() {
                }.getType();
                List<RecordInfo> list = ((LimitRecordResult<List<RecordInfo>>) new Gson().fromJson(successResponse, getAccountRecordType)).getFresh();
                // Only the first record of the fresh list is used; it is posted as
                // UPDATE_RECORD_EVENT so other screens can refresh before this one closes.
                RecordInfo data = list.get(0);
                EventBus.getDefault().post(new CommonEvent(CommonEvent.UPDATE_RECORD_EVENT, data));
                SZToast.success(getString(R.string.success_save));
                finish();
            }
        });
    }

    @Override
    public void onTimeSelected(Date date) {
        // The date parameter is unused; the text comes from the selection the base class already
        // stored.
        txtRecordTime.setText(getShowDateAll());
    }


    @Subscribe
    public void onCommonEvent(CommonEvent event) {
        switch (event.getEvent()) {
            case CommonEvent.BABY_NOT_EXIST_EVENT:
                showBabyNotExistAlert(true);
                break;
            case CommonEvent.SELECT_HISTORY_RECORD_EVENT:
                // Only fields with a matching attribute in the chosen record are overwritten. A
                // missing dosage keeps whatever dosage is typed now, and the note, time and photos
                // stay as they are.
                RecordInfo info = (RecordInfo) event.getObject();
                for (AttributeInfo attributeInfo : info.getRecordAttributeList()) {
                    if (attributeInfo.getName().contains("剂")) {
                        edtMedicineUnit.setText(attributeInfo.getValue());
                    } else {
                        edtMedicineName.setText(attributeInfo.getValue());
                    }
                }
                break;
            default:
                break;
        }
    }
}
