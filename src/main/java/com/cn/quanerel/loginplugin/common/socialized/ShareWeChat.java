/*
 * Sends requests to the WeChat app: web-page shares to a chat or the Moments timeline, opening a
 * released mini program, and opening an enterprise customer-service chat. The lazily made
 * singleton creates one IWXAPI, registers it with the configured app id and uses it for all
 * requests. Every request goes through send, which checks first that WeChat is installed. Share
 * results come back through the event handler, which shows a toast only for share responses.
 */
package com.cn.quanerel.loginplugin.common.socialized;

import android.content.Context;
import android.graphics.Bitmap;

import com.cn.quanerel.R;
import com.cn.quanerel.SZManager;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享（好友、朋友圈）、打开小程序、打开企业微信客服
 */
public class ShareWeChat {

    private static ShareWeChat instance;
    /**
     * Created once with the SZManager context, so it outlives any single screen.
     */
    private final IWXAPI api;

    private ShareWeChat(Context context) {
        api = WXAPIFactory.createWXAPI(context, context.getString(R.string.wechat_app_id), true);
        api.registerApp(context.getString(R.string.wechat_app_id));
        api.setEventHandler(new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
            }

            @Override
            public void onResp(BaseResp resp) {
                // Only share answers are reported; responses to mini-program or customer-service
                // requests are ignored here.
                if (resp instanceof SendMessageToWX.Resp) {
                    if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                        SZToast.success("分享成功");
                    } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                        SZToast.warning("分享已取消");
                    } else {
                        SZToast.error("分享失败");
                    }
                }
            }
        });
    }

    public static synchronized ShareWeChat getInstance() {
        if (instance == null) {
            instance = new ShareWeChat(SZManager.getInstance().getContext());
        }
        return instance;
    }

    /**
     * 分享网页给微信好友，thumb 不超过 32K
     */
    public void shareFriend(String title, String desc, String url, byte[] thumb) {
        shareWebPage(SendMessageToWX.Req.WXSceneSession, title, desc, url, thumb);
    }

    /**
     * Bitmap overload: SZUtil turns the bitmap into thumbnail bytes, then the byte version does
     * the sharing.
     */
    public void shareFriend(String title, String desc, String url, Bitmap thumb) {
        shareFriend(title, desc, url, SZUtil.getBitmapWeChatShareThumbnail(thumb));
    }

    /**
     * 分享网页到朋友圈
     */
    public void shareCircle(String title, String desc, String url, byte[] thumb) {
        shareWebPage(SendMessageToWX.Req.WXSceneTimeline, title, desc, url, thumb);
    }

    public void shareCircle(String title, String desc, String url, Bitmap thumb) {
        shareCircle(title, desc, url, SZUtil.getBitmapWeChatShareThumbnail(thumb));
    }

    /**
     * Friend and timeline shares differ only in scene; the web page object wraps the URL, and the
     * message adds title, description and thumbnail.
     */
    private void shareWebPage(int scene, String title, String desc, String url, byte[] thumb) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        message.description = desc;
        message.thumbData = thumb;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond suffix gives each request its own transaction tag.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        send(req);
    }

    /**
     * 打开小程序
     *
     * @param originalId 小程序原始id（gh_开头）
     */
    public void openMiniProgram(String originalId, String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = originalId;
        req.path = path;
        // Always the released mini program, never a trial or development build.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        send(req);
    }

    /**
     * 打开企业微信客服
     */
    public void openCompanyService(String corpId, String kfUrl) {
        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
        req.corpId = corpId;
        req.url = kfUrl;
        send(req);
    }

    private void send(BaseReq req) {
        // The install check comes first so a missing app gets its own message; a false sendReq
        // result shows a separate error toast.
        if (!api.isWXAppInstalled()) {
            SZToast.warning("您还没有安装微信!");
        } else if (!api.sendReq(req)) {
            SZToast.error("打开微信失败");
        }
    }
}
