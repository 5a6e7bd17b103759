package com.cn.quanerel.retrofit;

/**
 * What SZRetrofitManager reports for a request: the data of a success envelope, a server status
 * code other than SUCCESS_CODE, or a local ERROR_EXCEPTION / ERROR_NET_FAILED.
 */
public interface SZRetrofitResponseListener {

    void onSuccess(String data);

    void onWebServiceError(int statusCode, String errorId, String errorMsg);

    void onNetError(int code, String msg);
}
