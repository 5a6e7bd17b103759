/*
 * Height chart that reuses the parent growth chart and selects chart mode 8.
 */
package com.cn.quanerel.baby.fragment;

/**
 * 身高
 */
public class HeightChartFragment extends ChildGrowthChartFragment{
    @Override
    public int getChartMode() {
        return 8;
    }
}
