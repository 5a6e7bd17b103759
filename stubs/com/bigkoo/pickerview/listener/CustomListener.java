// Stand-in for Android-PickerView's CustomListener (com.bigkoo.pickerview, not served by any registry).
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Gets the app's own picker layout once it is inflated, to bind its buttons.
 */
public interface CustomListener {
    void customLayout(View v);
}
