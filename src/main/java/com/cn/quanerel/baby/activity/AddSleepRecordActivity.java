/*
 * Records a baby's sleep, either by running a timer or by entering begin and end times.
 * initDataView checks Util's stored TimerInfo for the current baby. With none stored, the user can
 * start a timer, which stores the start time and closes the screen, or open the manual form. With
 * one stored, a java.util.Timer shows the time elapsed since the stored start each second, and the
 * user can stop it, which opens the form with end set to now, or delete it. save() validates the
 * dates, then shows a bar and uploads photos. onSubmit repeats the checks, sends the record and
 * clears the stored timer on success. The timer/timerTask pair is shared by initDataView,
 * stopTimer and onDestroy.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.cn.quanerel.baby.BaseChangeBabyActivity;
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.TimerInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.util.SZArithUtil;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.RangeEditText;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <b>包名：</b>com.cn.quanerel.baby.activity<br/>
 * <b>文件名：</b>AddSleepRecordActivity.java<br/>
 * <b>描述：</b>描述:睡眠记录处理<br/>
 */
public class AddSleepRecordActivity extends BaseChangeBabyActivity implements View.OnClickListener{

    private TextView txtBeginTime;      //入睡时间
    private TextView txtEndTime;        //醒来时间
    private TextView txtTime;           //计时/总时长
    private TextView txtTimeDesc;       //描述
    /**
     * Together with viewStopTimer, lltDetail and btnDel, hideAllView hides this, and each flow
     * then shows only its own panel.
     */
    private View viewTimerOrInput;      //计时和录入
    private View viewStopTimer;         //停止睡眠
    private View lltDetail;             //详情页面
    private TextView txtStopTimer;      //结束计时
    private RangeEditText edtTxtRemarks;    //备注
    private Button btnDel;              //删除计时

    private TimePickerView pvBeginTime;
    private TimePickerView pvEndTime;
    /**
     * Defaults to now or to the stored timer start in initDataView; the begin picker overwrites
     * it.
     */
    private Date selectBeginDate;   //选择的入睡时间
    /**
     * Stays null until the Input or Stop action or the end picker sets it, and save() rejects
     * null.
     */
    private Date selectEndDate;     //选择的睡醒时间

    /**
     * A cancelled java.util.Timer cannot be rescheduled, so stopTimer nulls both fields and
     * initDataView builds a fresh pair.
     */
    private Timer timer;
    private TimerTask timerTask;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_add_sleep;
    }

    @Override
    protected void onReloadData(boolean isRefresh) {

    }

    @Override
    protected void onBindChildListeners() {
        txtBeginTime.setOnClickListener(this);
        txtEndTime.setOnClickListener(this);
        txtStopTimer.setOnClickListener(this);
        getTxtTitleRight().setOnClickListener(this);
        findViewById(R.id.txtTimer).setOnClickListener(this);
        findViewById(R.id.txtInput).setOnClickListener(this);
    }

    /**
     * 布局中的view初始化
     */
    @Override
    protected void onBindChildViews() {
        txtBeginTime = findViewById(R.id.txtBeginTime);
        txtEndTime = findViewById(R.id.txtEndTime);
        txtTime = findViewById(R.id.txtTime);
        txtTimeDesc = findViewById(R.id.txtTimeDesc);
        txtStopTimer = findViewById(R.id.txtStopTimer);
        edtTxtRemarks = findViewById(R.id.edtTxtRemarks);
        viewTimerOrInput = findViewById(R.id.viewTimerOrInput);
        viewStopTimer = findViewById(R.id.viewStopTimer);
        lltDetail = findViewById(R.id.lltDetail);
        btnDel = findViewById(R.id.btnDel);
    }

    /**
     * 布局初始化后的一些值设置
     */
    @Override
    protected void onChildViewCreated() {
        showBackImgLeft();
        setTitleTxt(getString(R.string.txt_shuimian));
        hideAllView();

        initDataView();
    }

    private void hideAllView() {
        lltDetail.setVisibility(View.GONE);
        viewTimerOrInput.setVisibility(View.GONE);
        viewStopTimer.setVisibility(View.GONE);
        btnDel.setVisibility(View.GONE);
    }

    //当宝宝改变的时候
    @Override
    public void onBabyChange() {
        // A different baby may or may not have a running timer, so the whole view state is rebuilt
        // for it.
        super.onBabyChange();
        initDataView();
    }

    private void initDataView() {
        hideAllView();
        setBabyTitle();

        //校验缓存信息
        final TimerInfo timerInfo = Util.getSleepTimerInfo(babyInfo.getBabyId());
        // Calling stopTimer here nulls the pair, so the timer == null branch below always builds a
        // new one. Scheduling the old task a second time would throw IllegalStateException.
        stopTimer();    //先停止计时
        txtTimeDesc.setText("");
        edtTxtRemarks.setText("");

        init((RecyclerView) findViewById(R.id.recyclerViewPhoto));

        // With no stored timer, the screen offers Timer or Input, the begin time defaults to now
        // and the elapsed display shows zero.
        if (timerInfo == null) {
            setSelectRecordTime(true, txtBeginTime);
            txtTime.setText(SZUtil.getHMSTime(0L));
            selectBeginDate = Util.getZoneDateNow();
            viewTimerOrInput.setVisibility(View.VISIBLE);
        } else {

            txtTimeDesc.setText("已睡眠");

            if (timer == null) {
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Elapsed time is wall clock minus the stored start, so it stays correct
                        // after the screen was closed. For example, a start 90,500 ms ago passes
                        // 90 seconds after the integer division below.
                        long getTime = System.currentTimeMillis() - timerInfo.getStartTime();
                        // TimerTask runs on the Timer's background thread, so the view is updated
                        // on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (txtTime != null) {
                                    txtTime.setText(SZUtil.getHMSTime(getTime / 1000));
                                }
                            }
                        });
                    }
                };
            }

            btnDel.setVisibility(View.VISIBLE);
            // A delay of 0 shows the first value at once, and then it refreshes every 1000 ms.
            timer.schedule(timerTask, 0, 1000);
            setSelectRecordTime(false, txtBeginTime);
            selectBeginDate = new Date(timerInfo.getStartTime());
            viewStopTimer.setVisibility(View.VISIBLE);
        }
        txtBeginTime.setText(SZDateUtil.getShowDateAll(selectBeginDate));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
    }

    //停止计时
    private void stopTimer() {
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

    /**
     * 处理点击事件
     *
     * @param v 被点击的view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtBeginTime:     //选择入睡时间
                showBeginTimePicker();
                break;
            case R.id.txtEndTime:     //选择醒来时间
                showEndTimePicker();
                break;
            case R.id.txtTimer:         //计时
                if (selectBeginDate == null) {
                    selectBeginDate = Util.getZoneDateNow();
                }
                // The picker allows future times, but a running timer must start in the past.
                if (selectBeginDate.getTime() > System.currentTimeMillis()) {
                    SZToast.warningLong("计时开始时间不能是未来的时间哦~");
                    return;
                }

                // The stored 6 matches the record type onSubmit sends to addRecord.
                TimerInfo timerInfo = new TimerInfo(selectBeginDate.getTime(), 6);
                Util.setSleepTimerInfo(babyInfo.getBabyId(), timerInfo);

                // If this screen's baby is not the app-wide one, it becomes current and
                // CHOOSE_BABY_EVENT is posted so listeners follow the baby whose timer now runs.
                if (!isCurrentBaby()) {
                    MyApp.getInstance().setBabyInfo(babyInfo);
                    EventBus.getDefault().post(new CommonEvent(CommonEvent.CHOOSE_BABY_EVENT, babyInfo));
                }

                SZToast.info("开始计时...");
                // Nothing keeps running after finish; the stored start alone lets initDataView
                // recompute elapsed time next time.
                finish();
                break;
            case R.id.txtInput:         //输入
                setTxtTitleRight(R.string.txt_save);
                hideAllView();
                viewTimerOrInput.setVisibility(View.GONE);
                lltDetail.setVisibility(View.VISIBLE);
                // Begin was set to now in initDataView and end is set to now here. If the user
                // taps Input within a minute and edits neither, save() rejects the record as too
                // short.
                selectEndDate = Util.getZoneDateNow();
                txtEndTime.setText(SZDateUtil.getShowDateAll(selectEndDate));
                loadBannerSmall();
                break;
            case R.id.txtStopTimer:         //结束计时
                selectEndDate = Util.getZoneDateNow();
                // Integer division truncates: 59,999 ms gives 0 and is refused, while 60,000 ms
                // gives 1 and passes. save() later requires strictly more than 60,000 ms.
                long minutes = (selectEndDate.getTime() - selectBeginDate.getTime()) / (60 * 1000);
                if (minutes < 1) {
                    SZToast.warning("睡眠时长不能少于1分钟！");
                    return;
                }

                hideAllView();
                setTxtTitleRight(R.string.txt_save);
                btnDel.setVisibility(View.GONE);

                txtEndTime.setText(SZDateUtil.getShowDateAll(selectEndDate));
                lltDetail.setVisibility(View.VISIBLE);

                loadBannerSmall();
                break;
            case R.id.txtTitleRight:
                save();
                break;
            case R.id.btnDel:
                // The stored timer is removed only after confirmation, and the screen closes
                // without sending a record.
                showWarningAlert("删除", "确定要删除睡眠计时吗？", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        Util.removeSleepTimerInfo(babyInfo.getBabyId());
                        AddSleepRecordActivity.this.finish();
                    }
                });
                break;
        }
    }

    private void save() {
        // The checks run in order, and only the first failing one shows its toast.
        if (selectBeginDate == null) {
            SZToast.warning("请选择入睡时间！");
            return;
        }
        if (selectEndDate == null) {
            SZToast.warning("请选择睡醒时间！");
            return;
        }
        if (selectEndDate.getTime() <= selectBeginDate.getTime()) {
            SZToast.warning("睡醒时间不能早于入睡时间！");
            return;
        }

        // Strictly greater is required, so a gap of exactly 60,000 ms is refused.
        if (selectEndDate.getTime() <= (selectBeginDate.getTime() + (60 * 1000))) {
            SZToast.warning("睡眠时长小于1分钟？还是检查一下时间吧！");
            return;
        }

        // The duration is in hours: 90 minutes is 5,400,000 ms divided by 3,600,000, which gives
        // 1.5.
        double sleepTime = SZArithUtil.div(selectEndDate.getTime() - selectBeginDate.getTime(), 1000.0 * 60 * 60);

        if (sleepTime <= 0) {
            SZToast.warning("睡眠时长过短，还是检查一下时间吧！");
            return;
        }

        showBar();
        uploadFile();
    }

    @Override
    public void onSubmit() {

        // The same checks repeat here because the bar save() showed is still open, so each failure
        // must close it.
        if (selectBeginDate == null) {
            SZToast.warning("请选择入睡时间！");
            closeBar();
            return;
        }
        if (selectEndDate == null) {
            SZToast.warning("请选择睡醒时间！");
            closeBar();
            return;
        }
        if (selectEndDate.getTime() <= selectBeginDate.getTime()) {
            SZToast.warning("睡醒时间不能早于入睡时间！");
            closeBar();
            return;
        }

        if (selectEndDate.getTime() <= (selectBeginDate.getTime() + (60 * 1000))) {
            SZToast.warning("睡眠时长小于1分钟？还是检查一下时间吧！");
            closeBar();
            return;
        }

        double sleepTime = SZArithUtil.div(selectEndDate.getTime() - selectBeginDate.getTime(), 1000.0 * 60 * 60);

        if (sleepTime <= 0) {
            closeBar();
            SZToast.warning("睡眠时长过短，还是检查一下时间吧！");
            return;
        }

        // A blank remark is sent as null, not as an empty string.
        String remarks = null;
        if (SZValidatorUtil.isValidString(edtTxtRemarks.getText())) {
            remarks = edtTxtRemarks.getText();
        }
        // The record is saved as type 6, with the duration in hours and the end time as its date.
        // Removing the stored timer on success lets the next opening start in input mode.
        request(getCommonRequest().addRecord(babyInfo.getBabyId(), 6, null, sleepTime, SZDateUtil.getDataDateAll(selectEndDate), remarks, getUploadImages()), new ResponseListener(babyInfo.getBabyId()) {
            @Override
            public void onResponseError(int code, String errorMsg) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String successMsg) {
                Util.removeSleepTimerInfo(babyInfo.getBabyId());
                saveSuccess(successMsg);
            }
        });
    }

    /**
     * 选择入睡时间
     */
    public void showBeginTimePicker() {
        // The soft keyboard from the remarks field would otherwise cover the picker.
        SZUtil.hideSoftInput(this, getBaseView());
        Calendar calendar;
        // The picker opens on the current begin value, or on now if none is set.
        if (selectBeginDate != null) {
            calendar = Calendar.getInstance();
            calendar.setTime(selectBeginDate);
        } else {
            calendar = Calendar.getInstance();
        }
        pvBeginTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Any time, including a future one or one after the end, is accepted here; only
                // save() checks the order.
                selectBeginDate = date;
                txtBeginTime.setText(SZDateUtil.getShowDateAll(selectBeginDate));
            }
        }).setDate(calendar)
                .setType(new boolean[]{true, true, true, true, true, false})//是否显示年月日时分秒
                .setTitleBgColor(getResources().getColor(R.color.colorPrimary))
                .setCancelColor(getResources().getColor(R.color.txtColorInPrimary))
                .setSubmitColor(getResources().getColor(R.color.txtColorInPrimary))
                .build();

        pvBeginTime.show(true);
    }

    /**
     * 选择醒来时间
     */
    public void showEndTimePicker() {
        SZUtil.hideSoftInput(this, getBaseView());
        Calendar calendar;
        // This mirrors the begin picker: it opens on the current end value, or on now.
        if (selectEndDate != null) {
            calendar = Calendar.getInstance();
            calendar.setTime(selectEndDate);
        } else {
            calendar = Calendar.getInstance();
        }
        pvEndTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                selectEndDate = date;
                txtEndTime.setText(SZDateUtil.getShowDateAll(selectEndDate));
            }
        }).setDate(calendar)
                .setType(new boolean[]{true, true, true, true, true, false})//是否显示年月日时分秒
                .setTitleBgColor(getResources().getColor(R.color.colorPrimary))
                .setCancelColor(getResources().getColor(R.color.txtColorInPrimary))
                .setSubmitColor(getResources().getColor(R.color.txtColorInPrimary))
                .build();

        pvEndTime.show(true);
    }

    @Override
    public String getFileType() {
        return "RECORD_TYPE";
    }

    @Override
    public void onTimeSelected(Date date) {

    }
}
