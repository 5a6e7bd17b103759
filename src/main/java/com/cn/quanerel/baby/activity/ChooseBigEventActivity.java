/*
 * Lets the user name a milestone event for the current baby and pick its icon before moving on to
 * AddBigEventRecordActivity. Recommended titles are fetched on start and shown as tappable labels
 * that fill the text field. The icon starts at a default address, is changed in
 * ChooseBigEventIconActivity, and comes back through a SELECT_BIG_EVENT_IMG_EVENT on the EventBus.
 * Both the bottom next button and the title-bar action call next, which builds the record and
 * hands it on.
 */
package com.cn.quanerel.baby.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.greenrobot.eventbus.Subscribe;

import com.app.hubert.guide.model.HighLight;
import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.BigEventRecordInfo;
import com.cn.quanerel.baby.bean.RecommendBigEventInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.ClearEditText;
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ChooseBigEventActivity extends BaseActivity {
    private LabelsView labelsView;
    private ClearEditText edtTxtEvent;
    private ImageView imgIcon;
    private CheckBox chkBoxFirst;
    /**
     * Image address of the chosen icon. It is set to a default in onChildViewCreated, replaced by
     * the icon-choice event, and copied into the record in next.
     */
    private String iconSelect;
    private TextView txtNext;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_choose_big_event;
    }

    @Override
    protected void onBindChildListeners() {
        edtTxtEvent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The next button is enabled only while the trimmed text is non-empty, so
                // whitespace alone keeps it disabled.
                txtNext.setEnabled(SZValidatorUtil.isValidString(edtTxtEvent.getText().toString().trim()));
            }
        });
        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // A tapped label replaces the whole text, and the cursor goes to its end so the
                // user can append to it. The text watcher then re-enables the next button.
                edtTxtEvent.setText(data.toString());
                edtTxtEvent.setSelection(data.toString().length());
                edtTxtEvent.requestFocus();
            }
        });
        txtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current icon address to the chooser, which finishes at once if it
                // receives null.
                startActivity(iconSelect, ChooseBigEventIconActivity.class);
            }
        });
    }

    @Override
    protected void onBindChildViews() {
        chkBoxFirst = findViewById(R.id.chkBoxFirst);
        imgIcon = findViewById(R.id.imgIcon);
        edtTxtEvent = findViewById(R.id.edtTxtEvent);
        labelsView = findViewById(R.id.labelsView);
        txtNext = findViewById(R.id.txtNext);
    }

    @Override
    protected void onChildViewCreated() {
        txtNext.setEnabled(false);
        iconSelect = "http://center.cdn.vendor.example/baby/big_event/add_class_icon_36.png";
        showBackImgLeft();
        setTitleTxt("大事记");
        loadImg(imgIcon, iconSelect);
        // Unlike txtNext, this title-bar action is never disabled, so next itself must reject an
        // empty title.
        setTxtTitleRight("下一步", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        registEventBus();
        onReloadData(false);
        // Highlights the first-time checkbox with a rounded-rectangle guide from
        // layout_guide_first_big_event, keyed by "first_big_guide".
        showGuide(R.layout.layout_guide_first_big_event, chkBoxFirst, HighLight.Shape.ROUND_RECTANGLE, "first_big_guide", false);
    }

    @Subscribe
    public void onCommonEvent(CommonEvent commonEvent) {
        switch (commonEvent.getEvent()) {
            case CommonEvent.SELECT_BIG_EVENT_IMG_EVENT:

                // The event's object is the image address posted by ChooseBigEventIconActivity.
                iconSelect = commonEvent.getObject().toString();
                loadImg(imgIcon, iconSelect);
                break;
        }
    }

    @Override
    protected void onReloadData(boolean isDownPullRefresh) {
        request(getCommonRequest().getBigEventTitleList(getBaby().getBabyId()), new ResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                List<RecommendBigEventInfo> list = new Gson().fromJson(response, new TypeToken<List<RecommendBigEventInfo>>() {
                }.getType());
                labelsView.setLabels(list, new LabelsView.LabelTextProvider() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, Object data) {
                        RecommendBigEventInfo recommendBigEventInfo = (RecommendBigEventInfo) data;
                        return recommendBigEventInfo.getBetName();
                    }
                });
            }

            // A failed request leaves the label view empty, and the user can still type a title.
            @Override
            public void onResponseError(int reCode, String reMsg) {
            }
        });
    }


    private void next() {
        String title = edtTxtEvent.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            SZToast.warning("大事件不能为空！");
            return;
        }

        BigEventRecordInfo bigEventRecordInfo = new BigEventRecordInfo();
        bigEventRecordInfo.setBeTypeImageUrl(iconSelect);
        // When the checkbox is ticked, the fixed first-time prefix is prepended, so a typed title
        // of ABC becomes 第一次ABC. Otherwise the trimmed title is used as typed.
        bigEventRecordInfo.setBeTitle((chkBoxFirst.isChecked() ? "第一次" : "") + title);
        startActivity(bigEventRecordInfo, AddBigEventRecordActivity.class);
        // Because this screen finishes here, going back from the record screen skips it.
        finish();
    }
}
