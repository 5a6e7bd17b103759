/*
 * Serves the pages of a ViewPager from a fragment list the caller builds. Page i is the list's
 * fragment at index i, and the page count is the list's size.
 */
package com.cn.quanerel.adp;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cn.quanerel.SZBaseFragment;

import java.util.List;

/**
 * Pages over a fixed list of fragments, in list order.
 */
public class SZPagerAdp extends FragmentPagerAdapter {

    /**
     * Held as given, not copied, so the pager reads the caller's own list.
     */
    private final List<? extends SZBaseFragment> fragmentList;

    public SZPagerAdp(FragmentManager fm, List<? extends SZBaseFragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
