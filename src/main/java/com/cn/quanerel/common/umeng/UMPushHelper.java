/*
 * Both calls use the same alias type, so a delete matches the earlier add; addAlias only logs its
 * outcome, while deleteAlias hands the result to the caller's callback.
 */
package com.cn.quanerel.common.umeng;

import com.cn.quanerel.SZManager;
import com.cn.quanerel.util.SZUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

/**
 * 友盟推送别名：登录后以用户 id 为别名，退出登录时删除，服务端按用户推送
 */
public class UMPushHelper {

    public static final String ALIAS_TYPE = "USER_ID";

    public static void addAlias(final String userId) {
        // Uses the context held by SZManager, so no activity is needed.
        PushAgent.getInstance(SZManager.getInstance().getContext()).addAlias(userId, ALIAS_TYPE, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                SZUtil.log("添加推送别名 " + userId + "：" + isSuccess + " " + message);
            }
        });
    }

    public static void deleteAlias(String userId, UTrack.ICallBack callBack) {
        PushAgent.getInstance(SZManager.getInstance().getContext()).deleteAlias(userId, ALIAS_TYPE, callBack);
    }
}
