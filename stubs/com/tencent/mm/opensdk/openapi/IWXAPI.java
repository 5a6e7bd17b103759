// Stand-in for the WeChat open SDK's IWXAPI (com.tencent.mm.opensdk): the app's handle on WeChat.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** False when WeChat is not installed or the request's arguments fail its checks. */
    boolean sendReq(BaseReq req);

    /**
     * Stand-in only: the real SDK delivers answers to the app's WXEntryActivity/WXPayEntryActivity through
     * handleIntent; the project has no such activity, so answers go to this handler.
     */
    void setEventHandler(IWXAPIEventHandler handler);
}
