/*
 * Keeps the signed-in user and their memberships in memory and writes every change to local
 * storage as JSON, so a fresh instance reads them back. One lazily created instance serves the
 * app; onDestroy drops it, and the next getInstance reloads it from storage. Membership checks
 * look only at entries that have not expired, and the gold-due alert stores a date so it shows at
 * most once a day.
 */
package com.cn.quanerel.userinfo.common;

import android.text.TextUtils;

import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.loginplugin.bean.SZUserInfo;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZXmlUtil;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 登录用户及其会员信息，保存在本地，重启后仍在
 */
public class UserManager {

    /** 第三方平台，用作接口参数 */
    public static final String PLATFORM_WECHAT = "WECHAT";
    public static final String PLATFORM_WECHAT_2 = "WECHAT_2";
    public static final String PLATFORM_ALIPAY = "ALIPAY";
    public static final String PLATFORM_PHONE = "PHONE";

    /**
     * Compared with VipInfo.getMemberType() in getVipInfo.
     */
    private static final String GOLD_MEMBER = "GOLD_MEMBER";
    private static final String SILVER_MEMBER = "SILVER_MEMBER";
    /** 黄金会员剩余天数不多于此值时提醒续费 */
    private static final int DUE_ALERT_DAYS = 7;

    private static UserManager instance;

    /**
     * The storage keys user_info, vip_info_list and gold_vip_due_alert_day are all kept in this
     * store.
     */
    private final SZXmlUtil xmlUtil = new SZXmlUtil("user_manager");
    private SZUserInfo userInfo;
    private List<VipInfo> vipInfoList;

    private UserManager() {
        // A null result here reads as signed out or no membership in every getter below.
        userInfo = new Gson().fromJson(xmlUtil.getString("user_info"), SZUserInfo.class);
        vipInfoList = new Gson().fromJson(xmlUtil.getString("vip_info_list"), new TypeToken<List<VipInfo>>() {
        }.getType());
    }

    /**
     * Static synchronized, so two threads cannot each create an instance that loads storage
     * separately.
     */
    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * 用户信息（含 token），null 为未登录
     */
    public SZUserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 保存用户信息；修改了用户对象后再调用一次即保存修改，null 为退出登录
     */
    public void setUserInfo(SZUserInfo userInfo) {
        this.userInfo = userInfo;
        if (userInfo == null) {
            xmlUtil.remove("user_info");
        } else {
            xmlUtil.put("user_info", new Gson().toJson(userInfo));
        }
    }

    public String getId() {
        return userInfo == null ? null : userInfo.getId();
    }

    public List<VipInfo> getVipInfoList() {
        return vipInfoList;
    }

    public void setVipInfoList(List<VipInfo> vipInfoList) {
        this.vipInfoList = vipInfoList;
        if (vipInfoList == null) {
            xmlUtil.remove("vip_info_list");
        } else {
            xmlUtil.put("vip_info_list", new Gson().toJson(vipInfoList));
        }
    }

    /**
     * 只有一种会员的应用使用，null 为不是会员
     */
    public void setSingleVipInfo(VipInfo vipInfo) {
        // Wraps the entry in a modifiable ArrayList rather than the fixed singleton list.
        setVipInfoList(vipInfo == null ? null : new ArrayList<>(Collections.singletonList(vipInfo)));
    }

    /**
     * 退出登录或注销：清除用户及会员信息
     */
    public void clearUser() {
        setUserInfo(null);
        // Clears the user first, then the memberships; both storage keys are removed.
        setVipInfoList(null);
    }

    /**
     * 应用退出时释放内存中的数据，下次使用时从本地重新读取
     */
    public void onDestroy() {
        // Locks on the class, the same lock the static synchronized getInstance uses, so a reset
        // cannot interleave with creation.
        synchronized (UserManager.class) {
            // Only the reference is dropped; the stored data stays, so the next getInstance
            // rebuilds the same state.
            instance = null;
        }
    }

    /**
     * 未到期的该类会员，没有则为 null
     */
    private VipInfo getVipInfo(String memberType) {
        if (vipInfoList != null) {
            for (VipInfo vipInfo : vipInfoList) {
                // The first match wins. Null entries and expired entries are skipped, so an
                // expired gold entry reads as not gold.
                if (vipInfo != null && memberType.equals(vipInfo.getMemberType())
                        && vipInfo.getMemberValidityTime() > System.currentTimeMillis()) {
                    return vipInfo;
                }
            }
        }
        return null;
    }

    public VipInfo getGoldVipInfo() {
        return getVipInfo(GOLD_MEMBER);
    }

    public VipInfo getSilverVipInfo() {
        return getVipInfo(SILVER_MEMBER);
    }

    public boolean isGoldVip() {
        return getGoldVipInfo() != null;
    }

    public boolean isSilverVip() {
        return getSilverVipInfo() != null;
    }

    /**
     * 是白银会员但不是黄金会员
     */
    public boolean isOnlySilverVip() {
        // For example, a valid silver entry with an expired gold entry gives true.
        return isSilverVip() && !isGoldVip();
    }

    /**
     * 黄金会员即将到期时提醒续费，每天最多提醒一次
     */
    public void showGoldVipDueAlertIInMultiVipType(final SZBaseActivity activity, final Class<?> buyActivity) {
        VipInfo goldVipInfo = getGoldVipInfo();
        if (goldVipInfo == null || activity == null || activity.isFinishing()) {
            return;
        }
        long leftTime = goldVipInfo.getMemberValidityTime() - System.currentTimeMillis();
        // The 7-day limit is computed as a long, 604,800,000 ms. With 3 days left the alert
        // proceeds; with 8 days left it returns.
        if (leftTime > DUE_ALERT_DAYS * 24 * 60 * 60 * 1000L) {
            return;
        }
        String today = SZDateUtil.getShowYearMonthDate(new Date());
        // Compares formatted date strings, so the alert shows again on another day; a missing
        // stored value never equals today.
        if (TextUtils.equals(today, xmlUtil.getString("gold_vip_due_alert_day"))) {
            return;
        }
        // The date is saved before the dialog opens, so an alert that is cancelled still counts
        // for today.
        xmlUtil.put("gold_vip_due_alert_day", today);
        activity.showWarningAlert("黄金会员即将到期",
                "您的黄金会员将于" + SZDateUtil.getShowYearMonthDate(new Date(goldVipInfo.getMemberValidityTime())) + "到期，续费后可继续享受会员权益",
                "去续费", "取消", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Closes the dialog before opening the buy page.
                        sweetAlertDialog.dismissWithAnimation();
                        activity.startActivity(buyActivity);
                    }
                });
    }
}
