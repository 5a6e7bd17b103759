/*
 * Tracks an ad-free period earned by a reward-video task. It stores the period's length, its
 * completion time and its expiry time in epoch milliseconds. Each time check compares
 * System.currentTimeMillis() with endTime, so the results change as the clock moves. logInfo
 * prints these checks only in debug builds.
 */
package com.cn.quanerel.baby.bean;

import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * Module：免广告奖励视频任务时长管理类，任务时长，当前时间即完成激励广告任务时间
 */
public class RemoveAdRewardVideoTaskInfo implements Serializable {
    /**
     * 任务时长毫秒数
     */
    private long duration;
    /**
     * 任务完成时间
     */
    private long doneTime;
    /**
     * 任务id
     */
    private int taskId;
    /**
     * 任务到期时间
     */
    private long endTime;

    public RemoveAdRewardVideoTaskInfo(long duration, long endTime, long doneTime, int taskId) {
        this.duration = duration;
        this.endTime = endTime;
        this.doneTime = doneTime;
        this.taskId = taskId;
    }

    /**
     * Leaves endTime and doneTime at 0, and the class has no endTime setter. isTimeOver therefore
     * reports true for an instance built this way.
     */
    public RemoveAdRewardVideoTaskInfo(long duration, int taskId) {
        this.duration = duration;
        this.taskId = taskId;
    }

    /**
     * The parameter type is not Object, so this overloads Object.equals rather than overriding it.
     * It matches on duration and taskId alone and ignores both timestamps.
     */
    public boolean equals(RemoveAdRewardVideoTaskInfo removeAdRewardVideoTaskInfo) {
        if (this == removeAdRewardVideoTaskInfo)
            return true;
        if (removeAdRewardVideoTaskInfo == null)
            return false;
        return !(duration != removeAdRewardVideoTaskInfo.duration || taskId != removeAdRewardVideoTaskInfo.taskId);
    }

    public long getDoneTime() {
        return doneTime;
    }

    public long getDuration() {
        return duration;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getTaskId() {
        return taskId;
    }

    /**
     * Positive once the period has expired. With endTime 600,000 ms in the past it returns
     * 600,000, and it is negative before expiry.
     */
    public long getTimeOverLong() {
        return System.currentTimeMillis() - endTime;
    }

    /**
     * This is the mirror image of getTimeOverLong. With endTime 600,000 ms ahead it returns
     * 600,000.
     */
    public long getTimeSurplusLong() {
        return endTime - System.currentTimeMillis();
    }

    public boolean isTimeOver() {
        return System.currentTimeMillis() > endTime;
    }

    /**
     * Dividing by 60000 truncates to whole minutes, so 119,999 ms logs as 1 minute. The clock is
     * read separately in each call, so the values can differ slightly from one another.
     */
    public void logInfo() {
        if (MyApp.getInstance().isDebug()) {
            SZUtil.logError("免广告到期时间：" + SZDateUtil.getShowDateAll(new Date(getEndTime())));
            SZUtil.logError("任务是否已超时：" + (isTimeOver()));
            if (isTimeOver())
                SZUtil.logError("需要显示广告，免广告超时时长：" + getTimeOverLong() / 60000 + "分钟");
            else
                SZUtil.logError("不可显示广告，免广告剩余时长：" + getTimeSurplusLong() / 60000 + "分钟");
            SZUtil.logError("免广告任务时长：" + getDuration() / 60000 + "分钟");
        }
    }

    public void setDoneTime(long doneTime) {
        this.doneTime = doneTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
