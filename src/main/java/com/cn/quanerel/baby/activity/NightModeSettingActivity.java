/*
 * Lets the user follow the system dark setting or, when that is off, pick dark or normal by hand.
 * The switch writes the follow-system flag through Util, and setUserSetting then hides the manual
 * rows or marks the stored manual choice. Each change ends with judgeDarkMode.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.util.Util;

public class NightModeSettingActivity extends BaseActivity implements View.OnClickListener {

    private Switch switchSystem;
    private ImageView imgNormalChk;
    private ImageView imgDarkChk;
    private LinearLayout lltUseSetting;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_night_mode_setting;
    }

    @Override
    protected void onBindChildViews() {
        switchSystem = (Switch) findViewById(R.id.switchSystem);
        imgNormalChk = (ImageView) findViewById(R.id.imgNormalChk);
        imgDarkChk = (ImageView) findViewById(R.id.imgDarkChk);
        lltUseSetting = (LinearLayout) findViewById(R.id.lltUseSetting);
    }

    @Override
    protected void onBindChildListeners() {

    }

    @Override
    protected void onChildViewCreated() {
        showBackImgLeft();
        setTitleTxt("深色模式");
        boolean isSystemNightUIMode = Util.isSystemNightUIMode();
        switchSystem.setChecked(isSystemNightUIMode);
        setUserSetting();
        // The listener is attached only after setChecked, so restoring the saved state does not
        // call setSystemUIMode again.
        switchSystem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Util.setSystemUIMode(isChecked);
                setUserSetting();
            }
        });
    }

    @Override
    protected void onReloadData(boolean isRefresh) {

    }

    private void setUserSetting() {
        // While the screen follows the system, the manual choice is hidden. Otherwise the check
        // mark reflects Util.isUserSetNightUIMode: dark when true, normal when false.
        if (Util.isSystemNightUIMode()) {
            lltUseSetting.setVisibility(View.GONE);
        } else {
            lltUseSetting.setVisibility(View.VISIBLE);
            if (Util.isUserSetNightUIMode()) {
                imgDarkChk.setVisibility(View.VISIBLE);
                imgNormalChk.setVisibility(View.GONE);
            } else {
                imgDarkChk.setVisibility(View.GONE);
                imgNormalChk.setVisibility(View.VISIBLE);
            }
        }
        judgeDarkMode();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rltDark:
                // The first argument is true for the dark row and false for the normal row. The
                // check marks are updated here directly rather than through setUserSetting.
                Util.setUIModeWithDealSystem(true, false);
                imgDarkChk.setVisibility(View.VISIBLE);
                imgNormalChk.setVisibility(View.GONE);
                judgeDarkMode();
                break;
            case R.id.rltNormal:
                Util.setUIModeWithDealSystem(false, false);
                imgDarkChk.setVisibility(View.GONE);
                imgNormalChk.setVisibility(View.VISIBLE);
                judgeDarkMode();
                break;
        }
    }
}
