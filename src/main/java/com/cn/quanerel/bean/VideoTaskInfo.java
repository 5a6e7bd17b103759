package com.cn.quanerel.bean;

import java.io.Serializable;

/**
 * The watch-a-video-for-VIP task: videos watched today and videos needed.
 */
public class VideoTaskInfo implements Serializable {
    private int finishCount;
    private int totalCount;
}
