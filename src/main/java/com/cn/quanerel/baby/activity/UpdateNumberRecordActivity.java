/*
 * Screen for editing an existing numeric record. The type id of the passed RecordInfo decides the
 * title, hint, error text, unit, keyboard type and whether the breast-side row is shown.
 * onChildViewCreated reads the record and configures the form through initDate before initView
 * fills it. Saving checks the number from Util.getInputNumber, shows a progress bar and calls
 * uploadFile. onSubmit checks again, adds the side attribute for types 1 and 2, and sends
 * updateRecord with the record id, type, number, chosen time, note and uploaded images. On success
 * the first record of the response's fresh list is posted as UPDATE_RECORD_EVENT and the screen
 * closes.
 */
package com.cn.quanerel.baby.activity;

import android.text.InputType;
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
import com.cn.quanerel.baby.common.Const;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.bean.LimitRecordResult;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.RangeEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.List;

/**
 * description: 编辑数字记录
 */
public class UpdateNumberRecordActivity extends BaseSelectTimeActivity implements View.OnClickListener {

    private TextView txtRecordTime;
    private RadioGroup radioGroupPosition;
    private View lltPosition;
    private EditText edtTxtNumber;
    private TextView txtUnit;
    private TextView txtNumberHint;
    private RangeEditText edtTxtRemarks;

    /**
     * The unit, hint and error texts are filled per type in initDate; for a type id that initDate
     * does not list they stay null.
     */
    private String unit;
    private String hintNumber;
    private String errorNumber;


    //外部参数
    private RecordInfo recordInfo;
    /**
     * Copied from recordInfo.getRecordTypeId(). It drives initDate, the title lookup, and whether
     * a breast side is restored and sent.
     */
    private int type;

    @Override
    protected int onGetChildView() {
        // The layout is shared with the screen that adds records, so initDate must adjust it for
        // the record type.
        return R.layout.activity_add_number_record;
    }

    @Override
    protected void onBindChildViews() {
        txtRecordTime = (TextView) findViewById(R.id.txtRecordTime);
        radioGroupPosition = (RadioGroup) findViewById(R.id.radioGroupPosition);
        lltPosition = findViewById(R.id.lltPosition);
        edtTxtNumber = (EditText) findViewById(R.id.edtTxtNumber);
        txtUnit = (TextView) findViewById(R.id.txtUnit);
        txtNumberHint = (TextView) findViewById(R.id.txtNumberHint);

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
        // type has to be set before initDate and the title lookup, because both branch on it.
        type = recordInfo.getRecordTypeId();
        // Runs before initView so that the input type, hint and unit are in place before the
        // stored number is written into the field.
        initDate();
        setTitleTxt(Const.TYPE_MAP.get(type));
        setTxtTitleRight(R.string.txt_save);
        showBackImgLeft();
        registEventBus();
        initView();

        loadBannerSmall();
    }

    @Override
    protected void onReloadData(boolean isdateSucess) {
    }

    /**
     * 赋值
     */
    private void initView() {
        // The stored target time is a millisecond value turned into a Date for the time picker.
        setSelectDate(new Date(recordInfo.getRecordTargetTime()));
        txtRecordTime.setText(getShowDateAll());
        edtTxtNumber.setText(recordInfo.getRecordNumberShow());
        edtTxtRemarks.setText(recordInfo.getRecordNote());
        //赋值来源
        if (SZValidatorUtil.isValidString(recordInfo.getRecordAttributeText())) {
            if (type == 1 || type == 2) {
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
            }
        }

        //赋值照片
        init((RecyclerView) findViewById(R.id.recyclerViewPhoto), recordInfo.getRecordPictureInfoList());
        // Puts the initial focus on the radio group rather than on one of the text fields.
        radioGroupPosition.requestFocus();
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
            default:
                break;
        }

    }

    /**
     * 提交之前进行判断
     *
     * @param number 数字
     * @return true:数字合法，false：数字不合法
     */
    private boolean judgeNumberAndToastError(double number) {
        // -1 and -2 are the two values from Util.getInputNumber that this method rejects: -1 shows
        // the type's error text and -2 its hint text. Any other value, including 0, passes. For
        // example, a returned 120 is accepted and a returned -2 shows hintNumber.
        if (number == -1) {
            SZToast.warning(errorNumber);
            return false;
        } else if (number == -2) {
            SZToast.warning(hintNumber);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 保存所有数据
     */
    private void save() {
        //第一步：合法性判断
        double number = Util.getInputNumber(edtTxtNumber);
        // Stops before the progress bar is shown, so nothing needs closing on this path.
        if (!judgeNumberAndToastError(number)) {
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

    /**
     * 提交服务器
     */
    @Override
    public void onSubmit() {
        //第一步：合法性判断
        double number = Util.getInputNumber(edtTxtNumber);
        // Same check as in save(), but here the progress bar shown earlier has to be closed on
        // failure.
        if (!judgeNumberAndToastError(number)) {
            closeBar();
            return;
        }
        // Defaults to an empty string, so a type other than 1 or 2, or a type 1 or 2 record with
        // no button checked, sends "" as the attribute.
        String attributeValue = "";
        //乳房则进行位置赋值
        if (type == 2 || type == 1) {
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
        }

        // The note is passed as read, even when it is blank.
        String remarks = edtTxtRemarks.getText();

        //请求
        request(getCommonRequest().updateRecord(recordInfo.getRecordId(), getBaby().getBabyId(), type,
                attributeValue, number,
                getDataDateAll(), remarks, getUploadImages()), new ResponseListener(getBaby().getBabyId()) {
            // An error only hides the progress bar; the screen and its inputs stay as they are.
            @Override
            public void onResponseError(int code, String msg) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String response) {
                closeBar();
                // The TypeToken keeps the nested generic type so Gson can build the list of
                // RecordInfo inside the result.
                LimitRecordResult<List<RecordInfo>> recordResult = new Gson().fromJson(response, new TypeToken<LimitRecordResult<List<RecordInfo>>>() {
                }.getType());
                RecordInfo res = recordResult.getFresh().get(0);

                //发送跟新后的事件
                CommonEvent commonEvent = new CommonEvent(CommonEvent.UPDATE_RECORD_EVENT, res);
                // Subscribers receive the record as the server returned it after the update.
                EventBus.getDefault().post(commonEvent);

                SZToast.success(getString(R.string.success_save));
                finish();
            }
        });
    }

    @Subscribe
    public void onCommonEvent(CommonEvent event) {
        // Only BABY_NOT_EXIST_EVENT is acted on; all other events are ignored.
        switch (event.getEvent()) {
            case CommonEvent.BABY_NOT_EXIST_EVENT:
                showBabyNotExistAlert(true);
                break;
        }
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        // Each case sets the error text, hint, unit, label and keyboard type for one record type.
        // Only types 1 and 2 make the position row visible; every other type keeps the layout's
        // own visibility. A type id not listed matches no case, so the hint and unit set after the
        // switch are null.
        switch (type) {
            case 2://乳量
                lltPosition.setVisibility(View.VISIBLE);
                errorNumber = getString(R.string.txt_error_input_milk_quantity);
                hintNumber = getString(R.string.txt_hint_input_milk_quantity);
                unit = getString(R.string.unit_ml);
                txtNumberHint.setText(R.string.txt_milk_quantity);
                edtTxtNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            case 3://乳粉
                errorNumber = getString(R.string.txt_error_input_milk_quantity);
                hintNumber = getString(R.string.txt_hint_input_milk_quantity);
                unit = getString(R.string.unit_ml);
                txtNumberHint.setText(R.string.txt_milk_quantity);
                edtTxtNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            case 4:
                errorNumber = getString(R.string.txt_error_input_milk_quantity);
                hintNumber = getString(R.string.txt_hint_input_milk_quantity);
                unit = getString(R.string.unit_ml);
                txtNumberHint.setText(R.string.txt_milk_quantity);
                // Type 4 shares the ml texts of types 2 and 3, but its keyboard type has no signed
                // flag.
                edtTxtNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 1://亲喂
                lltPosition.setVisibility(View.VISIBLE);
                errorNumber = getString(R.string.txt_error_input_duration);
                hintNumber = getString(R.string.txt_hint_input_duration);
                unit = getString(R.string.unit_minute);
                txtNumberHint.setText(R.string.txt_duration);
                edtTxtNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            case 12://体温
                errorNumber = getString(R.string.txt_error_input_number);
                hintNumber = getString(R.string.txt_hint_input_tiwen);
                unit = getString(R.string.unit_sheshidu);
                txtNumberHint.setText(R.string.txt_tiwen);
                edtTxtNumber.setInputType(8194);
                break;
            case 20://喝水
                errorNumber = getString(R.string.txt_error_input_water_quantity);
                hintNumber = getString(R.string.txt_hint_input_water_quantity);
                unit = getString(R.string.unit_ml);
                txtNumberHint.setText(R.string.txt_water_quantity);
                edtTxtNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            case 6://睡眠
                errorNumber = getString(R.string.txt_error_input_duration);
                hintNumber = getString(R.string.txt_hint_input_shuimian);
                unit = getString(R.string.unit_hour);
                txtNumberHint.setText(R.string.txt_duration);
                edtTxtNumber.setInputType(8194);
                break;
            case 8://身高
                errorNumber = getString(R.string.txt_error_input_number);
                hintNumber = getString(R.string.txt_hint_input_shengao);
                unit = getString(R.string.unit_cm);
                txtNumberHint.setText(R.string.txt_shengao);
                edtTxtNumber.setInputType(8194);
                break;
            case 9://体重
                errorNumber = getString(R.string.txt_error_input_number);
                hintNumber = getString(R.string.txt_hint_input_tizhong);
                unit = getString(R.string.unit_kg);
                txtNumberHint.setText(R.string.txt_tizhong);
                edtTxtNumber.setInputType(8194);
                break;
            case 10://头围
                errorNumber = getString(R.string.txt_error_input_number);
                hintNumber = getString(R.string.txt_hint_input_shengao);
                unit = getString(R.string.unit_cm);
                txtNumberHint.setText(R.string.txt_touwei);
                edtTxtNumber.setInputType(8194);
                break;
        }
        // Applied after the switch so that every case shares these two calls.
        edtTxtNumber.setHint(hintNumber);
        txtUnit.setText(unit);
    }

}
