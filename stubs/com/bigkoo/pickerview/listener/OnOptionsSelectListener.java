// Stand-in for Android-PickerView's OnOptionsSelectListener (com.bigkoo.pickerview, not served by any registry).
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Gets the row chosen on each wheel of an OptionsPickerView (0 for a wheel not shown).
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
