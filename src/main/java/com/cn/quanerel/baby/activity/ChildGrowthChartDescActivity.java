/*
 * Static explanation screen for the growth chart. The layout resource provides all the content, so
 * only the title and back button are set; no views are bound, there are no listeners and nothing
 * is loaded on reload.
 */
package com.cn.quanerel.baby.activity;

import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;

public class ChildGrowthChartDescActivity extends BaseActivity {
    @Override
    protected int onGetChildView() {
        return R.layout.activity_child_growth_chart_desc;
    }

    @Override
    protected void onBindChildListeners() {

    }

    @Override
    protected void onBindChildViews() {

    }

    @Override
    protected void onChildViewCreated() {
        showBackImgLeft();
        setTitleTxt("生长曲线");
    }

    @Override
    protected void onReloadData(boolean isDownPullRefresh) {

    }
}
