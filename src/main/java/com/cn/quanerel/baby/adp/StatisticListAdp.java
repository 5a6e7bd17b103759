/*
 * Binds each StatisticInfo to a row whose only content is the label that Const.TYPE_MAP gives for
 * the record type id. Nothing else from the item is displayed.
 */
package com.cn.quanerel.baby.adp;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.adp.SZBaseAdp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.StatisticInfo;
import com.cn.quanerel.baby.common.Const;

import java.util.List;

public class StatisticListAdp extends SZBaseAdp<StatisticInfo> {

    public StatisticListAdp(@Nullable List<StatisticInfo> data) {
        super(R.layout.adp_statistic_list, data);
    }

    @Override
    public void convertView(BaseViewHolder viewHolder, StatisticInfo item) {
        viewHolder.setText(R.id.txtType, Const.TYPE_MAP.get(item.getRecordTypeId()));
    }
}
