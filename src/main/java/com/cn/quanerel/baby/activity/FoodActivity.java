/*
 * Shows food categories as a tab list beside a content list and keeps the two in step.
 * onReloadData fetches the category tree; setFirstType fills the tabs, and setSecondType turns
 * each top-level category into one content row and wires scrolling. Clicking a tab scrolls the
 * content to the row with the matching parent name through moveToPosition, while scrolling the
 * content updates the pinned header text and the highlighted tab from the topmost row. The index
 * and move fields carry a pending jump from moveToPosition into the scroll listener.
 */
package com.cn.quanerel.baby.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.adp.FoodSecondTypeAdp;
import com.cn.quanerel.baby.adp.KnowledgeFirstTypeAdp;
import com.cn.quanerel.baby.bean.FirstTypeInfo;
import com.cn.quanerel.baby.bean.SecondTypeInfo;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FoodActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerTab, recyclerContent;
    private View lltStickHeader;
    private KnowledgeFirstTypeAdp knowledgeFirstTypeAdp;
    private FoodSecondTypeAdp foodSecondTypeAdp;
    private List<FirstTypeInfo> firstTypeInfoList;
    private List<SecondTypeInfo> secondTypeInfoList;
    private TextView txtHeader;
    /**
     * Content position of the last tab jump; onScrolled reads it when move is set.
     */
    private int index;
    /**
     * Set when the target row lay below the screen, so the next onScrolled finishes aligning that
     * row to the top.
     */
    private boolean move;

    /**
     * Brings row n to the top of the content list. Example with rows 4 to 9 visible: n=3 uses
     * scrollToPosition, which puts a row above the screen at the top; n=6 scrolls by the top of
     * child 2; n=12 is only scrolled in at the bottom by scrollToPosition, so move is set for
     * onScrolled to finish the job.
     */
    private void moveToPosition(int n) {
        int firstItem = ((LinearLayoutManager) recyclerContent.getLayoutManager()).findFirstVisibleItemPosition();
        int lastItem = ((LinearLayoutManager) recyclerContent.getLayoutManager()).findLastVisibleItemPosition();
        if (n <= firstItem) {
            recyclerContent.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = recyclerContent.getChildAt(n - firstItem).getTop();
            recyclerContent.scrollBy(0, top);
        } else {
            recyclerContent.scrollToPosition(n);
            move = true;
        }
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_knowledge;
    }

    @Override
    protected void onBindChildListeners() {

    }

    @Override
    protected void onBindChildViews() {
        recyclerTab = findViewById(R.id.recyclerTab);
        recyclerContent = findViewById(R.id.recyclerContent);
        lltStickHeader = findViewById(R.id.lltStickHeader);
        txtHeader = findViewById(R.id.txtHeader);
        findViewById(R.id.imgBackSearch).setOnClickListener(this);
        findViewById(R.id.rltSearch).setOnClickListener(this);
    }

    @Override
    protected void onChildViewCreated() {
        onReloadData(false);
    }

    @Override
    public boolean isShowTitleInit() {
        return false;
    }

    @Override
    protected void onReloadData(boolean show) {
        showBar();
        request(getCommonRequest().getFoodTypeList(), new ResponseListener() {
            @Override
            public void onResponseError(int i, String s) {
                isShowError(true);
            }

            @Override
            public void onResponseSuccess(String s) {
                // Any exception in parsing or in the list setup shows the empty state.
                try {
                    firstTypeInfoList = new Gson().fromJson(s, new TypeToken<List<FirstTypeInfo>>() {
                    }.getType());
                    if (!SZValidatorUtil.isValidList(firstTypeInfoList)) {
                        isShowEmpty(true);
                        return;
                    }
                    // setFirstType must run first, because the content touch listener set up in
                    // setSecondType writes to knowledgeFirstTypeAdp.
                    setFirstType();
                    setSecondType();
                    isShowContent(true);
                } catch (Exception e) {
                    isShowEmpty(true);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBackSearch:
                finish();
                break;
            case R.id.rltSearch:
                // Opens SearchActivity, passing the value "food".
                startActivity("food", SearchActivity.class);
                break;
        }
    }

    public void setFirstType() {
        recyclerTab.setLayoutManager(new LinearLayoutManager(this));
        knowledgeFirstTypeAdp = new KnowledgeFirstTypeAdp(this, firstTypeInfoList);
        recyclerTab.setAdapter(knowledgeFirstTypeAdp);
        ((DefaultItemAnimator) recyclerTab.getItemAnimator()).setSupportsChangeAnimations(false);
        knowledgeFirstTypeAdp.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Marks the highlight change as coming from a click; touching the content list
                // clears the flag again.
                knowledgeFirstTypeAdp.fromClick = true;
                knowledgeFirstTypeAdp.setChecked(position);
                // The tapped view's tag holds the parent name; the loop stops at the first content
                // row with that name, and nothing scrolls if no row matches.
                String type = view.getTag().toString();
                for (int j = 0; j < secondTypeInfoList.size(); j++) {
                    if (secondTypeInfoList.get(j).getFatherName().equals(type)) {
                        index = j;
                        moveToPosition(index);
                        break;
                    }
                }
            }
        });
    }

    public void setSecondType() {
        // Rebuilt on every successful load with one row per first-level category, in the same
        // order, so tab and content positions line up.
        secondTypeInfoList = new ArrayList<>();
        for (int i = 0; i < firstTypeInfoList.size(); i++) {
            SecondTypeInfo item = new SecondTypeInfo();
            item.setClassificationInfoList(firstTypeInfoList.get(i).getSubType());
            item.setFatherId(firstTypeInfoList.get(i).getFatherTypeId());
            item.setFatherName(firstTypeInfoList.get(i).getFatherTypeName());
            secondTypeInfoList.add(item);
        }

        recyclerContent.setLayoutManager(new LinearLayoutManager(this));
        foodSecondTypeAdp = new FoodSecondTypeAdp(this, secondTypeInfoList);
        recyclerContent.setAdapter(foodSecondTypeAdp);
        ((DefaultItemAnimator) recyclerContent.getItemAnimator()).setSupportsChangeAnimations(false);
        // Relies on the isValidList check in onReloadData for get(0).
        txtHeader.setText(secondTypeInfoList.get(0).getFatherName());
        recyclerContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                knowledgeFirstTypeAdp.fromClick = false;
                // Returning false lets the RecyclerView still receive the touch and scroll
                // normally.
                return false;
            }
        });

        recyclerContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (move) {
                    move = false;
                    // Converts the adapter position to a child index among the visible rows;
                    // out-of-range values skip the adjustment.
                    int n = index - ((LinearLayoutManager) recyclerContent.getLayoutManager()).findFirstVisibleItemPosition();
                    if (0 <= n && n < recyclerView.getChildCount()) {
                        int top = recyclerView.getChildAt(n).getTop();
                        recyclerView.smoothScrollBy(0, top);
                    }
                } else {
                    // Samples the row at the centre of the header width, 5 pixels from the top;
                    // its content description names the current section.
                    View stickView = recyclerView.findChildViewUnder(lltStickHeader.getMeasuredWidth() / 2, (float) 5);
                    if (stickView != null && stickView.getContentDescription() != null) {
                        txtHeader.setText(String.valueOf(stickView.getContentDescription()));
                        knowledgeFirstTypeAdp.setType(String.valueOf(stickView.getContentDescription()));
                    }
                    // Takes the row just below the header's bottom edge; its tag must be an
                    // Integer or the cast fails.
                    View secondView = recyclerView.findChildViewUnder(lltStickHeader.getMeasuredWidth() / 2, lltStickHeader.getMeasuredHeight() + 1);
                    if (secondView != null && secondView.getTag() != null) {
                        int position = (int) secondView.getTag();
                        // Example: a header height of 100 and a row top of 60 give -40, shifting
                        // the header up by 40 pixels; tag 2 with a top at or above 0, and tag 3,
                        // reset the shift to 0.
                        int dx2 = secondView.getTop() - lltStickHeader.getMeasuredHeight();
                        if (position == 2) {
                            if (secondView.getTop() > 0) {
                                lltStickHeader.setTranslationY(dx2);
                            } else {
                                lltStickHeader.setTranslationY(0);
                            }
                        } else if (position == 3) {
                            lltStickHeader.setTranslationY(0);
                        }
                    }
                }
            }
        });
    }
}
