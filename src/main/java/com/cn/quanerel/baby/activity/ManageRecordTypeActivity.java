/*
 * Edits which food record types are in use, and their order, with two four-column grids. The used
 * grid supports drag reordering and a delete icon; the removed grid restores an item on tap.
 * Moving an item takes it from one list and appends it to the other. Then notifySetDataChanged
 * refreshes both adapters, and judgeRemoveDataView swaps the removed grid for an empty-state text
 * when that list is empty. Nothing is stored until the title's save action writes both lists
 * through Util, posts a CommonEvent so other screens can reload, and reports the used list as JSON
 * to an analytics event.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.model.HighLight;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cn.quanerel.SZManager;
import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.adp.EditRecordTypeAdp;
import com.cn.quanerel.baby.adp.RemovedFoodTypeAdp;
import com.cn.quanerel.baby.bean.TypeInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.photo.widget.FullyGridLayoutManager;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.tools.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.List;

public class ManageRecordTypeActivity extends BaseActivity {
    private RecyclerView recyclerViewUse;
    private RecyclerView recyclerViewRemove;
    private TextView txtEmptyRemoveType;
    /**
     * Both lists are loaded from Util during init and handed to the adapters; the click handlers
     * edit these fields directly, and save writes them back.
     */
    private List<TypeInfo> typeInfoListUse;
    private List<TypeInfo> typeInfoListRemove;
    private EditRecordTypeAdp recordTypeUsedAdp;
    private RemovedFoodTypeAdp recordTypeRemoveAdp;
    private ItemTouchHelper itemTouchHelper;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_manage_record_type;
    }

    private void initRemoveTypeList() {
        typeInfoListRemove = Util.getRemoveFoodRecordTypeList();
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                4, GridLayoutManager.VERTICAL, false);
        recyclerViewRemove.setLayoutManager(manager);
        recyclerViewRemove.addItemDecoration(new GridSpacingItemDecoration(4,
                ScreenUtils.dip2px(this, 15), false));
        recordTypeRemoveAdp = new RemovedFoodTypeAdp(typeInfoListRemove);
        recordTypeRemoveAdp.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The item is read and appended to the used list before it is removed by position,
                // because removing first would shift a later item into that position. Tapping
                // position 1 of [A, B, C] adds B to the used list and leaves [A, C].
                typeInfoListUse.add(typeInfoListRemove.get(position));
                typeInfoListRemove.remove(position);
                notifySetDataChanged();
                judgeRemoveDataView();
            }
        });
        recyclerViewRemove.setAdapter(recordTypeRemoveAdp);
    }

    private void initUsedTypeList() {
        typeInfoListUse = Util.getFoodRecordTypeList();
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                4, GridLayoutManager.VERTICAL, false);
        recyclerViewUse.setLayoutManager(manager);
        recyclerViewUse.addItemDecoration(new GridSpacingItemDecoration(4,
                ScreenUtils.dip2px(this, 15), false));
        recordTypeUsedAdp = new EditRecordTypeAdp(typeInfoListUse);
        recordTypeUsedAdp.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.imgDelete:
                        // Same read-then-remove order as the restore path, moving the tapped item
                        // to the end of the removed list.
                        typeInfoListRemove.add(typeInfoListUse.get(position));
                        typeInfoListUse.remove(position);
                        notifySetDataChanged();
                        judgeRemoveDataView();
                        break;
                }
            }
        });
        // The lambda reads itemTouchHelper only when a long press happens, so assigning the field
        // below works as long as it is attached before any press.
        recordTypeUsedAdp.setItemLongClickListener((holder, pos, v) -> itemTouchHelper.startDrag(holder));
        recyclerViewUse.setAdapter(recordTypeUsedAdp);
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Dragging is allowed in all four directions because the items sit in a grid; the
                // swipe flags are 0, so onSwiped is never called.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                        | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView,
                                  @NonNull RecyclerView.ViewHolder viewHolder,
                                  @NonNull RecyclerView.ViewHolder target) {
                try {
                    int fromPosition = viewHolder.getAdapterPosition();
                    int toPosition = target.getAdapterPosition();
                    // Moves the item by adjacent swaps so the other items keep their relative
                    // order. A move from 1 to 4 swaps (1,2), (2,3) and (3,4), leaving the dragged
                    // item at 4 and shifting the items that were at 2 to 4 back by one.
                    if (fromPosition < toPosition) {
                        for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(recordTypeUsedAdp.getData(), i, i + 1);
                        }
                    } else {
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(recordTypeUsedAdp.getData(), i, i - 1);
                        }
                    }
                    recordTypeUsedAdp.notifyItemMoved(fromPosition, toPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking
                // the new position; this also happens when the catch has swallowed an exception.
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // Dimmed when the drag actually starts. clearView restores full opacity when the
                // drag ends.
                if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    viewHolder.itemView.setAlpha(0.7f);
                }
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Restores the opacity lowered in onSelectedChanged, then refreshes both grids
                // once the drag has settled.
                viewHolder.itemView.setAlpha(1.0f);
                super.clearView(recyclerView, viewHolder);
                notifySetDataChanged();
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerViewUse);
    }

    @Override
    protected void onBindChildViews() {
        recyclerViewUse = (RecyclerView) findViewById(R.id.recyclerViewUse);
        recyclerViewRemove = (RecyclerView) findViewById(R.id.recyclerViewRemove);
        txtEmptyRemoveType = (TextView) findViewById(R.id.txtEmptyRemoveType);
    }

    @Override
    protected void onBindChildListeners() {
        // Save stores the used list first, then the removed list, then posts
        // SAVE_FOOD_RECORD_EVENT on the default EventBus. The analytics call is wrapped so that a
        // failure there cannot stop finish.
        setTxtTitleRight("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.saveFoodRecordTypeList(typeInfoListUse);
                Util.saveRemoveFoodRecordTypeList(typeInfoListRemove);
                SZToast.success("保存成功");
                EventBus.getDefault().post(new CommonEvent(CommonEvent.SAVE_FOOD_RECORD_EVENT));
                try {
                    SZManager.getInstance().onUMEvent("type_save",
                            new Gson().toJson(typeInfoListUse));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
    }

    @Override
    protected void onChildViewCreated() {
        showBackImgLeft();
        setTitleTxt("类别编辑");
        init();
        // Shows a guide layout anchored on the right title action with a rounded-rectangle
        // highlight, under the key "save_edit_type".
        showGuide(R.layout.layout_guide_save_edit_type,
                getTxtTitleRight(),
                HighLight.Shape.ROUND_RECTANGLE,
                "save_edit_type",
                false);
    }

    /**
     * initRemoveTypeList must load the removed list before judgeRemoveDataView reads it. The used
     * list is loaded first, so both lists exist before any click can move items.
     */
    private void init() {
        initUsedTypeList();
        initRemoveTypeList();
        judgeRemoveDataView();
    }

    private void judgeRemoveDataView() {
        // When the removed list fails isValidList, the grid is hidden and the empty text is shown
        // instead.
        if (SZValidatorUtil.isValidList(typeInfoListRemove)) {
            txtEmptyRemoveType.setVisibility(View.GONE);
            recyclerViewRemove.setVisibility(View.VISIBLE);
        } else {
            txtEmptyRemoveType.setVisibility(View.VISIBLE);
            recyclerViewRemove.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onReloadData(boolean isRefresh) {

    }

    /**
     * Each refresh is posted to its RecyclerView's message queue. notifyDataSetChanged therefore
     * runs after the current click or drag callback returns, not while RecyclerView may be in a
     * layout or scroll pass. The null checks let this be called before the adapters and views
     * exist.
     */
    private void notifySetDataChanged() {
        try {
            if (recordTypeRemoveAdp != null && recyclerViewRemove != null) {
                recyclerViewRemove.post(new Runnable() {
                    @Override
                    public void run() {
                        recordTypeRemoveAdp.notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (recordTypeUsedAdp != null && recyclerViewUse != null) {
                recyclerViewUse.post(new Runnable() {
                    @Override
                    public void run() {
                        recordTypeUsedAdp.notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
