// Stand-in for haibin CalendarView (com.haibin.calendarview, not served by any registry): a month
// grid the user pages with a horizontal swipe and taps to select a day, or a range of days once a
// range listener is set.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class CalendarView extends LinearLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_TEXT = 0xFF333333;
    private static final int COLOR_DISABLED = 0xFFCCCCCC;
    private static final int COLOR_SELECTED = 0xFF3F9CFF;
    private static final int COLOR_IN_RANGE = 0x333F9CFF;

    private final TextView[] cells = new TextView[42];
    private final GestureDetector gestureDetector;
    private final Calendar today;
    private int shownYear;
    private int shownMonth;
    /**
     * The default bounds span 1900 to 2099; haibin CalendarView defaults to the years 1971 to
     * 2055.
     */
    private int minKey = 19000101;
    private int maxKey = 20991231;
    private Calendar selected;
    private Calendar rangeStart;
    private Calendar rangeEnd;
    private OnCalendarSelectListener selectListener;
    private OnCalendarRangeSelectListener rangeListener;
    private OnMonthChangeListener monthChangeListener;
    private OnYearChangeListener yearChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today = new Calendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        selected = today;
        shownYear = today.getYear();
        shownMonth = today.getMonth();
        int height = (int) (40 * getResources().getDisplayMetrics().density);
        LinearLayout week = new LinearLayout(context);
        for (String name : WEEK) {
            cell(week, height).setText(name);
        }
        addView(week);
        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int column = 0; column < 7; column++) {
                TextView cell = cell(line, height);
                cell.setOnClickListener(v -> onDayClick((Calendar) v.getTag()));
                cells[row * 7 + column] = cell;
            }
            addView(line);
        }
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                int months = shownYear * 12 + shownMonth - 1 + (velocityX < 0 ? 1 : -1);
                // Paging switches the month at once, while haibin CalendarView slides the months
                // in a pager.
                showMonth(months / 12, months % 12 + 1, true);
                return true;
            }
        });
        render();
    }

    private static TextView cell(LinearLayout line, int height) {
        TextView cell = new TextView(line.getContext());
        cell.setGravity(Gravity.CENTER);
        line.addView(cell, new LayoutParams(0, height, 1));
        return cell;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Range mode here follows only from a range listener being set; haibin CalendarView takes it
     * from its select mode, set in the layout or by setSelectRangeMode.
     */
    private boolean isRangeMode() {
        return rangeListener != null;
    }

    private void onDayClick(Calendar day) {
        if (day == null) {
            return;
        }
        if (day.key() < minKey || day.key() > maxKey) {
            if (isRangeMode()) {
                rangeListener.onCalendarSelectOutOfRange(day);
            } else if (selectListener != null) {
                selectListener.onCalendarOutOfRange(day);
            }
            return;
        }
        if (!isRangeMode()) {
            selected = day;
            render();
            if (selectListener != null) {
                selectListener.onCalendarSelect(day, true);
            }
            return;
        }
        // A first tap, a tap after a finished range or a tap before the start begins a new range.
        boolean isEnd = rangeStart != null && rangeEnd == null && day.key() >= rangeStart.key();
        if (isEnd) {
            rangeEnd = day;
        } else {
            rangeStart = day;
            rangeEnd = null;
        }
        render();
        rangeListener.onCalendarRangeSelect(day, isEnd);
    }

    /**
     * Shows the month (1 to 12) when it lies within the range; the listeners hear of a change
     * only when the user paged.
     */
    private void showMonth(int year, int month, boolean notify) {
        int first = year * 100 + month;
        if (first < minKey / 100 || first > maxKey / 100 || (year == shownYear && month == shownMonth)) {
            return;
        }
        boolean yearChanged = year != shownYear;
        shownYear = year;
        shownMonth = month;
        render();
        if (notify && monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
        if (notify && yearChanged && yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
    }

    private void render() {
        GregorianCalendar first = new GregorianCalendar(shownYear, shownMonth - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int dayOfMonth = i - offset + 1;
            // Cells outside the shown month stay blank and ignore taps; haibin CalendarView by
            // default shows the neighbouring months' days there.
            Calendar day = dayOfMonth >= 1 && dayOfMonth <= days ? new Calendar(shownYear, shownMonth, dayOfMonth) : null;
            cell.setTag(day);
            cell.setText(day == null ? "" : String.valueOf(dayOfMonth));
            cell.setBackgroundColor(Color.TRANSPARENT);
            cell.setTextColor(COLOR_TEXT);
            if (day == null) {
                continue;
            }
            int key = day.key();
            boolean edge = isRangeMode()
                    ? (rangeStart != null && key == rangeStart.key()) || (rangeEnd != null && key == rangeEnd.key())
                    : key == selected.key();
            if (edge) {
                cell.setBackgroundColor(COLOR_SELECTED);
                cell.setTextColor(Color.WHITE);
            } else if (isRangeMode() && rangeStart != null && rangeEnd != null && key > rangeStart.key() && key < rangeEnd.key()) {
                cell.setBackgroundColor(COLOR_IN_RANGE);
            } else if (key < minKey || key > maxKey) {
                cell.setTextColor(COLOR_DISABLED);
            } else if (key == today.key()) {
                cell.setTextColor(COLOR_SELECTED);
            }
        }
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    /**
     * Shows today's month; without a range listener today also becomes the selected day.
     */
    public void scrollToCurrent(boolean smoothScroll) {
        // The smoothScroll flag is ignored and the month changes at once, while haibin
        // CalendarView animates the page when it is true.
        showMonth(today.getYear(), today.getMonth(), true);
        if (!isRangeMode()) {
            selected = today;
            render();
            if (selectListener != null) {
                selectListener.onCalendarSelect(today, false);
            }
        }
    }

    /**
     * Days outside these bounds (months counted from 1) cannot be selected.
     */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        minKey = minYear * 10000 + minMonth * 100 + minDay;
        maxKey = maxYear * 10000 + maxMonth * 100 + maxDay;
        render();
    }

    /**
     * Selects the range and shows its first month, without calling the listeners.
     */
    public void setSelectCalendarRange(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        rangeStart = new Calendar(startYear, startMonth, startDay);
        rangeEnd = new Calendar(endYear, endMonth, endDay);
        showMonth(startYear, startMonth, false);
        render();
    }

    /**
     * Every day from the range's start to its end, both included; empty until the end is chosen.
     */
    public List<Calendar> getSelectCalendarRange() {
        List<Calendar> days = new ArrayList<>();
        if (rangeStart == null || rangeEnd == null) {
            return days;
        }
        GregorianCalendar day = new GregorianCalendar(rangeStart.getYear(), rangeStart.getMonth() - 1, rangeStart.getDay());
        Calendar current = rangeStart;
        while (current.key() <= rangeEnd.key()) {
            days.add(current);
            day.add(java.util.Calendar.DAY_OF_MONTH, 1);
            current = new Calendar(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH) + 1,
                    day.get(java.util.Calendar.DAY_OF_MONTH));
        }
        return days;
    }

    /**
     * The selected day, or in range mode the range's start.
     */
    public Calendar getSelectedCalendar() {
        return isRangeMode() ? rangeStart : selected;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        rangeListener = listener;
        render();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarRangeSelectListener {
        void onCalendarSelectOutOfRange(Calendar calendar);

        /**
         * Never called in this stub, which sets no limit on a range's length; haibin CalendarView
         * calls it when a range is shorter or longer than its set minimum or maximum size.
         */
        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }
}
