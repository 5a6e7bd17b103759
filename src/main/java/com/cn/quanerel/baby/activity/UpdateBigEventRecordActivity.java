/*
 * Lets the user edit an existing "big event" record passed in as a serializable extra: title,
 * note, icon, target time and attached photos. Setup fills the fields from the record and gives
 * the photo list to the base class through init. A text watcher enables save only while the title
 * is non-blank. The icon is picked in ChooseBigEventIconActivity and comes back through an
 * EventBus event. Saving shows a progress bar and calls uploadFile; onSubmit sends the update,
 * then copies the new values into the record object, posts it with UPDATE_BIG_EVENT_EVENT and
 * closes the screen.
 */
package com.cn.quanerel.baby.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.cn.quanerel.baby.BaseSelectTimeActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.BigEventRecordInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZToast;

import java.util.Date;

public class UpdateBigEventRecordActivity extends BaseSelectTimeActivity {
    private EditText edtTxtTitle, edtTxtContent;
    private TextView txtTime, txtSave;
    private BigEventRecordInfo bigEventRecordInfo;
    private RecyclerView recyclerViewPhoto;
    private ImageView imgClearInputTitle, imgIcon;
    private LinearLayout lltIcon;
    private RelativeLayout rltTime;
    /**
     * Icon address shown in imgIcon and sent on save; set from the record and replaced by the icon
     * chooser event.
     */
    private String iconSelect;
    private Date dateSelect;

    @Override
    public String getFileType() {
        // The type key this screen gives its base class.
        return "BIG_EVENT_TYPE";
    }

    @Override
    protected void onBindChildListeners() {
        // Only the trimmed title is checked, so a title made of spaces also leaves the save button
        // disabled.
        edtTxtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String title = edtTxtTitle.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    txtSave.setEnabled(false);
                } else {
                    txtSave.setEnabled(true);
                }
            }
        });
        imgClearInputTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher above, which disables the save button.
                edtTxtTitle.setText("");
            }
        });
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        rltTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateAllWithMinutePicker();
            }
        });
        lltIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current icon is passed to the chooser, which returns its choice through
                // SELECT_BIG_EVENT_IMG_EVENT.
                startActivity(iconSelect, ChooseBigEventIconActivity.class);
            }
        });
        findViewById(R.id.imgBackSub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onBindChildViews() {
        txtSave = findViewById(R.id.txtSave);
        edtTxtContent = findViewById(R.id.edtTxtContent);
        recyclerViewPhoto = findViewById(R.id.recyclerViewPhoto);
        lltIcon = findViewById(R.id.lltIcon);
        imgIcon = findViewById(R.id.imgIcon);
        imgClearInputTitle = findViewById(R.id.imgClearInputTitle);
        rltTime = findViewById(R.id.rltTime);
        edtTxtTitle = findViewById(R.id.edtTxtTitle);
        txtTime = findViewById(R.id.txtTime);
    }

    @Override
    protected void onChildViewCreated() {
        // Setup below reads the record without null checks, so the screen closes when none was
        // passed.
        bigEventRecordInfo = (BigEventRecordInfo) getSerializableExtra();
        if (bigEventRecordInfo == null) {
            finish();
            return;
        }
        edtTxtTitle.setText(bigEventRecordInfo.getBeTitle());
        iconSelect = bigEventRecordInfo.getBeTypeImageUrl();
        loadImg(imgIcon, iconSelect);
        // The stored target time is in epoch milliseconds; it becomes the selected date and is
        // shown in the time row.
        dateSelect = new Date(bigEventRecordInfo.getBeTargetTime());
        setSelectDate(dateSelect);
        txtTime.setText(SZDateUtil.getShowDateAll(getSelectDate()));
        edtTxtContent.setText(bigEventRecordInfo.getBeNote());

        setWhiteStatusBarDarkText();


        // The record's existing pictures are handed to the base class, whose getUploadImages
        // supplies the image list on submit.
        init(recyclerViewPhoto,bigEventRecordInfo.getRecordPictureInfoList());

        // Registration is needed for onCommonEvent to receive the icon chosen in the other
        // activity.
        registEventBus();
        loadBannerSmall();


    }

    @Subscribe
    public void onCommonEvent(CommonEvent event) {
        // Only the icon selection event is handled; its object is taken as the icon address
        // string.
        if (event.getEvent() == CommonEvent.SELECT_BIG_EVENT_IMG_EVENT) {
            iconSelect = event.getObject().toString();
            loadImg(imgIcon, iconSelect);
        }
    }

    @Override
    protected void onReloadData(boolean isFromPullRefresh) {
    }

    private void save() {
        if (TextUtils.isEmpty(edtTxtTitle.getText().toString().trim())) {
            SZToast.warning("请输入标题！");
            return;
        }
        // The bar shown here is closed in both response callbacks of onSubmit's request.
        showBar();
        uploadFile();
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_add_big_event_record;
    }

    @Override
    public boolean isShowTitleInit() {
        return false;
    }

    @Override
    public void onTimeSelected(Date date) {
        this.selectDate = date;
        txtTime.setText(SZDateUtil.getShowDateAll(selectDate));
    }

    @Override
    public void onSubmit() {
        final String title = edtTxtTitle.getText().toString().trim();
        final String content = edtTxtContent.getText().toString().trim();
        // Title and content are trimmed, and the time sent is the base class's selected date
        // formatted by SZDateUtil.getDataDateAll.
        request(getCommonRequest().updateBigEventRecord(bigEventRecordInfo.getBeId(), bigEventRecordInfo.getBeBabyId(), title, content, iconSelect, getUploadImages(), SZDateUtil.getDataDateAll(getSelectDate())), new ResponseListener(){
            @Override
            public void onResponseError(int code, String errorMessage) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String jsonString) {
                // The passed-in record is updated with the sent values instead of the server
                // response, and subscribers receive that object.
                bigEventRecordInfo.setBeTitle(title);
                bigEventRecordInfo.setBeNote(content);
                bigEventRecordInfo.setBeTargetTime(getSelectDate().getTime());
                bigEventRecordInfo.setBeTypeImageUrl(iconSelect);
                bigEventRecordInfo.setBeImageUrl(getUploadImages());
                closeBar();
                EventBus.getDefault().post(new CommonEvent(CommonEvent.UPDATE_BIG_EVENT_EVENT,bigEventRecordInfo));
                SZToast.success("保存成功！");
                finish();
            }
        });

    }
}
