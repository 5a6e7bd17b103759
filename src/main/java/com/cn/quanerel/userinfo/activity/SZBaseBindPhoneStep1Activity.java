/*
 * First step of binding or changing a phone number: it asks for a number, checks its format
 * locally, then asks the server whether the number can be bound. On success it forwards a
 * BindPhoneConditionInfo to the subclass's next page and finishes itself. isChangeMode selects the
 * title, the prompt, and whether the old number, read from the intent in onChildViewCreated, is
 * carried along.
 */
package com.cn.quanerel.userinfo.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.activity.SZInterfaceActivity;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.userinfo.bean.BindPhoneConditionInfo;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.view.ClearEditText;

public abstract class SZBaseBindPhoneStep1Activity extends SZBaseActivity implements SZInterfaceActivity {

    /**
     * 手机号描述
     */
    public TextView txtPhoneDesc;
    /**
     * 输入手机号
     */
    public ClearEditText edtPhone;
    /**
     * 下一步
     */
    public Button btnNext;

    /**
     * 老手机号
     */
    public String oldPhone;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_bind_phone_step1;
    }

    @Override
    protected void onBindChildViews() {
        txtPhoneDesc = findViewById(R.id.txtPhoneDesc);
        edtPhone = findViewById(R.id.edtPhone);
        btnNext = findViewById(R.id.btnNext);
    }

    @Override
    protected void onBindChildListeners() {

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPhone();
            }
        });
    }

    @Override
    protected void onChildViewCreated() {

        onChildViewCreatedPre();

        showBackImgLeft(getBackImgLeft());


        if (isChangeMode()) {
            // 是修改手机号
            setTitleTxt("更换手机");
            txtPhoneDesc.setText("请输入新的手机号");

            // In change mode the current number must arrive as the intent's string extra. Without
            // it the screen finishes, since the next step needs both numbers.
            oldPhone = getStringExtra();
            if (oldPhone == null) {
                finish();
            }
        } else {
            // 是绑定手机号
            setTitleTxt("绑定手机");
            txtPhoneDesc.setText("请输入要绑定的手机号");
        }
    }

    @Override
    protected void onReloadData(boolean isFirstLoad) {

    }

    /**
     * 获取绑定手机页面
     */
    public abstract Class getBindPhoneActivity();

    /**
     * 是否是修改手机号，true为修改，false为绑定手机
     */
    public abstract boolean isChangeMode();

    /**
     * 检测手机号是否可用
     */
    public void checkPhone() {
        // Surrounding spaces are removed before validation, so input of only spaces counts as
        // empty and triggers the first warning without any request.
        final String phone = edtPhone.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            SZToast.warning("请输入手机号！");
            return;
        }

        // The format check runs locally before any request, so a badly formed number never reaches
        // the server.
        if (!SZUtil.isValidPhoneWithTestPhone(phone)) {
            SZToast.warning("请输入正确的手机号！");
            return;
        }

        showBarTransparentStyle();
        // The reply body is not read; a successful response alone means the number is accepted.
        request(SZRetrofitManager.getInstance().getSZRequest().isPhoneCanBindV2(phone), new SZCommonResponseListener() {
            @Override
            public void onResponseError(int error, String msg) {
                // On error only the bar closes, leaving the user on this page to edit the number.
                closeBar();
            }

            @Override
            public void onResponseSuccess(String response) {
                closeBar();

                if (isChangeMode()) {
                    // Change mode carries the old and new numbers; bind mode carries only the new
                    // one.
                    startActivity(new BindPhoneConditionInfo(oldPhone, phone), getBindPhoneActivity());
                } else {
                    startActivity(new BindPhoneConditionInfo(phone), getBindPhoneActivity());
                }

                // Finishing removes this step from the back stack, so going back from the next
                // page skips it.
                finish();
            }
        });
    }
}
