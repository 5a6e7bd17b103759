/*
 * Displays a fixed vaccine timetable from its layout with a back arrow and a title; it binds no
 * views or listeners and loads no data, so the reload hook does nothing.
 */
package com.cn.quanerel.baby.activity;

import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;

/**
 * 疫苗时间表
 */
public class YiMiaoTimetableActivity extends BaseActivity {

    @Override
    protected int onGetChildView() {
        return R.layout.activity_yimiao_timetable;
    }

    @Override
    protected void onChildViewCreated() {
        showBackImgLeft();
        setTitleTxt(R.string.txt_yimiao_timetable);
    }

    @Override
    protected void onBindChildViews() {

    }

    @Override
    protected void onBindChildListeners() {

    }

    @Override
    protected void onReloadData(boolean isShowLoadBar) {

    }
}
