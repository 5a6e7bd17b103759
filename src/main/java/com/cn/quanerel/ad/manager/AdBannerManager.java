package com.cn.quanerel.ad.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.cn.quanerel.ad.util.BannerAdLoader;

/**
 * The banner of a screen: loaded into the screen's container, released with the screen.
 */
public class AdBannerManager extends BannerAdLoader {

    public AdBannerManager(Activity activity, ViewGroup container, Class<?> vipActivity) {
        super(activity, container, vipActivity);
    }

    public void destroy() {
        closeBanner();
    }
}
