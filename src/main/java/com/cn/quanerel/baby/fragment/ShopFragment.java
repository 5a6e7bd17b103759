/*
 * Fragment whose content is the fragment_shop layout; every view, listener and reload hook is left
 * empty, and it reports false from isShowTitleInit.
 */
package com.cn.quanerel.baby.fragment;

import com.cn.quanerel.baby.BaseFragment;
import com.cn.quanerel.baby.R;

public class ShopFragment extends BaseFragment {

    @Override
    protected int onGetChildView() {
        return R.layout.fragment_shop;
    }

    @Override
    protected void onBindChildViews() {

    }

    @Override
    protected void onBindChildListeners() {

    }

    @Override
    protected void onChildViewCreated() {

    }

    @Override
    protected void onReloadData(boolean isReload) {

    }

    @Override
    public boolean isShowTitleInit() {
        // Returns false for the base fragment's initial title check.
        return false;
    }
}
