/*
 * Purchase notes screen that only supplies the light back arrow and reapplies dark-mode handling
 * on resume.
 */
package com.cn.quanerel.baby.activity;

import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.userinfo.activity.SZBuyNotesActivity;

/**
 *@describe ：购买须知界面
 */
public class BuyNotesActivity extends SZBuyNotesActivity {

    @Override
    public int getBackImgLeft() {
        //返回按钮的图标
        return R.mipmap.ic_back_arrow;
    }

    /**
     * Left empty, so unlike the sibling screens it does not switch status-bar text to the dark
     * style.
     */
    @Override
    public void onChildViewCreatedPre() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        //状态栏适配深浅色
        Util.judgeDarkMode(this);
    }

}
