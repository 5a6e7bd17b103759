/*
 * Fills in the app-specific parts of the membership purchase screen: which activities handle
 * payment, sync and web pages, the two agreement links, the WeChat app id, and the member-info
 * request. It also supplies the privilege comparison table, the login check that can redirect to
 * LoginActivity, and the user's avatar and nickname. The user's login state and data are read from
 * UserManager, not MyApp.
 */
package com.cn.quanerel.baby.activity;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseWebActivity;
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.bean.VipPrivilegeInfo;
import com.cn.quanerel.userinfo.activity.SZBuyMultiVipActivity;
import com.cn.quanerel.userinfo.activity.SZPayMultiVipActivity;
import com.cn.quanerel.userinfo.common.UserManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 *@describe ：开通会员界面
 */
public class BuyMultiVipActivity extends SZBuyMultiVipActivity {

    @Override
    public Class<? extends SZPayMultiVipActivity> getPayActivity() {
        //设置支付界面
        return PayNewActivity.class;
    }

    @Override
    public Class<?> getSynchronizeVipClass() {
        //设置已开通会员同步页界面
        return SynchronizePayVipActivity.class;
    }

    /**
     * The user id comes from UserManager here, while the binding and cancellation screens read it
     * from MyApp.
     */
    @Override
    public String getCurrentUserId() {
        //获取用户id
        return UserManager.getInstance().getId();
    }

    @Override
    public String getVipContinueProtocolUrl() {
        //会员续费协议页面链接
        return "https://license.vendor.example/agreement/1834099128270274562.html";
    }

    @Override
    public List<List<VipPrivilegeInfo>> getVipPrivilegeInfoArrayList() {

        // The outer list order is gold first, silver second. Both inner lists use the same eight
        // labels in the same order, so row i compares one privilege across the tiers.
        List<List<VipPrivilegeInfo>> vipPrivilegeInfoArrayList = new ArrayList<>();
        //GOLD_MEMBER 黄金会员
        //SILVER_MEMBER 白银会员
        List<VipPrivilegeInfo> vipPrivilegeInfoList1 = new ArrayList<>();  //黄金会员
        // Rows built with a String show text. For example, row 1 "宝宝数量" reads 无限制 for gold and
        // 2个宝宝 for silver.
        vipPrivilegeInfoList1.add(new VipPrivilegeInfo("GOLD_MEMBER"
                , "记录条数", "无限制"));
        vipPrivilegeInfoList1.add(new VipPrivilegeInfo("GOLD_MEMBER"
                , "宝宝数量", "无限制"));
        // Rows built with an int take a mipmap icon instead of text: gold uses the yes icon here,
        // and silver uses its no icon for the same six rows.
        vipPrivilegeInfoList1.add(new VipPrivilegeInfo("GOLD_MEMBER"
                , "上传记录图片", R.mipmap.vip_goldequities_icon_yes));
        vipPrivilegeInfoList1.add(new VipPrivilegeInfo("GOLD_MEMBER"
                , "高级统计", R.mipmap.vip_goldequities_icon_yes));
        vipPrivilegeInfoList1.add(new VipPrivilegeInfo("GOLD_MEMBER"
                , "记录导出", R.mipmap.vip_goldequities_icon_yes));
        vipPrivilegeInfoList1.add(new VipPrivilegeInfo("GOLD_MEMBER"
                , "快捷入口", R.mipmap.vip_goldequities_icon_yes));
        vipPrivilegeInfoList1.add(new VipPrivilegeInfo("GOLD_MEMBER"
                , "免全部广告", R.mipmap.vip_goldequities_icon_yes));
        vipPrivilegeInfoList1.add(new VipPrivilegeInfo("GOLD_MEMBER"
                , "专属客服", R.mipmap.vip_goldequities_icon_yes));
        List<VipPrivilegeInfo> vipPrivilegeInfoList2 = new ArrayList<>(); //白银会员
        vipPrivilegeInfoList2.add(new VipPrivilegeInfo("SILVER_MEMBER"
                , "记录条数", "无限制"));
        vipPrivilegeInfoList2.add(new VipPrivilegeInfo("SILVER_MEMBER"
                , "宝宝数量", "2个宝宝"));
        vipPrivilegeInfoList2.add(new VipPrivilegeInfo("SILVER_MEMBER"
                , "上传记录图片", R.mipmap.vip_silverequities_icon_no1));
        vipPrivilegeInfoList2.add(new VipPrivilegeInfo("SILVER_MEMBER"
                , "高级统计", R.mipmap.vip_silverequities_icon_no1));
        vipPrivilegeInfoList2.add(new VipPrivilegeInfo("SILVER_MEMBER"
                , "记录导出", R.mipmap.vip_silverequities_icon_no1));
        vipPrivilegeInfoList2.add(new VipPrivilegeInfo("SILVER_MEMBER"
                , "快捷入口", R.mipmap.vip_silverequities_icon_no1));
        vipPrivilegeInfoList2.add(new VipPrivilegeInfo("SILVER_MEMBER"
                , "免全部广告", R.mipmap.vip_silverequities_icon_no1));
        vipPrivilegeInfoList2.add(new VipPrivilegeInfo("SILVER_MEMBER"
                , "专属客服", R.mipmap.vip_silverequities_icon_no1));
        vipPrivilegeInfoArrayList.add(vipPrivilegeInfoList1);
        vipPrivilegeInfoArrayList.add(vipPrivilegeInfoList2);
        return vipPrivilegeInfoArrayList;
    }

    @Override
    public String getVipProtocolUrl() {
        //会员服务协议页面链接
        return "https://license.vendor.example/agreement/1762716452393476097.html";
    }

    @Override
    public Observable<String> getVipUserObservable() {
        //获取会员信息接口
        return MyApp.getInstance().getCommonRequest().getVipMemberInfo();
    }

    @Override
    public String getWeChatAppId() {
        //微信 appid
        return "YOUR_WECHAT_APP_ID";
    }

    @Override
    public Class<? extends SZBaseWebActivity> getWebViewActivity() {
        //设置webview页面
        return WebActivity.class;
    }

    /**
     * A null user info means logged out; with the flag set it also opens LoginActivity, but still
     * returns false.
     */
    @Override
    public boolean isLogin(boolean isTurnToLoginActivity) {

        if (UserManager.getInstance().getUserInfo() == null) {

            if (isTurnToLoginActivity) {
                //跳转到登录页面
                startActivity(LoginActivity.class);
            }
            return false;
        } else {

            return true;
        }
    }

    /**
     * Null-guarded so the avatar and nickname are null when logged out, instead of throwing.
     */
    @Override
    public String getAvatar() {
        //用户头像
        return UserManager.getInstance().getUserInfo() == null ? null : UserManager.getInstance().getUserInfo().getAvatar();
    }

    @Override
    public String getNickname() {
        //用户昵称
        return UserManager.getInstance().getUserInfo() == null ? null : UserManager.getInstance().getUserInfo().getNickname();
    }

    /**
     * The membership option grid is laid out in 3 columns.
     */
    @Override
    public int getVipRecyclerViewSpanCount() {
        //会员列表的列数
        return 3;
    }

    /**
     * The invoice entry is shown, while the retention dialog on cancelled payment and the
     * privilege description are both turned off below.
     */
    @Override
    public boolean isShowGetInvoice() {
        //是否显示获取发票入口
        return true;
    }

    @Override
    public boolean isShowRetentionVipByCancelPay() {
        //是否显示取消支付时挽留会员弹窗
        return false;
    }

    @Override
    public boolean isShowVipPowerDesc() {
        //是否显示会员权益说明
        return false;
    }

}
