/*
 * Shows the purchase-notes page: it supplies the layout, binds no views or listeners, and once the
 * child view exists runs the shared pre-setup, shows the back image and sets the title.
 */
package com.cn.quanerel.userinfo.activity;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.activity.SZInterfaceActivity;

/**
 * 购买须知
 */
public abstract class SZBuyNotesActivity extends SZBaseActivity implements SZInterfaceActivity {

    @Override
    protected int onGetChildView() {
        return R.layout.activity_buy_notes;
    }

    @Override
    protected void onBindChildViews() {
    }

    @Override
    protected void onBindChildListeners() {
    }

    @Override
    protected void onChildViewCreated() {
        onChildViewCreatedPre();
        showBackImgLeft(getBackImgLeft());
        setTitleTxt("购买须知");
    }
}
