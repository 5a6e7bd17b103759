/*
 * Head-circumference chart that reuses the parent growth chart and selects chart mode 10.
 */
package com.cn.quanerel.baby.fragment;

/**
 * 头围
 */
public class HeadChartFragment extends ChildGrowthChartFragment{
    @Override
    public int getChartMode() {
        return 10;
    }
}
