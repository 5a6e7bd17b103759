/*
 * Draws a baby's growth records on a line chart against three reference percentile curves (97%,
 * 50%, 3%), with the curves picked by the subclass's getChartMode and the baby's sex.
 * onBindChildViews must bind the chart and text views before init is called. init then configures
 * the chart once through initChart and hands the records to setData. setData turns each record
 * into a month-age point from 0 to 60. On the first data load it builds four data sets, a "today"
 * limit line and the initial zoom and scroll; on later loads it only replaces the values of the
 * fourth data set.
 */
package com.cn.quanerel.baby.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cn.quanerel.baby.BaseFragment;
import com.cn.quanerel.baby.activity.ChildGrowthChartDescActivity;
import com.cn.quanerel.baby.bean.RecordInfo;
import com.cn.quanerel.baby.common.Const;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.util.SZArithUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.R;

public abstract class ChildGrowthChartFragment extends BaseFragment {

    /**
     * Mode codes returned by getChartMode; each one selects the axis minimum, the chart texts and
     * the reference tables.
     */
    public static final int HEIGHT_CHART=8;
    public static final int WEIGHT_CHART=9;
    public static final int HEAD_CHART=10;

    /***最小值*/
    private float minValue=0;

    public LineChart chart;
    private TextView txtDesc;
    private View lltBottomDesc;
    public XAxis xAxis;
    public YAxis leftAxis;

    /**
     * After the first load this holds the baby data set fetched back from index 3 of the chart
     * data.
     */
    public LineDataSet set;

    /**
     * Stays null until the first setData call, so it also marks whether initChart has already run;
     * it holds the records in the reverse of the order they were passed in.
     */
    private List<RecordInfo> recordInfoList;

    /**
     * Only the first call runs initChart; later calls just rebuild the points. A null argument
     * throws in setData at recordInfoList.size().
     */
    public void init(List<RecordInfo> recordInfoList) {
        if (this.recordInfoList == null) {
            this.initChart();
        }
        this.setData(recordInfoList);
    }

    @Override
    public boolean isShowTitleInit() {
        return false;
    }

    @Override
    protected int onGetChildView() {
        return com.cn.quanerel.baby.R.layout.fragment_child_growth_chart;
    }

    /**
     * Style for the baby's own curve: a pink line with circles and value labels. Its entries carry
     * their RecordInfo, which the point-label formatter in setData reads.
     */
    private LineDataSet getBabyLineDataSet(ArrayList<Entry> values, String label) {
        LineDataSet set1 = new LineDataSet(values, label);
        set1.setLineWidth(1.5f);
        set1.setDrawFilled(false);
        set1.setDrawValues(true);
        set1.setMode(LineDataSet.Mode.LINEAR);
        set1.setDrawIcons(false);
        set1.setColor(Color.parseColor("#F05871"));
        set1.setValueTextColor(Color.parseColor("#E50126"));
        set1.setDrawCircles(true);
        set1.setValueTextSize(11);
        set1.setCircleColor(Color.parseColor("#FB4776"));
        return set1;
    }

    /***
     * 获取y数据
     * @param dataArray
     * @return
     */
    private LineDataSet getLineDataSet(double[] dataArray,String label) {
        // Each array index becomes the x value, so element i is the reference value at month i;
        // for example, element 60 is plotted at x = 60, which the axis labels as "5岁".
        ArrayList<Entry> values=new ArrayList<>();
        for (int i = 0; i < dataArray.length; i++) {
            values.add(new Entry(i, (float) dataArray[i]));
        }
        LineDataSet set1 = new LineDataSet(values, label);
        set1.setDrawFilled(false);
        set1.setDrawValues(true);
        set1.setMode(LineDataSet.Mode.LINEAR);
        set1.setDrawIcons(false);
        set1.setValueTextSize(10);
        set1.setColor(Color.parseColor("#F9AB19"));
        set1.setValueTextColor(ContextCompat.getColor(getActivity(), R.color.txtColorDark));
        set1.setDrawCircles(false);
        return set1;
    }

    /**
     * Sets minValue by mode (height 40, weight 0, head 20) before it is applied as the left-axis
     * minimum further down. Lowering minValue later in setData does not change the axis minimum
     * set here.
     */
    private void initChart() {
        Description description = chart.getDescription();
        description.setYOffset(10);
        // If the mode matches no case, minValue keeps its current value and neither the
        // description nor txtDesc is set.
        switch (this.getChartMode()) {
            case HEIGHT_CHART:
                this.minValue = 40;
                description.setText("身高曲线图");
                this.txtDesc.setText("身高(cm)");
                break;
            case WEIGHT_CHART:
                this.minValue = 0;
                description.setText("体重曲线图");
                this.txtDesc.setText("体重(kg)");
                break;
            case HEAD_CHART:
                this.minValue = 20;
                description.setText("头围曲线图");
                this.txtDesc.setText("头围(cm)");
                break;
        }
        chart.setPinchZoom(false);
        chart.setDragYEnabled(false);
        chart.setScaleEnabled(false);
        // The y range is rescaled to the points currently in view, which matters because the chart
        // is zoomed to about a tenth of its width in setData.
        chart.setAutoScaleMinMaxEnabled(true);

        // Truncates x to whole months and names the yearly marks; for example, 0 gives "出生", 24
        // gives "2岁" and 7 gives "7个月".
        ValueFormatter formatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int monthAge = (int) value;
                switch (monthAge) {
                    case 0:
                        return "出生";
                    case 12:
                        return "1岁";
                    case 24:
                        return "2岁";
                    case 36:
                        return "3岁";
                    case 48:
                        return "4岁";
                    case 60:
                        return "5岁";
                    default:
                        return String.valueOf(monthAge) + "个月";
                }
            }
        };

        //x轴
        this.xAxis = chart.getXAxis();
        this.xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        this.xAxis.setAxisLineColor(Color.parseColor("#EBEBEB"));
        this.xAxis.setGridColor(Color.parseColor("#EBEBEB"));
        this.xAxis.setTextColor(Color.parseColor("#333333"));
        this.xAxis.enableGridDashedLine(10f, 10f, 0f);
        this.xAxis.setAxisLineWidth(0.5f);
        this.xAxis.setGridLineWidth(0.5f);
        // A granularity of 1 keeps the labels on whole months, so the formatter's int cast never
        // merges two distinct labels.
        this.xAxis.setGranularity(1);
        this.xAxis.setGranularityEnabled(true);
        this.xAxis.setValueFormatter(formatter);
        this.xAxis.setLabelCount(6, false);

        //y轴
        this.leftAxis = chart.getAxisLeft();
        this.leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        this.leftAxis.setGranularity(1f);
        this.leftAxis.setGranularityEnabled(true);
        this.leftAxis.setEnabled(true);
        this.leftAxis.setAxisMinimum(this.minValue);
        this.leftAxis.setCenterAxisLabels(true);
        this.leftAxis.setAxisLineColor(Color.parseColor("#EBEBEB"));
        this.leftAxis.setGridColor(Color.parseColor("#EBEBEB"));
        this.leftAxis.setTextColor(Color.parseColor("#333333"));
        chart.getAxisRight().setEnabled(false);

        Legend legend = chart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setForm(Legend.LegendForm.LINE);
        legend.setDrawInside(false);
        // The legend settings above are kept, but the legend is hidden, so none of the curves are
        // named on screen.
        legend.setEnabled(false);
    }

    @Override
    protected void onBindChildViews() {
        // These views are used by initChart and by the click listeners, so this binding has to
        // happen before init.
        this.chart = (LineChart) findViewById(com.cn.quanerel.baby.R.id.lineChart);
        this.txtDesc = (TextView) findViewById(com.cn.quanerel.baby.R.id.txtDesc);
        this.lltBottomDesc = findViewById(com.cn.quanerel.baby.R.id.lltBottomDesc);
    }

    @Override
    protected void onBindChildListeners() {
        // The bottom area opens the description screen; the second link shows the same help topic
        // as a simple alert with a confirm button.
        this.lltBottomDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ChildGrowthChartDescActivity.class);
            }
        });
        findViewById(com.cn.quanerel.baby.R.id.txtChildGrowthDesc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNormalAlert(null, getString(com.cn.quanerel.baby.R.string.txt_child_growth_desc), "确定");
            }
        });
    }

    @Override
    protected void onChildViewCreated() {

    }

    @Override
    protected void onReloadData(boolean isRefresh) {

    }

    /**
     * Linear scan that reports whether any entry already has x equal to the given month. Because
     * setData calls it for every record, building the points takes quadratic time.
     */
    private boolean isContain(ArrayList<Entry> list, int age) {
        boolean result = false;
        for (Entry entry : list) {
            if (entry.getX() == age)
                result = true;
        }
        return result;
    }

    /***
     * 设置数据
     * @param recordInfoList
     */
    private void setData(List<RecordInfo> recordInfoList) {
        // Reverses the input, so [A, B, C] is stored as [C, B, A]. Since later records in the same
        // month are skipped, the point kept for a month comes from the record nearest the end of
        // the input list.
        this.recordInfoList = new ArrayList<>();
        for (int i = recordInfoList.size() - 1; i > -1; i--) {
            RecordInfo recordInfo = recordInfoList.get(i);
            this.recordInfoList.add(recordInfo);
        }

        ArrayList<Entry> childEntryList = new ArrayList<>();

        //最大值
        float maxValue = 0;
        for (int i = 0; i < this.recordInfoList.size(); i++) {
            RecordInfo recordInfo = this.recordInfoList.get(i);
            if (maxValue < recordInfo.getRecordNumber()) {
                maxValue = (float) recordInfo.getRecordNumber();
            }
            // minValue is lowered by every record, including those later skipped for being outside
            // 0 to 60 months.
            if (this.minValue > recordInfo.getRecordNumber()) {
                this.minValue = (float) recordInfo.getRecordNumber();
            }
            // Month offset from the birthday to the record time; the axis formatter treats it as
            // months, so a record 13 months after birth is plotted at x = 13.
            int yearAge = Util.getMonthAge(this.getBaby().getBabyBirthday(), recordInfo.getRecordTargetTime());
            //超过有效数据范围,过滤不画点
            if (yearAge < 0 || yearAge > 60)
                continue;
            //包含
            if (this.isContain(childEntryList, yearAge))
                continue;
            // The RecordInfo is attached to the entry so the value formatter can print the
            // recorded number instead of the raw float.
            childEntryList.add(new Entry(yearAge, (float) recordInfo.getRecordNumber(), recordInfo));
        }

        // Index 3 is the baby set because the first build adds it fourth, after the 97%, 50% and
        // 3% sets. This path leaves the limit line, the zoom and the scroll position as they were.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            set = (LineDataSet) chart.getData().getDataSetByIndex(3);
            set.setValues(childEntryList);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
            chart.invalidate();
        } else {
            // Today's month age positions the "今天" limit line and the initial scroll.
            final int yearAge = Util.getMonthAge(this.getBaby().getBabyBirthday(), System.currentTimeMillis());

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();

            // This add order fixes the data-set indices that the update branch above depends on.
            dataSets.add(getLineDataSet(get97Percent(), "97%"));
            dataSets.add(getLineDataSet(get50Percent(), "50%"));
            dataSets.add(getLineDataSet(get3Percent(), "3%"));

            dataSets.add(getBabyLineDataSet(childEntryList, this.getBaby().getBabyName()));

            if (yearAge >= 0 && yearAge <= 60) {
                LimitLine todayLimitLine = new LimitLine(yearAge, "今天");
                todayLimitLine.setLineWidth(1f);
                todayLimitLine.setXOffset(5);
                todayLimitLine.setYOffset(10);
                todayLimitLine.setTextSize(11f);
                todayLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                todayLimitLine.enableDashedLine(10f, 10f, 0f);
                todayLimitLine.setTextColor(Color.parseColor("#F9AB19"));
                todayLimitLine.setLineColor(Color.parseColor("#F9AB19"));
                xAxis.addLimitLine(todayLimitLine);
            }

            LineData data = new LineData(dataSets);
            data.setDrawValues(true);
            // Points that carry a record show the formatted record number. Reference points show
            // their percentile name only at x = 60 or two months right of today, and only when the
            // float y as a string equals the table value as a string; 97% is tried first, then
            // 50%, then 3%. All other points get an empty label.
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getPointLabel(Entry entry) {
                    String result = "";

                    Object object = entry.getData();
                    if (object != null && object instanceof RecordInfo) {
                        RecordInfo recordInfo = (RecordInfo) object;
                        result = SZArithUtil.toStringReturn(recordInfo.getRecordNumber());
                    } else {
                        if (entry.getX() == 60 && object == null) {
                            String value = String.valueOf(entry.getY());
                            if (value.equals(String.valueOf(get97Percent()[60]))) {
                                result = "97%";
                            } else if (value.equals(String.valueOf(get50Percent()[60]))) {
                                result = "50%";
                            } else if (value.equals(String.valueOf(get3Percent()[60]))) {
                                result = "3%";
                            }
                        } else {
                            int entryAge = (int) entry.getX();
                            // For example, with today at month 10, labels appear on the reference
                            // points at x = 12.
                            if (entryAge == (yearAge + 2)) {
                                String value = String.valueOf(entry.getY());
                                if (value.equals(String.valueOf(get97Percent()[entryAge]))) {
                                    result = "97%";
                                } else if (value.equals(String.valueOf(get50Percent()[entryAge]))) {
                                    result = "50%";
                                } else if (value.equals(String.valueOf(get3Percent()[entryAge]))) {
                                    result = "3%";
                                }
                            }
                        }
                    }
                    return result;
                }
            });
            chart.setData(data);
            chart.invalidate();
            chart.animateXY(1000, 1000);
            // A tenfold horizontal zoom anchored at the origin leaves about a tenth of the x range
            // visible; with months 0 to 60, that is roughly six months.
            chart.zoom(10, 1, 0, 0);
            if (yearAge >= 0 && yearAge <= 60) {
                // Scrolls so that today sits a few months from the left edge. Month 20 puts the
                // view's left edge at 17, month 1 puts it at 0, and month 0 does not scroll at
                // all.
                if ((yearAge - 3) >= 0) {
                    chart.moveViewToX((yearAge - 3));
                } else if ((yearAge - 2) >= 0) {
                    chart.moveViewToX((yearAge - 2));
                } else if ((yearAge - 1) >= 0) {
                    chart.moveViewToX((yearAge - 1));
                }
            }
        }
    }

    ///////////////////////////////////获取对应的数据结构////////////////////////////////////////////

    public double[] get97Percent() {
        // Picks the table by mode and sex; for an unknown mode it returns null, and the formatter
        // would then throw when it indexes the array.
        double[] result = null;
        switch (this.getChartMode()) {
            case HEIGHT_CHART:
                result = isBoy() ? Const.percent97HeightBoy : Const.percent97HeightGirl;
                break;
            case WEIGHT_CHART:
                result = isBoy() ? Const.percent97WeightBoy : Const.percent97WeightGirl;
                break;
            case HEAD_CHART:
                result = isBoy() ? Const.percent97HeadBoy : Const.percent97HeadGirl;
                break;
        }
        return result;
    }

    public double[] get50Percent() {
        double[] result = null;
        switch (this.getChartMode()) {
            case HEIGHT_CHART:
                result = isBoy() ? Const.percent50HeightBoy : Const.percent50HeightGirl;
                break;
            case WEIGHT_CHART:
                result = isBoy() ? Const.percent50WeightBoy : Const.percent50WeightGirl;
                break;
            case HEAD_CHART:
                result = isBoy() ? Const.percent50HeadBoy : Const.percent50HeadGirl;
                break;
        }
        return result;
    }

    public double[] get3Percent() {
        double[] result = null;
        switch (this.getChartMode()) {
            case HEIGHT_CHART:
                result = isBoy() ? Const.percent3HeightBoy : Const.percent3HeightGirl;
                break;
            case WEIGHT_CHART:
                result = isBoy() ? Const.percent3WeightBoy : Const.percent3WeightGirl;
                break;
            case HEAD_CHART:
                result = isBoy() ? Const.percent3HeadBoy : Const.percent3HeadGirl;
                break;
        }
        return result;
    }

    /***
     * 是否是男孩
     * @return
     */
    public boolean isBoy() {
        // Only the sex code 1 selects the boy tables; every other value, including unset codes,
        // uses the girl tables.
        return 1 == this.getBaby().getBabySex();
    }

    ///////////////////////////////////获取对应的数据结构////////////////////////////////////////////

    public abstract int getChartMode();
}
