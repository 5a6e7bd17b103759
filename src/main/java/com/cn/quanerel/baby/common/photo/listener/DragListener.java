/*
 * Two boolean callbacks that a drag-handling component calls to report state changes.
 */
package com.cn.quanerel.baby.common.photo.listener;

public interface DragListener {
    /**
     * 滑动删除的状态
     */
    void deleteState(boolean isDelete);

    /**
     * 滑动排序的状态
     */
    void dragState(boolean isStart);
}
