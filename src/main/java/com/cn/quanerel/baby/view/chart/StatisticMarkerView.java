/*
 * Chart marker that rewrites its single text view from the highlighted Entry's attached data, then
 * lets the base class lay it out. A StatisticInfo adds a day line and a RecordInfo a time line;
 * any other data shows the value alone.
 */
package com.cn.quanerel.baby.view.chart;

import android.content.Context;
import android.widget.TextView;

import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.RecordInfo;
import com.cn.quanerel.baby.bean.StatisticInfo;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.util.SZUtil;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * The bubble over a selected point: its day (a statistic) or time (a record) and the value
 * charted, in times for a count and in the type's unit otherwise.
 */
public class StatisticMarkerView extends MarkerView {

    private final TextView txtContent;

    public StatisticMarkerView(Context context) {
        super(context, R.layout.marker_statistic);
        txtContent = findViewById(R.id.txtContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        String value = SZUtil.getDoubleShow(e.getY());
        Object data = e.getData();
        if (data instanceof StatisticInfo) {
            StatisticInfo info = (StatisticInfo) data;
            // A y equal to the record count but not to the summed amount counts as a count.
            // Example: with count 3 and sum 150, y = 3 shows 次; with count 3 and sum 3, the type's
            // unit wins.
            boolean isCount = e.getY() == info.getRecordCount() && e.getY() != info.getRecordSumNumber();
            txtContent.setText(Util.getStatisticShow(info.getRecordTargetTime()) + "\n"
                    + value + (isCount ? "次" : Util.getUnit(info.getRecordTypeId())));
        } else if (data instanceof RecordInfo) {
            RecordInfo recordInfo = (RecordInfo) data;
            txtContent.setText(Util.getTimeShow(recordInfo.getRecordTargetDate()) + "\n"
                    + value + Util.getUnit(recordInfo.getRecordTypeId()));
        } else {
            txtContent.setText(value);
        }
        // Called after the text is set, so the base class works with the new content.
        super.refreshContent(e, highlight);
    }
}
