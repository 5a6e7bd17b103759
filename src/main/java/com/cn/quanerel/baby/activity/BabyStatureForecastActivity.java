/*
 * Predicts the adult height of a boy and of a girl from the parents' heights typed in, then shows
 * both results in one dialog. submit checks that both inputs parse as positive numbers, applies
 * the two formula methods, and hands the results to showResult. The dialog labels the values as
 * centimetres; the arithmetic itself is unit-free.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;

import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.util.SZArithUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.view.ClearEditText;

public class BabyStatureForecastActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText editTxtFatherStature;
    private ClearEditText editTxtMotherStature;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_baby_stature_forecast;
    }


    @Override
    protected void onBindChildViews() {
        editTxtFatherStature = findViewById(R.id.editTxtFatherStature);
        editTxtMotherStature = findViewById(R.id.editTxtMotherStature);
    }

    @Override
    protected void onChildViewCreated() {
        showBackImgLeft();
        setTitleTxt(R.string.txt_baby_stature_forecast);
    }


    @Override
    protected void onBindChildListeners() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                submit();
                break;
        }
    }

    @Override
    protected void onReloadData(boolean isRefresh) {

    }

    private void submit() {
        String fatherStatureStr = editTxtFatherStature.getText().toString().trim();
        String motherStatureStr = editTxtMotherStature.getText().toString().trim();

        double fatherStature, motherStature, boyStature, girlStature;
        try {
            // Empty or non-numeric text throws NumberFormatException and gets the same toast as
            // zero or negative values. The mother's height is checked only after the father's
            // passes.
            fatherStature = Double.parseDouble(fatherStatureStr);
            if (fatherStature <= 0) {
                SZToast.warning("请正确输入父亲身高值！");
                return;
            }
        } catch (NumberFormatException e) {
            SZToast.warning("请正确输入父亲身高值！");
            e.printStackTrace();
            return;
        }
        try {
            motherStature = Double.parseDouble(motherStatureStr);
            if (motherStature <= 0) {
                SZToast.warning("请正确输入母亲身高值！");
                return;
            }
        } catch (NumberFormatException e) {
            SZToast.warning("请正确输入母亲身高值！");
            e.printStackTrace();
            return;
        }

        boyStature = getStatureBoy(fatherStature, motherStature);
        girlStature = getStatureGirl(fatherStature, motherStature);
        showResult(boyStature, girlStature);

    }

    private void showResult(double boyStature, double girlStature) {
        showNormalAlert("预计身高", "男宝：“" + boyStature + "” 厘米" + "\n女宝：“" + girlStature + "” 厘米", "确定");
        // Hides the soft keyboard after the dialog opens so the result is not covered.
        SZUtil.hideSoftInput(getActivity(), getBaseView());
    }

    private double getStatureBoy(double fatherStature, double motherStature) {
        // Boy = 1.078 × (father + mother) / 2, rounded to one decimal. Example: 175 and 160 give
        // 335 × 1.078 = 361.13, then / 2 = 180.565, which rounds to 180.6.
        return SZArithUtil.round(SZArithUtil.div(SZArithUtil.mul(1.078, SZArithUtil.add(fatherStature, motherStature)), 2.0), 1);
    }

    private double getStatureGirl(double fatherStature, double motherStature) {
        // Girl = (mother + 0.923 × father) / 2, rounded to one decimal. Example: 175 and 160 give
        // 161.525 + 160 = 321.525, then / 2 = 160.7625, which rounds to 160.8.
        return SZArithUtil.round(SZArithUtil.div(SZArithUtil.add(motherStature, SZArithUtil.mul(0.923, fatherStature)), 2.0), 1);
    }
}
