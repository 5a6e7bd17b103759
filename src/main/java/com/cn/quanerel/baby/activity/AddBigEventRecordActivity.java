/*
 * Lets the user add a big-event record for a baby, starting from a BigEventRecordInfo passed as
 * the serializable extra, which supplies the initial title and icon. The baby and the icon can be
 * changed through BabyListActivity and ChooseBigEventIconActivity, whose choices come back as
 * EventBus events handled in onCommonEvent. Saving requires a non-empty title, opens the progress
 * bar and calls the base class uploadFile. onSubmit sends the title, content, icon, uploaded
 * images and selected time. Afterwards it tells the home screen either to refresh or to switch to
 * the chosen baby.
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
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.BabyInfo;
import com.cn.quanerel.baby.bean.BigEventRecordInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.view.shape_imgview.CustomShapeImageView;

import java.util.Date;

/**
 * 添加大事件activity.
 */
public class AddBigEventRecordActivity extends BaseSelectTimeActivity {

    /**
     * Template passed in by the caller; without it the screen finishes at once.
     */
    private BigEventRecordInfo object;

    /**
     * Icon URL sent with the record. It starts from the template and is replaced on
     * SELECT_BIG_EVENT_IMG_EVENT.
     */
    private String iconSelect;

    private Date dateSelect;

    private TextView txtSave;
    private EditText edtTxtTitle;
    private RelativeLayout rltTime;
    private LinearLayout lltIcon;
    private ImageView imgClearInputTitle;
    private RelativeLayout rltSelectBaby;
    private TextView txtTime;
    private EditText edtTxtContent;
    private RecyclerView recyclerViewPhoto;
    private TextView txtBabyName;
    private CustomShapeImageView imgBabyAvatar;
    private ImageView imgIcon;

    /**
     * Baby the record is saved for. It may differ from the home screen's baby, which onSubmit
     * checks.
     */
    private BabyInfo babyInfo;

    /**
     * 保存
     */
    private void save() {
        // The title is rechecked here, so an empty title is refused even if the save button is
        // still enabled.
        String name = edtTxtTitle.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            SZToast.warning("请输入标题！");
            return;
        }
        showBar();
        // Hands off to the base class's uploadFile; the record itself is sent by onSubmit.
        uploadFile();
    }

    /**
     * 设置baby
     */
    private void setBaby() {
        txtBabyName.setText(babyInfo.getBabyName());
        loadImg(imgBabyAvatar, babyInfo.getBabyAvatar(), R.mipmap.ic_default_avatar);
    }

    @Override
    public String getFileType() {
        return "BIG_EVENT_TYPE";
    }

    @Override
    protected void onBindChildListeners() {
        edtTxtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The save button is enabled only while the trimmed title is non-empty, so a title
                // of only spaces leaves it disabled.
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
                // Passes the current icon to the chooser; the new choice returns as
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

        rltSelectBaby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the baby list with the argument "3"; the picked baby returns as
                // SELECT_BABY_IN_ADD_EVENT.
                startActivity("3", BabyListActivity.class);
            }
        });
    }

    @Override
    protected void onBindChildViews() {
        txtSave = (TextView) findViewById(R.id.txtSave);
        edtTxtContent = (EditText) findViewById(R.id.edtTxtContent);
        recyclerViewPhoto = (RecyclerView) findViewById(R.id.recyclerViewPhoto);
        lltIcon = (LinearLayout) findViewById(R.id.lltIcon);
        imgIcon = (ImageView) findViewById(R.id.imgIcon);
        imgClearInputTitle = (ImageView) findViewById(R.id.imgClearInputTitle);
        rltTime = (RelativeLayout) findViewById(R.id.rltTime);
        edtTxtTitle = (EditText) findViewById(R.id.edtTxtTitle);
        txtTime = (TextView) findViewById(R.id.txtTime);
        rltSelectBaby = (RelativeLayout) findViewById(R.id.rltSelectBaby);
        imgBabyAvatar = (CustomShapeImageView) findViewById(R.id.imgAvatar);
        txtBabyName = (TextView)findViewById(R.id.txtName);
    }

    @Override
    protected void onChildViewCreated() {
        object = (BigEventRecordInfo)getSerializableExtra();
        if (object == null) {
            finish();
            return;
        }
        // Starts with the baby returned by getBaby, which onSubmit later treats as the home
        // screen's current baby.
        babyInfo = getBaby();

        // 组装数据
        edtTxtTitle.setText(object.getBeTitle());
        iconSelect = object.getBeTypeImageUrl();
        loadImg(imgIcon, iconSelect);
        // The record time defaults to Util.getZoneDateNow() and is handed to the base class with
        // setSelectDate; txtTime shows that value.
        dateSelect = Util.getZoneDateNow();

        // 时间
        setSelectDate(dateSelect);
        txtTime.setText(SZDateUtil.getShowDateAll(getSelectDate()));

        // 白色状态栏，深色文字
        setWhiteStatusBarDarkText();

        // 初始化九宫格
        init(recyclerViewPhoto);

        // 选择宝宝
        rltSelectBaby.setVisibility(View.VISIBLE);
        setBaby();

        loadBannerSmall();

        registEventBus();
    }

    @Subscribe
    public void onCommonEvent(CommonEvent commonEvent) {
        int ev = commonEvent.getEvent();
        switch (ev) {
            case CommonEvent.SELECT_BABY_IN_ADD_EVENT:
                // The event object is the BabyInfo chosen in the baby list.
                babyInfo = (BabyInfo)commonEvent.getObject();
                setBaby();
                break;
            case CommonEvent.SELECT_BIG_EVENT_IMG_EVENT:
                iconSelect = commonEvent.getObject().toString();
                loadImg(imgIcon, iconSelect);
                break;
            // 添加宝宝成功，重新设置宝宝
            case CommonEvent.ADD_BABY_EVENT:
                // A baby added from here is read back from MyApp, where AddBabyActivity stores it
                // before posting this event.
                babyInfo = MyApp.getInstance().getBabyInfo();
                setBaby();
                break;
        }
    }

    /**
     * 提交.
     */
    @Override
    public void onSubmit() {
        String title = edtTxtTitle.getText().toString().trim();
        String content = edtTxtContent.getText().toString().trim();
        // getUploadImages supplies the image references from the grid, and the time comes from
        // getSelectDate, formatted by Util.getDataDateAll.
        request(getCommonRequest().addBigEventRecord(babyInfo.getBabyId(), title, content,
                iconSelect, getUploadImages(), Util.getDataDateAll(getSelectDate())), new ResponseListener() {
            @Override
            public void onResponseError(int errorCode, String message) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String data) {
                closeBar();
                // 返回成功以后，如果是当前选择的宝宝添加了记录，那么需要刷新内容，不然这次宝宝的添加就会统计不到
                String currentBabyId = getBaby().getBabyId();
                // 如果选择的宝宝和当前主页一致，那么需要刷新主页的数据
                // 不一致，那么意味着主页会刷新到这一次添加的宝宝，那么需要重新缓存一下添加的宝宝信息
                if (currentBabyId.equals(babyInfo.getBabyId())) {
                    // 刷新主页
                    EventBus.getDefault().post(new CommonEvent(CommonEvent.ADD_BIG_EVENT_EVENT));
                } else {
                    // 存储这次选择的宝宝
                    MyApp.getInstance().setBabyInfo(babyInfo);
                    // 切换宝宝
                    EventBus.getDefault().post(new CommonEvent(CommonEvent.CHOOSE_BABY_EVENT));
                }

                SZToast.success("保存成功！");
                finish();
            }
        });
    }

    @Override
    public void onTimeSelected(Date selectDate) {
        // Shows the chosen date in txtTime in the full date-time format.
        this.selectDate = selectDate;
        txtTime.setText(SZDateUtil.getShowDateAll(selectDate));
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_add_big_event_record;
    }

    @Override
    protected void onReloadData(boolean isRefresh) {

    }

    @Override
    public boolean isShowTitleInit() {
        // The default title bar is turned off; this layout has its own back button (imgBackSub)
        // and save text.
        return false;
    }
}
