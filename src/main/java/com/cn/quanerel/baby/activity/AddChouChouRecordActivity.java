/*
 * Adds one record of the type passed in as a string extra, described by three tag groups (性状, 颜色,
 * 排便量), optional remarks, photos and a checkbox whose state is sent along. onChildViewCreated
 * parses the type, fills the three option arrays, then builds the tag views from them and shows a
 * guide pointing at the checkbox. Save has no required field: it shows the progress bar and starts
 * the base class upload. onSubmit turns the first selected label of each group into an attribute
 * and posts the record with the checkbox state.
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

public class AddChouChouRecordActivity extends BaseChangeBabyActivity implements View.OnClickListener {

    private TextView txtRecordTime;
    private LabelsView labelsViewStyle;
    private LabelsView labelsViewColor;
    private LabelsView labelsViewQuantity;
    private RangeEditText edtTxtRemarks;
    /**
     * Made visible in code when views are bound; its checked state becomes the extra boolean
     * argument passed to addRecord in onSubmit.
     */
    private CheckBox chkNiaoBu;
    private int type;
    /**
     * These arrays stay null until onChildViewCreated assigns them, and initTags reads their
     * lengths, so they must be filled before initTags runs or it throws.
     */
    private String[] styles;
    private String[] colors;
    private String[] quantities;

    /**
     * Each group gets a select-change listener that does nothing and a text provider that shows
     * the option string itself. The list variable is replaced with a new ArrayList before each
     * group, so each LabelsView receives its own list.
     */
    private void initTags() {
        //添加标签
        List<String> list = new ArrayList<>();
        labelsViewStyle.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {

            }

        });

        for (int i = 0; i < styles.length; i++) {
            list.add(styles[i]);
        }

        labelsViewStyle.setLabels(list, new LabelsView.LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView textView, int position, String s) {
                return s;
            }

        });

        //添加标签
        list = new ArrayList<>();
        labelsViewColor.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {

            }

        });

        for (int i = 0; i < colors.length; i++) {
            list.add(colors[i]);
        }

        labelsViewColor.setLabels(list, new LabelsView.LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView textView, int position, String s) {
                return s;
            }

        });
        //添加标签
        list = new ArrayList<>();
        labelsViewQuantity.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {

            }

        });

        for (int i = 0; i < quantities.length; i++) {
            list.add(quantities[i]);
        }

        labelsViewQuantity.setLabels(list, new LabelsView.LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView textView, int position, String s) {
                return s;
            }

        });
    }

    /**
     * Nothing is validated before upload, so a record with no tags selected and no remarks is
     * still submitted.
     */
    private void save() {
        showBar();
        uploadFile();
    }

    @Override
    public String getFileType() {
        return "RECORD_TYPE";
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_add_chouchou_record;
    }

    @Override
    protected void onBindChildViews() {
        txtRecordTime = (TextView) findViewById(R.id.txtRecordTime);
        edtTxtRemarks = (RangeEditText) findViewById(R.id.edtTxtRemarks);
        labelsViewStyle = (LabelsView) findViewById(R.id.labelsViewStyle);
        labelsViewColor = (LabelsView) findViewById(R.id.labelsViewColor);
        labelsViewQuantity = (LabelsView) findViewById(R.id.labelsViewQuantity);
        chkNiaoBu = (CheckBox) findViewById(R.id.chkNiaoBu);
        chkNiaoBu.setVisibility(View.VISIBLE);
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
        type = Integer.parseInt(record_type);
        setTitleTxt(Const.TYPE_MAP.get(type));
        setTxtTitleRight(R.string.txt_save);
        showBackImgLeft();
        setSelectDate(Util.getZoneDateNow());
        txtRecordTime.setText(getShowDateAll());
        // Options appear in array order, and the selected string itself, not its index, becomes
        // the attribute value in onSubmit.
        styles = new String[]{"正常", "稀便", "水样", "粘稠", "较干", "干硬"};
        colors = new String[]{"绿色", "黄色", "褐色", "灰色", "黑色", "红色"};
        quantities = new String[]{"大量", "中量", "少量"};

        initTags();
        loadBannerSmall();
        init((RecyclerView) findViewById(R.id.recyclerViewPhoto), 9);

        // Points a guide with a rounded-rectangle highlight at the checkbox; the string is the key
        // handed to showGuide for this guide.
        showGuide(R.layout.layout_guide_auto_huanniaobu, chkNiaoBu, HighLight.Shape.ROUND_RECTANGLE, "auto_add_huanniaobu", false);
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
        // Each call reads the current selection from its LabelsView; only the first entry of each
        // list is used below.
        List<String> selStyle = labelsViewStyle.getSelectLabelDatas();
        List<String> selColor = labelsViewColor.getSelectLabelDatas();
        List<String> selQuantity = labelsViewQuantity.getSelectLabelDatas();

        AttributeInfo attributeInfoStyle = null;
        AttributeInfo attributeInfoColor = null;
        AttributeInfo attributeInfoQuantity = null;

        // A group with an empty selection leaves its attribute null, and that null is still passed
        // to getAttributeParam. For example, picking only 稀便 yields a 性状 attribute with value 稀便
        // and null color and quantity.
        if (SZValidatorUtil.isValidList(selStyle)) {
            attributeInfoStyle = new AttributeInfo("性状", selStyle.get(0));
        }

        if (SZValidatorUtil.isValidList(selColor)) {
            attributeInfoColor = new AttributeInfo("颜色", selColor.get(0));
        }

        if (SZValidatorUtil.isValidList(selQuantity)) {
            attributeInfoQuantity = new AttributeInfo("排便量", selQuantity.get(0));
        }

        String attribute = Util.getAttributeParam(attributeInfoStyle, attributeInfoColor, attributeInfoQuantity);

        // The checkbox state is passed as a seventh argument. An error only hides the progress bar
        // and keeps the form, while success hands the response to saveSuccess.
        request(getCommonRequest().addRecord(babyInfo.getBabyId(), type, attribute, getDataDateAll()
                , beizhu, getUploadImages(), chkNiaoBu.isChecked()), new ResponseListener(babyInfo.getBabyId()) {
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
