/*
 * Paged intro screen that shows one SZGuideFragment per background image resource in a ViewPager,
 * with an IndicatorView kept in step with the selected page. The image list comes from the
 * intent's serializable extra, or from the subclass when that extra is null. When the list is
 * invalid, the guide is skipped and the subclass's home activity opens straight away. The bottom
 * button opens the same home activity from any page, and its label changes once the last page is
 * reached.
 */
package com.cn.quanerel.activity;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.junhua.android.view.IndicatorView;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.fragment.SZGuideFragment;
import com.cn.quanerel.util.SZValidatorUtil;

import java.util.ArrayList;

public abstract class SZGuideActivity extends SZBaseActivity {

	private IndicatorView indicatorView;

	private ViewPager viewPager;

	/**
	 * One resource id per guide page; it sets the indicator count and the adapter count, and its
	 * last index decides when the button label changes.
	 */
	private ArrayList<Integer> imgBgResList;

	private TextView txtToMain;

	@Override
	public boolean isShowTitleInit() {
		return false;
	}
	
	@Override
	protected void onReloadData(boolean isRefresh) {

	}
	
	@Override
	protected void onBindChildListeners() {
		// Uses viewPager, indicatorView and txtToMain, so onBindChildViews must already have
		// assigned them.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				indicatorView.setSelect(position);
				// With a 3-item list, selecting index 2 sets the label; nothing resets it when
				// paging back.
				if (position == imgBgResList.size() - 1) {
					txtToMain.setText("进 入");
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		txtToMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button exits the guide from any page, not only the last one.
				startActivity(getHomeActivity(), true);
			}
		});
	}
	
	@Override
	protected void onBindChildViews() {
		indicatorView = (IndicatorView) findViewById(R.id.indicatorView);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		txtToMain = findViewById(R.id.txtToMain);
	}
	
	@Override
	protected void onChildViewCreated() {
		hideNavigationBar();
		// Images passed through the intent take priority; the subclass list is only a fallback
		// when the extra is null.
		imgBgResList = (ArrayList<Integer>) getSerializableExtra();
		if (imgBgResList == null) {
			imgBgResList = getBgResList();
		}
		// Returning here leaves the indicator and adapter unset when the list is rejected.
		if (!SZValidatorUtil.isValidList(imgBgResList)) {
			startActivity(getHomeActivity(), true);
			return;
		}
		indicatorView.setCount(imgBgResList.size());
		viewPager.setAdapter(new GuidePagerAdp(getSupportFragmentManager()));

	}
	
	@Override
	protected int onGetChildView() {
		return R.layout.activity_sz_guide;
	}

	public abstract ArrayList<Integer> getBgResList();

	/**
	 * Reads imgBgResList each time it is asked, so the list must be assigned before the adapter is
	 * attached.
	 */
	class GuidePagerAdp extends FragmentPagerAdapter {

		public GuidePagerAdp(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return imgBgResList.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Each page is a new fragment holding one resource id from the list.
			return new SZGuideFragment(imgBgResList.get(position));
		}
	}

	public abstract Class getHomeActivity();
}
