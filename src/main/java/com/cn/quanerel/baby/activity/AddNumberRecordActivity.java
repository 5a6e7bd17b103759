/*
 * Shows a one-number record form whose label, unit, hint and keyboard depend on a numeric record
 * type passed as the intent's string extra. onChildViewCreated parses the type, lets initDate
 * configure the form and sets the record time to now. save reads the number through
 * Util.getInputNumber, rejects the two sentinel results and calls uploadFile. onSubmit then sends
 * the record, adding a breast-side attribute only for types 1 and 2.
 */
package com.cn.quanerel.baby.activity;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cn.quanerel.baby.BaseChangeBabyActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.AttributeInfo;
import com.cn.quanerel.baby.common.Const;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.RangeEditText;

import java.util.Date;

/**
 * 通用录入记录，带一个数字的，例如身高、体重、头围、体温、睡眠等
 **/

public class AddNumberRecordActivity extends BaseChangeBabyActivity implements View.OnClickListener {

    private TextView txtRecordTime, txtUnit, txtNumberHint;
    private View lltPosition;
    private RadioGroup radioGroupPosition;
    private EditText edtTxtNumber;
    private RangeEditText edtTxtRemarks;
    /**
     * Record type parsed from the intent extra; it selects the form setup in initDate and is the
     * type that onSubmit sends.
     */
    private int type;

    /**
     * Set per type in initDate; errorNumber and hintNumber also serve as the warnings for the two
     * rejected input results.
     */
    private String hintNumber, unit, errorNumber;

    private boolean isDateMinuteShow;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_add_number_record;
    }

    @Override
    public String getFileType() {
        return "RECORD_TYPE";
    }

    @Override
    protected void onBindChildViews() {
        txtRecordTime = findViewById(R.id.txtRecordTime);
        radioGroupPosition = findViewById(R.id.radioGroupPosition);
        edtTxtNumber = findViewById(R.id.edtTxtNumber);
        lltPosition = findViewById(R.id.lltPosition);
        txtUnit = findViewById(R.id.txtUnit);
        txtNumberHint = findViewById(R.id.txtNumberHint);
        edtTxtRemarks = findViewById(R.id.edtTxtRemarks);
    }

    @Override
    protected void onBindChildListeners() {
        getTxtTitleRight().setOnClickListener(this);
        txtRecordTime.setOnClickListener(this);
    }

    @Override
    protected void onChildViewCreated() {
        // Without an extra there is no type, so the screen closes at once.
        String typeString = getStringExtra();
        if (typeString == null) {
            finish();
            return;
        }
        type = Integer.parseInt(typeString);
        setBabyTitle();
        initDate();
        // The title text is the type's entry in Const.TYPE_MAP.
        setTitleTxt(Const.TYPE_MAP.get(type));
        setTxtTitleRight(R.string.txt_save);
        showBackImgLeft();
        // The record time starts at now, and the picker can change it.
        setSelectDate(Util.getZoneDateNow());
        txtRecordTime.setText(getShowDateAll());
        init(findViewById(R.id.recyclerViewPhoto));
        loadBannerSmall();
    }

    @Override
    protected void onReloadData(boolean clear) {
        //do nothing
    }

    private void initDate() {
        // The side row is hidden by default, and only types 1 and 2 show it again.
        lltPosition.setVisibility(View.GONE);
        // Keyboards differ by type: 1, 2, 3 and 20 accept signed integers, 4 accepts unsigned
        // integers, and 6, 8, 9, 10 and 12 accept decimals. A type with no case leaves hintNumber,
        // unit and errorNumber null.
        switch (type) {
            case 1:
                radioGroupPosition.setVisibility(View.VISIBLE);
                errorNumber = getString(R.string.txt_error_input_duration);
                hintNumber = getString(R.string.txt_hint_input_duration);
                unit = getString(R.string.unit_minute);
                txtNumberHint.setText(R.string.txt_duration);
                edtTxtNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                lltPosition.setVisibility(View.VISIBLE);
                isDateMinuteShow = true;
                break;
            case 2:
                radioGroupPosition.setVisibility(View.VISIBLE);
                errorNumber = getString(R.string.txt_error_input_milk_quantity);
                hintNumber = getString(R.string.txt_hint_input_milk_quantity);
                unit = getString(R.string.unit_ml);
                txtNumberHint.setText(R.string.txt_milk_quantity);
                edtTxtNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                isDateMinuteShow = true;
                lltPosition.setVisibility(View.VISIBLE);
                break;
            case 3:
                errorNumber = getString(R.string.txt_error_input_milk_quantity);
                hintNumber = getString(R.string.txt_hint_input_milk_quantity);
                unit = getString(R.string.unit_ml);
                txtNumberHint.setText(R.string.txt_milk_quantity);
                edtTxtNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                isDateMinuteShow = true;
                break;
            case 4:
                errorNumber = getString(R.string.txt_error_input_milk_quantity);
                hintNumber = getString(R.string.txt_hint_input_milk_quantity);
                unit = getString(R.string.unit_ml);
                txtNumberHint.setText(R.string.txt_milk_quantity);
                edtTxtNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                isDateMinuteShow = true;
                break;
            case 6:
                errorNumber = getString(R.string.txt_error_input_duration);
                hintNumber = getString(R.string.txt_hint_input_shuimian);
                unit = getString(R.string.unit_hour);
                txtNumberHint.setText(R.string.txt_duration);
                edtTxtNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                isDateMinuteShow = true;
                break;
            case 20:
                errorNumber = getString(R.string.txt_error_input_water_quantity);
                hintNumber = getString(R.string.txt_hint_input_water_quantity);
                unit = getString(R.string.unit_ml);
                txtNumberHint.setText(R.string.txt_water_quantity);
                edtTxtNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                isDateMinuteShow = true;
                break;
            case 9:
                errorNumber = getString(R.string.txt_error_input_number);
                hintNumber = getString(R.string.txt_hint_input_tizhong);
                unit = getString(R.string.unit_kg);
                txtNumberHint.setText(R.string.txt_tizhong);
                edtTxtNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                isDateMinuteShow = false;
                break;
            case 8:
                errorNumber = getString(R.string.txt_error_input_number);
                hintNumber = getString(R.string.txt_hint_input_shengao);
                unit = getString(R.string.unit_cm);
                txtNumberHint.setText(R.string.txt_shengao);
                edtTxtNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                isDateMinuteShow = false;
                break;
            case 10:
                errorNumber = getString(R.string.txt_error_input_number);
                hintNumber = getString(R.string.txt_hint_input_touwei);
                unit = getString(R.string.unit_cm);
                txtNumberHint.setText(R.string.txt_touwei);
                edtTxtNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                isDateMinuteShow = false;
                break;
            case 12:
                errorNumber = getString(R.string.txt_error_input_number);
                hintNumber = getString(R.string.txt_hint_input_tiwen);
                unit = getString(R.string.unit_sheshidu);
                txtNumberHint.setText(R.string.txt_tiwen);
                edtTxtNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                isDateMinuteShow = true;
                break;
        }
        edtTxtNumber.setHint(hintNumber);
        txtUnit.setText(unit);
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
    public void onTimeSelected(Date beginDate) {
        // The label is refreshed through getShowDateAll instead of from the beginDate argument.
        txtRecordTime.setText(getShowDateAll());
    }

    private void save() {
        // The parsed value is kept in the number field for onSubmit.
        number = Util.getInputNumber(edtTxtNumber);
        boolean isNumberRight = judgeNumberAndToastError(number);
        if (!isNumberRight) {
            return;
        }
        showBar();
        uploadFile();
    }

    private boolean judgeNumberAndToastError(double number) {
        // Exact comparison with the sentinels from Util.getInputNumber: -1.0 shows errorNumber and
        // -2.0 shows hintNumber, and any other value, such as 3.5, passes.
        if (number == -1.0) {
            SZToast.warning(errorNumber);
            return false;
        } else if (number == -2.0) {
            SZToast.warning(hintNumber);
            return false;
        }
        return true;
    }

    /**
     * Filled by save and read by onSubmit, so it holds the value that was last validated.
     */
    private double number;

    @Override
    public void onSubmit() {
        String param = null;
        // Only types 1 and 2 carry a breast side; with no radio button checked, param stays null.
        if (type == 2 || type == 1) {
            int resId = radioGroupPosition.getCheckedRadioButtonId();
            if (resId == R.id.radioBtnBoth) {
                param = Util.getAttributeParam(new AttributeInfo("乳房", "双侧"));
            } else if (resId == R.id.radioBtnLeft) {
                param = Util.getAttributeParam(new AttributeInfo("乳房", "左侧"));
            } else if (resId == R.id.radioBtnRight) {
                param = Util.getAttributeParam(new AttributeInfo("乳房", "右侧"));
            }
        }
        // Blank remarks are sent as null rather than as an empty string.
        String remarks = null;
        if (SZValidatorUtil.isValidString(edtTxtRemarks.getText())) {
            remarks = edtTxtRemarks.getText();
        }
        showBar();
        // The number is sent as a double, exactly as parsed, with the record time from
        // getDataDateAll.
        request(getCommonRequest().addRecord(babyInfo.getBabyId(),
                type,
                param,
                number,
                getDataDateAll(),
                remarks,
                getUploadImages()), new ResponseListener(babyInfo.getBabyId()) {
            @Override
            public void onResponseError(int code, String error) {
                // On error only the progress bar closes, so the same form can be submitted again.
                closeBar();
            }

            @Override
            public void onResponseSuccess(String info) {
                saveSuccess(info);
            }
        });
    }

}
