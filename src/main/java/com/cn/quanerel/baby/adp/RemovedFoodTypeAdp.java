/*
 * Binds each TypeInfo into the adp_edit_record_type layout, showing its Const.ICON_MAP icon and
 * its name.
 */
package com.cn.quanerel.baby.adp;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.adp.SZBaseAdp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.TypeInfo;
import com.cn.quanerel.baby.common.Const;

import java.util.List;

public class RemovedFoodTypeAdp extends SZBaseAdp<TypeInfo> {

    public RemovedFoodTypeAdp(@Nullable List<TypeInfo> data) {
        super(R.layout.adp_edit_record_type, data);
    }

    @Override
    public void convertView(BaseViewHolder viewHolder, TypeInfo item) {
        // The delete icon is hidden on every bind using the invisible variant rather than gone, so
        // a reused row never shows it.
        setVisibleWithInvisible(viewHolder, R.id.imgDelete, false);
        viewHolder.setImageResource(R.id.imgType, Const.ICON_MAP.get(item.getType()));
        viewHolder.setText(R.id.txtType, item.getName());
    }
}
