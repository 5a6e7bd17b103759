package com.cn.quanerel.fragment;

import android.annotation.SuppressLint;
import android.widget.LinearLayout;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseFragment;

/**
 * APP引导页
 */
@SuppressLint("ValidFragment")
public class SZGuideFragment extends SZBaseFragment {

    private LinearLayout lltBg;
    private int imgBgRes;

    /**
     * The background resource is kept here and applied only once the views exist.
     */
    public SZGuideFragment(int imgBgRes) {
        this.imgBgRes = imgBgRes;
    }

    @Override
    protected void onBindChildViews() {
        lltBg = (LinearLayout) findViewById(R.id.lltBg);
    }

    @Override
    protected void onChildViewCreated() {
        // Uses lltBg, so this relies on onBindChildViews having run first.
        lltBg.setBackgroundResource(imgBgRes);
    }

    @Override
    protected int onGetChildView() {
        return R.layout.fragment_guide;
    }

    @Override
    public boolean isShowTitleInit() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    protected void onBindChildListeners() {

    }

    @Override
    protected void onReloadData(boolean isRefresh) {

    }
}
