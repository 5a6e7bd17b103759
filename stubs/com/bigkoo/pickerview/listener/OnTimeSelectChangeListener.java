// Stand-in for Android-PickerView's OnTimeSelectChangeListener (com.bigkoo.pickerview, not served by any registry).
package com.bigkoo.pickerview.listener;

import java.util.Date;

/**
 * Gets the date each time a wheel of a TimePickerView turns.
 */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
