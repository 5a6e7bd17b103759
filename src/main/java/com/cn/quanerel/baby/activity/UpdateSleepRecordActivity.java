/*
 * Lets the user edit an existing sleep record passed in as a serializable extra. The screen shows
 * the record's start time, end time, note and pictures, and either time can be changed through a
 * date-time picker that is built on first use. The start time is derived by subtracting the stored
 * duration from the record's target time, and on saving the duration is recomputed in hours from
 * the chosen pair. save checks the times, shows a progress bar and calls uploadFile. The onSubmit
 * override repeats those checks, sends the update with the hours, end time, note and upload
 * images, and on success posts the server's copy of the record over EventBus and finishes.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.bigkoo.pickerview.view.TimePickerView;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.RecordInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.baby.common.photo.BasePictureActivity;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.bean.LimitRecordResult;
import com.cn.quanerel.util.FavourableCommentUtil;
import com.cn.quanerel.util.SZArithUtil;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.RangeEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

/**
 * Relies on BasePictureActivity for the photo grid, the upload, the progress bar and the request
 * helpers; the two Date fields are the only source for the times that are shown and saved.
 */
public class UpdateSleepRecordActivity extends BasePictureActivity implements View.OnClickListener {

    private TextView txtBeginTime;
    private TextView txtEndTime;
    private RangeEditText edtTxtRemarks;

    private RecordInfo recordInfo;

    /**
     * Hold the chosen start and end; they are first filled from the record and afterwards replaced
     * only by picker selections, never cleared.
     */
    private Date selectBeginDate;
    private Date selectEndDate;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_update_sleep;
    }

    @Override
    protected void onBindChildViews() {
        txtBeginTime = findViewById(R.id.txtBeginTime);
        txtEndTime = findViewById(R.id.txtEndTime);
        edtTxtRemarks = findViewById(R.id.edtTxtRemarks);
    }

    @Override
    protected void onBindChildListeners() {
        txtBeginTime.setOnClickListener(this);
        txtEndTime.setOnClickListener(this);
        getTxtTitleRight().setOnClickListener(this);
    }

    @Override
    protected void onChildViewCreated() {
        showBackImgLeft();
        setTitleTxt(getString(R.string.txt_shuimian));
        setTxtTitleRight(R.string.txt_save);

        // Without a record there is nothing to edit, so the screen closes before any view is
        // filled or the event bus is registered.
        recordInfo = (RecordInfo) getSerializableExtra();
        if (recordInfo == null) {
            finish();
            return;
        }
        initDataView();
        registEventBus();
        loadBannerSmall();
    }

    @Override
    protected void onReloadData(boolean showLoading) {

    }

    private void initDataView() {
        // record number is the sleep duration in hours, ending at the target time
        selectBeginDate = new Date((long) (recordInfo.getRecordTargetTime() - recordInfo.getRecordNumber() * 3.6E06));
        selectEndDate = new Date(recordInfo.getRecordTargetTime());

        txtBeginTime.setText(SZDateUtil.getShowDateAll(selectBeginDate));
        txtEndTime.setText(SZDateUtil.getShowDateAll(selectEndDate));
        edtTxtRemarks.setText(recordInfo.getRecordNote());

        // Seeds the base class's photo RecyclerView with the pictures already attached to the
        // record.
        init((RecyclerView) findViewById(R.id.recyclerViewPhoto), recordInfo.getRecordPictureInfoList());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtBeginTime:
                showBeginTimePicker();
                break;
            case R.id.txtEndTime:
                showEndTimePicker();
                break;
            case R.id.txtTitleRight:
                save();
                break;
        }
    }

    /**
     * Validates before any upload starts, so a bad time pair never reaches uploadFile; onSubmit
     * runs the same checks again.
     */
    private void save() {
        if (selectBeginDate == null) {
            SZToast.warning("\u8bf7\u9009\u62e9\u7761\u7720\u5f00\u59cb\u65f6\u95f4\uff01");
            return;
        }
        if (selectEndDate == null) {
            SZToast.warning("\u8bf7\u9009\u62e9\u7761\u7720\u7ed3\u675f\u65f6\u95f4\uff01");
            return;
        }
        if (selectEndDate.getTime() <= selectBeginDate.getTime()) {
            SZToast.warning("\u7ed3\u675f\u65f6\u95f4\u65f6\u95f4\u4e0d\u80fd\u65e9\u4e8e\u5f00\u59cb\u65f6\u95f4\uff01");
            return;
        }
        // Requires strictly more than one minute: a begin of 10:00:00 and an end of 10:01:00 give
        // a gap of exactly 60,000 ms, which is rejected.
        if (selectEndDate.getTime() <= selectBeginDate.getTime() + 60 * 1000) {
            SZToast.warning("\u7761\u7720\u65f6\u957f\u5c0f\u4e8e1\u5206\u949f\uff1f\u8fd8\u662f\u68c0\u67e5\u4e00\u4e0b\u65f6\u95f4\u5427\uff01");
            return;
        }
        // Guards the hour value itself, since that value, not the millisecond gap, is what the
        // server receives.
        if (SZArithUtil.div(selectEndDate.getTime() - selectBeginDate.getTime(), 3600 * 1000.0) <= 0) {
            SZToast.warning("\u7761\u7720\u65f6\u95f4\u586b\u5199\u8fc7\u77ed\uff0c\u8fd8\u662f\u68c0\u67e5\u4e00\u4e0b\u65f6\u95f4\u5427\uff01");
            return;
        }
        // The bar stays up until onSubmit or one of its response callbacks calls closeBar.
        showBar();
        uploadFile();
    }

    public void showBeginTimePicker() {
        SZUtil.hideSoftInput(this, getBaseView());
        // The picker is built once and reused, so selectBeginDate sets its initial position only
        // on the first open; later opens keep the picker's own state.
        if (pvBeginTime == null) {
            Calendar selectedDate;
            if (selectBeginDate != null) {
                selectedDate = Calendar.getInstance();
                selectedDate.setTime(selectBeginDate);
            } else {
                //默认选中当前时间
                selectedDate = Calendar.getInstance();
            }
            // The picker shows year, month, day, hour and minute columns with seconds hidden; a
            // confirmed choice replaces selectBeginDate and its label, and it is checked against
            // the end time only when saving.
            pvBeginTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    selectBeginDate = date;
                    txtBeginTime.setText(SZDateUtil.getShowDateAll(selectBeginDate));
                }
            }).setDate(selectedDate)
                    .setType(new boolean[]{true, true, true, true, true, false})
                    .setTitleBgColor(getResources().getColor(R.color.colorPrimary))
                    .setCancelColor(getResources().getColor(R.color.txtColorInPrimary))
                    .setSubmitColor(getResources().getColor(R.color.txtColorInPrimary))
                    .build();
        }
        pvBeginTime.show(true);
    }

    public void showEndTimePicker() {
        SZUtil.hideSoftInput(this, getBaseView());
        // Built lazily in the same way as the start picker; its initial position comes from
        // selectEndDate on the first open only.
        if (pvEndTime == null) {
            Calendar selectedDate;
            if (selectEndDate != null) {
                selectedDate = Calendar.getInstance();
                selectedDate.setTime(selectEndDate);
            } else {
                selectedDate = Calendar.getInstance();
            }
            pvEndTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    selectEndDate = date;
                    txtEndTime.setText(SZDateUtil.getShowDateAll(selectEndDate));
                }
            }).setDate(selectedDate)
                    .setType(new boolean[]{true, true, true, true, true, false})
                    .setTitleBgColor(getResources().getColor(R.color.colorPrimary))
                    .setCancelColor(getResources().getColor(R.color.txtColorInPrimary))
                    .setSubmitColor(getResources().getColor(R.color.txtColorInPrimary))
                    .build();
        }
        pvEndTime.show(true);
    }

    /**
     * Created on first use by the show methods and kept for the life of the activity.
     */
    private TimePickerView pvBeginTime;
    private TimePickerView pvEndTime;

    /**
     * Receives events only after registEventBus has run in onChildViewCreated; the baby-not-exist
     * event is the only one handled.
     */
    @Subscribe
    public void onCommonEvent(CommonEvent commonEvent) {
        if (commonEvent.getEvent() == CommonEvent.BABY_NOT_EXIST_EVENT) {
            showBabyNotExistAlert(true);
        }
    }

    @Override
    public String getFileType() {
        // Returned to the base class as the file type for this record's uploaded pictures.
        return "RECORD_TYPE";
    }

    @Override
    public void onSubmit() {
        if (selectBeginDate == null) {
            closeBar();
            SZToast.warning("\u8bf7\u9009\u62e9\u7761\u7720\u5f00\u59cb\u65f6\u95f4\uff01");
            return;
        }
        if (selectEndDate == null) {
            closeBar();
            SZToast.warning("\u8bf7\u9009\u62e9\u7761\u7720\u7ed3\u675f\u65f6\u95f4\uff01");
            return;
        }
        if (selectEndDate.getTime() <= selectBeginDate.getTime()) {
            closeBar();
            SZToast.warning("\u7ed3\u675f\u65f6\u95f4\u65f6\u95f4\u4e0d\u80fd\u65e9\u4e8e\u5f00\u59cb\u65f6\u95f4\uff01");
            return;
        }
        if (selectEndDate.getTime() <= selectBeginDate.getTime() + 60 * 1000) {
            closeBar();
            SZToast.warning("\u7761\u7720\u65f6\u957f\u5c0f\u4e8e1\u5206\u949f\uff1f\u8fd8\u662f\u68c0\u67e5\u4e00\u4e0b\u65f6\u95f4\u5427\uff01");
            return;
        }
        double hours = SZArithUtil.div(selectEndDate.getTime() - selectBeginDate.getTime(), 3600 * 1000.0);
        if (hours <= 0) {
            closeBar();
            SZToast.warning("\u7761\u7720\u65f6\u95f4\u586b\u5199\u8fc7\u77ed\uff0c\u8fd8\u662f\u68c0\u67e5\u4e00\u4e0b\u65f6\u95f4\u5427\uff01");
            return;
        }
        // A note that fails SZValidatorUtil.isValidString is sent as null rather than as the raw
        // text.
        String remarks = SZValidatorUtil.isValidString(edtTxtRemarks.getText()) ? edtTxtRemarks.getText() : null;

        // Sends the record id, the current baby id, the literal 6, no extended field, the hours (a
        // 5,400,000 ms span gives 1.5), the end time formatted by SZDateUtil.getDataDateAll, the
        // note and the upload images.
        request(getCommonRequest().updateRecord(recordInfo.getRecordId(), getBaby().getBabyId(), 6, null, hours, SZDateUtil.getDataDateAll(selectEndDate), remarks, getUploadImages()), new ResponseListener(getBaby().getBabyId()) {

            @Override
            public void onResponseError(int code, String error) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String response) {
                closeBar();
                // Calls Util.removeSleepTimerInfo for this baby once the update has succeeded.
                Util.removeSleepTimerInfo(getBaby().getBabyId());
                Type type = new TypeToken<LimitRecordResult<List<RecordInfo>>>() {
                }.getType();
                // The response is parsed as a LimitRecordResult of RecordInfo lists, and the first
                // entry of its fresh list is taken as the updated record.
                LimitRecordResult result = new Gson().fromJson(response, type);
                RecordInfo recordInfo = ((List<RecordInfo>) result.getFresh()).get(0);
                // Subscribers to UPDATE_RECORD_EVENT receive the server's copy, not this screen's
                // local fields.
                EventBus.getDefault().post(new CommonEvent(CommonEvent.UPDATE_RECORD_EVENT, recordInfo));
                SZToast.success(getString(R.string.success_save));
                FavourableCommentUtil.setUsed();
                finish();
            }
        });
    }

}
