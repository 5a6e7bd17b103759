/*
 * Shows the user's saved knowledge and food items as two swipeable pages with a tab strip on top.
 * initViewPager builds the fragment list, which feeds both the pager adapter and the
 * MagicIndicator navigator, so the page count and tab titles come from the same list.
 * ViewPagerHelper.bind then keeps the tab highlight in step with paging.
 */
package com.cn.quanerel.baby.activity;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cn.quanerel.adp.SZPagerAdp;
import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.BaseFragment;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.fragment.FoodCollectFragment;
import com.cn.quanerel.baby.fragment.KnowledgeCollectFragment;
import com.cn.quanerel.util.SZUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class MyCollectActivity extends BaseActivity {
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private List<BaseFragment> fragmentList;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_my_collect;
    }

    @Override
    protected void onBindChildViews() {
        viewPager = findViewById(R.id.viewPager);
        magicIndicator = findViewById(R.id.magicIndicator);
    }

    @Override
    protected void onBindChildListeners() {
    }

    @Override
    protected void onChildViewCreated() {
        showBackImgLeft();
        setTitleTxt(R.string.txt_my_collect);
        initViewPager();
    }

    @Override
    protected void onReloadData(boolean isRefresh) {

    }

    @Override
    public boolean isShowAd() {
        return true;
    }

    private void initViewPager() {
        fragmentList = new ArrayList<>();
        // This order sets both the page order and the tab order: knowledge first, then food.
        fragmentList.add(new KnowledgeCollectFragment());
        fragmentList.add(new FoodCollectFragment());
        SZPagerAdp czPagerAdp = new SZPagerAdp(getSupportFragmentManager(), fragmentList);
        // An offscreen limit equal to the page count keeps both fragments alive while switching
        // tabs, so neither is rebuilt.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(czPagerAdp);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        //是否自我调整标题大小，以平均分配到父布局
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads the list at call time and reports 0 if it is null, so the navigator shows
                // as many tabs as there are pages.
                return fragmentList == null ? 0 : fragmentList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setLineHeight(SZUtil.dip2px(2));
                linePagerIndicator.setColors(getResources().getColor(R.color.colorAccent));
                // MODE_WRAP_CONTENT sizes the 2dp accent line to the width of the title text
                // instead of the whole tab.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                // Titles shift from gray to the accent color as their page becomes selected; the
                // gray comes from the takephoto module's resources.
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(org.devio.takephoto.R.color.txtColorGray));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.colorAccent));
                // Tab text comes from each fragment's getTitle, and tapping a tab moves the pager
                // to the same index.
                colorTransitionPagerTitleView.setText(fragmentList.get(index).getTitle());
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, so the
        // highlight follows swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
