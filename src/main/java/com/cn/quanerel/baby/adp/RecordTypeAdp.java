/*
 * Binds each TypeInfo to an adp_record_type row, with an icon looked up in Const.ICON_MAP by the
 * item's type and the item's name as the label. The adapter keeps no state of its own.
 */
package com.cn.quanerel.baby.adp;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.adp.SZBaseAdp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.TypeInfo;
import com.cn.quanerel.baby.common.Const;

import java.util.List;

public class RecordTypeAdp extends SZBaseAdp<TypeInfo> {

    public RecordTypeAdp(@Nullable List<TypeInfo> data) {
        super(R.layout.adp_record_type, data);
    }

    @Override
    public void convertView(BaseViewHolder viewHolder, TypeInfo item) {
        viewHolder.setImageResource(R.id.imgType, Const.ICON_MAP.get(item.getType()));
        viewHolder.setText(R.id.txtType, item.getName());
    }
}
