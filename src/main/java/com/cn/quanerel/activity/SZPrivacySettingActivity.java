/*
 * Privacy settings screen whose rows open subclass-supplied URLs in a subclass-supplied web
 * activity, plus a cancel-account row. Canceling goes through two dialogs: cancelPrivacy opens the
 * first alert, its Agree button calls agreeCancelPrivacy, which opens the confirmation alert, and
 * only that alert's Agree button calls the subclass's onCancelPrivacy. cancelAgreePrivacy
 * separately clears several local preference stores and the stored user, finishes all activities
 * and exits the process.
 */
package com.cn.quanerel.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.quanerel.R;
import com.cn.quanerel.SZApp;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.SZBaseWebActivity;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZXmlUtil;
import com.cn.quanerel.view.AlertWidget;

/**
 * 标准隐私权限设置界面，抽象方法可重写界面向H5跳转的url
 */
public abstract class SZPrivacySettingActivity extends SZBaseActivity implements SZInterfaceActivity {

	/**
	 * Row views are public and each is null-checked before a listener is attached, so a layout
	 * without one of these ids just leaves that row inert.
	 */
	public LinearLayout lltUserAgreement;
	public LinearLayout lltPrivacy;
	public LinearLayout lltCancelPrivacy;
	public LinearLayout lltPersonalInfoList;
	public LinearLayout lltShareThirdPlatformList;

	@Override
	protected int onGetChildView() {
		return R.layout.activity_privacy_setting;
	}

	@Override
	protected void onBindChildListeners() {

		if (lltUserAgreement != null) {
			lltUserAgreement.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each link row passes its own URL getter's result, with the same web activity
					// class, to the base startActivity.
					startActivity(getUserAgreementUrl(), getWebViewActivity());
				}
			});
		}
		if (lltPrivacy != null) {
			lltPrivacy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(getPrivacyUrl(), getWebViewActivity());
				}
			});
		}
		if (lltShareThirdPlatformList != null) {
			lltShareThirdPlatformList.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(getShareThirdPlatformListUrl(), getWebViewActivity());
				}
			});
		}
		if (lltPersonalInfoList != null) {
			lltPersonalInfoList.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(getPersonalInfoListUrl(), getWebViewActivity());
				}
			});
		}
		if (lltCancelPrivacy != null) {
			lltCancelPrivacy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Starts the two-step cancel flow rather than canceling directly.
					cancelPrivacy();
				}
			});
		}
	}

	/**
	 * 注销
	 */
	public void cancelPrivacy() {
		showCancelPrivacyAlert();
	}

	/**
	 * 撤回隐私同意，清除本地数据并退出应用
	 */
	public void cancelAgreePrivacy() {
		// Cleanup sits in its own try so that an exception there still lets System.exit below run.
		try {
			// Clears the named preference stores and the user held by UserManager before finishing
			// every activity through SZApp.
			new SZXmlUtil("privacy_alert").clear();
			new SZXmlUtil("setting").clear();
			UserManager.getInstance().clearUser();
			new SZXmlUtil("isOldUser").clear();
			new SZXmlUtil("isUsedApp").clear();
			SZApp.getInstance().removeAndFinishAllActivity();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Terminates the process once cleanup has been attempted, whether or not it succeeded.
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 同意注销，弹出确认框
	 */
	public void agreeCancelPrivacy() {
		showCancelPrivacyConfirmAlert();
	}

	/**
	 * 获取用户协议界面的地址
	 *
	 * @return
	 */
	public abstract String getUserAgreementUrl();

	/**
	 * 获取隐私政策界面的地址
	 *
	 * @return
	 */
	public abstract String getPrivacyUrl();

	/**
	 * 获取第三方共享列表的地址
	 *
	 * @return
	 */
	public abstract String getShareThirdPlatformListUrl();

	/**
	 * 获取个人隐私列表的地址
	 *
	 * @return
	 */
	public abstract String getPersonalInfoListUrl();

	/**
	 * 注销资料删除
	 */
	public abstract void onCancelPrivacy();

	/**
	 * 获取web界面类
	 *
	 * @return
	 */
	public abstract Class<? extends SZBaseWebActivity> getWebViewActivity();

	@Override
	protected void onBindChildViews() {

		lltUserAgreement = findViewById(R.id.lltUserAgreement);
		lltPrivacy = findViewById(R.id.lltPrivacy);
		lltCancelPrivacy = findViewById(R.id.lltCancelPrivacy);
		lltPersonalInfoList = findViewById(R.id.lltPersonalInfoList);
		lltShareThirdPlatformList = findViewById(R.id.lltShareThirdPlatformList);
	}

	@Override
	protected void onChildViewCreated() {
		onChildViewCreatedPre();
		showBackImgLeft(getBackImgLeft());
		setTitleTxt("隐私设置");
	}

	@Override
	protected void onReloadData(boolean isRefresh) {

	}


	/**
	 * First dialog: Close only dismisses it, while Agree dismisses it and opens the second
	 * confirmation.
	 */
	public void showCancelPrivacyAlert() {
		final AlertWidget alertWidget = new AlertWidget(SZPrivacySettingActivity.this);
		alertWidget.show(R.layout.item_cancel_privacy_alert);
		final TextView txtClose = (TextView) alertWidget.getWindow().findViewById(R.id.txtClose);
		final TextView txtAgree = (TextView) alertWidget.getWindow().findViewById(R.id.txtAgree);
		txtClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertWidget.close();
			}
		});
		txtAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first alert is closed before the confirmation opens, so the two dialogs are
				// never shown together.
				alertWidget.close();
				agreeCancelPrivacy();
			}
		});
	}

	/**
	 * Second dialog, reached only through agreeCancelPrivacy; its Close button abandons the whole
	 * flow.
	 */
	public void showCancelPrivacyConfirmAlert() {
		final AlertWidget alertWidget = new AlertWidget(SZPrivacySettingActivity.this);
		alertWidget.show(R.layout.item_sure_cancel_privacy_alert);
		final TextView txtClose = (TextView) alertWidget.getWindow().findViewById(R.id.txtClose);
		final TextView txtAgree = (TextView) alertWidget.getWindow().findViewById(R.id.txtAgree);
		txtClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertWidget.close();
			}
		});
		txtAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertWidget.close();
				// Runs only after the user has agreed in both dialogs; what gets deleted is up to
				// the subclass.
				onCancelPrivacy();
			}
		});
	}
}
