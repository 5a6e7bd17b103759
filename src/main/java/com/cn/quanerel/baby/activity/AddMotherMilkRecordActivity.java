/*
 * Records a breastfeeding session for the selected baby, either by running a timer or by typing a
 * duration. initDataView picks the screen: with no stored timer for the baby it shows the
 * start-timer or manual-input choice, and with one it shows a ticking elapsed time and a stop
 * button. Starting stores a TimerInfo keyed by baby id and closes the screen; stopping, or
 * choosing manual input, reveals the detail form with a minutes field. save validates the minutes
 * into numberContent and calls uploadFile, while onSubmit sends the record as type 1 and clears
 * the stored timer once the server accepts it.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import com.cn.quanerel.baby.BaseChangeBabyActivity;
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.AttributeInfo;
import com.cn.quanerel.baby.bean.TimerInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.RangeEditText;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class AddMotherMilkRecordActivity extends BaseChangeBabyActivity implements View.OnClickListener {

    private TextView txtRecordTime, txtTime, txtTimeDesc, txtStopTimer, txtInput, txtTimer;
    private View viewTimerOrInput, viewStopTimer;
    private View lltDetail;
    private RadioGroup radioGroupPosition;
    private EditText edtTxtNumber;
    private RangeEditText edtTxtRemarks;
    private Button btnDel;
    /**
     * Trimmed duration text kept by save so that onSubmit can parse it again after validation.
     */
    private String numberContent;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_add_mother_milk_record;
    }

    @Override
    public String getFileType() {
        return "RECORD_TYPE";
    }

    @Override
    protected void onBindChildViews() {
        txtRecordTime = findViewById(R.id.txtRecordTime);
        btnDel = findViewById(R.id.btnDel);
        viewTimerOrInput = findViewById(R.id.viewTimerOrInput);
        viewStopTimer = findViewById(R.id.viewStopTimer);
        lltDetail = findViewById(R.id.lltDetail);
        edtTxtNumber = findViewById(R.id.edtTxtNumber);
        radioGroupPosition = findViewById(R.id.radioGroupPosition);
        edtTxtRemarks = findViewById(R.id.edtTxtRemarks);
        txtTime = findViewById(R.id.txtTime);
        txtTimeDesc = findViewById(R.id.txtTimeDesc);
        txtStopTimer = findViewById(R.id.txtStopTimer);
        txtInput = findViewById(R.id.txtInput);
        txtTimer = findViewById(R.id.txtTimer);
    }

    @Override
    protected void onBindChildListeners() {
        txtStopTimer.setOnClickListener(this);
        txtTimer.setOnClickListener(this);
        txtInput.setOnClickListener(this);
        getTxtTitleRight().setOnClickListener(this);
    }

    @Override
    protected void onReloadData(boolean clear) {
        //do nothing
    }

    @Override
    protected void onChildViewCreated() {
        setTitleTxt(R.string.txt_qinwei);
        showBackImgLeft();
        initDataView();
    }

    @Override
    public void onBabyChange() {
        super.onBabyChange();
        initDataView();
    }

    /**
     * Resets the form and rebuilds it for the current babyInfo; it runs on creation and again
     * after a baby switch, so every field and any running ticker are cleared before the new baby's
     * state is applied.
     */
    private void initDataView() {
        setBabyTitle();
        hideAllView();
        final TimerInfo timerInfo = Util.getMilkTimerInfo(babyInfo.getBabyId());
        txtTimeDesc.setText("");
        edtTxtRemarks.setText("");
        edtTxtNumber.setText("");
        radioGroupPosition.clearCheck();
        init(findViewById(R.id.recyclerViewPhoto));
        // Cancels any ticker left from a previous baby before deciding whether a new one is
        // needed.
        stopTimer();
        if (timerInfo == null) {
            // With no stored timer the record time is selectable and defaults to now.
            setSelectRecordTime(true, txtRecordTime);
            selectBeginDate = Util.getZoneDateNow();
            viewTimerOrInput.setVisibility(View.VISIBLE);
        } else {
            txtTimeDesc.setText("已哺乳");
            // stopTimer above has just nulled timer, so a fresh Timer and TimerTask are built each
            // time; a cancelled Timer or TimerTask cannot be scheduled again.
            if (timer == null) {
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Elapsed time is measured from the stored start instead of being counted
                        // per tick, so reopening the screen shows the true duration; for a start
                        // 90,500 ms ago, time / 1000 gives 90 seconds.
                        final long time = System.currentTimeMillis() - timerInfo.getStartTime();
                        // The task runs on the Timer's own thread, so the label update is posted
                        // to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (txtTime != null) {
                                    txtTime.setText(SZUtil.getHMSTime(time / 1000));
                                }
                            }
                        });
                    }
                };
            }
            btnDel.setVisibility(View.VISIBLE);
            // First tick immediately, then one every 1000 ms.
            timer.schedule(timerTask, 0, 1 * 1000);
            // While timing, the record time is locked to the timer start.
            setSelectRecordTime(false, txtRecordTime);
            selectBeginDate = new Date(timerInfo.getStartTime());
            viewStopTimer.setVisibility(View.VISIBLE);
        }
        txtRecordTime.setText(SZDateUtil.getShowDateAll(selectBeginDate));
        setSelectDate(selectBeginDate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDel:
                showWarningAlert("删除", "确定要删除哺乳计时吗？", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        Util.removeMilkTimerInfo(babyInfo.getBabyId());
                        finish();
                    }
                });
                break;
            case R.id.txtTitleRight:
                save();
                break;
            case R.id.txtRecordTime:
                showDateAllWithMinutePicker();
                break;
            case R.id.txtTimer:
                // A start time in the future is refused, since now minus start would be negative.
                if (selectBeginDate.getTime() > System.currentTimeMillis()) {
                    SZToast.warningLong("计时开始时间不能是未来的时间哦~");
                    return;
                }
                // The timer is stored per baby id, and initDataView reads it back on the next
                // visit.
                TimerInfo timerInfo = new TimerInfo(selectBeginDate.getTime(), 1);
                Util.setMilkTimerInfo(babyInfo.getBabyId(), timerInfo);
                // When the form is for a baby other than the app's current one, that baby becomes
                // current and a CHOOSE_BABY_EVENT is posted on the EventBus.
                if (!isCurrentBaby()) {
                    MyApp.getInstance().setBabyInfo(babyInfo);
                    EventBus.getDefault().post(new CommonEvent(CommonEvent.CHOOSE_BABY_EVENT, babyInfo));
                }
                SZToast.info("开始计时...");
                finish();
                break;
            case R.id.txtStopTimer:
                selectEndDate = Util.getZoneDateNow();
                // Integer division truncates: 119 s gives 1 minute, while 59 s gives 0 and is
                // rejected below.
                int minutes = (int) ((selectEndDate.getTime() - selectBeginDate.getTime()) / 1000 / 60);
                if (minutes < 1) {
                    SZToast.warning("持续时长不能少于1分钟！");
                    return;
                }
                hideAllView();
                setTxtTitleRight(R.string.txt_save);
                // The measured minutes prefill the duration field, and the user may still edit
                // them before saving.
                edtTxtNumber.setText(String.valueOf(minutes));
                lltDetail.setVisibility(View.VISIBLE);
                loadBannerSmall();
                break;
            case R.id.txtInput:
                setTxtTitleRight(R.string.txt_save);
                hideAllView();
                edtTxtNumber.setText("");
                edtTxtRemarks.setText("");
                viewTimerOrInput.setVisibility(View.GONE);
                lltDetail.setVisibility(View.VISIBLE);
                loadBannerSmall();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the ticker so the Timer thread stops posting label updates to a destroyed
        // screen.
        stopTimer();
    }

    @Override
    public void onTimeSelected(Date beginDate) {
        // Picker callback; the chosen time becomes the start used both by the timer and by the
        // saved record.
        this.selectBeginDate = beginDate;
        txtRecordTime.setText(SZDateUtil.getShowDateAll(beginDate));
    }

    /**
     * Hides every pane and the delete button; callers then show the one pane their state needs.
     */
    private void hideAllView() {
        lltDetail.setVisibility(View.GONE);
        viewStopTimer.setVisibility(View.GONE);
        viewTimerOrInput.setVisibility(View.GONE);
        btnDel.setVisibility(View.GONE);
    }

    private void save() {
        if (selectBeginDate == null) {
            SZToast.warning("请选择记录时间！");
            return;
        }
        // Stored in the field because onSubmit parses it again.
        numberContent = edtTxtNumber.getText().toString().trim();
        if (!SZValidatorUtil.isValidString(numberContent)) {
            SZToast.warning("请输入持续时长！");
            return;
        }
        try {
            // Only whole positive numbers pass: "1.5" or "abc" throw here and "0" fails the check
            // below, and each case shows the same warning.
            int number = Integer.parseInt(numberContent);
            if (number <= 0) {
                SZToast.warning("请输入正整数的持续时长！");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            SZToast.warning("请输入正整数的持续时长！");
            return;
        }
        showBar();
        uploadFile();
    }

    @Override
    public void onSubmit() {
        // Cannot throw here, because save has already parsed numberContent as a positive int
        // before uploading.
        final int number = Integer.parseInt(numberContent);
        // Stays null when no side is checked, so the record is sent without a side attribute.
        String position = null;
        switch (radioGroupPosition.getCheckedRadioButtonId()) {
            case R.id.radioBtnLeft:
                position = Util.getAttributeParam(new AttributeInfo("乳房", "左侧"));
                break;
            case R.id.radioBtnRight:
                position = Util.getAttributeParam(new AttributeInfo("乳房", "右侧"));
                break;
            case R.id.radioBtnBoth:
                position = Util.getAttributeParam(new AttributeInfo("乳房", "双侧"));
                break;
        }
        String remarks = null;
        if (SZValidatorUtil.isValidString(edtTxtRemarks.getText())) {
            remarks = edtTxtRemarks.getText();
        }
        showBar();
        // Sent as type 1, with the minutes as the amount and the start time as the record time.
        request(getCommonRequest().addRecord(babyInfo.getBabyId(),
                1,
                position,
                number,
                SZDateUtil.getDataDateAll(selectBeginDate),
                remarks,
                getUploadImages()), new ResponseListener(babyInfo.getBabyId()) {
            @Override
            public void onResponseError(int code, String error) {
                // On error only the progress bar is closed, leaving the form filled for another
                // attempt.
                closeBar();
            }

            @Override
            public void onResponseSuccess(String info) {
                // The stored timer is cleared only on success, so a failed save keeps the running
                // timer.
                Util.removeMilkTimerInfo(babyInfo.getBabyId());
                saveSuccess(info);
            }
        });
    }

    private Timer timer;
    private TimerTask timerTask;
    private Date selectBeginDate;
    /**
     * Set when the timer is stopped and used only to compute the duration.
     */
    private Date selectEndDate;

    /**
     * 停止计时
     **/
    private void stopTimer() {
        // Task and timer are cancelled separately, each in its own guard so that a failure in one
        // does not skip the other, and both fields are then nulled so initDataView builds new
        // ones.
        try {
            if (timerTask != null) {
                timerTask.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        timer = null;
        timerTask = null;
    }

}
