/*
 * Edits an existing record whose type id comes from the RecordInfo passed in as a serializable
 * extra. The screen shows the record time, the note, the pictures and three label groups for
 * style, color and quantity, and preselects the option in each group that matches a stored
 * attribute value. BaseSelectTimeActivity holds and formats the chosen time, and onTimeSelected
 * refreshes its label after each pick. save shows the progress bar and calls uploadFile. The
 * onSubmit override turns the first selected label of each group into an attribute, sends the
 * update with the record's own type id, and on success posts the server's copy of the record over
 * EventBus and finishes.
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

public class UpdateXuXuRecordActivity extends BaseSelectTimeActivity implements View.OnClickListener {

    private TextView txtRecordTime;
    private RangeEditText edtTxtRemarks;
    private LabelsView labelsViewStyle;
    private LabelsView labelsViewColor;
    private LabelsView labelsViewQuantity;

    /**
     * The record's type id; it chooses the title from Const.TYPE_MAP and is sent back unchanged in
     * the update.
     */
    private int type;
    private RecordInfo recordInfo;

    /**
     * Option texts in display order; an option's index in these arrays is the index used to
     * preselect its label.
     */
    private String[] styles = new String[]{"\u6e05\u4eae", "\u6df7\u6d4a", "\u6ce1\u6cab"};
    private String[] colors = new String[]{"\u6de1\u9ec4\u8272", "\u6df1\u9ec4\u8272", "\u900f\u660e\u65e0\u8272", "\u7eff\u8272", "\u7ea2\u8272", "\u9ed1\u8910\u8272", "\u767d\u8272"};
    private String[] quantities = new String[]{"\u5927\u91cf", "\u4e2d\u91cf", "\u5c11\u91cf"};

    @Override
    protected int onGetChildView() {
        return R.layout.activity_add_xuxu_record;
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
        // Without a record there is nothing to edit, so the screen closes before the title, views
        // or event bus are set up.
        recordInfo = (RecordInfo) getSerializableExtra();
        if (recordInfo == null) {
            finish();
            return;
        }
        type = recordInfo.getRecordTypeId();
        setTitleTxt(Const.TYPE_MAP.get(type));
        setTxtTitleRight(R.string.txt_save);

        showBackImgLeft();

        initView();
        registEventBus();
        loadBannerSmall();
    }

    @Override
    protected void onReloadData(boolean showLoading) {

    }

    private void initView() {
        // Seeds the base class's selected time with the record's target date, so getShowDateAll
        // and getDataDateAll start from it.
        setSelectDate(recordInfo.getRecordTargetDate());
        txtRecordTime.setText(getShowDateAll());
        edtTxtRemarks.setText(recordInfo.getRecordNote());
        initTags();
        init((RecyclerView) findViewById(R.id.recyclerViewPhoto), recordInfo.getRecordPictureInfoList());
    }

    /**
     * In each group, the first option in array order whose text equals any stored attribute value
     * becomes the single preselection, and a group with no match starts unselected. Attribute
     * names are not compared, so a matching value under any attribute name counts.
     */
    private void initTags() {
        List<String> styleDatas = new ArrayList<>();
        // Shared by the three groups and reset to null before each one.
        Integer index = null;
        List<AttributeInfo> attributeInfoList = recordInfo.getRecordAttributeList();
        // The change listeners do nothing; selections are read only when onSubmit runs.
        labelsViewStyle.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {

            }
        });
        // For example, if an attribute holds the second style text, index becomes 1, and the later
        // options are still added but no longer compared.
        for (int i = 0; i < styles.length; i++) {
            if (index == null) {
                for (AttributeInfo attributeInfo : attributeInfoList) {
                    if (attributeInfo.getValue().equals(styles[i])) {
                        index = i;
                        break;
                    }
                }
            }
            styleDatas.add(styles[i]);
        }
        labelsViewStyle.setLabels(styleDatas, new LabelsView.LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data;
            }
        });
        if (index != null) {
            labelsViewStyle.setSelects(new int[]{index});
        }

        List<String> colorDatas = new ArrayList<>();
        index = null;
        labelsViewColor.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {

            }
        });
        for (int i = 0; i < colors.length; i++) {
            colorDatas.add(colors[i]);
            if (index == null) {
                for (AttributeInfo attributeInfo : attributeInfoList) {
                    if (attributeInfo.getValue().equals(colors[i])) {
                        index = i;
                        break;
                    }
                }
            }
        }
        labelsViewColor.setLabels(colorDatas, new LabelsView.LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data;
            }
        });
        if (index != null) {
            labelsViewColor.setSelects(new int[]{index});
        }

        List<String> quantityDatas = new ArrayList<>();
        index = null;
        labelsViewQuantity.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {

            }
        });
        for (int i = 0; i < quantities.length; i++) {
            quantityDatas.add(quantities[i]);
            if (index == null) {
                for (AttributeInfo attributeInfo : attributeInfoList) {
                    if (attributeInfo.getValue().equals(quantities[i])) {
                        index = i;
                        break;
                    }
                }
            }
        }
        labelsViewQuantity.setLabels(quantityDatas, new LabelsView.LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data;
            }
        });
        if (index != null) {
            labelsViewQuantity.setSelects(new int[]{index});
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtRecordTime:
                showDateAllWithMinutePicker();
                break;
            case R.id.txtTitleRight:
                save();
                break;
        }
    }

    @Override
    public void onTimeSelected(Date date) {
        txtRecordTime.setText(getShowDateAll());
    }

    /**
     * Starts the upload at once; the progress bar is closed in onSubmit's response callbacks.
     */
    private void save() {
        showBar();
        uploadFile();
    }

    @Subscribe
    public void onCommonEvent(CommonEvent commonEvent) {
        if (commonEvent.getEvent() == CommonEvent.BABY_NOT_EXIST_EVENT) {
            showBabyNotExistAlert(true);
        }
    }

    @Override
    public String getFileType() {
        return "RECORD_TYPE";
    }

    @Override
    public void onSubmit() {
        // The note is sent as typed, without the validity check that the sleep screen applies.
        String remarks = edtTxtRemarks.getText();
        List<String> styleDatas = labelsViewStyle.getSelectLabelDatas();
        List<String> colorDatas = labelsViewColor.getSelectLabelDatas();
        List<String> quantityDatas = labelsViewQuantity.getSelectLabelDatas();
        // Only the first selected label of each group is used; a group with nothing selected
        // yields a null attribute, which is passed to Util.getAttributeParam as it is.
        AttributeInfo style = SZValidatorUtil.isValidList(styleDatas) ? new AttributeInfo("\u6027\u72b6", styleDatas.get(0)) : null;
        AttributeInfo color = SZValidatorUtil.isValidList(colorDatas) ? new AttributeInfo("\u989c\u8272", colorDatas.get(0)) : null;
        AttributeInfo quantity = SZValidatorUtil.isValidList(quantityDatas) ? new AttributeInfo("\u6392\u5c3f\u91cf", quantityDatas.get(0)) : null;
        String extendedField = Util.getAttributeParam(style, color, quantity);

        // Sends the record's own type id, the attribute string and the time formatted by
        // getDataDateAll; the response listener is keyed by the current baby id.
        request(getCommonRequest().updateRecord(recordInfo.getRecordId(), getBaby().getBabyId(), type, extendedField, getDataDateAll(), remarks, getUploadImages()), new ResponseListener(getBaby().getBabyId()) {

            @Override
            public void onResponseError(int code, String error) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String response) {
                closeBar();
                Type type = new TypeToken<LimitRecordResult<List<RecordInfo>>>() {
                }.getType();
                // Parsed as a LimitRecordResult of RecordInfo lists, and the first entry of its
                // fresh list is taken as the updated record.
                LimitRecordResult result = new Gson().fromJson(response, type);
                RecordInfo recordInfo = ((List<RecordInfo>) result.getFresh()).get(0);
                // Subscribers to UPDATE_RECORD_EVENT receive the server's copy of the record
                // rather than the values on this screen.
                EventBus.getDefault().post(new CommonEvent(CommonEvent.UPDATE_RECORD_EVENT, recordInfo));
                SZToast.success(getString(R.string.success_save));
                finish();
            }
        });
    }
}
