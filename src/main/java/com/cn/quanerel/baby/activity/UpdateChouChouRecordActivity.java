/*
 * Edits an existing record described by three label groups: style, colour and quantity, each built
 * from a fixed string array. initTags pre-selects, in each group, the first option whose text
 * equals any attribute value of the passed record. onSubmit reads the first selected label of each
 * group back into up to three attributes. No group is required: save only shows a progress bar and
 * starts the base upload. The response is handled as on the other edit screens: the first fresh
 * record is posted on EventBus and the screen closes.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;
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
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UpdateChouChouRecordActivity extends BaseSelectTimeActivity implements View.OnClickListener {
    private TextView txtRecordTime;
    private RangeEditText edtTxtRemarks;

    /**
     * Label rows filled from styles, colors and quantities in initTags; their positions follow the
     * array order, which the pre-selection index relies on.
     */
    private LabelsView labelsViewStyle, labelsViewColor, labelsViewQuantity;
    /**
     * Option texts serve both as labels and as sent values. Matching against stored attributes is
     * by exact string, so changing an entry stops older records from pre-selecting it.
     */
    private String[] styles = {"正常", "稀便", "水样", "粘稠", "较干", "干硬"};
    private String[] colors = {"绿色", "黄色", "褐色", "灰色", "黑色", "红色"};
    private String[] quantities = {"大量", "中量", "少量"};

    private int type;
    private RecordInfo recordInfo;


    /**
     * Requires recordInfo and the three views. For each group it walks the options in order and,
     * until a match is found, compares the option with every attribute value, whatever the
     * attribute's name. No value appears in two arrays, so a stored value can select in at most
     * one group. Example: attributes whose values equal styles[1], colors[1] and quantities[2]
     * select positions 1, 1 and 2. A group with no matching value is left unselected.
     */
    private void initTags() {
        List<String> styleList = new ArrayList<>();
        List<AttributeInfo> attributeInfoList = recordInfo.getRecordAttributeList();

        labelsViewStyle.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {

            }
        });

        Integer checkedStylePosition = null;
        for (int i = 0; i < styles.length; i++) {
            // Once a position is found the inner scan is skipped, but the loop keeps running so
            // every option is still added to the list.
            if (null == checkedStylePosition) {
                for (AttributeInfo attributeInfo : attributeInfoList) {
                    // equals is called on the stored value, so every attribute value must be
                    // non-null.
                    if (attributeInfo.getValue().equals(styles[i])) {
                        checkedStylePosition = i;
                        break;
                    }
                }
            }
            styleList.add(styles[i]);
        }
        // Each label shows its string as is; the same string comes back from getSelectLabelDatas
        // at submit.
        labelsViewStyle.setLabels(styleList, new LabelsView.LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data;
            }
        });
        // setSelects runs after setLabels because the position refers to the labels just set.
        if (null != checkedStylePosition) {
            labelsViewStyle.setSelects(checkedStylePosition);
        }


        List<String> colorList = new ArrayList<>();


        labelsViewColor.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {

            }
        });

        // Same search as the style group, against the colour options.
        Integer checkedColorPosition = null;
        for (int i = 0; i < colors.length; i++) {
            if (null == checkedColorPosition) {
                for (AttributeInfo attributeInfo : attributeInfoList) {
                    if (attributeInfo.getValue().equals(colors[i])) {
                        checkedColorPosition = i;
                        break;
                    }
                }
            }
            colorList.add(colors[i]);
        }
        labelsViewColor.setLabels(colorList, new LabelsView.LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data;
            }
        });
        if (null != checkedColorPosition) {
            labelsViewColor.setSelects(checkedColorPosition);
        }


        List<String> quantityList = new ArrayList<>();


        labelsViewQuantity.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {

            }
        });

        // Same search again, against the quantity options.
        Integer checkedQuantityPosition = null;
        for (int i = 0; i < quantities.length; i++) {
            if (null == checkedQuantityPosition) {
                for (AttributeInfo attributeInfo : attributeInfoList) {
                    if (attributeInfo.getValue().equals(quantities[i])) {
                        checkedQuantityPosition = i;
                        break;
                    }
                }
            }
            quantityList.add(quantities[i]);
        }
        labelsViewQuantity.setLabels(quantityList, new LabelsView.LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data;
            }
        });
        if (null != checkedQuantityPosition) {
            labelsViewQuantity.setSelects(checkedQuantityPosition);
        }

    }


    /**
     * The record time goes to the base class as the selected date before the label shows it. The
     * tags are built from the record's attributes, then the photo list is bound.
     */
    private void initView() {
        setSelectDate(recordInfo.getRecordTargetDate());
        txtRecordTime.setText(getShowDateAll());
        edtTxtRemarks.setText(recordInfo.getRecordNote());

        initTags();

        RecyclerView recyclerViewPhoto = findViewById(R.id.recyclerViewPhoto);
        init(recyclerViewPhoto, recordInfo.getRecordPictureInfoList());
    }

    /**
     * Nothing here is mandatory, so unlike the free-text screens no check runs before the bar is
     * shown and the upload starts.
     */
    private void save() {
        showBar();
        uploadFile();
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_add_chouchou_record;
    }

    @Override
    protected void onBindChildViews() {
        txtRecordTime = findViewById(R.id.txtRecordTime);
        edtTxtRemarks = findViewById(R.id.edtTxtRemarks);

        labelsViewStyle = findViewById(R.id.labelsViewStyle);
        labelsViewColor = findViewById(R.id.labelsViewColor);
        labelsViewQuantity = findViewById(R.id.labelsViewQuantity);
    }

    @Override
    protected void onBindChildListeners() {
        getTxtTitleRight().setOnClickListener(this);
        txtRecordTime.setOnClickListener(this);
    }

    @Override
    protected void onChildViewCreated() {
        // A missing extra closes the screen before initView, which reads the record's fields.
        recordInfo = (RecordInfo) getSerializableExtra();
        if (null == recordInfo) {
            finish();
        } else {
            // type is set before the title lookup and before any submit, since both read it.
            type = recordInfo.getRecordTypeId();
            setTitleTxt(Const.TYPE_MAP.get(type));
            setTxtTitleRight(R.string.txt_save);
            showBackImgLeft();

            initView();

            registEventBus();

            loadBannerSmall();
        }
    }

    @Override
    protected void onReloadData(boolean showBar) {
    }


    @Subscribe
    public void onCommonEvent(CommonEvent event) {
        // Only the missing-baby event is handled; other events fall through.
        switch (event.getEvent()) {
            case CommonEvent.BABY_NOT_EXIST_EVENT:
                showBabyNotExistAlert(true);
                break;
        }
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
    public void onSubmit() {
        String remarks = edtTxtRemarks.getText();


        // Each group contributes only its first selected label. A group with nothing selected
        // leaves its attribute null when passed to getAttributeParam.
        List<String> styleDatas = labelsViewStyle.getSelectLabelDatas();
        List<String> colorDatas = labelsViewColor.getSelectLabelDatas();
        List<String> quantityDatas = labelsViewQuantity.getSelectLabelDatas();

        AttributeInfo styleAttribute = null, colorAttribute = null, quantityAttribute = null;

        if (SZValidatorUtil.isValidList(styleDatas)) {
            styleAttribute = new AttributeInfo("性状", styleDatas.get(0));
        }

        if (SZValidatorUtil.isValidList(colorDatas)) {
            colorAttribute = new AttributeInfo("颜色", colorDatas.get(0));
        }

        if (SZValidatorUtil.isValidList(quantityDatas)) {
            quantityAttribute = new AttributeInfo("排便量", quantityDatas.get(0));
        }

        // Attributes are passed in style, colour, quantity order, and any of them may be null.
        String attribute = Util.getAttributeParam(styleAttribute, colorAttribute, quantityAttribute);
        // There is no showBar here; the bar opened by save is closed by either callback. The
        // original record id is sent with the edited values.
        request(getCommonRequest().updateRecord(recordInfo.getRecordId(), getBaby().getBabyId(), type, attribute, getDataDateAll(), remarks, getUploadImages()), new ResponseListener(getBaby().getBabyId()) {
            @Override
            public void onResponseError(int code, String message) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String response) {
                closeBar();

                Gson gson = new Gson();
                // This local named type shadows the int field only inside the callback; the
                // request arguments already used the int.
                Type type = new TypeToken<LimitRecordResult<List<RecordInfo>>>() {
                }.getType();
                LimitRecordResult<List<RecordInfo>> limitRecordResult = gson.fromJson(response, type);
                List<RecordInfo> recordInfoList = limitRecordResult.getFresh();
                // The fresh list must hold at least one record. The first is posted to EventBus
                // subscribers as UPDATE_RECORD_EVENT, then the screen finishes.
                RecordInfo recordInfo = recordInfoList.get(0);
                EventBus.getDefault().post(new CommonEvent(CommonEvent.UPDATE_RECORD_EVENT, recordInfo));

                SZToast.success(getString(R.string.success_save));
                finish();
            }
        });
    }


    @Override
    public void onTimeSelected(Date selectedDate) {
        txtRecordTime.setText(getShowDateAll());
    }

    @Override
    public String getFileType() {
        return "RECORD_TYPE";
    }
}
