package com.cn.quanerel.ad.util;

/**
 * Told when the user closes an ad that was shown.
 */
public interface OnAdClosedListener {
    void onAdClosed();
}
