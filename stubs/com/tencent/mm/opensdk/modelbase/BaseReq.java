// Stand-in for the WeChat open SDK's BaseReq (com.tencent.mm.opensdk, the SDK only talks to an installed WeChat app):
// a request the app hands to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    /** False when a field is missing or over WeChat's limits; such a request is not sent. */
    public abstract boolean checkArgs();
}
