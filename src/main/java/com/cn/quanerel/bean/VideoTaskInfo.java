package com.cn.quanerel.bean;

import java.io.Serializable;

/**
 * The watch-a-video task: its id (reported when a video is watched), name, videos watched today
 * and videos needed.
 */
public class VideoTaskInfo implements Serializable {
    private String taskId;
    private String taskName;
    private int finishCount;
    private int totalCount;

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
