/*
 * Lets the user add a urination record for the current baby. The user picks a consistency, a
 * colour and an amount from three label groups, can tick a checkbox, can set a time and can attach
 * photos. Saving shows the progress bar and starts the photo upload. onSubmit then turns the first
 * selected label of each group into attributes and sends them with record type 17, the chosen
 * time, the remark, the uploaded images and the checkbox state. A success response goes to
 * saveSuccess, and an error only closes the bar.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.model.HighLight;
import com.cn.quanerel.baby.BaseChangeBabyActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.AttributeInfo;
import com.cn.quanerel.baby.common.Const;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.RangeEditText;
import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddXuXuRecordActivity extends BaseChangeBabyActivity implements View.OnClickListener {

    /**
     * The order of each array is the order the labels are shown. The selected text itself becomes
     * the attribute value sent to the server, so editing a string here changes the stored data.
     */
    private String[] styles = {"清亮","混浊","泡沫"}, colors ={"淡黄色","深黄色","透明无色","绿色","红色","黑褐色","白色"}, quantities = {"大量","中量","少量"};

    private TextView txtRecordTime;
    private RangeEditText edtTxtRemarks;
    /**
     * Selection is read only in onSubmit, and only the first selected label of each view is used.
     */
    private LabelsView labelsViewStyle, labelsViewColor, labelsViewQuantity;
    /**
     * The checkbox is forced visible in onBindChildViews. Its checked state is passed as the last
     * argument of addRecord.
     */
    private CheckBox chkNiaoBu;

    /**
     * Fills the three label groups one after another, reusing the labels and index locals. A new
     * ArrayList is created before each group, so one group's list is never handed to the next. The
     * select-change listeners are empty, so nothing happens when a label is tapped; selection is
     * only read when the record is sent.
     */
    private void initTags(){
        List<String> labels;
        int index;
        labels = new ArrayList<>();
        labelsViewStyle.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {

            }
        });
        for(index = 0; index < styles.length; index++){
            labels.add(styles[index]);
        }
        // The Object overload casts the data to String and delegates to the String overload, so
        // each label shows its array text unchanged.
        labelsViewStyle.setLabels(labels, new LabelsView.LabelTextProvider() {
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data;
            }
            @Override
            public CharSequence getLabelText(TextView textView, int i, Object o) {
                return getLabelText(textView, i, (String)o);
            }
        });

        labels = new ArrayList<>();
        labelsViewColor.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {

            }
        });

        for(index = 0; index < colors.length; index++){
            labels.add(colors[index]);
        }
        labelsViewColor.setLabels(labels, new LabelsView.LabelTextProvider() {
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data;
            }
            @Override
            public CharSequence getLabelText(TextView textView, int i, Object o) {
                return getLabelText(textView, i, (String)o);
            }
        });

        labels = new ArrayList<>();
        labelsViewQuantity.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {

            }
        });
        for(index = 0; index < quantities.length; index++){
            labels.add(quantities[index]);
        }
        labelsViewQuantity.setLabels(labels, new LabelsView.LabelTextProvider() {
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data;
            }
            @Override
            public CharSequence getLabelText(TextView textView, int i, Object o) {
                return getLabelText(textView, i, (String)o);
            }
        });
    }

    /**
     * Does not send the record itself. It shows the bar and starts the upload. onSubmit later
     * reads getUploadImages(), so it needs the upload to have run first.
     */
    private void save(){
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
        labelsViewStyle = findViewById(R.id.labelsViewStyle);
        labelsViewColor = findViewById(R.id.labelsViewColor);
        labelsViewQuantity = findViewById(R.id.labelsViewQuantity);
        chkNiaoBu = findViewById(R.id.chkNiaoBu);
        chkNiaoBu.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onChildViewCreated() {
        // Type 17 is used both here for the title and in addRecord in onSubmit, so the two must
        // change together.
        setTitleTxt(Const.TYPE_MAP.get(17));
        setTxtTitleRight(R.string.txt_save);
        showBackImgLeft();

        // The record time defaults to now, and the label shows it before the picker is ever
        // opened.
        setSelectDate(Util.getZoneDateNow());
        txtRecordTime.setText(getShowDateAll());

        setBabyTitle();
        initTags();

        //小图banner
        loadBannerSmall();
        RecyclerView recyclerViewPhoto = findViewById(R.id.recyclerViewPhoto);
        init(recyclerViewPhoto, 9);

        // Shows a guide layout highlighted on the checkbox with a rounded-rectangle shape, passing
        // the string key with it.
        showGuide(R.layout.layout_guide_auto_huanniaobu, chkNiaoBu, HighLight.Shape.ROUND_RECTANGLE,"auto_add_huanniaobu_xuxu", false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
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
        // remark stays null when the text fails isValidString, so a blank remark is sent as null
        // rather than as text.
        String remark = null;

        if(SZValidatorUtil.isValidString(edtTxtRemarks.getText())){
            remark = edtTxtRemarks.getText();
        }

        List<String> stylesLabels = labelsViewStyle.getSelectLabelDatas();
        List<String> colorLabels = labelsViewColor.getSelectLabelDatas();
        List<String> quantityLabels = labelsViewQuantity.getSelectLabelDatas();
        AttributeInfo attributeInfoStyle = null;
        AttributeInfo attributeInfoColor = null;
        AttributeInfo attributeInfoQuantity = null;
        // A group with nothing selected leaves its AttributeInfo null. For example, picking only a
        // colour passes (null, colourInfo, null) to getAttributeParam.
        if(SZValidatorUtil.isValidList(stylesLabels)){
            attributeInfoStyle = new AttributeInfo("性状", stylesLabels.get(0));
        }
        if(SZValidatorUtil.isValidList(colorLabels)){
            attributeInfoColor = new AttributeInfo("颜色", colorLabels.get(0));
        }
        if(SZValidatorUtil.isValidList(quantityLabels)){
            attributeInfoQuantity = new AttributeInfo("排尿量", quantityLabels.get(0));
        }
        String atrribute = Util.getAttributeParam(attributeInfoStyle, attributeInfoColor, attributeInfoQuantity);
        // The bar opened in save() is closed on error. The inputs are left as they are.
        request(getCommonRequest().addRecord(babyInfo.getBabyId(), 17, atrribute, getDataDateAll(), remark, getUploadImages(), chkNiaoBu.isChecked()), new ResponseListener(babyInfo.getBabyId()) {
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
        // The date argument is not read; the label is refreshed from getShowDateAll().
        txtRecordTime.setText(getShowDateAll());
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_add_xuxu_record;
    }

    @Override
    protected void onReloadData(boolean isAutoLoad) {

    }
}
