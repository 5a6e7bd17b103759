/*
 * Defines the integer codes for app-wide events and builds event objects from them through
 * SZCommonEvent. The three constructors pass the code, and zero, one or two payload objects,
 * unchanged to the parent constructor. The codes run from 1001 to 1022 with no repeats. A receiver
 * can tell events apart only by this int, so a new code needs a value that is not already in use.
 */
package com.cn.quanerel.baby.common;

import com.cn.quanerel.common.SZCommonEvent;

public class CommonEvent extends SZCommonEvent {
    public static final int ADD_BABY_EVENT = 1001;
    public static final int UPDATE_BABY_EVENT = 1002;
    public static final int BABY_NOT_EXIST_EVENT = 1003;
    public static final int ADD_RECORD_EVENT = 1004;
    public static final int CHOOSE_BABY_EVENT = 1005;
    public static final int DEL_BABY_EVENT = 1006;
    public static final int UPDATE_RECENT_STATISTICS_TYPES_EVENT = 1007;
    public static final int UPDATE_RECORD_EVENT = 1008;
    public static final int DEL_RECORD_EVENT = 1009;
    public static final int SELECT_EXPORT_TYPES_EVENT = 1010;
    public static final int BUY_VIP_SUCCESS_EVENT = 1011;
    public static final int REMOVE_COLLECT_FOOD_EVENT = 1012;
    public static final int REMOVE_COLLECT_KNOWLEDGE_EVENT = 1013;
    public static final int SELECT_HISTORY_RECORD_EVENT = 1014;
    public static final int SELECT_BIG_EVENT_IMG_EVENT = 1015;
    public static final int ADD_BIG_EVENT_EVENT = 1016;
    public static final int UPDATE_BIG_EVENT_EVENT = 1017;
    public static final int DEL_BIG_EVENT_EVENT = 1018;
    public static final int SAVE_FOOD_RECORD_EVENT = 1019;
    public static final int SELECT_BABY_IN_ADD_EVENT = 1020;
    public static final int REFRESH_VIDEO_TASK_EVENT = 1021;
    public static final int REFRESH_LIMIT_COUNT_EVENT = 1022;

    /**
     * The payload is typed as Object, so a receiver must cast it back to the same type that the
     * sender passed in for this code.
     */
    public CommonEvent(int commonEventCode) {
        super(commonEventCode);
    }

    public CommonEvent(int commonEventCode, Object obj) {
        super(commonEventCode, obj);
    }

    public CommonEvent(int commonEventCode, Object obj1, Object obj2) {
        super(commonEventCode, obj1, obj2);
    }
}
