/*
 * Shows statistics for one record type over a chosen date range. onChildViewCreated reads a
 * TypeInfo extra, takes the range from its SearchCondition or defaults to the last 30 days, shows
 * the range and title, then getData puts a fresh TypeStatisticFragment in the frame and asks it
 * for that range. Tapping the range row opens a year-month-day picker that edits copies of the two
 * dates; only an accepted submit copies them back and reloads.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.bigkoo.pickerview.view.TimePickerView;
import com.cn.quanerel.SZBaseFragment;
import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.SearchCondition;
import com.cn.quanerel.baby.bean.TypeInfo;
import com.cn.quanerel.baby.fragment.TypeStatisticFragment;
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

public class TypeStatisticActivity extends BaseActivity
{
    private LinearLayout lltTimeRange;
    private TextView txtRange;

    private TypeStatisticFragment typeStatisticFragment;

    private TypeInfo typeInfo;

    private TimePickerView timePickerView;

    private RadioGroup radioGroupSearchTime;

    private RadioButton radioBtnBegin, radioBtnEnd;

    /**
     * Committed range, shown in txtRange and sent to the fragment.
     */
    private Date beginDate, endDate;

    /**
     * Working copies edited by the picker; on cancel they are dropped, so the committed range
     * stays as it was.
     */
    private Date beginDateTmp, endDateTmp;

    /**
     * Formats each end of the range for txtRange, where the two are joined by a separator.
     */
    private SimpleDateFormat sfYearMonthDateShow = new SimpleDateFormat("yyyy.MM.dd");

    public TypeInfo getTypeInfo()
    {
        return typeInfo;
    }

    @Override
    protected int onGetChildView()
    {
        return R.layout.activity_type_statistic;
    }

    @Override
    protected void onBindChildViews()
    {
        lltTimeRange = (LinearLayout) findViewById(R.id.lltTimeRange);
        txtRange = (TextView) findViewById(R.id.txtRange);
    }

    @Override
    protected void onBindChildListeners()
    {
        lltTimeRange.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTimePicker();
            }
        });
    }

    @Override
    protected void onChildViewCreated()
    {
        typeInfo = (TypeInfo) getSerializableExtra();

        // Without a TypeInfo there is no type to show, so the screen closes at once before any
        // view is filled.
        if (typeInfo == null)
        {
            finish();
            return;
        }

        SearchCondition searchCondition = typeInfo.getSearchCondition();

        if (searchCondition != null)
        {
            // Both ends are first converted with Util.getDateCurrentTimeZone, then stretched to
            // the start and end of their days.
            beginDate = SZDateUtil.getOneDateBegin(Util.getDateCurrentTimeZone(searchCondition.getBeginTime()));
            endDate = SZDateUtil.getOneDateEnd(Util.getDateCurrentTimeZone(searchCondition.getEndTime()));
        }
        else
        {
            // default range: the last 30 days
            endDate = SZDateUtil.getOneDateEnd(new Date());
            // 2592000000 ms is 30 × 86,400,000 ms, so the range starts at the beginning of the day
            // 30 days back and ends at the end of today.
            beginDate = SZDateUtil.getOneDateBegin(new Date(endDate.getTime() - 2592000000L));
        }


        txtRange.setText(new StringBuilder().append(sfYearMonthDateShow.format(beginDate)).append(" 至 ").append(sfYearMonthDateShow.format(endDate)).toString());


        showBackImgLeft();
        setTitleTxt(typeInfo.getName());

        getData();
    }

    @Override
    protected void onReloadData(boolean isPullToRefresh)
    {

    }

    private void getData()
    {
        // A new fragment instance replaces the old one on every load, including after each
        // accepted submit.
        typeStatisticFragment = SZBaseFragment.getInstance(TypeStatisticFragment.class);

        try
        {
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.frameLayout, typeStatisticFragment);
            fm.show(typeStatisticFragment);
            // Committing now runs the transaction synchronously, so the fragment is attached
            // before getData is called on it below; the state-loss variant lets this go through
            // even after state has been saved.
            fm.commitNowAllowingStateLoss();
        }
        catch (Exception e)
        {
            // If the transaction throws, the screen closes and the fragment is never asked for
            // data.
            e.printStackTrace();
            finish();
            return;
        }


        // The bounds are clamped to whole days again, so picker dates with any time of day still
        // cover full days; the fragment receives them as millisecond timestamps.
        typeStatisticFragment.getData(SZDateUtil.getOneDateBegin(beginDate).getTime(), SZDateUtil.getOneDateEnd(endDate).getTime());
    }

    private void showTimePicker()
    {
        SZUtil.hideSoftInput(getActivity(), getBaseView());

        // Null committed dates fall back to now, so the picker always opens with both working
        // dates set.
        if (beginDate != null)
        {
            beginDateTmp = beginDate;
        }
        else
        {
            beginDateTmp = new Date();
        }

        if (endDate != null)
        {
            endDateTmp = endDate;
        }
        else
        {
            endDateTmp = new Date();
        }

        Calendar selectCalendar = Calendar.getInstance();

        // The wheels open on the begin date.
        selectCalendar.setTime(beginDateTmp);

        // setType shows only year, month and day wheels; the custom layout supplies the begin and
        // end buttons plus the submit and cancel actions.
        timePickerView = new TimePickerBuilder(getActivity(), null).setDate(selectCalendar).setOutSideColor(getColorRes(com.cn.quanerel.R.color.colorMask)).setOutSideCancelable(true).setContentTextSize(15).setLineSpacingMultiplier(3.5f).setBgColor(getResources().getColor(android.R.color.transparent)).setDividerColor(getColorRes(org.devio.takephoto.R.color.txtColorGray)).setTextColorOut(getColorRes(R.color.txtColorLightGray)).setTextColorCenter(getColorRes(R.color.txtColorWheelCenter)).setType(new boolean[]{true, true, true, false, false, false}).isCenterLabel(false).setLayoutRes(R.layout.layout_time_range_picker, new CustomListener()
        {
            @Override
            public void customLayout(View v)
            {
                radioGroupSearchTime = (RadioGroup) v.findViewById(R.id.radioGroupSearchTime);

                radioBtnBegin = (RadioButton) v.findViewById(R.id.radioBtnBegin);

                radioBtnEnd = (RadioButton) v.findViewById(R.id.radioBtnEnd);

                radioBtnBegin.setText(SZDateUtil.getShowYearMonthDate(beginDateTmp));

                radioBtnEnd.setText(SZDateUtil.getShowYearMonthDate(endDateTmp));

                radioGroupSearchTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId)
                    {


                        // Switching buttons moves the wheels to that button's working copy, so
                        // each button edits its own date.
                        switch (checkedId)
                        {
                            case R.id.radioBtnBegin:
                                timePickerView.setDate(Util.getCalendar(beginDateTmp));
                                break;
                            case R.id.radioBtnEnd:
                                timePickerView.setDate(Util.getCalendar(endDateTmp));

                                break;
                        }

                    }

                });

                v.findViewById(R.id.lltLunarBg).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                    }
                });

                v.findViewById(R.id.txtSubmit).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {


                        // Accepts the range when SZDateUtil.compareDay is true or both dates fall
                        // on the same day; otherwise a warning toast is shown and the picker stays
                        // open with the working copies kept.
                        if (SZDateUtil.compareDay(beginDateTmp, endDateTmp) || SZDateUtil.isSameDay(beginDateTmp, endDateTmp))
                        {
                            timePickerView.dismiss();

                            // Only here are the working copies committed; then the label and the
                            // fragment are refreshed.
                            beginDate = beginDateTmp;
                            endDate = endDateTmp;

                            txtRange.setText(new StringBuilder().append(sfYearMonthDateShow.format(beginDate)).append(" 至 ").append(sfYearMonthDateShow.format(endDate)).toString());

                            getData();

                        }
                        else
                        {
                            SZToast.warningLong("查询结束时间不能早于开始时间！");
                        }


                    }
                });

                v.findViewById(R.id.txtCancel).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        // Dismissing without copying back leaves beginDate and endDate unchanged.
                        timePickerView.dismiss();

                    }
                });

            }
        }).setItemVisibleCount(4).setTimeSelectChangeListener(new OnTimeSelectChangeListener()
        {
            @Override
            public void onTimeSelectChanged(Date date)
            {


                // Any state other than the begin button being checked, including no button
                // checked, writes the wheel's date into the end copy.
                if (radioGroupSearchTime.getCheckedRadioButtonId() == R.id.radioBtnBegin)
                {
                    beginDateTmp = date;
                    radioBtnBegin.setText(SZDateUtil.getShowYearMonthDate(date));
                }
                else
                {
                    endDateTmp = date;
                    radioBtnEnd.setText(SZDateUtil.getShowYearMonthDate(date));
                }

            }

        }).build();

        timePickerView.show();
    }
}
