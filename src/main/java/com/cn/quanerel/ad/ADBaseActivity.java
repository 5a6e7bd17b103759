package com.cn.quanerel.ad;

import com.cn.quanerel.SZBaseActivity;

/**
 * A screen that may show ads.
 */
public abstract class ADBaseActivity extends SZBaseActivity {

    public boolean isShowAd() {
        return ADManager.getInstance().isShowAd();
    }
}
