/*
 * Builds the nurture tab's grid of entries: most tiles open a dedicated screen, and four shopping
 * tiles open fixed links in ShopWebActivity. onChildViewCreated resizes a spacer to the status bar
 * height so the content starts below it. Of all the tiles, only the group entry checks login
 * before opening.
 */
package com.cn.quanerel.baby.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.cn.quanerel.baby.BaseFragment;
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.activity.BabyFormActivity;
import com.cn.quanerel.baby.activity.BabyStatureForecastActivity;
import com.cn.quanerel.baby.activity.FoodActivity;
import com.cn.quanerel.baby.activity.KnowledgeActivity;
import com.cn.quanerel.baby.activity.SearchActivity;
import com.cn.quanerel.baby.activity.ShopWebActivity;
import com.cn.quanerel.baby.activity.WebActivity;
import com.cn.quanerel.baby.activity.YiMiaoTimetableActivity;

/**
 * Handles every tile's click itself and tells the tiles apart by view id.
 */
public class NurtureBabyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Only these four tiles are kept as fields; the other tiles get their listeners by id and are
     * never stored.
     */
    private LinearLayout lltBabyFood, lltNiaoBuShi, lltClothes, lltToy;

    @Override
    protected int onGetChildView() {
        return R.layout.fragment_nurture_baby;
    }

    @Override
    protected void onBindChildViews() {
        lltBabyFood = findViewById(R.id.lltBabyFood);
        lltNiaoBuShi = findViewById(R.id.lltNiaoBuShi);
        lltClothes = findViewById(R.id.lltClothes);
        lltToy = findViewById(R.id.lltToy);
    }

    @Override
    protected void onBindChildListeners() {
        findViewById(R.id.rltSearch).setOnClickListener(this);
        findViewById(R.id.lltKnowledge).setOnClickListener(this);
        findViewById(R.id.lltFuShi).setOnClickListener(this);
        findViewById(R.id.lltYimiaoTimetable).setOnClickListener(this);
        findViewById(R.id.lltStatureForecast).setOnClickListener(this);
        findViewById(R.id.lltBabyForm).setOnClickListener(this);
        findViewById(R.id.lltJoinGroup).setOnClickListener(this);
        lltBabyFood.setOnClickListener(this);
        lltNiaoBuShi.setOnClickListener(this);
        lltClothes.setOnClickListener(this);
        lltToy.setOnClickListener(this);
    }

    @Override
    protected void onChildViewCreated() {
        View viewSpace = findViewById(R.id.viewSpace);
        // The cast requires the spacer's layout params to be LinearLayout params. Setting its
        // height to getStatusBarHeight() moves the content below the status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewSpace.getLayoutParams();
        layoutParams.height = this.getStatusBarHeight();
        viewSpace.setLayoutParams(layoutParams);
    }

    @Override
    protected void onReloadData(boolean isForceUpdate) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rltSearch:
                // The search screen opens with the "knowledge" argument.
                startActivity("knowledge", SearchActivity.class);
                break;
            case R.id.lltKnowledge:
                startActivity(KnowledgeActivity.class);
                break;
            case R.id.lltFuShi:
                startActivity(FoodActivity.class);
                break;
            case R.id.lltYimiaoTimetable:
                startActivity(YiMiaoTimetableActivity.class);
                break;
            case R.id.lltStatureForecast:
                startActivity(BabyStatureForecastActivity.class);
                break;
            case R.id.lltBabyForm:
                startActivity(BabyFormActivity.class);
                break;
            case R.id.lltJoinGroup:
                // The only tile here that needs a login; when isLogin(true) is false, nothing
                // opens.
                if (!isLogin(true)) return;
                //微信群
                startActivity(MyApp.getInstance().getJoinWeChatGroupUrl(), WebActivity.class);
                break;

            case R.id.lltBabyFood:
                // The four shopping tiles open fixed links in ShopWebActivity rather than
                // WebActivity.
                startActivity("http://link.app-site.example/s/93892036876b11ea973b7cd30aeb1510", ShopWebActivity.class);
                break;
            case R.id.lltNiaoBuShi:
                startActivity("http://link.app-site.example/s/d5b2737a876b11ea973b7cd30aeb1510", ShopWebActivity.class);
                break;
            case R.id.lltClothes:
                startActivity("http://link.app-site.example/s/863e2ab1876b11ea973b7cd30aeb1510", ShopWebActivity.class);
                break;
            case R.id.lltToy:
                startActivity("http://link.app-site.example/s/b3545112876711ea973b7cd30aeb1510", ShopWebActivity.class);
                break;
        }
    }

    @Override
    public boolean isShowTitleInit() {
        return false;
    }
}
