package com.cn.quanerel.common;

import java.util.List;

/**
 * One page of a list answer and the number of pages there are.
 */
public class PageInfo<T> {
    private List<T> data;
    private int recordsTotalPage;

    public List<T> getData() {
        return data;
    }

    public int getRecordsTotalPage() {
        return recordsTotalPage;
    }
}
