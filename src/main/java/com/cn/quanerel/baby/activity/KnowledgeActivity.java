/*
 * Shows knowledge categories in two lists loaded from getKnowledgeTypeList: a left tab list of
 * first-level types and a right content list with one section per first-level type, in the same
 * order. Tapping a tab checks it and scrolls the content to the matching section. The move and
 * index fields let that scroll finish on the next onScrolled when one step is not enough.
 * Scrolling the content by hand updates the pinned header text, the checked tab and the header's
 * vertical offset instead.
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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.adp.KnowledgeFirstTypeAdp;
import com.cn.quanerel.baby.adp.KnowledgeSecondTypeAdp;
import com.cn.quanerel.baby.bean.FirstTypeInfo;
import com.cn.quanerel.baby.bean.SecondTypeInfo;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerTab, recyclerContent;
    private TextView txtHeader;
    private View lltStickHeader;
    private List<FirstTypeInfo> firstTypeInfoList;
    /**
     * Built in setSecondType with one entry per first-level type. A tab tap finds its section by
     * matching fatherName against the tapped view's tag.
     */
    private List<SecondTypeInfo> secondTypeInfoList;
    private KnowledgeFirstTypeAdp knowledgeFirstTypeAdp;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_knowledge;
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
    protected void onBindChildListeners() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBackSearch:
                finish();
                break;
            case R.id.rltSearch:
                startActivity("knowledge", SearchActivity.class);
                break;

        }
    }

    @Override
    protected void onReloadData(boolean isLoad) {
        showBar();
        // A non-empty parsed list builds both lists and shows the content. An empty list or a
        // parse exception shows the empty state, and a request error shows the error state.
        request(getCommonRequest().getKnowledgeTypeList(), new ResponseListener() {
            @Override
            public void onResponseError(int code, String content) {
                isShowError(true);
            }

            @Override
            public void onResponseSuccess(String data) {
                try {
                    firstTypeInfoList = new Gson().fromJson(data, new TypeToken<List<FirstTypeInfo>>() {
                    }.getType());
                    if (SZValidatorUtil.isValidList(firstTypeInfoList)) {
                        setFirstType();
                        setSecondType();
                        isShowContent(true);
                    } else {
                        isShowEmpty(true);
                    }
                } catch (Exception e) {
                    isShowEmpty(true);
                    e.printStackTrace();
                }
            }
        });
    }

    public void setFirstType() {
        recyclerTab.setLayoutManager(new LinearLayoutManager(this));
        knowledgeFirstTypeAdp = new KnowledgeFirstTypeAdp(this, firstTypeInfoList);
        recyclerTab.setAdapter(knowledgeFirstTypeAdp);
        ((DefaultItemAnimator) recyclerTab.getItemAnimator()).setSupportsChangeAnimations(false);
        knowledgeFirstTypeAdp.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // fromClick marks the tab change as coming from a tap. The content list's touch
                // listener clears it as soon as the user touches the content.
                knowledgeFirstTypeAdp.fromClick = true;
                knowledgeFirstTypeAdp.setChecked(position);
                // The first section whose fatherName equals the tapped view's tag string is stored
                // in index and scrolled to. With no match the content does not move.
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
        secondTypeInfoList = new ArrayList<>();
        for (int i = 0; i < firstTypeInfoList.size(); i++) {
            SecondTypeInfo secondTypeInfo = new SecondTypeInfo();
            secondTypeInfo.setClassificationInfoList(firstTypeInfoList.get(i).getSubType());
            secondTypeInfo.setFatherId(firstTypeInfoList.get(i).getFatherTypeId());
            secondTypeInfo.setFatherName(firstTypeInfoList.get(i).getFatherTypeName());
            secondTypeInfoList.add(secondTypeInfo);
        }
        recyclerContent.setLayoutManager(new LinearLayoutManager(this));
        KnowledgeSecondTypeAdp knowledgeSecondTypeAdp = new KnowledgeSecondTypeAdp(this, secondTypeInfoList);
        recyclerContent.setAdapter(knowledgeSecondTypeAdp);
        ((DefaultItemAnimator) recyclerContent.getItemAnimator()).setSupportsChangeAnimations(false);
        // The list is non-empty here because onReloadData checked it before calling this.
        txtHeader.setText(secondTypeInfoList.get(0).getFatherName());
        recyclerContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the RecyclerView still handles the touch and scrolls normally.
                knowledgeFirstTypeAdp.fromClick = false;
                return false;
            }
        });

        recyclerContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // After moveToPosition jumps to a section below the visible range,
                // scrollToPosition only brings it into view, so this first scroll callback
                // smooth-scrolls it to the top. Example: index 7 with first visible position 4
                // gives n = 3, and the list scrolls by the top of the fourth child.
                if (move) {
                    move = false;
                    int n = index - ((LinearLayoutManager) recyclerContent.getLayoutManager()).findFirstVisibleItemPosition();
                    if (0 <= n && n < recyclerView.getChildCount()) {
                        int top = recyclerView.getChildAt(n).getTop();
                        recyclerView.smoothScrollBy(0, top);
                    }
                } else {
                    // The child 5 pixels below the top, at the header's horizontal center, names
                    // the section in view through its content description. That name drives the
                    // header text and the checked tab.
                    View underAt = recyclerView.findChildViewUnder(lltStickHeader.getMeasuredWidth() / 2, 5);
                    if (underAt != null && underAt.getContentDescription() != null) {
                        txtHeader.setText(String.valueOf(underAt.getContentDescription()));
                        knowledgeFirstTypeAdp.setType(String.valueOf(underAt.getContentDescription()));
                    }
                    // A second probe just below the header reads an int tag. For 2 with a positive
                    // top, the header is shifted by the child's top minus the header height; for
                    // example, top 30 and height 40 give -10. For 2 with top at or below 0, or for
                    // 3, the offset is 0.
                    View lltStickHeader = recyclerView.findChildViewUnder(KnowledgeActivity.this.lltStickHeader.getMeasuredWidth() / 2, KnowledgeActivity.this.lltStickHeader.getMeasuredHeight() + 1);
                    if (lltStickHeader != null && lltStickHeader.getTag() != null) {
                        int tag = (int) lltStickHeader.getTag();
                        int dealtY = lltStickHeader.getTop() - KnowledgeActivity.this.lltStickHeader.getMeasuredHeight();
                        if (tag == 2) {
                            if (lltStickHeader.getTop() > 0) {
                                KnowledgeActivity.this.lltStickHeader.setTranslationY(dealtY);
                            } else {
                                KnowledgeActivity.this.lltStickHeader.setTranslationY(0);
                            }
                        } else if (tag == 3) {
                            KnowledgeActivity.this.lltStickHeader.setTranslationY(0);
                        }
                    }
                }
            }
        });
    }

    /**
     * Set when moveToPosition needs a follow-up scroll, and cleared by the next onScrolled that
     * acts on it.
     */
    private boolean move;
    /**
     * Content position of the section chosen by the last tab tap.
     */
    private int index;

    /**
     * If n is at or above the first visible item, scrollToPosition places it at the top. If n is
     * within the visible range, scrolling by its child's top aligns it there. Otherwise it is
     * scrolled into view and move is set so onScrolled aligns it. Example: with first 2 and last
     * 5, n = 4 scrolls by the top of child 2.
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
    public boolean isShowTitleInit() {
        return false;
    }
}
