/*
 * Screen for editing an existing breastfeeding-duration record that arrives as a serializable
 * extra. onChildViewCreated fills the time, duration, breast-side radio group, note and photo list
 * from that RecordInfo. Tapping the title's save text validates the duration, shows a progress bar
 * and calls uploadFile. onSubmit, the base-class hook that sends the update, validates again,
 * builds the side attribute and calls updateRecord with the record's id and type id and the images
 * from getUploadImages. On success the first record of the response's fresh list is posted on
 * EventBus as UPDATE_RECORD_EVENT and the screen finishes; a BABY_NOT_EXIST_EVENT raises an alert
 * instead.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.cn.quanerel.baby.BaseSelectTimeActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.AttributeInfo;
import com.cn.quanerel.baby.bean.RecordInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.bean.LimitRecordResult;
import com.cn.quanerel.util.FavourableCommentUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.RangeEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.List;

/**
 * description: 编辑亲喂母乳液记录
 */
public class UpdateMotherMilkRecordActivity extends BaseSelectTimeActivity implements View.OnClickListener {

    /**
     * 控件
     */
    private TextView txtRecordTime;
    private RangeEditText edtTxtRemarks;
    private EditText edtTxtNumber;
    private RadioGroup radioGroupPosition;

    /**
     * 外部参数
     */
    private RecordInfo recordInfo;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_update_mother_milk_record;
    }

    @Override
    protected void onBindChildViews() {
        txtRecordTime = (TextView) findViewById(R.id.txtRecordTime);
        radioGroupPosition = (RadioGroup) findViewById(R.id.radioGroupPosition);
        edtTxtNumber = (EditText) findViewById(R.id.edtTxtNumber);
        edtTxtRemarks = (RangeEditText) findViewById(R.id.edtTxtRemarks);
    }

    @Override
    protected void onBindChildListeners() {
        getTxtTitleRight().setOnClickListener(this);
        txtRecordTime.setOnClickListener(this);
    }

    @Override
    protected void onChildViewCreated() {
        setTitleTxt(R.string.txt_qinwei);
        setTxtTitleRight(R.string.txt_save);
        showBackImgLeft();
        // Without a RecordInfo there is nothing to edit, so the screen closes before any view is
        // filled or any EventBus registration happens.
        recordInfo = (RecordInfo) getSerializableExtra();
        if (recordInfo == null) {
            finish();
            return;
        }
        initDataView();
        // Registration is what lets the @Subscribe handler at the bottom of this class receive
        // events.
        registEventBus();
        loadBannerSmall();
    }

    @Override
    protected void onReloadData(boolean isdateSucess) {
    }

    private void initDataView() {
        // The stored target time is a millisecond value turned into a Date, so the picker and
        // getShowDateAll/getDataDateAll start from the record's own time.
        setSelectDate(new Date(recordInfo.getRecordTargetTime()));
        txtRecordTime.setText(getShowDateAll());
        edtTxtNumber.setText(recordInfo.getRecordNumberShow());
        //赋值来源
        for (AttributeInfo attributeInfo : recordInfo.getRecordAttributeList()) {
            switch (attributeInfo.getValue()) {
                case "左侧":
                    radioGroupPosition.check(R.id.radioBtnLeft);
                    break;
                case "右侧":
                    radioGroupPosition.check(R.id.radioBtnRight);
                    break;
                case "双侧":
                    radioGroupPosition.check(R.id.radioBtnBoth);
                    break;
            }
        }
        edtTxtRemarks.setText(recordInfo.getRecordNote());
        //赋值照片
        init((RecyclerView) findViewById(R.id.recyclerViewPhoto), recordInfo.getRecordPictureInfoList());
    }

    @Override
    public void onClick(View v) {
        // Only the save text and the time field are routed here; other views are ignored.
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
        // Checked before anything is uploaded. Empty input gets the first warning; "0" or "-3"
        // fail the positive check; "2.5" or "abc" make parseInt throw and get the same warning.
        // Only a value such as "15" reaches showBar and uploadFile.
        String durationStr = edtTxtNumber.getText().toString().trim();
        if (!SZValidatorUtil.isValidString(durationStr)) {
            SZToast.warning("请输入持续时长！");
            return;
        }
        try {
            int duration = Integer.parseInt(durationStr);
            if (duration <= 0) {
                SZToast.warning("请输入正整数的持续时长！");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            SZToast.warning("请输入正整数的持续时长！");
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
    public void onTimeSelected(Date date) {
        txtRecordTime.setText(getShowDateAll());
    }

    @Override
    public void onSubmit() {
        // Repeats the checks from save(), but every early return also calls closeBar so the
        // progress bar shown by save() does not stay on screen.
        String durationStr = edtTxtNumber.getText().toString().trim();
        if (!SZValidatorUtil.isValidString(durationStr)) {
            closeBar();
            SZToast.warning("请输入持续时长！");
            return;
        }

        // Starts at 0, but only a parsed value above 0 gets past the check and into the request.
        int duration = 0;
        try {
            duration = Integer.parseInt(durationStr);
            if (duration <= 0) {
                closeBar();
                SZToast.warning("请输入正整数的持续时长！");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeBar();
            SZToast.warning("请输入正整数的持续时长！");
            return;
        }

        // Stays null when no radio button is checked, so null is then passed to updateRecord as
        // the attribute.
        String attributeValue = null;
        switch (radioGroupPosition.getCheckedRadioButtonId()) {
            case R.id.radioBtnLeft:
                attributeValue = Util.getAttributeParam(new AttributeInfo("乳房", "左侧"));
                break;
            case R.id.radioBtnRight:
                attributeValue = Util.getAttributeParam(new AttributeInfo("乳房", "右侧"));
                break;
            case R.id.radioBtnBoth:
                attributeValue = Util.getAttributeParam(new AttributeInfo("乳房", "双侧"));
                break;
        }

        // A blank note is sent as null rather than as an empty string.
        String remarks = null;
        if (SZValidatorUtil.isValidString(edtTxtRemarks.getText())) {
            remarks = edtTxtRemarks.getText();
        }

        //请求
        request(getCommonRequest().updateRecord(recordInfo.getRecordId(), getBaby().getBabyId(), recordInfo.getRecordTypeId(),
                attributeValue, duration,
                getDataDateAll(), remarks, getUploadImages()), new ResponseListener(getBaby().getBabyId()) {
            // An error only hides the progress bar; the screen stays open with its entered values
            // so saving can be tried again.
            @Override
            public void onResponseError(int code, String msg) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String response) {
                closeBar();
                // The anonymous TypeToken subclass keeps the generic type
                // LimitRecordResult<List<RecordInfo>>, so Gson can build the nested list of
                // records.
                LimitRecordResult<List<RecordInfo>> recordResult = new Gson().fromJson(response, new TypeToken<LimitRecordResult<List<RecordInfo>>>() {
                }.getType());
                RecordInfo res = recordResult.getFresh().get(0);

                //发送跟新后的事件
                CommonEvent commonEvent = new CommonEvent(CommonEvent.UPDATE_RECORD_EVENT, res);
                // Subscribers to UPDATE_RECORD_EVENT receive the record as the server returned it,
                // not the local form values.
                EventBus.getDefault().post(commonEvent);

                SZToast.success(getString(R.string.success_save));
                FavourableCommentUtil.setUsed();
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
