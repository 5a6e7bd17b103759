/*
 * Runs a post-payment waiting screen that repeatedly asks a subclass to check the payment and
 * counts down until the check succeeds or time runs out. On start it shows the waiting panel,
 * clears the attempt state, starts a one-second Timer and, 500 ms later, calls synchronize()
 * through a Handler. A later synchronizeDelay() call schedules another attempt, but only while the
 * task is active. When the countdown reaches zero the task stops and one of two error panels
 * appears, chosen by the pay-error flag; the startActivityDelayed variants stop the task and close
 * the screen after a short delay.
 */
package com.cn.quanerel.userinfo.activity;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

public abstract class SZSynchronizePayActivity extends SZBaseActivity {

    private Timer timer;
    /**
     * Remaining countdown in seconds: reset to getSeconds() by showNormalView and decremented on
     * the Timer thread, so it must be reset before startTask() runs.
     */
    private int seconds;
    /**
     * Attempts since the last startTask(); incremented just before each synchronize() call.
     */
    private int synchronizeCount;
    /**
     * Gate for synchronizeDelay(): set by startTask() and cleared by destroyTask(), so attempts
     * stop once the countdown ends or the screen leaves.
     */
    private boolean isNeedSynchronize;
    /**
     * Decides which panel a timeout shows: true shows the synchronize-error panel, false the
     * network-error panel.
     */
    private boolean isPayError;
    private Handler handler;

    public LinearLayout lltSynchronize;
    public ImageView imgWait;
    public TextView txtCountDown;
    public TextView txtSynchronizeDesc;
    public LinearLayout lltSuccess;
    public ImageView imgSuccess;
    public TextView txtSuccess;
    public LinearLayout lltSynchronizeError;
    public TextView txtResynchronize;
    public TextView txtNetErrorBack;
    public ImageView imgServiceError;
    public TextView txtServiceError;
    public TextView txtSynchronizeErrorBack;
    public TextView txtContactService;
    public LinearLayout lltNetError;
    public ImageView imgSynchronizeNetError;
    public TextView txtNetError;

    @Override
    protected void onReloadData(boolean isFirstIn) {

    }

    public int getLayoutResId() {
        return R.layout.activity_synchronize_pay;
    }

    @Override
    protected int onGetChildView() {
        return getLayoutResId();
    }

    @Override
    protected void onBindChildViews() {
        lltSynchronize = findViewById(R.id.lltSynchronize);
        imgWait = findViewById(R.id.imgWait);
        txtCountDown = findViewById(R.id.txtCountDown);
        txtSynchronizeDesc = findViewById(R.id.txtSynchronizeDesc);
        lltSuccess = findViewById(R.id.lltSuccess);
        imgSuccess = findViewById(R.id.imgSuccess);
        txtSuccess = findViewById(R.id.txtSuccess);
        lltSynchronizeError = findViewById(R.id.lltSynchronizeError);
        imgServiceError = findViewById(R.id.imgServiceError);
        txtServiceError = findViewById(R.id.txtServiceError);
        txtSynchronizeErrorBack = findViewById(R.id.txtSynchronizeErrorBack);
        txtContactService = findViewById(R.id.txtContactService);
        lltNetError = findViewById(R.id.lltNetError);
        imgSynchronizeNetError = findViewById(R.id.imgSynchronizeNetError);
        txtNetError = findViewById(R.id.txtNetError);
        txtResynchronize = findViewById(R.id.txtResynchronize);
        txtNetErrorBack = findViewById(R.id.txtNetErrorBack);
    }

    @Override
    protected void onBindChildListeners() {
        // A subclass returning true handles the contact action itself; otherwise a dialog shows
        // the mail template and can copy the contact email to the clipboard.
        txtContactService.setOnClickListener(view -> {
            if (onClickUserDefineServiceContactType()) {
                return;
            }
            showAlert(0, "联系客服", getContactContent(), "复制邮箱"
                , (SweetAlertDialog sweetDialog) -> {
                    SZUtil.copyClipboard(getActivity(), getContactEmail());
                    SZToast.success("已复制邮箱到剪贴板！");
                    sweetDialog.dismissWithAnimation();
                }, "取消", (SweetAlertDialog sweetDialog) -> sweetDialog.dismissWithAnimation(), true);
        });

        // Retry after a timeout: showNormalView resets the countdown first, startTask builds a new
        // Timer because destroyTask set the old one to null, and synchronizeDelay queues the first
        // new attempt.
        txtResynchronize.setOnClickListener(view -> {
            showNormalView();
            startTask();
            synchronizeDelay();
        });

        txtNetErrorBack.setOnClickListener(view -> finish());
        txtSynchronizeErrorBack.setOnClickListener(view -> finish());
    }

    @Override
    protected void onChildViewCreated() {
        // A zero resource id means no back image is shown.
        if (getBackImgRes() != 0) {
            showBackImgLeft(getBackImgRes());
        }
        setTitleTxt("支付成功");
        // initView runs before the first showNormalView, so a subclass can call setText or
        // setImage there before the waiting panel appears.
        initView();
        showNormalView();
        startTask();
        synchronizeDelay();
    }

    /**
     * 如有加载视图、数据，请重写此方法
     */
    public void initView(){

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the Timer so its ticks stop when the activity is destroyed.
        destroyTask();
    }

    public abstract boolean onClickUserDefineServiceContactType();

    /**
     * 同步操作
     */
    public abstract void synchronize();

    /**
     * 联系邮箱
     */
    public abstract String getContactEmail();

    /**
     * 返回按钮图片，为0时不显示
     */
    public abstract int getBackImgRes();

    protected String getContactContent() {
        // getString can throw, for example if the resource is missing; the catch then builds the
        // same template with a generic app-name line.
        try {
            return "1.应用名称：" + getString(R.string.app_name_cn) + "\n"
                    + "2.反馈内容：XXXXXXXXXXX\n\n"
                    + "请按以上格式编辑邮件，发送至" + getContactEmail() + "，稍后会有客服进行回复。";
        } catch (Exception e) {
            return "1.应用名称：本应用的全称\n"
                    + "2.反馈内容：XXXXXXXXXXX\n\n"
                    + "请按以上格式编辑邮件，发送至" + getContactEmail() + "，稍后会有客服进行回复。";
        }
    }

    /**
     * Delay in milliseconds between stopping the task and starting the next screen in
     * startActivityDelayed.
     */
    public int getFinishDelayTime(){
        return 500;
    }

    public void destroyTask() {
        setNeedSynchronize(false);
        cancelTimer();
    }

    public void setPayError(boolean payError) {
        isPayError = payError;
    }

    public boolean isPayError() {
        return isPayError;
    }

    /**
     * Countdown length in seconds; with 60 the first tick shows 59s after one second, and the
     * timeout fires on the 60th tick, about 60 s after startTask.
     */
    public int getSeconds() {
        return 60;
    }

    /**
     * 是否能够点击返回按钮返回上一层
     */
    public boolean isFinishWithUserPressBackBtn() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored unless a subclass returns true from
        // isFinishWithUserPressBackBtn.
        if (isFinishWithUserPressBackBtn()) {
            super.onBackPressed();
        }
    }

    public void showSynchronizeError() {
        lltSynchronize.setVisibility(View.GONE);
        lltSynchronizeError.setVisibility(View.VISIBLE);
        lltNetError.setVisibility(View.GONE);
        lltSuccess.setVisibility(View.GONE);
    }

    public void showSuccessView() {
        lltSynchronize.setVisibility(View.GONE);
        lltSynchronizeError.setVisibility(View.GONE);
        lltNetError.setVisibility(View.GONE);
        lltSuccess.setVisibility(View.VISIBLE);
    }

    public void showNetError() {
        lltSynchronize.setVisibility(View.GONE);
        lltSynchronizeError.setVisibility(View.GONE);
        lltNetError.setVisibility(View.VISIBLE);
        lltSuccess.setVisibility(View.GONE);
    }

    /**
     * Resets seconds and shows the waiting panel; the other three panels are hidden so only one
     * panel is visible at a time.
     */
    public void showNormalView() {
        seconds = getSeconds();
        txtCountDown.setText(seconds + "s");
        lltSynchronize.setVisibility(View.VISIBLE);
        lltSynchronizeError.setVisibility(View.GONE);
        lltNetError.setVisibility(View.GONE);
        lltSuccess.setVisibility(View.GONE);
    }

    public int getSynchronizeCount() {
        return synchronizeCount;
    }

    /**
     * 最小同步次数
     */
    public int getMinSynchronizeCount() {
        return 1;
    }
    public void addSynchronizeCount() {
        this.synchronizeCount++;
    }

    public void setPayErrorMinCountCondition() {
        // With the default minimum of 1, the first attempt gives a count of 1, which does not set
        // the flag; the second gives 2 > 1 and marks a pay error, so a later timeout shows the
        // synchronize-error panel.
        if (getSynchronizeCount() > getMinSynchronizeCount()) {
            setPayError(true);
        }
    }
    public void resetSynchronizeCount() {
        this.synchronizeCount = 0;
    }

    public void startTask() {
        // Clears the pay-error flag and the attempt count so a retry starts from zero.
        setPayError(false);
        resetSynchronizeCount();
        setNeedSynchronize(true);
        startTimer();
    }

    private void cancelTimer(){
        if (timer != null) {
            // Exceptions from cancel() are only logged; timer is set to null either way so
            // startTimer can create a new one.
            try {
                timer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            timer = null;
        }
    }

    /**
     * A null argument leaves that text as the layout defines it.
     */
    public void setText(String desc, String serverErrorText, String netErrorText) {
        if (desc != null) {
            txtSynchronizeDesc.setText(desc);
        }
        if (netErrorText != null) {
            txtNetError.setText(netErrorText);
        }
        if (serverErrorText != null) {
            txtServiceError.setText(serverErrorText);
        }
    }

    /**
     * A zero resource id leaves that image unchanged.
     */
    public void setImage(int netErrorImgRes, int serverErrorImgRes, int successImgRes, int waitImgRes) {
        if (serverErrorImgRes != 0) {
            imgServiceError.setImageResource(serverErrorImgRes);
        }
        if (netErrorImgRes != 0) {
            imgSynchronizeNetError.setImageResource(netErrorImgRes);
        }
        if (successImgRes != 0) {
            imgSuccess.setImageResource(successImgRes);
        }
        if (waitImgRes != 0) {
            imgWait.setImageResource(waitImgRes);
        }
    }

    private void startTimer() {
        // A new Timer is created only when none exists, so repeated calls do not stack ticking
        // tasks; ticks start after 1000 ms and repeat every 1000 ms.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The decrement runs on the Timer thread, while view updates are posted to the
                    // UI thread through txtCountDown.
                    --seconds;
                    txtCountDown.post(new Runnable() {
                        @Override
                        public void run() {
                            txtCountDown.setText(seconds + "s");
                        }
                    });
                    // On timeout the task stops first, so no later synchronizeDelay call schedules
                    // another attempt, and then the error panel is chosen on the UI thread.
                    if (seconds <= 0) {
                        destroyTask();
                        txtCountDown.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isPayError()) {
                                    showSynchronizeError();
                                } else {
                                    showNetError();
                                }
                            }
                        });
                    }
                }
            }, 1000, 1000);
        }
    }

    private boolean isNeedSynchronize() {
        return isNeedSynchronize;
    }

    private void setNeedSynchronize(boolean needSynchronize) {
        isNeedSynchronize = needSynchronize;
    }

    public void synchronizeDelay() {
        // Returns at once after destroyTask, so a retry scheduled by a subclass callback after
        // timeout or success has no effect.
        if (!isNeedSynchronize()) {
            return;
        }
        // The Handler is created on first use, on the thread that calls this method.
        if (handler == null) {
            handler = new Handler();
        }
        // Each attempt runs 500 ms later; the count goes up before synchronize() so the subclass
        // sees the current attempt number.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addSynchronizeCount();
                synchronize();
            }
        }, 500);
    }

    public void startActivityDelayed(Class activityClass) {
        // Stops the countdown and attempts before the delay, so no timeout panel or new attempt
        // can appear while the screen closes; a null class only finishes the screen.
        destroyTask();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activityClass != null) {
                    startActivity(activityClass);
                }
                finish();
            }
        }, getFinishDelayTime());
    }

    public void startActivityDelayed(Serializable extra, Class activityClass) {
        destroyTask();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activityClass != null) {
                    startActivity(extra, activityClass);
                }
                finish();
            }
        }, getFinishDelayTime());
    }

    public void startActivityDelayed(String extra, Class activityClass) {
        destroyTask();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activityClass != null) {
                    startActivity(extra, activityClass);
                }
                finish();
            }
        }, getFinishDelayTime());
    }
}
