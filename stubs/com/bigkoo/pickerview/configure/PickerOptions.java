// Stand-in part of Android-PickerView (com.bigkoo.pickerview, not served by any registry): the
// settings the builders collect and the picker views read.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public final Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public OnOptionsSelectListener optionsSelectListener;
    // Wheels shown: year, month, day, hour, minute, second.
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date;
    public int layoutRes;
    public CustomListener customListener;
    public String label1, label2;
    public Integer titleBgColor, cancelColor, submitColor, bgColor, textColorCenter;
    public int outSideColor = 0x60000000;
    public boolean outSideCancelable = true;
    public int contentTextSize;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
