/*
 * Lets a screen pick a date and time with a wheel picker and format the result.
 * showDateAllWithMinutePicker opens a picker preset to selectDate, or to now when none is set.
 * Confirming stores the date in selectDate and then calls onTimeSelected. Both format methods read
 * selectDate, so it must be set by the picker or setSelectDate before they are called.
 */
package com.cn.quanerel.baby;

import android.view.View;

import com.bigkoo.pickerview.view.TimePickerView;
import com.cn.quanerel.baby.common.photo.BasePictureActivity;
import com.cn.quanerel.util.SZUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

public abstract class BaseSelectTimeActivity extends BasePictureActivity {
    protected TimePickerView pvTime;
    /**
     * Shared by the picker callback, setSelectDate and both format methods.
     */
    protected Date selectDate;

    public abstract void onTimeSelected(Date date);

    public String getDataDateAll() {
        // Uses a fixed Asia/Shanghai zone and includes seconds, whatever the device zone is.
        DateFormat src = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        src.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return src.format(getSelectDate());
    }

    public Date getSelectDate() {
        return selectDate;
    }

    public String getShowDateAll() {
        // Uses the device's default zone and stops at minutes. On a UTC device, an instant shown
        // here as 08:00 is written as 16:00 by getDataDateAll.
        DateFormat src = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        src.setTimeZone(TimeZone.getDefault());
        return src.format(getSelectDate());
    }

    public void setSelectDate(Date selectDate) {
        this.selectDate = selectDate;
    }

    public void showDateAllWithMinutePicker() {
        // Hides the keyboard so it does not cover the picker.
        SZUtil.hideSoftInput(this, getBaseView());
        Calendar selectedDate;
        if (selectDate != null) {
            selectedDate = Calendar.getInstance();
            selectedDate.setTime(selectDate);
        } else {
            selectedDate = Calendar.getInstance();
        }
        selectedDate.setTimeZone(TimeZone.getDefault());
        // A new picker replaces pvTime on every call. The type flags show year, month, day, hour
        // and minute and hide seconds.
        pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Stores the date before notifying, so onTimeSelected can already use
                // getSelectDate and the format methods.
                selectDate = date;
                onTimeSelected(date);
            }
        }).setDate(selectedDate).setType(new boolean[]{true, true, true, true, true, false}
        ).setTitleBgColor(getResources().getColor(R.color.colorPrimary)).setCancelColor(getResources().getColor(R.color.txtColorInPrimary)).setSubmitColor(getResources().getColor(R.color.txtColorInPrimary)).build();
        pvTime.show(true);
    }
}
