/*
 * Adds one record of the type passed in as a string extra, made of a required text stored under
 * the attribute 症状表现, optional remarks, a record time and photos. A missing extra closes the
 * screen. Otherwise the parsed type picks the title and is sent with the record. Tapping save
 * checks the text, keeps it in content and starts the base class upload. The onSubmit override
 * posts the record using that stored text, the base class's selected date and its upload images.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

public class AddBuShuFuRecordActivity extends BaseChangeBabyActivity implements View.OnClickListener {
    private TextView txtRecordTime;
    private EditText edtTxtBuShuFu;
    private RangeEditText edtTxtRemarks;
    private int type;
    /**
     * Set only by save and read by onSubmit, so onSubmit depends on save having run first;
     * otherwise it would send null.
     */
    private String content;

    /**
     * Text is trimmed before the check, so whitespace-only input is rejected; a rejected value
     * shows a warning and returns before the progress bar or upload starts.
     */
    private void save() {
        content = edtTxtBuShuFu.getText().toString().trim();
        if (!SZValidatorUtil.isValidString(content)) {
            SZToast.warning("请填写宝宝的症状表现！");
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
        return R.layout.activity_add_bu_shu_fu_record;
    }

    @Override
    protected void onBindChildViews() {
        txtRecordTime = (TextView) findViewById(R.id.txtRecordTime);
        edtTxtRemarks = (RangeEditText) findViewById(R.id.edtTxtRemarks);
        edtTxtBuShuFu = (EditText) findViewById(R.id.edtTxtBuShuFu);
    }

    @Override
    protected void onBindChildListeners() {
        getTxtTitleRight().setOnClickListener(this);
        txtRecordTime.setOnClickListener(this);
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
        setBabyTitle();
        // A non-numeric extra makes parseInt throw here; the parsed number keys both the title
        // lookup in Const.TYPE_MAP and the type sent with the record.
        type = Integer.parseInt(record_type);
        setTitleTxt(Const.TYPE_MAP.get(type));
        setTxtTitleRight(R.string.txt_save);
        showBackImgLeft();
        // Defaults the record time to the current zone time so the label has a value before any
        // picker is opened.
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
        AttributeInfo attributeInfo = new AttributeInfo("症状表现", content);
        String attribute = Util.getAttributeParam(attributeInfo);

        // An error only hides the progress bar and leaves the form filled for another try; success
        // hands the raw response to saveSuccess.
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
