/*
 * Supplies five guide images, in this order, to the shared SZGuideActivity flow, and returns
 * HomeActivity from getHomeActivity.
 */
package com.cn.quanerel.baby.activity;

import com.cn.quanerel.activity.SZGuideActivity;
import com.cn.quanerel.baby.R;

import java.util.ArrayList;

public class GuideActivity extends SZGuideActivity {
    @Override
    public ArrayList<Integer> getBgResList() {
        ArrayList<Integer> resList = new ArrayList<>();
        resList.add(R.mipmap.guide_1);
        resList.add(R.mipmap.guide_2);
        resList.add(R.mipmap.guide_3);
        resList.add(R.mipmap.guide_4);
        resList.add(R.mipmap.guide_5);
        return resList;
    }

    @Override
    public Class getHomeActivity() {
        return HomeActivity.class;
    }
}
