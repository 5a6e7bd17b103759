/*
 * Builds a dimming BasePop from a fixed layout and fills its item container with one TextView per
 * CtrlItem, made in code in list order. The title row only becomes visible when a non-empty title
 * is given. isShowCancel shows or hides the cancel row, which only dismisses. Each row's click
 * dismisses first and then reports the row's index and item to the FilterPop listener.
 */
package com.cn.quanerel.view.pop;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.quanerel.R;
import com.cn.quanerel.view.pop.common.CtrlItem;

import java.util.List;

/**
 * A menu that rises from the bottom: an optional title, one row per item and an optional cancel
 * row. Picking a row closes the pop and hands the row to the listener.
 */
public class BottomCtrlPop extends BasePop {

    public BottomCtrlPop(Activity activity, List<CtrlItem> itemList, FilterPop.OnItemClickListener listener, boolean isShowCancel) {
        // This shortcut has no title and never marks checked items.
        this(activity, itemList, listener, null, isShowCancel, false);
    }

    public BottomCtrlPop(Activity activity, List<CtrlItem> itemList, FilterPop.OnItemClickListener listener, String title) {
        // This shortcut always shows the cancel row and never marks checked items.
        this(activity, itemList, listener, title, true, false);
    }

    /**
     * With isShowCheck the checked items are marked.
     */
    public BottomCtrlPop(Activity activity, List<CtrlItem> itemList, FilterPop.OnItemClickListener listener,
                         String title, boolean isShowCancel, boolean isShowCheck) {
        super(activity, R.layout.pop_bottom_ctrl, true);
        TextView txtPopTitle = findViewById(R.id.txtPopTitle);
        if (title != null && !title.isEmpty()) {
            txtPopTitle.setText(title);
            txtPopTitle.setVisibility(View.VISIBLE);
        }
        View txtPopCancel = findViewById(R.id.txtPopCancel);
        txtPopCancel.setVisibility(isShowCancel ? View.VISIBLE : View.GONE);
        txtPopCancel.setOnClickListener(v -> dismiss());
        LinearLayout lltPopItems = findViewById(R.id.lltPopItems);
        // Converts 14dp to pixels through the screen density: a density of 2.0 gives 28px on every
        // side of each row.
        int padding = (int) (14 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < itemList.size(); i++) {
            // Each row captures its own index and item, so a click reports that row rather than
            // the loop's last value.
            final int position = i;
            final CtrlItem item = itemList.get(i);
            TextView txtItem = new TextView(activity);
            txtItem.setText(item.getName());
            txtItem.setGravity(Gravity.CENTER);
            txtItem.setPadding(padding, padding, padding, padding);
            txtItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Checked items take the primary colour only when isShowCheck is set; otherwise every
            // row is dark, whatever isChecked returns.
            txtItem.setTextColor(activity.getResources().getColor(isShowCheck && item.isChecked() ? R.color.szColorPrimary : R.color.szTextDark));
            txtItem.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onItemChecked(position, item);
                }
            });
            lltPopItems.addView(txtItem);
        }
    }
}
