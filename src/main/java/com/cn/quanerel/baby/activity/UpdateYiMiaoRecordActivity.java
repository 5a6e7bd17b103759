/*
 * Edits an existing vaccination record that arrives as a serializable extra. The record's time,
 * first attribute value, note and photos are loaded into the form. Saving checks the name, shows a
 * progress bar and starts the base class's file upload. The overridden onSubmit checks the name
 * again, builds a one-attribute payload and sends an update with the record id, the current baby
 * id and the record type. On success the first record parsed from the response is posted as an
 * update event on the default EventBus and the screen closes; on error only the bar is closed.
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

public class UpdateYiMiaoRecordActivity extends BaseSelectTimeActivity implements View.OnClickListener {

    private TextView txtRecordTime;
    private EditText edtTxtContent;
    /**
     * Record type id copied from the incoming record; it is used for the title lookup and sent
     * unchanged in the update request.
     */
    private int type;
    private RecordInfo recordInfo;
    private RangeEditText edtTxtRemarks;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_add_yi_miao_record;
    }

    @Override
    public String getFileType() {
        return "RECORD_TYPE";
    }


    @Override
    protected void onBindChildViews() {
        txtRecordTime = (TextView) findViewById(R.id.txtRecordTime);
        edtTxtRemarks = (RangeEditText) findViewById(R.id.edtTxtRemarks);
        edtTxtContent = (EditText) findViewById(R.id.edtTxtContent);
    }

    @Override
    protected void onBindChildListeners() {
        getTxtTitleRight().setOnClickListener(this);
        txtRecordTime.setOnClickListener(this);
    }

    @Override
    protected void onReloadData(boolean isFirstTimeCreate) {

    }

    @Override
    protected void onChildViewCreated() {

        // A missing extra ends the activity before any view is filled or the bus is registered, so
        // every later step can rely on recordInfo being set.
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
        // The target date is stored in the base class first, because the label text on the next
        // line is read back from that stored selection.
        setSelectDate(recordInfo.getRecordTargetDate());
        txtRecordTime.setText(getShowDateAll());
        // Only the first attribute's value is shown, and onSubmit sends exactly one attribute
        // built from this field.
        edtTxtContent.setText(recordInfo.getRecordAttributeList().get(0).getValue());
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
            case R.id.txtYiMiaoTimetable:
                startActivity(YiMiaoTimetableActivity.class);
                break;
        }
    }

    private void save() {
        String yimiaoName = edtTxtContent.getText().toString().trim();
        // Checked here so an empty name never shows the bar or starts the upload.
        if (!SZValidatorUtil.isValidString(yimiaoName)) {
            SZToast.warning("请填写宝宝的接种的疫苗名称！");
            return;
        }
        showBar();
        uploadFile();

    }

    @Override
    public void onSubmit() {
        String note = edtTxtRemarks.getText();
        String yimiaoName = edtTxtContent.getText().toString().trim();
        // The name is checked again because the field can change while the upload runs; on failure
        // the bar opened by save has to be closed here.
        if (!SZValidatorUtil.isValidString(yimiaoName)) {
            SZToast.warning("请填写宝宝的接种的疫苗名称！");
            closeBar();
            return;
        }
        String attributeParam = Util.getAttributeParam(new AttributeInfo("疫苗名称", yimiaoName));
        request(getCommonRequest().updateRecord(recordInfo.getRecordId(), getBaby().getBabyId(), type, attributeParam, getDataDateAll(), note, getUploadImages()), new ResponseListener(getBaby().getBabyId()) {
            @Override
            public void onResponseError(int code, String e) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String successResponse) {
                closeBar();
                // A TypeToken is needed because erasure leaves a class literal unable to give Gson
                // the nested type LimitRecordResult<List<RecordInfo>>.
                Type getAccountRecordType = new TypeToken<LimitRecordResult<List<RecordInfo>>>() {
                }.getType();
                List<RecordInfo> list = ((LimitRecordResult<List<RecordInfo>>) new Gson().fromJson(successResponse, getAccountRecordType)).getFresh();
                // The first entry of the fresh list is taken as the updated record and posted, so
                // that subscribers elsewhere can replace their copy before this screen finishes.
                RecordInfo data = list.get(0);
                EventBus.getDefault().post(new CommonEvent(CommonEvent.UPDATE_RECORD_EVENT, data));
                SZToast.success(getString(R.string.success_save));
                finish();
            }
        });
    }

    @Override
    public void onTimeSelected(Date date) {
        // The date argument is not used; the label is rebuilt from the selection the base class
        // has stored.
        txtRecordTime.setText(getShowDateAll());
    }


    @Subscribe
    public void onCommonEvent(CommonEvent event) {
        switch (event.getEvent()) {
            // Shows the base class's alert when the bus reports that the baby no longer exists.
            case CommonEvent.BABY_NOT_EXIST_EVENT:
                showBabyNotExistAlert(true);
                break;
            default:
                break;
        }
    }
}
