/*
 * Keeps a highlighted first-level type list in step with another view. checked holds the selected
 * index and typeStr its name, and convertView paints the selected row. setType is called with the
 * type now in view: it moves the selection there and scrolls it into sight. While the public
 * fromClick flag is true, setType does not move anything; it only clears the flag once the
 * reported type equals the stored name.
 */
package com.cn.quanerel.baby.adp;

import android.graphics.Paint;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.adp.SZBaseAdp;
import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.FirstTypeInfo;

import java.util.List;

public class KnowledgeFirstTypeAdp extends SZBaseAdp<FirstTypeInfo> {

    /**
     * Selected adapter position; it starts at 0, so the first row is highlighted before any call.
     */
    private int checked;
    public boolean fromClick;
    private String typeStr;
    private BaseActivity context;

    public KnowledgeFirstTypeAdp(BaseActivity context, @Nullable List<FirstTypeInfo> data) {
        super(R.layout.adp_knowledge_first_type, data);
        this.context = context;
    }

    private void moveToPosition(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        int startItem = layoutManager.findFirstVisibleItemPosition();
        int endItem = layoutManager.findLastVisibleItemPosition();
        // With more than five items the end bound moves three rows up, so a target in the last
        // three visible rows also scrolls; e.g. rows 0–9 visible gives end 6, and position 7
        // scrolls.
        if (getItemCount() > 5) {
            endItem = endItem - 3;
        }
        if (position <= startItem) {
            getRecyclerView().scrollToPosition(position);
        } else if (position > endItem) {
            getRecyclerView().scrollToPosition(position);
            //拿到当前item距离 RecyclerView上方的距离：top
            int childIndex = position - layoutManager.findFirstVisibleItemPosition();
            // Guards getChildAt against an index outside the currently attached children.
            if (childIndex >= 0 && childIndex < getRecyclerView().getChildCount()) {
                int top = getRecyclerView().getChildAt(childIndex).getTop();
                //RecyclerView 滑动这么高：
                getRecyclerView().smoothScrollBy(0, top);
            }
        }
    }

    public void setChecked(int checked) {
        this.checked = checked;
        // checked must be a valid index of getData(); the full refresh clears the old highlight.
        typeStr = getData().get(checked).getFatherTypeName();
        notifyDataSetChanged();
    }

    /**
     * typeStr must be non-null, since equals is called on it in both branches.
     */
    public void setType(String typeStr) {
        if (fromClick) {
            this.fromClick = !typeStr.equals(this.typeStr);
        } else {
            if (typeStr.equals(this.typeStr)) {
                return;
            }
            for (int i = 0; i < getData().size(); i++) {
                // Picks the first row with that name other than the current selection, then stops.
                if (getData().get(i).getFatherTypeName().equals(typeStr) && i != checked) {
                    setChecked(i);
                    moveToPosition(i);
                    break;
                }
            }
        }
    }

    @Override
    public void convertView(BaseViewHolder helper, FirstTypeInfo item) {
        helper.setText(R.id.txtName, item.getFatherTypeName()).getView(R.id.lltFirstKnowledgeBg).setTag(item.getFatherTypeName());

        Paint paint = ((TextView) helper.getView(R.id.txtName)).getPaint();
        if (helper.getAdapterPosition() == checked) {
            helper.setBackgroundResource(R.id.lltFirstKnowledgeBg, android.R.color.white)
                    .setTextColor(R.id.txtName, context.getResources().getColor(R.color.colorAccent));
            paint.setFakeBoldText(true);
        } else {
            helper.setBackgroundResource(R.id.lltFirstKnowledgeBg, android.R.color.transparent)
                    .setTextColor(R.id.txtName, context.getResources().getColor(R.color.txtUnCheckColor));
            // Fake bold is reset here because recycled rows keep whatever Paint setting they last
            // had.
            paint.setFakeBoldText(false);
        }
    }
}
