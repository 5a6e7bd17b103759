/*
 * Edits an existing record that holds one free-text attribute. The record passed in as a
 * serializable extra fills the time label, the text field, the notes and the photo list. save
 * rejects blank text, shows a progress bar and starts the base class's upload. onSubmit, an
 * override from the base class, sends updateRecord with the record's own id, the baby id, the
 * type, the single attribute, the chosen time, notes and uploaded images. On success the first
 * returned record is posted on EventBus as an update event and the screen closes.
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

public class UpdateBuShuFuRecordActivity extends BaseSelectTimeActivity implements View.OnClickListener {
    private TextView txtRecordTime;
    private RangeEditText edtTxtRemarks;

    private EditText edtTxtBuShuFu;


    /**
     * Record type id copied from the record in onChildViewCreated; it picks the screen title and
     * is sent unchanged with the update.
     */
    private int type;
    /**
     * Record being edited; onChildViewCreated fills it, and finishes the screen instead if the
     * extra is missing.
     */
    private RecordInfo recordInfo;


    /**
     * Needs recordInfo set and the views bound. The record's target time goes to the base class as
     * the selected date, so getShowDateAll shows it. The text field takes the value of the first
     * attribute, so the record must carry at least one.
     */
    private void initView() {
        setSelectDate(new Date(recordInfo.getRecordTargetTime()));
        txtRecordTime.setText(getShowDateAll());
        edtTxtBuShuFu.setText(recordInfo.getRecordAttributeList().get(0).getValue());
        edtTxtRemarks.setText(recordInfo.getRecordNote());

        RecyclerView recyclerViewPhoto = findViewById(R.id.recyclerViewPhoto);
        init(recyclerViewPhoto, recordInfo.getRecordPictureInfoList());
    }

    /**
     * Makes the same non-blank check as onSubmit, but first, so blank text only warns and neither
     * the progress bar nor the upload starts.
     */
    private void save() {
        String nutrition = edtTxtBuShuFu.getText().toString().trim();
        if (SZValidatorUtil.isValidString(nutrition)) {
            showBar();
            uploadFile();
        } else {
            SZToast.warning("请填写宝宝的症状表现！");
        }
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_add_bu_shu_fu_record;
    }

    @Override
    protected void onBindChildViews() {
        txtRecordTime = findViewById(R.id.txtRecordTime);
        edtTxtRemarks = findViewById(R.id.edtTxtRemarks);

        edtTxtBuShuFu = findViewById(R.id.edtTxtBuShuFu);
    }

    @Override
    protected void onBindChildListeners() {
        getTxtTitleRight().setOnClickListener(this);
        txtRecordTime.setOnClickListener(this);
    }

    @Override
    protected void onChildViewCreated() {
        // Without a record there is nothing to edit, so the screen finishes and initView, which
        // reads the record, is never reached.
        recordInfo = (RecordInfo) getSerializableExtra();
        if (null == recordInfo) {
            finish();
        } else {
            // type must be set before the title lookup and before any submit, since both read it.
            type = recordInfo.getRecordTypeId();
            setTitleTxt(Const.TYPE_MAP.get(type));
            setTxtTitleRight(R.string.txt_save);
            showBackImgLeft();

            initView();

            registEventBus();

            loadBannerSmall();
        }
    }

    @Override
    protected void onReloadData(boolean showBar) {
    }


    /**
     * Only the missing-baby event is handled; any other event is ignored.
     */
    @Subscribe
    public void onCommonEvent(CommonEvent event) {
        switch (event.getEvent()) {
            case CommonEvent.BABY_NOT_EXIST_EVENT:
                showBabyNotExistAlert(true);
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
        }
    }

    @Override
    public void onSubmit() {
        String remarks = edtTxtRemarks.getText();
        String bushufu = edtTxtBuShuFu.getText().toString().trim();

        // The field is read again at submit time; if it is blank, the bar opened by save is closed
        // before returning.
        if (!SZValidatorUtil.isValidString(bushufu)) {
            SZToast.warning("请填写宝宝的症状表现！");
            closeBar();
            return;
        }

        String attribute = Util.getAttributeParam(new AttributeInfo("症状表现", bushufu));
        showBar();
        // Sends the original record id with the edited values; both callbacks close the progress
        // bar.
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
                // request arguments above already used the int.
                Type type = new TypeToken<LimitRecordResult<List<RecordInfo>>>() {
                }.getType();
                LimitRecordResult<List<RecordInfo>> limitRecordResult = gson.fromJson(response, type);
                // Only the first record in the fresh list is used, so the response must hold at
                // least one; it reaches EventBus subscribers as UPDATE_RECORD_EVENT before the
                // screen finishes.
                List<RecordInfo> recordInfoList = limitRecordResult.getFresh();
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
