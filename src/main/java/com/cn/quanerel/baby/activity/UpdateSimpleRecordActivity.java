/*
 * Screen for editing a record that holds only a time, a note and photos. The type id of the passed
 * RecordInfo sets the title. Type 16 relabels the note area, gives it a longer hint and makes the
 * note required. Saving shows a progress bar and calls uploadFile. onSubmit sends updateRecord
 * with a null attribute and the note or an empty string, then posts the first fresh record from
 * the response as UPDATE_RECORD_EVENT and finishes.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.cn.quanerel.baby.BaseSelectTimeActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.RecordInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.Const;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.bean.LimitRecordResult;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.RangeEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.List;

/**
 * description: 编辑简单记录
 */
public class UpdateSimpleRecordActivity extends BaseSelectTimeActivity implements View.OnClickListener {

    /**
     * 控件
     */
    private TextView txtRecordTime;
    private RangeEditText edtTxtRemarks;

    /**
     * 外部参数
     */
    private int type;
    /**
     * Set once in onChildViewCreated; when the extra is missing the screen finishes before
     * anything reads it.
     */
    private RecordInfo recordInfo;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_add_simple_record;
    }

    @Override
    protected void onBindChildViews() {
        txtRecordTime = (TextView) findViewById(R.id.txtRecordTime);
        edtTxtRemarks = (RangeEditText) findViewById(R.id.edtTxtRemarks);
    }

    @Override
    protected void onBindChildListeners() {
        getTxtTitleRight().setOnClickListener(this);
        txtRecordTime.setOnClickListener(this);
    }

    @Override
    protected void onChildViewCreated() {
        recordInfo = (RecordInfo) getSerializableExtra();
        if (recordInfo == null) {
            finish();
            return;
        }
        type = recordInfo.getRecordTypeId();
        setTitleTxt(Const.TYPE_MAP.get(type));
        setTxtTitleRight(R.string.txt_save);
        showBackImgLeft();
        // Type 16 is the one type whose note is the record's content, so its label and hint are
        // replaced before initView writes the stored note.
        if (type == 16) {
            TextView txtRemarksTitle = (TextView) findViewById(R.id.txtRemarksTitle);
            txtRemarksTitle.setText("记录事项");
            edtTxtRemarks.setEtHint("可以记录一下此刻想跟宝宝或自己说的话，也可以记录一些人、一些事、一些值得纪念的美好瞬间，或者仅仅是有什么想说的...");
        }
        initView();
        registEventBus();
        loadBannerSmall();
    }

    /**
     * 赋值
     */
    private void initView() {
        // The record's target Date is used directly as the picker's starting time.
        setSelectDate(recordInfo.getRecordTargetDate());
        txtRecordTime.setText(getShowDateAll());
        edtTxtRemarks.setText(recordInfo.getRecordNote());
        //赋值照片
        init((RecyclerView) findViewById(R.id.recyclerViewPhoto), recordInfo.getRecordPictureInfoList());
    }

    @Override
    protected void onReloadData(boolean isdateSucess) {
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

    private void save() {
        // For any type other than 16 a blank note is allowed; for type 16 the save stops before
        // the progress bar is shown.
        boolean isRemarksValid = SZValidatorUtil.isValidString(edtTxtRemarks.getText());
        if (!isRemarksValid && type == 16) {
            SZToast.warning("请输入记录事项！");
            return;
        }

        //请求
        showBar();
        uploadFile();
    }

    @Override
    public String getFileType() {
        return "RECORD_TYPE";
    }

    @Override
    public void onTimeSelected(Date date) {
        txtRecordTime.setText(getShowDateAll());
    }

    @Override
    public void onSubmit() {
        // Defaults to an empty string, so a blank note on other types is sent as "". For type 16 a
        // blank note aborts the request and closes the progress bar.
        String remarks = "";
        if (SZValidatorUtil.isValidString(edtTxtRemarks.getText())) {
            remarks = edtTxtRemarks.getText();
        } else if (type == 16) {
            SZToast.warning("请输入记录事项！");
            closeBar();
            return;
        }

        // No attribute and no numeric value are sent, only the ids, type, chosen time, note and
        // uploaded images.
        request(getCommonRequest().updateRecord(recordInfo.getRecordId(), getBaby().getBabyId(), type, null, getDataDateAll(), remarks, getUploadImages()), new ResponseListener(getBaby().getBabyId()) {
            // An error only hides the progress bar; the screen stays open with its inputs.
            @Override
            public void onResponseError(int code, String msg) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String response) {
                closeBar();
                LimitRecordResult<List<RecordInfo>> recordResult = new Gson().fromJson(response, new TypeToken<LimitRecordResult<List<RecordInfo>>>() {
                }.getType());
                // Only the first record in the response's fresh list is forwarded to subscribers.
                RecordInfo res = recordResult.getFresh().get(0);

                //发送跟新后的事件
                CommonEvent commonEvent = new CommonEvent(CommonEvent.UPDATE_RECORD_EVENT, res);
                EventBus.getDefault().post(commonEvent);

                SZToast.success(getString(R.string.success_save));
                finish();
            }
        });
    }

    @Subscribe
    public void onCommonEvent(CommonEvent event) {
        // Only BABY_NOT_EXIST_EVENT is handled; all other events are ignored.
        switch (event.getEvent()) {
            case CommonEvent.BABY_NOT_EXIST_EVENT:
                showBabyNotExistAlert(true);
                break;
        }
    }


}
