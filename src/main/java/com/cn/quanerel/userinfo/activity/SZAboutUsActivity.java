/*
 * Builds an about-us screen whose content comes from subclass hooks. The base lifecycle inflates
 * the layout, binds the five views, and then calls onChildViewCreated, which fills the views from
 * getLogoImg, getAppName, getCompanyName and getBeiAnInfo plus the installed version name. The
 * filing row appears and becomes clickable only when the subclass supplies a valid filing string;
 * otherwise it is hidden.
 */
package com.cn.quanerel.userinfo.activity;

import android.view.View;
import android.widget.TextView;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.activity.SZInterfaceActivity;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.shape_imgview.CustomShapeImageView;

/**
 * <pre>
 *     desc  : 关于我们
 * </pre>
 */
public abstract class SZAboutUsActivity extends SZBaseActivity implements SZInterfaceActivity {

    /**
     * logo图片
     */
    public CustomShapeImageView imgLogo;
    /**
     * app名称
     */
    public TextView txtAppName;
    /**
     * 公司名称
     */
    public TextView txtCompanyName;
    /**
     * 版本
     */
    public TextView txtVersion;
    /**
     * 备案信息
     */
    public TextView txtBeiAn;
    @Override
    protected int onGetChildView() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void onBindChildViews() {
        // View ids must exist in activity_about_us, since onChildViewCreated writes to every one
        // of these fields without a null check.
        imgLogo = findViewById(R.id.imgLogo);
        txtAppName = findViewById(R.id.txtAppName);
        txtCompanyName = findViewById(R.id.txtCompanyName);
        txtVersion = findViewById(R.id.txtVersion);
        txtBeiAn = findViewById(R.id.txtBeiAn);
    }

    @Override
    protected void onBindChildListeners() {

    }

    @Override
    protected void onChildViewCreated() {

        // The subclass pre-setup hook runs before the title bar and fields are filled, so anything
        // it configures is in place first.
        onChildViewCreatedPre();

        showBackImgLeft(getBackImgLeft());
        setTitleTxt(R.string.txt_about_us);

        imgLogo.setImageResource(getLogoImg());
        txtAppName.setText(getAppName());
        // getCompanyName is called up to twice and 0 means no resource: a return of 0 falls back
        // to R.string.txt_company_name, while any nonzero id is used as given.
        txtCompanyName.setText(getCompanyName() != 0 ? getCompanyName() : R.string.txt_company_name);
        // The version line is the localized label text joined with the version name read at
        // runtime.
        txtVersion.setText(getString(R.string.txt_version) + SZUtil.getVersionName());

        String beiAnInfo = getBeiAnInfo();
        // Text that fails the validity check hides the row completely rather than showing the
        // prefix alone.
        if (SZValidatorUtil.isValidString(beiAnInfo)) {
            txtBeiAn.setText("APP备案编号：" + beiAnInfo);
            txtBeiAn.setVisibility(View.VISIBLE);
            txtBeiAn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the filing number opens the national filing lookup site in the
                    // system browser.
                    SZUtil.openSystemWeb(getActivity(), "https://beian.miit.gov.cn");
                }
            });
        } else {
            txtBeiAn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onReloadData(boolean isFirstLoad) {

    }

    /**
     * logo图片
     */
    public abstract int getLogoImg();

    /**
     * app名称
     */
    public abstract int getAppName();

    /**
     * 公司名称，返回0时使用 R.string.txt_company_name
     */
    public abstract int getCompanyName();

    /**
     * 备案信息
     */
    public abstract String getBeiAnInfo();

}
