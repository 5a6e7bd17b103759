/*
 * Lets the user add a vaccination record whose record type arrives as a string extra. The extra
 * also picks the screen title. save() requires a vaccine name, then shows the bar and starts the
 * photo upload. onSubmit checks the name again and sends it as a single attribute with the type,
 * time, remark and uploaded images. A success response goes to saveSuccess, and an error closes
 * the bar.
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

public class AddYiMiaoRecordActivity extends BaseChangeBabyActivity implements View.OnClickListener {

    /**
     * Parsed from the string extra in onChildViewCreated. It is used both for the title lookup and
     * as the addRecord type, so both follow the same value.
     */
    private int type;

    private TextView txtRecordTime;
    private RangeEditText edtTxtRemarks;
    private EditText edtTxtContent;

    /**
     * An empty or whitespace-only name shows a warning and returns before showBar, so no upload
     * begins.
     */
    private void save(){
        String content = edtTxtContent.getText().toString().trim();
        if(!SZValidatorUtil.isValidString(content)){
            SZToast.warning("请填写宝宝的接种的疫苗名称！");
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
    }

    @Override
    protected void onBindChildViews() {
        txtRecordTime = findViewById(R.id.txtRecordTime);
        edtTxtRemarks = findViewById(R.id.edtTxtRemarks);
        edtTxtContent = findViewById(R.id.edtTxtContent);
    }

    @Override
    protected void onChildViewCreated() {
        String param = getStringExtra();
        // Without the extra there is no type, so the screen closes right away. A non-numeric extra
        // would make parseInt throw NumberFormatException.
        if(param == null){
            finish();
            return;
        }
        type = Integer.parseInt(param);
        setTitleTxt(Const.TYPE_MAP.get(type));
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
            case R.id.txtYiMiaoTimetable:
                startActivity(YiMiaoTimetableActivity.class);
                break;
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
        String remark = null;

        if(SZValidatorUtil.isValidString(edtTxtRemarks.getText())){
            remark = edtTxtRemarks.getText();
        }

        String content = edtTxtContent.getText().toString().trim();
        // Checked again here because the field can change after save(). This path also closes the
        // bar that save() opened, so it does not stay on screen.
        if(!SZValidatorUtil.isValidString(content)){
            SZToast.warning("请填写宝宝的接种的疫苗名称！");
            closeBar();
            return;
        }

        // The trimmed name is the only attribute. The remark and images travel as separate
        // addRecord arguments.
        String atrribute = Util.getAttributeParam(new AttributeInfo("疫苗名称", content));
        request(getCommonRequest().addRecord(babyInfo.getBabyId(), type, atrribute, getDataDateAll(), remark, getUploadImages()), new ResponseListener(babyInfo.getBabyId()) {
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
        return R.layout.activity_add_yi_miao_record;
    }

    @Override
    protected void onReloadData(boolean isAutoLoad) {

    }
}
