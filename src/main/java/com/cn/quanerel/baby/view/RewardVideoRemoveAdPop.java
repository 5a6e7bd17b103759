/*
 * Shows a bottom popup with a five-step ladder of rewarded-video tasks, and a fully watched video
 * grants ad-free hours equal to that task's id. The constructor binds views in initView, then
 * renders through setViewStatus. setViewStatus reads the stored current task from Util, marks
 * earlier rows done and makes the next row watchable, then calls startTimer to show or hide the
 * validity row and resize the popup. Tapping a watch button runs loadReward, whose ad callbacks
 * store the new task and call setViewStatus again, so the ladder advances in place.
 * currentTaskInfo is the state shared between setViewStatus and startTimer.
 */
package com.cn.quanerel.baby.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cn.quanerel.SZManager;
import com.cn.quanerel.ad.manager.AdRewardManager;
import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.RemoveAdRewardVideoTaskInfo;
import com.cn.quanerel.baby.fragment.HomeNewFragment;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.view.pop.BasePop;

import java.util.Timer;

/**
 * 激励视频 去掉广告
 */
public class RewardVideoRemoveAdPop extends BasePop {

    /**
     * Task ids form an ordered ladder and double as the hour count shown in the success toast, so
     * TASK_ID_2 = 3 reads as three ad-free hours; setViewStatus switches on these exact values, so
     * changing one changes which row opens next.
     */
    public static final int TASK_ID_1 = 1;
    public static final int TASK_ID_2 = 3;
    public static final int TASK_ID_3 = 6;
    public static final int TASK_ID_4 = 12;
    public static final int TASK_ID_5 = 24;

    private View lltRemoveAdTime; // 免广告有效期
    private TextView txtTime;
    private TextView txtHour;
    private TextView txtMinute;
    private TextView txtSecond;

    private TextView txtWait1;
    private TextView txtDone1;
    private TextView txtWatch1;
    private View viewDone1;

    private TextView txtWait2;
    private TextView txtDone2;
    private TextView txtWatch2;
    private View viewDone2;

    private TextView txtWait3;
    private TextView txtDone3;
    private TextView txtWatch3;
    private View viewDone3;

    private TextView txtWait4;
    private TextView txtDone4;
    private TextView txtWatch4;
    private View viewDone4;

    private TextView txtWait5;
    private TextView txtDone5;
    private TextView txtWatch5;
    private View viewDone5;

    private Timer timer;

    private HomeNewFragment homeNewFragment;

    /**
     * Latest stored task, read by setViewStatus; startTimer uses it to decide whether the validity
     * row is shown, and it is null when nothing is stored.
     */
    private RemoveAdRewardVideoTaskInfo currentTaskInfo;

    public RewardVideoRemoveAdPop(HomeNewFragment homeNewFragment) {
        super(homeNewFragment.getActivity(), R.layout.pop_reward_video_remove_ad, true);
        this.homeNewFragment = homeNewFragment;
        setOutsideTouchable(false);
        // Dismissing the popup runs destroyTimer through this listener.
        setOnPopDismissListener(new OnPopDismissListener() {
            @Override
            public void onPopDismissListener() {
                destroyTimer();
            }
        });
        // In night mode the background container gets a night drawable as its foreground, layered
        // over its normal background.
        if (Util.isNightUIMode()) {
            findViewById(R.id.lltBg).setForeground(homeNewFragment.getResources().getDrawable(R.drawable.bg_pop_reward_video_remove_ad_night));
        }
        // initView must run before setViewStatus, because every render step dereferences the view
        // fields that initView assigns.
        initView();
        setViewStatus();
    }

    /**
     * Baseline for each render: every row shows its wait label under the done overlay, with watch
     * and done text hidden; setViewStatus unlocks rows from this state, so rows it doesn't touch
     * stay waiting.
     */
    private void disableAllTask() {
        viewDone1.setVisibility(View.VISIBLE);
        viewDone2.setVisibility(View.VISIBLE);
        viewDone3.setVisibility(View.VISIBLE);
        viewDone4.setVisibility(View.VISIBLE);
        viewDone5.setVisibility(View.VISIBLE);

        txtWatch1.setVisibility(View.GONE);
        txtWatch2.setVisibility(View.GONE);
        txtWatch3.setVisibility(View.GONE);
        txtWatch4.setVisibility(View.GONE);
        txtWatch5.setVisibility(View.GONE);

        txtDone1.setVisibility(View.GONE);
        txtDone2.setVisibility(View.GONE);
        txtDone3.setVisibility(View.GONE);
        txtDone4.setVisibility(View.GONE);
        txtDone5.setVisibility(View.GONE);

        txtWait1.setVisibility(View.VISIBLE);
        txtWait2.setVisibility(View.VISIBLE);
        txtWait3.setVisibility(View.VISIBLE);
        txtWait4.setVisibility(View.VISIBLE);
        txtWait5.setVisibility(View.VISIBLE);
    }

    /**
     * Unlocks only the first row and hides the validity row directly; on the reset path
     * setViewStatus returns right after this, so the popup is not resized there.
     */
    private void enableTask1() {
        viewDone1.setVisibility(View.GONE);
        txtWatch1.setVisibility(View.VISIBLE);
        txtWait1.setVisibility(View.GONE);

        lltRemoveAdTime.setVisibility(View.GONE);
    }

    private void destroyTimer() {
    }

    /**
     * Keeps the validity row in step with currentTaskInfo and resizes the popup whenever that
     * row's visibility flips.
     */
    private void startTimer() {
        if (txtTime == null) {
            return;
        }
        if (currentTaskInfo != null) {
            // The layout listener is added only on a GONE-to-VISIBLE change, and before the
            // visibility is set, so it sees the next layout pass; it removes itself once the row
            // has a real height, so it fires its resize once.
            if (lltRemoveAdTime.getVisibility() == View.GONE) {
                // 显示有效期后按新高度重新定位弹窗
                getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (lltRemoveAdTime.getHeight() > 0) {
                            getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            // Grows the popup by the row height plus a 20 dp gap and sets y so the
                            // popup sits at the screen bottom, offset by the status bar; e.g.
                            // screen 2000, content 600, row 100, gap 60 px and status bar 60 give
                            // popHeight 760 and popY 1300.
                            int popHeight = getContentView().getHeight() + lltRemoveAdTime.getHeight() + SZUtil.dip2px(20);
                            int popY = SZUtil.getScreenHeight(baseActivity) - popHeight + ((BaseActivity) baseActivity).getStatusBarHeight();
                            update(0, popY, SZUtil.getScreenWidth(baseActivity), popHeight);
                        }
                    }
                });
            }
            lltRemoveAdTime.setVisibility(View.VISIBLE);
            // Shows the stored task's end time as formatted by SZDateUtil.getNearByTimeShow.
            txtTime.setText(SZDateUtil.getNearByTimeShow(currentTaskInfo.getEndTime(), false));
        } else {
            // Mirror of the show branch: only a VISIBLE-to-GONE change shrinks the popup, by the
            // row height and the same 20 dp gap, with y recomputed the same way.
            if (lltRemoveAdTime.getVisibility() == View.VISIBLE) {
                getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (lltRemoveAdTime.getHeight() > 0) {
                            getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            int popHeight = getContentView().getHeight() - lltRemoveAdTime.getHeight() - SZUtil.dip2px(20);
                            int popY = SZUtil.getScreenHeight(baseActivity) - popHeight + ((BaseActivity) baseActivity).getStatusBarHeight();
                            update(0, popY, SZUtil.getScreenWidth(baseActivity), popHeight);
                        }
                    }
                });
            }
            lltRemoveAdTime.setVisibility(View.GONE);
        }
    }

    /**
     * Each setTaskNDone method marks its row finished: done text and overlay shown, watch button
     * and wait label hidden.
     */
    private void setTask1Done() {
        txtDone1.setVisibility(View.VISIBLE);
        viewDone1.setVisibility(View.VISIBLE);

        txtWatch1.setVisibility(View.GONE);
        txtWait1.setVisibility(View.GONE);
    }

    private void setTask2Done() {
        txtDone2.setVisibility(View.VISIBLE);
        viewDone2.setVisibility(View.VISIBLE);

        txtWatch2.setVisibility(View.GONE);
        txtWait2.setVisibility(View.GONE);
    }

    private void setTask3Done() {
        txtDone3.setVisibility(View.VISIBLE);
        viewDone3.setVisibility(View.VISIBLE);

        txtWatch3.setVisibility(View.GONE);
        txtWait3.setVisibility(View.GONE);
    }

    private void setTask4Done() {
        txtDone4.setVisibility(View.VISIBLE);
        viewDone4.setVisibility(View.VISIBLE);

        txtWatch4.setVisibility(View.GONE);
        txtWait4.setVisibility(View.GONE);
    }

    private void setTask5Done() {
        txtDone5.setVisibility(View.VISIBLE);
        viewDone5.setVisibility(View.VISIBLE);

        txtWatch5.setVisibility(View.GONE);
        txtWait5.setVisibility(View.GONE);
    }

    /**
     * Renders the ladder from stored state: disableAllTask resets all rows, then the stored task
     * id decides how many rows are done and which one gets a watch button.
     */
    private void setViewStatus() {
        disableAllTask();

        currentTaskInfo = Util.getCurrentRemoveAdRewardVideoTaskInfo();
        if (currentTaskInfo != null) {
            currentTaskInfo.logInfo();
            // When Util reports that the stored task should reset, the stored info is cleared and
            // the ladder restarts at task 1, skipping startTimer.
            if (Util.isResetRewardTask(currentTaskInfo)) {
                Util.clearCurrentRemoveAdRewardVideoTaskInfo();
                enableTask1();
                return;
            }
            // E.g. stored id 3 (TASK_ID_2) marks rows 1 and 2 done, opens row 3 and leaves rows 4
            // and 5 waiting; each case opens the row after the last one done.
            switch (currentTaskInfo.getTaskId()) {
                case TASK_ID_1:
                    setTask1Done();

                    viewDone2.setVisibility(View.GONE);
                    txtWatch2.setVisibility(View.VISIBLE);
                    txtWait2.setVisibility(View.GONE);
                    break;
                case TASK_ID_2:
                    setTask1Done();
                    setTask2Done();

                    viewDone3.setVisibility(View.GONE);
                    txtWatch3.setVisibility(View.VISIBLE);
                    txtWait3.setVisibility(View.GONE);
                    break;
                case TASK_ID_3:
                    setTask1Done();
                    setTask2Done();
                    setTask3Done();

                    viewDone4.setVisibility(View.GONE);
                    txtWatch4.setVisibility(View.VISIBLE);
                    txtWait4.setVisibility(View.GONE);
                    break;
                case TASK_ID_4:
                    setTask1Done();
                    setTask2Done();
                    setTask3Done();
                    setTask4Done();

                    viewDone5.setVisibility(View.GONE);
                    txtWatch5.setVisibility(View.VISIBLE);
                    txtWait5.setVisibility(View.GONE);
                    break;
                // The last task closes the fragment's remove-ad entry and dismisses the popup,
                // returning before startTimer.
                case TASK_ID_5:
                    homeNewFragment.closeRemoveAdView();
                    dismiss();
                    return;
                // An id outside the ladder starts over at task 1 without clearing the stored info.
                default:
                    enableTask1();
                    break;
            }
        } else {
            enableTask1();
        }
        // Reached only on the normal paths; the reset and last-task branches return earlier.
        startTimer();
    }

    /**
     * Shows the fragment's progress bar, loads one rewarded ad for taskId and logs the attempt;
     * the bar stays up until the listener closes it in onShow or onError.
     */
    private void loadReward(int taskId) {
        homeNewFragment.showBar(false, false);
        AdRewardManager adRewardManager = new AdRewardManager(homeNewFragment.getActivity(), new AdRewardManager.OnRewardLoadListener() {
            @Override
            public void onShow() {
                homeNewFragment.closeBar();
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                SZUtil.logError("激励视频，成功了：" + isRewardValid);
                // Records taskId as the current task only when isRewardValid is true.
                if (isRewardValid) {
                    Util.setCurrentRemoveAdRewardVideoTaskInfo(taskId);
                }
                // Re-renders after every reward callback, valid or not, so a valid reward advances
                // the ladder while the popup is still open.
                setViewStatus();
            }

            @Override
            public void onClose(boolean isFullReward) {
                // A full watch of the last task opens the all-done popup instead of a toast; other
                // tasks toast their hours, posted through handler when the callback arrives off
                // the main thread.
                if (isFullReward) {
                    if (TASK_ID_5 == taskId) {
                        homeNewFragment.showRewardRemoveAdAllDonePop();
                    } else {
                        if (Looper.getMainLooper() == Looper.myLooper()) {
                            SZUtil.logError("主线程：恭喜获得" + taskId + "小时免广告特权！");
                            SZToast.successLong("恭喜获得" + taskId + "小时免广告特权！");
                        } else {
                            SZUtil.logError("子线程：恭喜获得" + taskId + "小时免广告特权！");
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    SZToast.successLong("恭喜获得" + taskId + "小时免广告特权！");
                                }
                            });
                        }
                    }
                } else {
                    // A partial watch shows the fragment's failure alert and returns, so the close
                    // log below is skipped; only if that alert throws does the code fall back to a
                    // toast, posted through handler off the main thread.
                    try {
                        if (homeNewFragment != null) {
                            homeNewFragment.showErrorAlert("任务失败", "完整观看视频或浏览页面，才能获得特权哦~", "确定");
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (Looper.getMainLooper() == Looper.myLooper()) {
                            SZUtil.logError("主线程：完整观看视频后才能获得特权哦~");
                            SZToast.infoLong("完整观看视频后才能获得特权哦~");
                        } else {
                            SZUtil.logError("子线程：完整观看视频后才能获得特权哦~");
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    SZToast.infoLong("完整观看视频后才能获得特权哦~");
                                }
                            });
                        }
                    }
                }
                SZUtil.logError("激励视频，关闭了！");
            }

            @Override
            public void onError() {
                homeNewFragment.closeBar();
                SZUtil.logError("激励视频，出错了！");
                SZToast.errorLong("视频观看出错，请稍后再试！");
            }
        });
        adRewardManager.loadAd("YOUR_REWARD_AD_CODE_ID");
        // Logged right after loadAd is called and before any callback, so it counts attempts
        // rather than finished videos; the label embeds taskId as the hour count.
        SZManager.getInstance().onUMEvent("event_execute_video_task", "免广告" + taskId + "小时");
    }

    private void initView() {
        lltRemoveAdTime = findViewById(R.id.lltRemoveAdTime);
        txtTime = (TextView) findViewById(R.id.txtTime);
        txtHour = (TextView) findViewById(R.id.txtHour);
        txtMinute = (TextView) findViewById(R.id.txtMinute);
        txtSecond = (TextView) findViewById(R.id.txtSecond);
        txtWait1 = (TextView) findViewById(R.id.txtWait1);
        txtDone1 = (TextView) findViewById(R.id.txtDone1);
        txtWatch1 = (TextView) findViewById(R.id.txtWatch1);
        viewDone1 = findViewById(R.id.viewDone1);

        txtWait2 = (TextView) findViewById(R.id.txtWait2);
        txtDone2 = (TextView) findViewById(R.id.txtDone2);
        txtWatch2 = (TextView) findViewById(R.id.txtWatch2);
        viewDone2 = findViewById(R.id.viewDone2);

        txtWait3 = (TextView) findViewById(R.id.txtWait3);
        txtDone3 = (TextView) findViewById(R.id.txtDone3);
        txtWatch3 = (TextView) findViewById(R.id.txtWatch3);
        viewDone3 = findViewById(R.id.viewDone3);

        txtWait4 = (TextView) findViewById(R.id.txtWait4);
        txtDone4 = (TextView) findViewById(R.id.txtDone4);
        txtWatch4 = (TextView) findViewById(R.id.txtWatch4);
        viewDone4 = findViewById(R.id.viewDone4);

        txtWait5 = (TextView) findViewById(R.id.txtWait5);
        txtDone5 = (TextView) findViewById(R.id.txtDone5);
        txtWatch5 = (TextView) findViewById(R.id.txtWatch5);
        viewDone5 = findViewById(R.id.viewDone5);

        // Close calls dismissPop; each watch button passes its own row's task id to loadReward.
        getContentView().findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPop();
            }
        });
        txtWatch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadReward(TASK_ID_1);
            }
        });
        txtWatch2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadReward(TASK_ID_2);
            }
        });
        txtWatch3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadReward(TASK_ID_3);
            }
        });
        txtWatch4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadReward(TASK_ID_4);
            }
        });
        txtWatch5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadReward(TASK_ID_5);
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this popup, so
     * toasts posted from background ad callbacks run there; handleMessage adds nothing beyond the
     * default.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    };
}
