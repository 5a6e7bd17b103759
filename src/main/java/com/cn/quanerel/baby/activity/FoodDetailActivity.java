/*
 * Shows one recipe in detail. onChildViewCreated takes the FoodInfo extra, onReloadData fetches
 * the full record by its recipe id, and initView fills the header, tag labels, ingredient rows and
 * step rows from the parsed FoodDetailInfo. A scroll listener switches between a transparent title
 * bar and a solid one once the page scrolls past 70dp. Collect, uncollect and share all read
 * foodDetailInfo, which is null until the first successful load. The collect requests keep its
 * flag and both collect icons in step, and a matching EventBus event triggers a fresh load.
 */
package com.cn.quanerel.baby.activity;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.FoodDetailInfo;
import com.cn.quanerel.baby.bean.FoodInfo;
import com.cn.quanerel.baby.bean.FoodIngredientsInfo;
import com.cn.quanerel.baby.bean.FoodStepInfo;
import com.cn.quanerel.baby.bean.FoodTagInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.loginplugin.common.socialized.ShareQQ;
import com.cn.quanerel.loginplugin.common.socialized.ShareWeChat;
import com.cn.quanerel.util.SZImageLoader;
import com.cn.quanerel.util.SZTextViewWriterUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.view.pop.FilterPop;
import com.cn.quanerel.view.pop.common.CtrlItem;
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 美食详情
 */
public class FoodDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in onChildViewCreated; initView and getStepView use it to load the cover and step
     * images.
     */
    private SZImageLoader imageLoader;
    private View viewSpace;
    private ScrollView scrollView;
    private View rltTitleNoBg;
    private ImageButton imgBtnCollectNoBg;
    private View rltTitleWithBg;
    private ImageButton imgBtnCollectWithBg;
    private ImageView imgFood;
    private TextView txtFoodName;
    private TextView txtTitleWithBg;
    private TextView txtFoodDesc;
    private LabelsView labelsView;
    private LinearLayout lltFoodIngredients;
    private LinearLayout lltFoodStep;
    /**
     * Parsed server response for the current recipe; it is null until onReloadData succeeds and is
     * replaced on each reload.
     */
    private FoodDetailInfo foodDetailInfo;
    /**
     * The list item passed in as the intent extra; it supplies the recipe id for loading and the
     * type tag copied onto the detail.
     */
    private FoodInfo foodInfo;
    /**
     * Step image URLs in step order, rebuilt on each initView; the click handler in getStepView
     * indexes into it so the big-image viewer can page through every step.
     */
    private List<String> stepImageList;


    @Override
    protected void onBindChildListeners() {
        imgBtnCollectNoBg.setOnClickListener(this);
        imgBtnCollectWithBg.setOnClickListener(this);
        // The two title bars are stacked and exactly one is visible; which one depends only on the
        // current vertical offset, so scrolling back up restores the transparent look.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The threshold is 70dp converted to pixels. At a density of 3 that is 210px, so
                // scrollY 211 shows the solid bar and colors the status-bar spacer, while 210
                // keeps the transparent bar.
                if (scrollY > SZUtil.dip2px(70)) {
                    viewSpace.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    rltTitleNoBg.setVisibility(View.GONE);
                    rltTitleWithBg.setVisibility(View.VISIBLE);
                } else {
                    viewSpace.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    rltTitleNoBg.setVisibility(View.VISIBLE);
                    rltTitleWithBg.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onBindChildViews() {
        imgFood = findViewById(R.id.imgFood);
        txtFoodName = findViewById(R.id.txtFoodName);
        txtTitleWithBg = findViewById(R.id.txtTitleWithBg);
        scrollView = findViewById(R.id.scrollView);
        txtFoodDesc = findViewById(R.id.txtFoodDesc);
        labelsView = findViewById(R.id.labelsView);
        lltFoodIngredients = findViewById(R.id.lltFoodIngredients);
        lltFoodStep = findViewById(R.id.lltFoodStep);
        rltTitleNoBg = findViewById(R.id.rltTitleNoBg);
        rltTitleWithBg = findViewById(R.id.rltTitleWithBg);
        viewSpace = findViewById(R.id.viewSpace);
        imgBtnCollectNoBg = findViewById(R.id.imgBtnCollectNoBg);
        imgBtnCollectWithBg = findViewById(R.id.imgBtnCollectWithBg);
    }

    @Override
    protected void onChildViewCreated() {
        setStatusBarTrans();
        setDarkStatusText();
        // With the status bar made transparent, the spacer is sized to the status bar height so it
        // sits under it, and the scroll listener then sets its color. The cast assumes the parent
        // of viewSpace is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewSpace.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        viewSpace.setLayoutParams(layoutParams);
        // Without a FoodInfo there is no recipe id to load, so the screen closes and returns
        // before registering for events or starting any request.
        foodInfo = (FoodInfo) getSerializableExtra();
        if (null == foodInfo) {
            finish();
            return;
        }
        // Registration has to happen before onCommonEvent can receive anything.
        registEventBus();
        imageLoader = new SZImageLoader(this);
        loadBannerSmall();
        onReloadData(false);
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_food_detail;
    }

    @Override
    public void onClick(View v) {
        // Each pair of ids is the same action in the two title bars, one id for each bar.
        switch (v.getId()) {
            case R.id.imgBtnShareNoBg:
            case R.id.imgBtnShareWithBg:
                showShare();
                break;
            case R.id.imgBtnCollectNoBg:
            case R.id.imgBtnCollectWithBg:
                // Collect toggling goes through isLogin(true), and the current flag in
                // foodDetailInfo decides which request is sent.
                if (isLogin(true)) {
                    if (foodDetailInfo.isCollection()) {
                        removeCollect();
                    } else {
                        collect();
                    }
                }
                break;
            case R.id.imgBackNoBg:
            case R.id.imgBackWithBg:
                finish();
                break;
        }

    }

    /**
     * Sends addCollection for this recipe id with the COLLECTION_RECIPES type. Only on success are
     * both icons set to collected, the flag updated and a toast shown, so a failed request just
     * closes the progress bar.
     */
    private void collect() {
        showBar();
        request(getCommonRequest().addCollection(foodDetailInfo.getLogicRecipes().getRecipesId(),
                "COLLECTION_RECIPES"), new ResponseListener() {
            @Override
            public void onResponseError(int code, String msg) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String t) {
                closeBar();
                imgBtnCollectNoBg.setImageResource(R.mipmap.ic_collect_c);
                imgBtnCollectWithBg.setImageResource(R.mipmap.ic_collect_c);
                foodDetailInfo.setCollection(true);
                SZToast.success(getString(R.string.collect_success));
            }
        });
    }

    /**
     * Mirror of collect. On success it restores the uncollected icons (white for the transparent
     * bar, dark for the solid bar), clears the flag and posts REMOVE_COLLECT_FOOD_EVENT with the
     * recipe id on the default EventBus.
     */
    private void removeCollect() {
        showBar();
        request(getCommonRequest().removeCollection(foodDetailInfo.getLogicRecipes().getRecipesId(),
                "COLLECTION_RECIPES"), new ResponseListener() {
            @Override
            public void onResponseError(int code, String msg) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String t) {
                closeBar();
                imgBtnCollectNoBg.setImageResource(R.mipmap.ic_collect_n_white);
                imgBtnCollectWithBg.setImageResource(R.mipmap.ic_collect_n_dark);
                foodDetailInfo.setCollection(false);
                EventBus.getDefault().post(new CommonEvent(CommonEvent.REMOVE_COLLECT_FOOD_EVENT,
                        foodDetailInfo.getLogicRecipes().getRecipesId()));

            }
        });
    }

    /**
     * Both the first load and event-triggered reloads come here, and isRefresh is not read. On
     * error the content is hidden and the error state shown; on success the JSON is parsed into a
     * new FoodDetailInfo and the whole view is rebuilt.
     */
    @Override
    protected void onReloadData(boolean isRefresh) {
        showBar();
        request(getCommonRequest().getFoodDetail(foodInfo.getRecipesId()), new ResponseListener() {
            @Override
            public void onResponseError(int code, String msg) {
                scrollView.setVisibility(View.GONE);
                isShowError(true);
            }

            @Override
            public void onResponseSuccess(String t) {
                scrollView.setVisibility(View.VISIBLE);
                foodDetailInfo = new Gson().fromJson(t, FoodDetailInfo.class);
                // The recipe type tag comes from the FoodInfo that opened the screen and is
                // written onto the parsed detail.
                foodDetailInfo.getLogicRecipes().setRecipesTypeTag(foodInfo.getRecipesTypeTag());
                isShowContent(true);
                initView();
            }
        });
    }

    /**
     * Rebuilds every part of the screen from foodDetailInfo, so it can run again after each
     * reload.
     */
    private void initView() {
        // Same icon choice as collect and removeCollect, so the icons follow the server's flag on
        // every load.
        if (foodDetailInfo.isCollection()) {
            imgBtnCollectNoBg.setImageResource(R.mipmap.ic_collect_c);
            imgBtnCollectWithBg.setImageResource(R.mipmap.ic_collect_c);
        } else {
            imgBtnCollectNoBg.setImageResource(R.mipmap.ic_collect_n_white);
            imgBtnCollectWithBg.setImageResource(R.mipmap.ic_collect_n_dark);
        }
        txtFoodName.setText(foodDetailInfo.getLogicRecipes().getRecipesName());
        txtTitleWithBg.setText(foodDetailInfo.getLogicRecipes().getRecipesName());
        SZTextViewWriterUtil.writeValueWithGone(txtFoodDesc, foodDetailInfo.getLogicRecipes().getRecipesIntroduction());
        imageLoader.load(imgFood, foodDetailInfo.getLogicRecipes().getRecipesCoverImageUrl(), R.mipmap.ic_food_default);
        imgFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the cover opens the big-image viewer on the single cover URL.
                SZUtil.showBigImg(getActivity(), foodDetailInfo.getLogicRecipes().getRecipesCoverImageUrl(), null);
            }
        });
        // Each label shows its tag's recipesTypeName. The click handler uses the label position to
        // pick the same FoodTagInfo from the list and opens FoodListByTagActivity with it.
        labelsView.setLabels(foodDetailInfo.getLogicRecipes().getFoodTagList(), new LabelsView.LabelTextProvider<FoodTagInfo>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, FoodTagInfo data) {
                return data.getRecipesTypeName();
            }
        });
        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                startActivity(foodDetailInfo.getLogicRecipes().getFoodTagList().get(position), FoodListByTagActivity.class);
            }
        });
        // a reload rebuilds the lists, so drop the rows of the previous load
        lltFoodStep.removeAllViews();
        lltFoodIngredients.removeAllViews();
        // A fresh list is created before the loop so URLs from an earlier load cannot shift the
        // indices that step clicks use.
        stepImageList = new ArrayList<>();
        // Rows and image URLs are added in the same order, so the n-th step row matches index n in
        // stepImageList.
        for (FoodStepInfo foodStepInfo : foodDetailInfo.getLogicRecipesSteps()) {
            lltFoodStep.addView(getStepView(foodStepInfo));
            stepImageList.add(foodStepInfo.getRsImageUrl());
        }
        for (FoodIngredientsInfo foodIngredientsInfo : foodDetailInfo.getLogicRecipes().getFoodIngredientsInfoList()) {
            lltFoodIngredients.addView(getIngredientsView(foodIngredientsInfo));
        }
    }

    private View getIngredientsView(FoodIngredientsInfo foodStepInfo) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_ingredients, null);
        TextView txtName = view.findViewById(R.id.txtName);
        TextView txtConsumption = view.findViewById(R.id.txtConsumption);
        txtName.setText(foodStepInfo.getFoodName());
        txtConsumption.setText(foodStepInfo.getFoodValue());
        return view;
    }

    /**
     * Inflates one step row with the label "步骤" plus the step number, its description and its
     * image.
     */
    private View getStepView(FoodStepInfo foodStepInfo) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_step, null);
        TextView txtStep = view.findViewById(R.id.txtStep);
        TextView txtStepDesc = view.findViewById(R.id.txtStepDesc);
        ImageView imgStep = view.findViewById(R.id.imgStep);
        imgStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rsNo is treated as 1-based, so step 1 opens the viewer at index 0 of
                // stepImageList and step 3 at index 2. The indices line up only if steps arrive
                // numbered from 1 in list order.
                SZUtil.showBigImg(getActivity(), foodStepInfo.getRsNo() - 1, stepImageList, null, null);
            }
        });
        txtStep.setText("步骤" + foodStepInfo.getRsNo());
        txtStepDesc.setText(foodStepInfo.getRsTitle());
        imageLoader.load(imgStep, foodStepInfo.getRsImageUrl());
        return view;
    }

    @Override
    public boolean isHasAd() {
        return true;
    }

    @Subscribe
    public void onCommonEvent(CommonEvent commonEvent) {
        // Only events with code 36865 trigger a reload; every other CommonEvent code is ignored.
        if (commonEvent.getEvent() == 36865) {
            onReloadData(false);
        }
    }

    /**
     * Builds four share choices whose value is the string resource id of their label. Title,
     * description and share URL are read from foodDetailInfo once, before the popup opens.
     */
    private void showShare() {
        List<CtrlItem> list = new ArrayList();
        list.add(new CtrlItem(getString(R.string.wechat_friend), R.string.wechat_friend));
        list.add(new CtrlItem(getString(R.string.wechat_circle), R.string.wechat_circle));
        list.add(new CtrlItem(getString(R.string.qq_friend), R.string.qq_friend));
        list.add(new CtrlItem(getString(R.string.qqzone), R.string.qqzone));

        final String title = foodDetailInfo.getLogicRecipes().getRecipesName();
        final String desc = foodDetailInfo.getLogicRecipes().getRecipesIntroduction();
        final String url = foodDetailInfo.getShareUrl();

        showBottomCtrl(list, new FilterPop.OnItemClickListener() {
            @Override
            public void onItemChecked(int pos, CtrlItem item) {
                // The CtrlItem value comes back as text, so it is parsed to an int and matched
                // against the same resource ids. WeChat targets get a thumbnail built from the app
                // icon bitmap, and QQ targets get a fixed image URL.
                switch (Integer.parseInt(item.getValue())) {
                    case R.string.wechat_friend:
                        ShareWeChat.getInstance().shareFriend(title, desc, url,
                                SZUtil.getBitmapWeChatShareThumbnail(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_app)));
                        break;
                    case R.string.wechat_circle:
                        ShareWeChat.getInstance().shareCircle(title, desc, url,
                                SZUtil.getBitmapWeChatShareThumbnail(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_app)));
                        break;
                    case R.string.qq_friend:
                        ShareQQ.getInstance().shareQQ(getActivity(), title, desc, url,
                                "https://cdn.image.example/upload/20190731/e19816195899bc7d61041a4559920abc.png");
                        break;
                    case R.string.qqzone:
                        ShareQQ.getInstance().shareQZone(getActivity(), title, desc, url,
                                "https://cdn.image.example/upload/20190731/e19816195899bc7d61041a4559920abc.png");
                        break;
                }
            }
        }, getString(R.string.txt_share), false);
    }

    /**
     * The base title is not shown, because this layout has its own two title bars.
     */
    @Override
    public boolean isShowTitleInit() {
        return false;
    }

    @Override
    public boolean isShowStatusBarTextColorStyleBelowBar() {
        return false;
    }
}
