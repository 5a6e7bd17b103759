/*
 * Opens, decides and closes in one onCreate for shortcut launches, after making the window draw
 * behind transparent system bars. With no logged-in user it opens HomeActivity unless one is
 * already alive. A gold VIP gets a TypeInfo read from a JSON extra and its toAddActivity called,
 * and anyone else sees an expiry toast. finish runs in every branch.
 */
package com.cn.quanerel.baby.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.bean.TypeInfo;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;

/**
 * <p>
 * 类描述：快捷操作跳转
 */
public class ShortcutTargetActivity extends Activity {
    /**
     * Starts the given class with a plain explicit Intent.
     */
    private void startActivity(Class clz) {
        startActivity(new Intent(ShortcutTargetActivity.this, clz));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Stable fullscreen layout with the status bar made transparent below lets content sit
        // behind the system bars.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.setStatusBarColor(Color.TRANSPARENT);  //状态栏背景透明
        if (MyApp.getInstance().getUserInfo() == null) {
            // Skips starting HomeActivity when one is already alive, so no second home screen is
            // stacked.
            if (!MyApp.getInstance().isAliveActivity(HomeActivity.class)) {
                startActivity(HomeActivity.class);
            }
        } else if (MyApp.getInstance().isGoldVip()) {
            try {
                // The extra is keyed by TypeInfo's simple class name.
                String typeJson = getIntent().getStringExtra(TypeInfo.class.getSimpleName());
                // Missing or invalid JSON opens nothing.
                if (SZValidatorUtil.isValidString(typeJson)) {
                    Gson gson = new Gson();
                    TypeInfo typeInfo = gson.fromJson(typeJson, TypeInfo.class);
                    typeInfo.toAddActivity();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Toast says the membership has expired and asks for renewal.
            SZToast.infoLong("会员已过期，请续费后使用~");
        }
        // Finishes whatever branch ran.
        finish();
    }
}
