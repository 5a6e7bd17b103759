/*
 * Two-page screen that shows a BabyFormFragment for boys and one for girls in a ViewPager, with a
 * radio group acting as the tab bar. The two listeners keep them in step: checking a radio button
 * moves the pager, and swiping the pager checks the matching button.
 */
package com.cn.quanerel.baby.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.cn.quanerel.SZBaseFragment;
import com.cn.quanerel.adp.SZPagerAdp;
import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.fragment.BabyFormFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：宝贝表格
 */
public class BabyFormActivity extends BaseActivity {
    private RadioGroup radioGroup;
    private ViewPager viewPager;

    @Override
    protected void onBindChildListeners() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio ids map to page indexes, 0 for boy and 1 for girl, in the order the
                // fragments are added in onChildViewCreated.
                switch (checkedId) {
                    case R.id.radioBoy: {
                        viewPager.setCurrentItem(0);
                        break;
                    }

                    case R.id.radioGirl: {
                        viewPager.setCurrentItem(1);
                        break;
                    }
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Reverse of the radio mapping above, so a swipe updates the checked button.
                switch (i) {
                    case 0: {
                        radioGroup.check(R.id.radioBoy);
                        break;
                    }

                    case 1: {
                        radioGroup.check(R.id.radioGirl);
                        break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    protected void onBindChildViews() {
        radioGroup = findViewById(R.id.radioGroup);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    protected void onChildViewCreated() {
        showBackImgLeft();
        setTitleTxt(R.string.txt_baby_form);

        List list = new ArrayList<>();
        // Each fragment gets its sex as the "sex" argument. List order sets page order, so boy is
        // page 0 and girl is page 1.
        for (String sex : new String[]{"boy", "girl"}) {
            Bundle bundle = new Bundle();
            bundle.putString("sex", sex);
            BabyFormFragment fragment = SZBaseFragment.getInstance(BabyFormFragment.class, bundle);
            list.add(fragment);
        }

        SZPagerAdp adp = new SZPagerAdp(getSupportFragmentManager(), list);
        viewPager.setAdapter(adp);
        // Starts on the boy page, which is index 0 in both listeners.
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void onReloadData(boolean isInit) {
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_baby_form;
    }
}
