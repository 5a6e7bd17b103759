/*
 * Shows the bound phone number masked and offers to change it. The number arrives as the string
 * extra; without it the page closes. Tapping change opens the subclass's step-1 page with the
 * number and closes this page.
 */
package com.cn.quanerel.userinfo.activity;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.activity.SZInterfaceActivity;
import com.cn.quanerel.util.SZUtil;

import android.widget.TextView;

/**
 * 已绑定的手机号：打开时带上该手机号，可去更换
 */
public abstract class SZCheckBindPhoneActivity extends SZBaseActivity implements SZInterfaceActivity {

    public TextView txtPhone;
    public String phone;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_check_bind_phone;
    }

    @Override
    protected void onBindChildViews() {
        txtPhone = findViewById(R.id.txtPhone);
    }

    @Override
    protected void onBindChildListeners() {
        // The change flow starts from the bound number, which step 1 reads as its extra.
        findViewById(R.id.btnChangePhone).setOnClickListener(v -> {
            // Because finish() follows the start, going back from step 1 does not return to this
            // page.
            startActivity(phone, getChangePoneActivity());
            finish();
        });
    }

    @Override
    protected void onChildViewCreated() {
        onChildViewCreatedPre();
        showBackImgLeft(getBackImgLeft());
        setTitleTxt("手机号");
        phone = getStringExtra();
        // With no number there is nothing to show, so the page closes; the return keeps setText
        // from running with a null phone.
        if (phone == null) {
            finish();
            return;
        }
        txtPhone.setText(SZUtil.getHidePhoneStr(phone));
    }

    /**
     * 更换手机号第一步的界面
     */
    public abstract Class getChangePoneActivity();
}
