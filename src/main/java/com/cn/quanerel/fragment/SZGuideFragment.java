package com.cn.quanerel.fragment;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseFragment;

/**
 * APP引导页
 */
public class SZGuideFragment extends SZBaseFragment {

    private LinearLayout lltBg;

    /**
     * The no-argument constructor the system recreates the fragment with; its arguments come back.
     */
    public SZGuideFragment() {
    }

    /**
     * The background resource is kept in the arguments and applied only once the views exist.
     */
    public SZGuideFragment(int imgBgRes) {
        Bundle arguments = new Bundle();
        arguments.putInt("imgBgRes", imgBgRes);
        setArguments(arguments);
    }

    @Override
    protected void onBindChildViews() {
        lltBg = (LinearLayout) findViewById(R.id.lltBg);
    }

    @Override
    protected void onChildViewCreated() {
        // Uses lltBg, so this relies on onBindChildViews having run first.
        lltBg.setBackgroundResource(getArguments().getInt("imgBgRes"));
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
