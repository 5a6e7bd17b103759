/*
 * Contact-us screen that sets the back icon and title and, when the contact view is clicked, asks
 * SZUtil.joinQQGroup to open a QQ group using the key the subclass supplies, warning the user when
 * that call returns false.
 */
package com.cn.quanerel.activity;

import android.view.View;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;

/**
 * 联系我们界面
 */
public abstract class SZContactUsActivity extends SZBaseActivity implements View.OnClickListener, SZInterfaceActivity {
	
	@Override
	protected int onGetChildView() {
		return R.layout.activity_contact_us;
	}
	
	@Override
	protected void onBindChildListeners() {
	
	}
	
	@Override
	protected void onBindChildViews() {
	
		
	}
	
	@Override
	protected void onChildViewCreated() {
		onChildViewCreatedPre();
		showBackImgLeft(getBackImgLeft());
		setTitleTxt(R.string.txt_contact_us);
		
	}
	
	@Override
	protected void onReloadData(boolean isRefresh) {
	
	}
	
	@Override
	public void onClick(View v) {
		// 调起QQ
		if (v.getId() == R.id.txtContactUs && !SZUtil.joinQQGroup(getActivity(), getQQGroupKey())) {
			// Reached only when the click came from txtContactUs and joinQQGroup reported failure.
			SZToast.warning("您可能未安装QQ，或者当前QQ版本不支持！");
		}
	}
	
	/**
	 * Supplied by subclasses and passed unchanged to SZUtil.joinQQGroup on each click.
	 */
	public abstract String getQQGroupKey();
	
}
