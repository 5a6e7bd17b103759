/*
 * Reduces the three SZRetrofitResponseListener callbacks to two. Data goes straight to
 * onResponseSuccess. Network and service errors are logged, optionally toasted and passed to
 * onResponseError.
 */
package com.cn.quanerel.retrofit;

import com.cn.quanerel.R;
import com.cn.quanerel.SZManager;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;

/**
 * Routes service and network failures into one onResponseError path, toasting the message unless
 * built with false.
 */
public abstract class SZCommonResponseListener implements SZRetrofitResponseListener {

    /**
     * Defaults to true, so only the boolean constructor can turn the error toast off.
     */
    private boolean isToast = true;

    public SZCommonResponseListener() {
    }

    public SZCommonResponseListener(boolean isToast) {
        this.isToast = isToast;
    }

    @Override
    public void onSuccess(String data) {
        onResponseSuccess(data);
    }

    @Override
    public void onNetError(int code, String msg) {
        SZUtil.log("errorCode:" + code + "|errorMsg:" + msg);
        // A network error is rewritten as a service error with a null errorId and the localized
        // network-failure text; the raw msg only reaches the log.
        onWebServiceError(code, null, SZManager.getInstance().getContext().getString(R.string.error_net_work));
    }

    @Override
    public void onWebServiceError(int statusCode, String errorId, String errorMsg) {
        SZUtil.log("errorCode:" + statusCode + "|errorMsg:" + errorMsg);
        if (isToast) {
            SZToast.error(errorMsg);
        }
        onResponseError(statusCode, errorMsg);
    }

    public abstract void onResponseSuccess(String json);

    public abstract void onResponseError(int errorCode, String errorMessage);
}
