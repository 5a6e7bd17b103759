/*
 * Shows a two-pane food category browser: a left list of first-level types and a right list of
 * grouped second-level entries, both built from one type list fetched in onReloadData. A
 * successful response fills firstTypeInfoList, then setFirstType runs before setSecondType,
 * because the right list's touch and scroll listeners write into the left adapter. Tapping a left
 * item finds the first right group whose father name matches the tapped view's tag and brings it
 * to the top through moveToPosition. moveToPosition shares index and move with the scroll
 * listener. While the user scrolls, a sticky header over the right list is relabelled and shifted
 * from the child views under it.
 */
package com.cn.quanerel.baby.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.BaseFragment;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.activity.SearchActivity;
import com.cn.quanerel.baby.adp.FoodSecondTypeAdp;
import com.cn.quanerel.baby.adp.KnowledgeFirstTypeAdp;
import com.cn.quanerel.baby.bean.FirstTypeInfo;
import com.cn.quanerel.baby.bean.SecondTypeInfo;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FoodFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView recyclerTab, recyclerContent;
    private FoodSecondTypeAdp foodSecondTypeAdp;
    private View lltStickHeader;
    private TextView txtHeader;
    private List<FirstTypeInfo> firstTypeInfoList;
    private List<SecondTypeInfo> secondTypeInfoList;
    private KnowledgeFirstTypeAdp knowledgeFirstTypeAdp;
    private int index;//点击item滑动位置
    private boolean move;//目标项在可视区域之后时为true，滚动监听中需再调整到目标项

    //移动RecyclerView到指定位置
    private void moveToPosition(int n) {
        //先从RecyclerView的LayoutManager中获取当前第一项和最后一项的Position
        int firstItem = ((LinearLayoutManager) recyclerContent.getLayoutManager()).findFirstVisibleItemPosition();
        // Both positions come from the right list's LinearLayoutManager. scrollToPosition only
        // scrolls as far as needed to make an item visible. So it is enough when the target is at
        // or above the first visible item, where it lands at the top. A target below the last
        // visible item only reaches the bottom, so move is set and the scroll listener finishes
        // the job.
        int lastItem = ((LinearLayoutManager) recyclerContent.getLayoutManager()).findLastVisibleItemPosition();
        //然后区分情况
        if (n <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            recyclerContent.scrollToPosition(n);
        } else if (n <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = recyclerContent.getChildAt(n - firstItem).getTop();
            // getChildAt takes an index among laid-out children, so n - firstItem converts the
            // adapter position. For example, with items 3 to 8 visible and n = 5, child 2's top is
            // the distance that lifts item 5 to the top.
            recyclerContent.scrollBy(0, top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            recyclerContent.scrollToPosition(n);
            //这里这个变量是用在RecyclerView滚动监听里面的
            move = true;
        }
    }

    @Override
    protected void onBindChildViews() {
        recyclerTab = (RecyclerView) findViewById(R.id.recyclerTab);
        recyclerContent = (RecyclerView) findViewById(R.id.recyclerContent);
        lltStickHeader = findViewById(R.id.lltStickHeader);
        txtHeader = (TextView) findViewById(R.id.txtHeader);
        findViewById(R.id.rltSearch).setOnClickListener(this);
    }


    @Override
    protected void onBindChildListeners() {

    }

    @Override
    protected void onChildViewCreated() {
        View view = findViewById(R.id.viewSpace);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // The spacer takes the status bar's height, and the cast requires viewSpace to sit inside
        // a LinearLayout.
        layoutParams.height = getStatusBarHeight();
        view.setLayoutParams(layoutParams);
        // Starts the first load; this class's onReloadData does not read isRefresh.
        onReloadData(false);
    }

    @Override
    public boolean isShowTitleInit() {
        return false;
    }

    @Override
    protected int onGetChildView() {
        return R.layout.fragment_food;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rltSearch) {
            // Opens SearchActivity with "food" as the base helper's extra argument.
            startActivity("food", SearchActivity.class);
        }
    }

    @Override
    protected void onReloadData(final boolean isRefresh) {
        showBar();
        request(getCommonRequest().getFoodTypeList(), new ResponseListener() {
            @Override
            public void onResponseError(int code, String msg) {
                isShowError(true);
            }

            @Override
            public void onResponseSuccess(String data) {
                try {
                    firstTypeInfoList = new Gson().fromJson(data, new TypeToken<List<FirstTypeInfo>>() {
                    }.getType());
                    // A null or invalid list shows the empty state. Any exception while parsing or
                    // building the lists also shows empty, while only a failed request shows the
                    // error state.
                    if (!SZValidatorUtil.isValidList(firstTypeInfoList)) {
                        isShowEmpty(true);
                        return;
                    }
                    setFirstType();
                    setSecondType();
                    isShowContent(true);
                } catch (Exception ex) {
                    isShowEmpty(true);
                    ex.printStackTrace();
                }
            }
        });
    }

    public void setFirstType() {
        //设置左侧标题
        recyclerTab.setLayoutManager(new LinearLayoutManager(getActivity()));
        knowledgeFirstTypeAdp = new KnowledgeFirstTypeAdp((BaseActivity) getActivity(), firstTypeInfoList);
        recyclerTab.setAdapter(knowledgeFirstTypeAdp);
        ((DefaultItemAnimator) recyclerTab.getItemAnimator()).setSupportsChangeAnimations(false);

        knowledgeFirstTypeAdp.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // fromClick is set true here and is reset to false whenever the right list is
                // touched.
                knowledgeFirstTypeAdp.fromClick = true;
                knowledgeFirstTypeAdp.setChecked(position);
                // The tapped view's tag must be non-null. Its string is matched against father
                // names, and only the first match is scrolled to; with no match nothing moves.
                String tag = view.getTag().toString();
                for (int i = 0; i < secondTypeInfoList.size(); i++) {
                    if (secondTypeInfoList.get(i).getFatherName().equals(tag)) {
                        index = i;
                        moveToPosition(index);
                        break;
                    }
                }
            }
        });
    }

    public void setSecondType() {
        // Each first-level type becomes exactly one group, so a group's position in the right list
        // equals its type's position in the left list.
        secondTypeInfoList = new ArrayList<>();
        for (int i = 0; i < firstTypeInfoList.size(); i++) {
            SecondTypeInfo secondTypeInfo = new SecondTypeInfo();
            secondTypeInfo.setClassificationInfoList(firstTypeInfoList.get(i).getSubType());
            secondTypeInfo.setFatherId(firstTypeInfoList.get(i).getFatherTypeId());
            secondTypeInfo.setFatherName(firstTypeInfoList.get(i).getFatherTypeName());
            secondTypeInfoList.add(secondTypeInfo);
        }
        //右侧具体分类
        recyclerContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        foodSecondTypeAdp = new FoodSecondTypeAdp((BaseActivity) getActivity(), secondTypeInfoList);
        LinearLayout view = new LinearLayout(getActivity());
        // A blank 40dp footer leaves room below the last group.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SZUtil.dip2px(40)));
        foodSecondTypeAdp.addFooterView(view);
        recyclerContent.setAdapter(foodSecondTypeAdp);
        ((DefaultItemAnimator) recyclerContent.getItemAnimator()).setSupportsChangeAnimations(false);
        // Needs at least one group, which holds whenever firstTypeInfoList has an entry.
        txtHeader.setText(secondTypeInfoList.get(0).getFatherName());
        recyclerContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                knowledgeFirstTypeAdp.fromClick = false;
                // Returning false lets the list still handle the touch and scroll normally.
                return false;
            }
        });
        recyclerContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //判断是否滚动超过一个item，也就是如果RecyclerView中间有隔断1个或者以上的view没显示的话，就开始再次滑动RecyclerView到目标项
                if (move) {
                    // move is cleared first, so the callbacks of the smooth scroll below take the
                    // sticky-header branch. After a jump past the visible range, index is
                    // converted to a child offset. For example, index 10 with item 7 first gives
                    // child 3, whose top is the remaining distance.
                    move = false;
                    int n = index - ((LinearLayoutManager) recyclerContent.getLayoutManager()).findFirstVisibleItemPosition();
                    if (0 <= n && n < recyclerView.getChildCount()) {
                        int top = recyclerView.getChildAt(n).getTop();
                        recyclerView.smoothScrollBy(0, top);
                    }
                } else {
                    /**
                     * 吸顶逻辑处理区域
                     */
                    //头部View绑定的数据需要时时更新， 根据LinearLayoutManager的第一个Item可视position来更新
                    View stickyInfoView = recyclerView.findChildViewUnder(
                            lltStickHeader.getMeasuredWidth() / 2, 5);
                    // The child 5 pixels below the top, halfway across the header's width,
                    // supplies both the header text and the left-list selection through its
                    // content description. Children without a description leave both unchanged.
                    if (stickyInfoView != null && stickyInfoView.getContentDescription() != null) {
                        txtHeader.setText(String.valueOf(stickyInfoView.getContentDescription()));
                        knowledgeFirstTypeAdp.setType(String.valueOf(stickyInfoView.getContentDescription()));
                    }
                    //根据吸附效果的View的底部（自适应情况下是高度）来找到对应的View，然后根据这个View的Top坐标变化，来更改吸附View的位置信息
                    View transInfoView = recyclerView.findChildViewUnder(
                            lltStickHeader.getMeasuredWidth() / 2, lltStickHeader.getMeasuredHeight() + 1);
                    // The child just below the header's bottom edge must carry an Integer tag for
                    // the cast.
                    if (transInfoView != null && transInfoView.getTag() != null) {
                        int transViewStatus = (int) transInfoView.getTag();
                        // With tag 2, the header is pushed up by how far that child's top sits
                        // above the header's bottom. For example, a 40 px header with the child's
                        // top at 30 gives -10. Once that top reaches 0 or less, the header snaps
                        // back to 0. Tag 3 also resets it, and any other tag leaves the
                        // translation as it is.
                        int dealtY = transViewStatus == 2 ?
                                transInfoView.getTop() - lltStickHeader.getMeasuredHeight() : 0;
                        if (transViewStatus == 2) {
                            if (transInfoView.getTop() > 0) {
                                lltStickHeader.setTranslationY(dealtY);
                            } else {
                                lltStickHeader.setTranslationY(0);
                            }
                            //代表的是新的区域,同时要显示Header
                        } else if (transViewStatus == 3) {
                            lltStickHeader.setTranslationY(0);
                        }
                    }
                }
            }
        });
    }
}
