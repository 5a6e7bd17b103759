/*
 * Shows feeding statistics for a date range by hosting a FoodsStatisticFragment and handing it
 * that range. On creation the range defaults to the 30 days ending with endDate and is printed
 * into txtRange. getData then attaches the fragment and passes the range bounds as epoch
 * milliseconds. Tapping the range row opens a wheel picker with begin and end radio buttons, and
 * wheel moves edit only the working dates. Submit copies the working dates into beginDate and
 * endDate, refreshes the label and reloads. onBindChildViews must bind txtRange before
 * onChildViewCreated writes the label.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bigkoo.pickerview.view.TimePickerView;
import com.cn.quanerel.SZBaseFragment;
import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.fragment.FoodsStatisticFragment;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;

/**
 * 混合喂养吃饭的的饮食类型统计
 *
 */

public class FoodsStatisticActivity extends BaseActivity {
    private LinearLayout lltTimeRange;
    private TextView txtRange;


    /**
     * Used for every range label; it prints a four-digit year, a two-digit month and a two-digit
     * day joined by dots, in the device's default locale.
     */
    private SimpleDateFormat sfYearMonthDateShow = new SimpleDateFormat("yyyy.MM.dd");


    /**
     * Rebuilt on every showTimePicker call. The radio, submit and cancel handlers read this field,
     * so they act on the picker that is currently shown.
     */
    private TimePickerView timePickerView;
    private RadioGroup radioGroupSearchTime;
    private RadioButton radioBtnBegin;
    private RadioButton radioBtnEnd;

    private FoodsStatisticFragment typeStatisticFragment;


    /**
     * Working copies edited while the picker is open. They replace beginDate and endDate only when
     * submit passes the order check, so cancelling or tapping outside leaves the shown range
     * unchanged.
     */
    private Date beginDateTmp, endDateTmp;
    /**
     * Committed range, set in onChildViewCreated before the first getData call, which needs both
     * of them non-null.
     */
    private Date beginDate, endDate;//显示时间


    /**
     * Puts the fragment into R.id.frameLayout and asks it for data between
     * getOneDateBegin(beginDate) and getOneDateEnd(endDate), each passed as epoch milliseconds.
     */
    private void getData() {
        typeStatisticFragment = SZBaseFragment.getInstance(FoodsStatisticFragment.class);
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frameLayout, typeStatisticFragment);
            fragmentTransaction.show(typeStatisticFragment);
            // Commits synchronously so the fragment is attached before getData is called on it
            // below. Allowing state loss avoids the exception a normal commit throws after the
            // state has been saved.
            fragmentTransaction.commitNowAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the transaction closes the screen and skips the data request.
            finish();
            return;
        }
        typeStatisticFragment.getData(
                SZDateUtil.getOneDateBegin(beginDate).getTime(),
                SZDateUtil.getOneDateEnd(endDate).getTime());
    }


    /**
     * 动态切换时间
     */
    private void showTimePicker() {
        SZUtil.hideSoftInput(getActivity(), getBaseView());
        // Seeds the working dates from the committed range and falls back to the current time for
        // either one that is null.
        if (beginDate != null) {
            beginDateTmp = beginDate;
        } else {
            beginDateTmp = new Date();
        }
        if (endDate != null) {
            endDateTmp = endDate;
        } else {
            endDateTmp = new Date();
        }

        // The builder gets no select listener; the custom submit button reads the working dates
        // instead.
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(getActivity(), null);
        Calendar calendar = Calendar.getInstance();
        // The wheel opens on the begin date.
        calendar.setTime(beginDateTmp);

        // The type flags keep only the year, month and day wheels and hide hour, minute and
        // second.
        timePickerView = timePickerBuilder.setDate(calendar)
                .setOutSideColor(getColorRes(com.cn.quanerel.R.color.colorMask))
                .setOutSideCancelable(true)
                .setContentTextSize(15)
                .setLineSpacingMultiplier(3.5f)
                .setBgColor(getResources().getColor(android.R.color.transparent))
                .setDividerColor(getColorRes(org.devio.takephoto.R.color.txtColorGray))
                .setTextColorOut(getColorRes(R.color.txtColorLightGray))
                .setTextColorCenter(getColorRes(R.color.txtColorWheelCenter))
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setLayoutRes(R.layout.layout_time_range_picker, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        radioGroupSearchTime = (RadioGroup) v.findViewById(R.id.radioGroupSearchTime);
                        radioBtnBegin = (RadioButton) v.findViewById(R.id.radioBtnBegin);
                        radioBtnEnd = (RadioButton) v.findViewById(R.id.radioBtnEnd);

                        radioBtnBegin.setText(SZDateUtil.getShowYearMonthDate(beginDateTmp));
                        radioBtnEnd.setText(SZDateUtil.getShowYearMonthDate(endDateTmp));

                        radioGroupSearchTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                // Switching the radio button moves the wheel to that end's working
                                // date, so later wheel changes start from the value already held
                                // for that end.
                                if (checkedId == R.id.radioBtnBegin) {
                                    timePickerView.setDate(Util.getCalendar(beginDateTmp));
                                } else if (checkedId == R.id.radioBtnEnd) {
                                    timePickerView.setDate(Util.getCalendar(endDateTmp));
                                }
                            }
                        });
                        // The empty click listener makes this background consume taps.
                        v.findViewById(R.id.lltLunarBg).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });


                        v.findViewById(R.id.txtSubmit).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Accepts when compareDay returns true or both dates fall on the
                                // same day. Otherwise the picker stays open and a warning says the
                                // end may not precede the start.
                                if (SZDateUtil.compareDay(beginDateTmp, endDateTmp) || SZDateUtil.isSameDay(beginDateTmp, endDateTmp)) {
                                    timePickerView.dismiss();

                                    // Only at this point do the working dates become the committed
                                    // range; the label and the fragment reload both follow from
                                    // them.
                                    beginDate = beginDateTmp;
                                    endDate = endDateTmp;
                                    txtRange.setText(sfYearMonthDateShow.format(beginDate) + " 至 " + sfYearMonthDateShow.format(endDate));
                                    getData();
                                } else {
                                    SZToast.warningLong("查询结束时间不能早于开始时间！");
                                }
                            }
                        });
                        v.findViewById(R.id.txtCancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePickerView.dismiss();
                            }
                        });
                    }
                })

                .setItemVisibleCount(4)
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        // Writes the begin date only while its radio button is checked. Any other
                        // state, including no button checked, updates the end date.
                        if (radioGroupSearchTime.getCheckedRadioButtonId() == R.id.radioBtnBegin) {
                            beginDateTmp = date;
                            radioBtnBegin.setText(SZDateUtil.getShowYearMonthDate(date));
                        } else {
                            endDateTmp = date;
                            radioBtnEnd.setText(SZDateUtil.getShowYearMonthDate(date));
                        }
                    }
                })
                .build();
        timePickerView.show();
    }


    @Override
    protected int onGetChildView() {
        return R.layout.activity_type_statistic;
    }

    @Override
    protected void onBindChildListeners() {
        // This row is the only place in the screen that opens the picker.
        lltTimeRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });

    }

    @Override
    protected void onBindChildViews() {
        lltTimeRange = (LinearLayout) findViewById(R.id.lltTimeRange);
        txtRange = (TextView) findViewById(R.id.txtRange);
    }

    @Override
    protected void onReloadData(boolean showLoading) {

    }

    @Override
    protected void onChildViewCreated() {
        endDate = SZDateUtil.getOneDateEnd(new Date());
        // The default start lies 30 * 24 * 60 * 60 * 1000L = 2,592,000,000 ms before endDate. That
        // exceeds Integer.MAX_VALUE, and the 1000L operand makes the last multiplication long. The
        // result is then passed through getOneDateBegin.
        beginDate = SZDateUtil.getOneDateBegin(new Date(endDate.getTime() - 30 * 24 * 60 * 60 * 1000L));

        txtRange.setText(sfYearMonthDateShow.format(beginDate) + " 至 " + sfYearMonthDateShow.format(endDate));
        showBackImgLeft();
        setTitleTxt("混合喂养");
        // Runs the first load once the views are bound and both dates are set.
        getData();
    }

}
