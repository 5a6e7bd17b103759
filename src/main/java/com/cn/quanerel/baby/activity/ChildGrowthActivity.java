/*
 * Shows a child's growth records as four pager pages: the full record list, then the height,
 * weight and head charts. One request loads all growth records for the current baby, and the
 * response is split by record type id so each fragment can be filled through init. The radio group
 * and the ViewPager mirror each other, so tapping a tab turns the page and swiping checks the
 * matching tab. The starting tab comes from the activity's string extra, and an
 * UPDATE_RECORD_EVENT or DEL_RECORD_EVENT on the EventBus triggers a full reload.
 */
package com.cn.quanerel.baby.activity;

import android.graphics.Typeface;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.Subscribe;

import com.cn.quanerel.SZBaseFragment;
import com.cn.quanerel.adp.SZPagerAdp;
import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.BaseFragment;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.RecordInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.baby.fragment.ChildGrowthChartFragment;
import com.cn.quanerel.baby.fragment.ChildGrowthRecordFragment;
import com.cn.quanerel.baby.fragment.HeadChartFragment;
import com.cn.quanerel.baby.fragment.HeightChartFragment;
import com.cn.quanerel.baby.fragment.WeightChartFragment;
import com.cn.quanerel.common.PageInfo;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 生长曲线
 */
public class ChildGrowthActivity extends BaseActivity {
    private RadioButton radioBtnHead;
    private RadioButton radioBtnHeight;
    private RadioButton radioBtnList;
    private RadioButton radioBtnWeight;
    private RadioGroup radioGroup;
    /**
     * Holds the four pages in a fixed order: list, height, weight, head. The page indices in both
     * listeners and the casts in onReloadData depend on that order.
     */
    private List<BaseFragment> fragmentList;
    private ViewPager viewPager;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_child_growth;
    }

    @Override
    protected void onBindChildListeners() {
        // Each tab first clears bold from all four buttons, then bolds itself and moves the pager,
        // so only the checked label is bold.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioBtnHead:
                        resetTxtStyle();
                        radioBtnHead.setTypeface(Typeface.DEFAULT_BOLD);
                        viewPager.setCurrentItem(3);
                        break;
                    case R.id.radioBtnHeight:
                        resetTxtStyle();
                        radioBtnHeight.setTypeface(Typeface.DEFAULT_BOLD);
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.radioBtnList:
                        resetTxtStyle();
                        radioBtnList.setTypeface(Typeface.DEFAULT_BOLD);
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.radioBtnWeight:
                        resetTxtStyle();
                        radioBtnWeight.setTypeface(Typeface.DEFAULT_BOLD);
                        viewPager.setCurrentItem(2);
                        break;
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab in step when the page is swiped. Checking the id that is already
                // checked does not fire the group's listener again, so a tab tap and the page
                // change it causes do not loop.
                switch (position) {
                    case 0:
                        radioGroup.check(R.id.radioBtnList);
                        break;
                    case 1:
                        radioGroup.check(R.id.radioBtnHeight);
                        break;
                    case 2:
                        radioGroup.check(R.id.radioBtnWeight);
                        break;
                    case 3:
                        radioGroup.check(R.id.radioBtnHead);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onBindChildViews() {
        radioGroup = findViewById(R.id.radioGroup);
        radioBtnList = findViewById(R.id.radioBtnList);
        radioBtnHeight = findViewById(R.id.radioBtnHeight);
        radioBtnWeight = findViewById(R.id.radioBtnWeight);
        radioBtnHead = findViewById(R.id.radioBtnHead);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    protected void onChildViewCreated() {
        setTitleTxt("生长曲线");
        showBackImgLeft();

        fragmentList = new ArrayList<>();
        fragmentList.add(SZBaseFragment.getInstance(ChildGrowthRecordFragment.class));
        fragmentList.add(SZBaseFragment.getInstance(HeightChartFragment.class));
        fragmentList.add(SZBaseFragment.getInstance(WeightChartFragment.class));
        fragmentList.add(SZBaseFragment.getInstance(HeadChartFragment.class));
        SZPagerAdp szPagerAdp = new SZPagerAdp(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(szPagerAdp);
        // A limit equal to the page count keeps the fragment of every page retained, so init in
        // onReloadData can reach all four even when they are not visible.
        viewPager.setOffscreenPageLimit(fragmentList.size());

        // Content stays hidden until the first successful response. Subscribing before the first
        // load means record events posted while it runs are still received.
        isShowContent(false);
        registEventBus();
        onReloadData(false);
    }

    @Subscribe
    public void onCommonEvent(CommonEvent commonEvent) {
        // An update or deletion of a record reloads every page. Because the reload calls setCheck,
        // the tab returns to the one chosen by the extra.
        switch (commonEvent.getEvent()) {
            case CommonEvent.UPDATE_RECORD_EVENT:
            case CommonEvent.DEL_RECORD_EVENT:
                onReloadData(false);
                break;
        }
    }

    @Override
    protected void onReloadData(boolean isDownPullRefresh) {
        showBar();
        request(getCommonRequest().getGrowthRecordAllByType(getBaby().getBabyId()), new ResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                isShowContent(true);
                // The whole data list of the parsed PageInfo is used, with no paging applied here.
                PageInfo<RecordInfo> pageInfo = new Gson().fromJson(response, new TypeToken<PageInfo<RecordInfo>>() {
                }.getType());
                final List<RecordInfo> dataList = pageInfo.getData();

                final List<RecordInfo> heightRecordList = new ArrayList<>();
                final List<RecordInfo> weightRecordList = new ArrayList<>();
                final List<RecordInfo> headRecordList = new ArrayList<>();

                // Type id 8 is height, 9 is weight and 10 is head circumference. Records of any
                // other type appear only on page 0, which receives dataList unsplit.
                for (RecordInfo recordInfo : dataList) {
                    switch (recordInfo.getRecordTypeId()) {
                        case 8://身高
                            heightRecordList.add(recordInfo);
                            break;
                        case 9://体重
                            weightRecordList.add(recordInfo);
                            break;
                        case 10://头围
                            headRecordList.add(recordInfo);
                            break;
                    }
                }

                // The tab is chosen before the fragments are filled, and this runs on every
                // successful reload, not only the first.
                setCheck();

                ChildGrowthRecordFragment childGrowthRecordFragment = (ChildGrowthRecordFragment) fragmentList.get(0);
                childGrowthRecordFragment.init(dataList);

                // Pages 1 to 3 are cast to ChildGrowthChartFragment, so HeightChartFragment,
                // WeightChartFragment and HeadChartFragment must be of that type or the cast
                // throws ClassCastException.
                ChildGrowthChartFragment heightChartFragment = (ChildGrowthChartFragment) fragmentList.get(1);
                heightChartFragment.init(heightRecordList);

                ChildGrowthChartFragment weightChartFragment = (ChildGrowthChartFragment) fragmentList.get(2);
                weightChartFragment.init(weightRecordList);

                ChildGrowthChartFragment headChartFragment = (ChildGrowthChartFragment) fragmentList.get(3);
                headChartFragment.init(headRecordList);
            }

            @Override
            public void onResponseError(int reCode, String reMsg) {
                // On failure the error view is shown and no fragment is touched, so data from an
                // earlier load stays in them.
                isShowError(true);
            }
        });
    }

    /**
     * Picks the starting tab from the string extra, read as a record type id. A missing, invalid
     * or unparsable extra leaves the id at -1 and selects the list tab, while 8, 9 and 10 select
     * height, weight and head. For example, the extra "9" checks the weight button, whose listener
     * bolds it and moves the pager to page 2. Any other number checks nothing and leaves the
     * current tab as it is.
     */
    private void setCheck() {
        String recordTypeIdStr = getStringExtra();
        int recordTypeId = -1;
        if (SZValidatorUtil.isValidString(recordTypeIdStr)) {
            try {
                recordTypeId = Integer.parseInt(recordTypeIdStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (recordTypeId == -1) {
            radioGroup.check(R.id.radioBtnList);
            return;
        }
        switch (recordTypeId) {
            case 8://身高
                radioGroup.check(R.id.radioBtnHeight);
                break;
            case 9://体重
                radioGroup.check(R.id.radioBtnWeight);
                break;
            case 10://头围
                radioGroup.check(R.id.radioBtnHead);
                break;
        }
    }

    /**
     * Called before bolding the chosen tab so the previously bold one is reset.
     */
    private void resetTxtStyle() {
        radioBtnList.setTypeface(Typeface.DEFAULT);
        radioBtnHeight.setTypeface(Typeface.DEFAULT);
        radioBtnWeight.setTypeface(Typeface.DEFAULT);
        radioBtnHead.setTypeface(Typeface.DEFAULT);
    }
}
