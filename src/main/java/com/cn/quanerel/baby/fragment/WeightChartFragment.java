/*
 * Growth chart fragment that selects chart mode 9.
 */
package com.cn.quanerel.baby.fragment;

public class WeightChartFragment extends ChildGrowthChartFragment {

    @Override
    public int getChartMode() {
        return 9;
    }
}
