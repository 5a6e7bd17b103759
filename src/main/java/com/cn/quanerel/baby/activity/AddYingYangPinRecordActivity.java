/*
 * Lets the user add a supplement record of fixed type 19 with a required name, an optional dose, a
 * time, a remark and photos. save() checks the name, shows the bar and starts the upload. onSubmit
 * builds one or two attributes from the fields and sends the record. A "history" link opens the
 * record history for this baby and type. A SELECT_HISTORY_RECORD_EVENT fills the name and dose
 * fields back from the chosen record's attributes.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.Subscribe;

import com.cn.quanerel.baby.BaseChangeBabyActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.AttributeInfo;
import com.cn.quanerel.baby.bean.HistoryConditionInfo;
import com.cn.quanerel.baby.bean.RecordInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.Const;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.RangeEditText;

import java.util.Date;

public class AddYingYangPinRecordActivity extends BaseChangeBabyActivity implements View.OnClickListener {

    private TextView txtRecordTime;
    private RangeEditText edtTxtRemarks;
    /**
     * Name is required and dose is optional. Both are trimmed before use, so whitespace-only input
     * counts as empty.
     */
    private EditText edtMedicineName, edtMedicineUnit;

    /**
     * A blank name shows a warning and returns before the bar or the upload starts.
     */
    private void save(){
        String medicine = edtMedicineName.getText().toString().trim();
        if(!SZValidatorUtil.isValidString(medicine)){
            SZToast.warning("请填写营养品的名称！");
            return;
        }

        showBar();
        //先上传图片
        uploadFile();
    }

    @Override
    public String getFileType(){
        return "RECORD_TYPE";
    }


    @Override
    protected void onBindChildListeners() {
        getTxtTitleRight().setOnClickListener(this);
        txtRecordTime.setOnClickListener(this);
        findViewById(R.id.txtHistory).setOnClickListener(this);
    }

    @Override
    protected void onBindChildViews() {
        txtRecordTime = findViewById(R.id.txtRecordTime);
        edtTxtRemarks = findViewById(R.id.edtTxtRemarks);
        edtMedicineName = findViewById(R.id.edtMedicineName);
        edtMedicineUnit = findViewById(R.id.edtMedicineUnit);
    }

    @Override
    protected void onChildViewCreated() {
        // Type 19 is repeated in the history query and in addRecord, so all three must change
        // together.
        setTitleTxt(Const.TYPE_MAP.get(19));
        setTxtTitleRight(R.string.txt_save);
        showBackImgLeft();

        setSelectDate(Util.getZoneDateNow());
        txtRecordTime.setText(getShowDateAll());

        RecyclerView recyclerViewPhoto = findViewById(R.id.recyclerViewPhoto);
        init(recyclerViewPhoto);
        setBabyTitle();

        //小图banner
        loadBannerSmall();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.txtHistory:
                // Builds the history filter from the current babyInfo and type 19, so the list
                // shown matches this screen's record type.
                startActivity(new HistoryConditionInfo(babyInfo, 19), RecordHistoryActivity.class);
                break;
            case R.id.txtTitleRight:
                save();
                break;
            case R.id.txtRecordTime:
                showDateAllWithMinutePicker();
                break;
        }
    }

    /**
     * No threadMode is given, so EventBus runs this on the posting thread. Because it sets
     * EditText text, the event has to be posted from the main thread.
     */
    @Subscribe
    public void onCommonEvent(CommonEvent commonEvent){
        switch (commonEvent.getEvent()){
            // a record picked from the history list
            case CommonEvent.SELECT_HISTORY_RECORD_EVENT:
                // The event object must be a RecordInfo, or the cast throws ClassCastException.
                RecordInfo recordInfo = (RecordInfo) commonEvent.getObject();
                for(AttributeInfo attributeInfo : recordInfo.getRecordAttributeList()){
                    // Routes each attribute by its name. Names containing 剂 fill the dose field
                    // and all others fill the name field. For example, the pair this screen saves,
                    // (营养品名称, value A) and (营养品剂量, value B), puts A in the name field and B in the
                    // dose field. With several non-dose attributes, the last one wins.
                    if(attributeInfo.getName().contains("剂")){
                        edtMedicineUnit.setText(attributeInfo.getValue());
                    }else{
                        edtMedicineName.setText(attributeInfo.getValue());
                    }
                }
                break;
        }
    }

    @Override
    public void onSubmit() {
        String remark = null;

        if(SZValidatorUtil.isValidString(edtTxtRemarks.getText())){
            remark = edtTxtRemarks.getText();
        }
        String medicine = edtMedicineName.getText().toString().trim();
        if(!SZValidatorUtil.isValidString(medicine)){
            SZToast.warning("请填写营养品的名称！");
            return;
        }
        String atrribute;
        String unit = edtMedicineUnit.getText().toString().trim();
        // The dose attribute is added only when the dose is non-blank. A name with an empty dose
        // sends one attribute, and a filled dose sends two in the order name, dose.
        if(SZValidatorUtil.isValidString(unit)){
            atrribute = Util.getAttributeParam(new AttributeInfo("营养品名称", medicine), new AttributeInfo("营养品剂量", unit));
        }else{
            atrribute = Util.getAttributeParam(new AttributeInfo("营养品名称", medicine));
        }

        // The record type is the fixed 19, matching the title and the history query. Success goes
        // to saveSuccess and an error closes the bar.
        request(getCommonRequest().addRecord(babyInfo.getBabyId(), 19, atrribute, getDataDateAll(), remark, getUploadImages()), new ResponseListener(babyInfo.getBabyId()) {
            @Override
            public void onResponseSuccess(String response) {
                saveSuccess(response);
            }
            @Override
            public void onResponseError(int errCode, String errMsg) {
                closeBar();
            }
        });
    }

    @Override
    public void onTimeSelected(Date date) {
        txtRecordTime.setText(getShowDateAll());
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_add_yingyangpin_record;
    }

    @Override
    protected void onReloadData(boolean isAutoLoad) {

    }
}
