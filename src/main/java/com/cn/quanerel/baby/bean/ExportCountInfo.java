/*
 * Counts of exportable records and big events. hasNum is true when either count is positive, so
 * RECORD 0 with BIG_EVENT 2 gives true.
 */
package com.cn.quanerel.baby.bean;

/**
 * 导出记录数量信息
 */
public class ExportCountInfo {

    /**
     * BIG_EVENT : 2
     * RECORD : 1
     */

    private int BIG_EVENT;
    private int RECORD;

    public int getBIG_EVENT() {
        return BIG_EVENT;
    }

    public int getRECORD() {
        return RECORD;
    }

    public boolean hasNum(){
        return RECORD > 0 || BIG_EVENT > 0;
    }
}
