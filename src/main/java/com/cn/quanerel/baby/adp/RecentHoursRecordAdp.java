/*
 * Builds one summary row per StatisticInfo. A total line is chosen by record type id. Type 100100
 * then switches to the food layout; every other type uses the normal layout, with an icon and a
 * name looked up in Const maps by the same id.
 */
package com.cn.quanerel.baby.adp;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.adp.SZBaseAdp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.StatisticInfo;
import com.cn.quanerel.baby.common.Const;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.util.SZImageLoader;

import java.util.List;

public class RecentHoursRecordAdp extends SZBaseAdp<StatisticInfo> {

    private SZImageLoader imageLoader;

    public RecentHoursRecordAdp(Context context, @Nullable List<StatisticInfo> data, int emptyTextResId) {
        // ic_empty is passed to SZBaseAdp alongside the caller's empty text resource.
        super(context, R.layout.adp_recent_hours_record, data, emptyTextResId, R.mipmap.ic_empty);
        imageLoader = new SZImageLoader(context);
    }

    @Override
    public void convertView(BaseViewHolder helper, StatisticInfo item) {
        switch (item.getRecordTypeId()) {
            // Types 2, 3 and 4 show the summed amount in millilitres, formatted by
            // Util.getDoubleShow.
            case 2:
            case 3:
                helper.setText(R.id.txtDesc, "共计:" + Util.getDoubleShow(item.getRecordSumNumber()) + "毫升");
                break;
            case 4:
                helper.setText(R.id.txtDesc, "共计:" + Util.getDoubleShow(item.getRecordSumNumber()) + "毫升");
                break;
            case 6:
                // The sum is multiplied by 60 before getTimeByMinute; e.g. 1.5 becomes 90.0.
                helper.setText(R.id.txtDesc, "共计:" + Util.getTimeByMinute(item.getRecordSumNumber() * 60.0));
                break;
            default:
                // Any other type shows the number of records rather than their sum.
                helper.setText(R.id.txtDesc, "共计:" + item.getRecordCount() + "次");
                break;

        }

        if (item.getRecordTypeId() == 100100) {
            helper.setGone(R.id.lltFoodsType, false);
            helper.setGone(R.id.lltNormalType, true);
        } else {

            // Both layouts' visibility is set on every bind, because a recycled row may hold the
            // other state.
            helper.setGone(R.id.lltFoodsType, true);
            helper.setGone(R.id.lltNormalType, false);
            imageLoader.load(((ImageView) helper.getView(R.id.imgType)), Const.ICON_MAP.get(item.getRecordTypeId()));
            helper.setText(R.id.txtType, Const.TYPE_MAP.get(item.getRecordTypeId()));
        }
    }
}
