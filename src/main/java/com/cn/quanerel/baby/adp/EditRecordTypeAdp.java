/*
 * Lists record types, each with a name and an icon looked up in Const.ICON_MAP by type, plus a
 * delete button registered as a child click. Caller-supplied click and long-click listeners are
 * attached to each row's item view when that row is bound.
 */
package com.cn.quanerel.baby.adp;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.adp.SZBaseAdp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.TypeInfo;
import com.cn.quanerel.baby.common.Const;
import com.cn.quanerel.baby.common.photo.listener.OnItemLongClickListener;
import com.luck.picture.lib.listener.OnItemClickListener;

import java.util.List;

/**
 * 编辑记录类型适配器
 */
public class EditRecordTypeAdp extends SZBaseAdp<TypeInfo> {

    private OnItemClickListener mItemClickListener;

    private OnItemLongClickListener mItemLongClickListener;

    public EditRecordTypeAdp(@Nullable List<TypeInfo> data) {
        super(R.layout.adp_edit_record_type, data);
        addChildClickViewIds(R.id.imgDelete);
    }

    /**
     * Set listeners before rows bind: convertView attaches them only if they are present at bind
     * time, so a listener set later reaches only rows bound afterwards.
     */
    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.mItemLongClickListener = itemLongClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public void convertView(final BaseViewHolder helper, final TypeInfo item) {
        helper.setImageResource(R.id.imgType, Const.ICON_MAP.get(item.getType()));
        helper.setText(R.id.txtType, item.getName());
        if (null != mItemClickListener) {
            helper.itemView.setOnClickListener(v -> {
                // The position is read when the row is clicked, not when it is bound, so it stays
                // current after items move or are removed.
                int adapterPosition = helper.getAdapterPosition();
                mItemClickListener.onItemClick(v, adapterPosition);
            });
        }
        if (null != mItemLongClickListener) {
            helper.itemView.setOnLongClickListener(v -> {
                int adapterPosition = helper.getAdapterPosition();
                mItemLongClickListener.onItemLongClick(helper, adapterPosition, v);
                // Returning true consumes the long press so no ordinary click follows it.
                return true;
            });
        }
    }
}
