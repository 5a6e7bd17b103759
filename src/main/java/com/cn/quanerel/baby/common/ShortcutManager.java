/*
 * Builds and publishes launcher dynamic shortcuts, one per record type, through the platform
 * ShortcutManager on Android 7.1 (API 25) and later. A lazily created singleton serves all calls.
 * openShortcuts reads the type list, turns each type that has an icon into a ShortcutInfo and
 * replaces the whole dynamic set. closeShortcuts clears that set and removeShortcuts drops the
 * given ids. On older systems all three skip the platform calls; openShortcuts then returns false
 * and may toast.
 */
package com.cn.quanerel.baby.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.activity.ShortcutTargetActivity;
import com.cn.quanerel.baby.bean.TypeInfo;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ShortcutManager {
    private static ShortcutManager INSTANCE;

    private ShortcutManager() {

    }

    /**
     * Double-checked locking: the lock is only taken while INSTANCE is still null.
     */
    public static ShortcutManager getInstance() {
        if (INSTANCE == null) {
            synchronized (ShortcutManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ShortcutManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns null when Util gives resource id 0, so types without an image are skipped. The
     * shortcut id is the type number as a string, e.g. type 3 becomes "3", which is the form
     * removeShortcuts expects. Tapping the shortcut opens ShortcutTargetActivity with the TypeInfo
     * as JSON under the key "TypeInfo".
     */
    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    private ShortcutInfo getShortcutInfoByType(Context context, TypeInfo typeInfo) {
        int resId = Util.getImgResIdByType(typeInfo);
        if (resId == 0) {
            return null;
        }
        Intent intent = new Intent(context, ShortcutTargetActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra(TypeInfo.class.getSimpleName(), new Gson().toJson(typeInfo));
        ShortcutInfo shortcutInfo =
                new ShortcutInfo.Builder(context, String.valueOf(typeInfo.getType()))
                        .setShortLabel(typeInfo.getName())
                        .setLongLabel(typeInfo.getName())
                        .setIcon(Icon.createWithResource(context, resId))
                        .setIntent(intent)
                        .build();
        return shortcutInfo;
    }

    //清除快捷方式
    public void closeShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            android.content.pm.ShortcutManager shortcutManager = MyApp.getInstance().getSystemService(android.content.pm.ShortcutManager.class);
            shortcutManager.removeAllDynamicShortcuts();
        }
    }

    //启用快捷方式
    public boolean openShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                List<TypeInfo> typeInfoList = Util.getFastCtrlRecordTypeList();
                android.content.pm.ShortcutManager shortcutManager = MyApp.getInstance().getSystemService(android.content.pm.ShortcutManager.class);
                List<ShortcutInfo> shortcutInfos = new ArrayList<>();
                if (SZValidatorUtil.isValidList(typeInfoList)) {
                    for (TypeInfo typeInfo : typeInfoList) {
                        ShortcutInfo info = getShortcutInfoByType(MyApp.getInstance(), typeInfo);
                        if (info != null) {
                            shortcutInfos.add(info);
                        }
                    }
                }
                // Replaces all existing dynamic shortcuts, so an empty list clears them. The
                // return is isValidList on the type list, not whether any shortcut was built: a
                // list accepted by isValidList whose types all lack an icon publishes nothing yet
                // still returns true.
                shortcutManager.setDynamicShortcuts(shortcutInfos);
                return SZValidatorUtil.isValidList(typeInfoList);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        //仅黄金会员提示
        if (MyApp.getInstance().isGoldVip()) {
            SZToast.errorLong("请使用Android7.1.1以上系统再使用当前功能！");
        }
        return false;
    }

    //移除快捷方式
    public void removeShortcuts(List<String> ids) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            android.content.pm.ShortcutManager shortcutManager = MyApp.getInstance().getSystemService(android.content.pm.ShortcutManager.class);
            shortcutManager.removeDynamicShortcuts(ids);
        }
    }
}
