/*
 * A search screen with a text box, a list of history labels and a two-tab pager holding the
 * knowledge and food result fragments. Focusing the box shows the search panel and hides the
 * results. onSearch reverses this, then saves non-empty text to history, reports it as a
 * search_content event and passes the query to the current fragment. The launching string extra
 * picks the starting tab and defaults to knowledge. Selecting a tab reruns the box's current text
 * in that fragment. Shop search instead opens a web page with the URL-encoded text.
 */
package com.cn.quanerel.baby.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cn.quanerel.SZManager;
import com.cn.quanerel.adp.SZPagerAdp;
import com.cn.quanerel.baby.BaseSearchActivity;
import com.cn.quanerel.baby.BaseSearchFragment;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.common.Const;
import com.cn.quanerel.baby.fragment.FoodSearchFragment;
import com.cn.quanerel.baby.fragment.KnowledgeSearchFragment;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.donkingliang.labels.LabelsView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseSearchActivity implements View.OnClickListener {
    /**
     * Values of the launching string extra; initViewPager uses them to choose the starting tab.
     */
    public static final String KNOWLEDGE_SEARCH = "knowledge";
    public static final String FOOD_SEARCH = "food";

    private EditText edtSearch;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private LabelsView labelsViewHistory;
    private LinearLayout lltContent, lltHistory;

    /**
     * Order matches the pager and the indicator titles: index 0 is knowledge, index 1 is food.
     */
    private List<BaseSearchFragment> fragmentList;
    /**
     * The fragment that receives queries. It is set in initViewPager and replaced on every page
     * selection.
     */
    private BaseSearchFragment currentFragment;
    private String fromSearchType;

    @Override
    public boolean isShowTitleInit() {
        return false;
    }

    @Override
    protected void onBindChildListeners() {
        // Tapping a history label puts its text in the box and runs it as a new search.
        labelsViewHistory.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                edtSearch.setText(label.getText().toString());
                onSearch(label.getText().toString());
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Reruns the trimmed box text in the newly shown tab so both tabs answer the same
                // query. Unlike onSearch, empty text still reaches the fragment here.
                currentFragment = fragmentList.get(position);
                currentFragment.onSearch(edtSearch.getText().toString().trim());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Gaining focus shows the rltSearch panel and hides the results content; losing focus
        // swaps them back.
        edtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    findViewById(R.id.rltSearch).setVisibility(View.VISIBLE);
                    lltContent.setVisibility(View.GONE);
                } else {
                    findViewById(R.id.rltSearch).setVisibility(View.GONE);
                    lltContent.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onBindChildViews() {
        edtSearch = (EditText) findViewById(R.id.edtSearch);

        lltHistory = (LinearLayout) findViewById(R.id.lltHistory);
        labelsViewHistory = (LabelsView) findViewById(R.id.labelsViewHistory);
        lltContent = (LinearLayout) findViewById(R.id.lltContent);
        magicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected void onChildViewCreated() {
        // A null extra means no type was given, so the knowledge tab is used.
        fromSearchType = getStringExtra();
        if (fromSearchType == null)
            fromSearchType = KNOWLEDGE_SEARCH;
        initSearch(edtSearch);
        initViewPager();
        setLabelsViewHistory();
        loadBannerSmall();
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_search;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBackSearch:
                finish();
                break;
            case R.id.txtSearch:
                onSearch(edtSearch.getText().toString().trim());
                break;
            case R.id.txtShopSearch:
                // Blank text is ignored. Otherwise the trimmed text is URL-encoded with the
                // platform default charset and appended to Const.urlSearch for the shop web page.
                if (!TextUtils.isEmpty(edtSearch.getText().toString().trim()))
                    startActivity(Const.urlSearch + URLEncoder.encode(edtSearch.getText().toString().trim()),
                            ShopWebActivity.class);
                break;
            case R.id.txtClearHistory:
                // Clears the stored history, then refreshes the labels, which hides the history
                // block once the list is empty.
                Util.clearSearchContent();
                setLabelsViewHistory();
                break;
        }
    }

    /**
     * Always drops focus, hides the keyboard and shows the results area first, even for empty
     * text. Only non-empty text is reported, saved to history and sent to a fragment.
     */
    @Override
    public void onSearch(String searchText) {
        edtSearch.clearFocus();
        SZUtil.hideSoftInput(this, edtSearch);
        findViewById(R.id.rltSearch).setVisibility(View.GONE);
        lltContent.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(searchText))
            return;

        SZManager.getInstance().onUMEvent("search_content", searchText);
        Util.saveSearchContent(searchText);
        setLabelsViewHistory();
        // Posting defers the fragment call until after this handler returns. It rereads the box at
        // that moment instead of using searchText.
        edtSearch.post(new Runnable() {
            @Override
            public void run() {
                currentFragment.onSearch(edtSearch.getText().toString().trim());
            }
        });
    }

    @Override
    public void onSearchTextChanged(String searchText) {

    }

    private void initViewPager() {
        fragmentList = new ArrayList<>();
        fragmentList.add(new KnowledgeSearchFragment());
        fragmentList.add(new FoodSearchFragment());

        // 初始化
        SZPagerAdp mainPagerAdapter = new SZPagerAdp(getSupportFragmentManager(), fragmentList);
        // Keeping every page alive means switching tabs never recreates a fragment, so
        // onPageSelected always calls a live one.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(mainPagerAdapter);

        // 初始化自定义的magicIndicator
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles evenly across the indicator's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragmentList == null ? 0 : fragmentList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(SZUtil.dip2px(2));
                indicator.setColors(getResources().getColor(R.color.colorAccent));
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(getResources().getColor(org.devio.takephoto.R.color.txtColorGray));
                titleView.setSelectedColor(getResources().getColor(R.color.colorAccent));
                titleView.setText(fragmentList.get(index).getTitle());
                // Tapping a title selects that page, which goes through onPageSelected and reruns
                // the query there.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding keeps the indicator in step with swipes and page changes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // The launch type sets both the visible page and currentFragment, so the two start out
        // matching.
        switch (fromSearchType) {
            case KNOWLEDGE_SEARCH:
                viewPager.setCurrentItem(0);
                currentFragment = fragmentList.get(0);
                break;
            case FOOD_SEARCH:
                viewPager.setCurrentItem(1);
                currentFragment = fragmentList.get(1);
                break;
        }
        // Results stay hidden until a search runs or the box loses focus.
        lltContent.setVisibility(View.GONE);
    }

    /**
     * 显示历史记录
     */
    private void setLabelsViewHistory() {
        // Reads the stored history twice. The block is shown only when the list passes
        // isValidList, and is hidden otherwise.
        if (SZValidatorUtil.isValidList(Util.getSearchContent())) {
            lltHistory.setVisibility(View.VISIBLE);
            labelsViewHistory.setLabels(Util.getSearchContent());
        } else {
            lltHistory.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onReloadData(boolean isRefresh) {

    }
}
