// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview, not served by any
// registry): a dialog with one wheel per date field the type flags ask for.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private final Calendar calendar = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        for (int i = 0; i < FIELDS.length; i++) {
            if (options.type[i]) {
                final int field = FIELDS[i];
                pickers[i] = addWheel(LABELS[i]);
                pickers[i].setOnValueChangedListener((picker, oldValue, value) -> onWheel(field, value));
            }
        }
        setDate(options.date != null ? options.date : Calendar.getInstance());
    }

    /**
     * Turns the wheels to the date; fields without a wheel keep this date's values.
     */
    public void setDate(Calendar date) {
        calendar.setTimeInMillis(date.getTimeInMillis());
        showCalendar();
    }

    private void onWheel(int field, int value) {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (field != Calendar.DAY_OF_MONTH) {
            // A shorter month keeps the day inside it: 31 March turned to February gives the 28th or 29th.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        calendar.set(field, field == Calendar.MONTH ? value - 1 : value);
        if (field != Calendar.DAY_OF_MONTH) {
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        showCalendar();
        if (options.timeSelectChangeListener != null) {
            options.timeSelectChangeListener.onTimeSelectChanged(calendar.getTime());
        }
    }

    private void showCalendar() {
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] != null) {
                int value = calendar.get(FIELDS[i]);
                int min = FIELDS[i] == Calendar.YEAR ? 1900 : calendar.getActualMinimum(FIELDS[i]);
                int max = FIELDS[i] == Calendar.YEAR ? 2100 : calendar.getActualMaximum(FIELDS[i]);
                int shift = FIELDS[i] == Calendar.MONTH ? 1 : 0;
                pickers[i].setMinValue(min + shift);
                pickers[i].setMaxValue(max + shift);
                pickers[i].setValue(value + shift);
            }
        }
    }

    @Override
    protected void onSubmit(View v) {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(calendar.getTime(), v);
        }
    }
}
