package com.cn.quanerel.ad.util;

import com.cn.quanerel.ad.ADManager;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.util.SZXmlUtil;

/**
 * The ad rules kept across screens.
 */
public class ADUtil {
    private static final long INTERACTION_AD_QUIET_TIME = 24 * 60 * 60 * 1000L;

    /**
     * True within a day after an interstitial ad was shown: the remove-ad prompt is not shown again
     * in that time.
     */
    public static boolean isDaysAfterShowInteractionAd() {
        String time = new SZXmlUtil("setting").getString("interaction_ad_time");
        return SZValidatorUtil.isValidString(time)
                && System.currentTimeMillis() - Long.parseLong(time) < INTERACTION_AD_QUIET_TIME;
    }

    public static void setShowInteractionAdTime() {
        new SZXmlUtil("setting").put("interaction_ad_time", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * The watch-video-for-VIP banner needs reward videos, so it shows only while ads are on.
     */
    public static boolean isShowVideoVipHint() {
        return ADManager.getInstance().isShowAd();
    }
}
