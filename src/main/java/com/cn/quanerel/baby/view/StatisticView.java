/*
 * Vertical list that renders one inflated row per StatisticInfo, showing the type name looked up
 * in Const.TYPE_MAP and the day summary built by Util. setData rebuilds all rows on each call. A
 * row becomes clickable and shows a right arrow only when its info carries a click listener.
 */
package com.cn.quanerel.baby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.StatisticInfo;
import com.cn.quanerel.baby.common.Const;
import com.cn.quanerel.baby.util.Util;

import java.util.List;

/**
 * 显示统计
 */
public class StatisticView extends LinearLayout {

    public StatisticView(Context context) {
        super(context);
    }

    public StatisticView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StatisticView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates one row without attaching it; it also forces this layout vertical on each call, so
     * rows stack even if XML set another orientation.
     */
    private View getStatisticTypeView(StatisticInfo statisticInfo) {
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_statistic, null);
        TextView txtTypeName = (TextView) view.findViewById(R.id.txtTypeName);
        String name = Const.TYPE_MAP.get(statisticInfo.getRecordTypeId());
        txtTypeName.setText(name);
        TextView txtStatistic = (TextView) view.findViewById(R.id.txtStatistic);
        txtStatistic.setText(Util.getStatisticContentDay(statisticInfo));
        return view;
    }

    /**
     * Clears existing rows first, so a null or empty list leaves the view empty; rows are appended
     * in list order.
     */
    public void setData(List<StatisticInfo> list) {
        removeAllViews();
        if (list == null) {
            return;
        }
        View view;
        for (StatisticInfo statisticInfo : list) {
            view = getStatisticTypeView(statisticInfo);
            // The arrow icon tracks clickability: it is shown when the info has a listener and
            // hidden when it has none.
            if (statisticInfo.getOnClickListener() != null) {
                view.setOnClickListener(statisticInfo.getOnClickListener());
                view.findViewById(R.id.imgRight).setVisibility(VISIBLE);
            } else {
                view.findViewById(R.id.imgRight).setVisibility(GONE);
            }
            addView(view);
        }
    }

    /**
     * 设置边距
     */
    public void setMargin(int left, int top, int right, int bottom) {
        // Replaces any existing layout params with match_parent width and wrap_content height, so
        // earlier width, height or weight settings are lost.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(left, top, right, bottom);
        setLayoutParams(layoutParams);
    }
}
