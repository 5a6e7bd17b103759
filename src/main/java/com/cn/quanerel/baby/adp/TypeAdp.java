/*
 * Binds each TypeInfo to a selectable row with its mapped icon and its name, and highlights
 * checked items.
 */
package com.cn.quanerel.baby.adp;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.adp.SZBaseAdp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.TypeInfo;
import com.cn.quanerel.baby.common.Const;

import java.util.List;

public class TypeAdp extends SZBaseAdp<TypeInfo> {

    public TypeAdp(@Nullable List<TypeInfo> data) {
        super(R.layout.adp_type, data);
    }

    @Override
    public void convertView(BaseViewHolder viewHolder, TypeInfo item) {
        viewHolder.setImageResource(R.id.imgType, Const.ICON_MAP.get(item.getType()));
        viewHolder.setText(R.id.txtType, item.getName());
        // Both states set a background explicitly, so a reused row that was checked loses the
        // highlight once it holds an unchecked item.
        viewHolder.setBackgroundResource(R.id.lltType, item.isCheck() ? R.drawable.bg_type_check : android.R
                .color.transparent);
    }
}
