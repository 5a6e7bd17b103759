/*
 * Gson target built from a push message's extra map in SZUMessageActivity; toString shows both
 * fields.
 */
package com.cn.quanerel.common.umeng;

/**
 * 推送消息的自定义参数：action 为 PAGE（打开应用）或 WEB_VIEW（打开 target 网址）
 */
public class PushInfo {
    private String action;
    private String target;

    public String getAction() {
        return action;
    }

    public String getTarget() {
        return target;
    }

    @Override
    public String toString() {
        return "PushInfo{action=" + action + ", target=" + target + "}";
    }
}
