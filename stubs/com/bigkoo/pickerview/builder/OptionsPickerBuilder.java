// Stand-in for Android-PickerView's OptionsPickerBuilder (com.bigkoo.pickerview, not served by any
// registry): collects the settings of an OptionsPickerView. e, b and d are the names the app calls
// the colour setters by.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final PickerOptions options;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        options = new PickerOptions(context);
        options.optionsSelectListener = listener;
    }

    /**
     * Labels shown after the first and second wheels; the third wheel is never shown.
     */
    public OptionsPickerBuilder setLabels(String label1, String label2, String label3) {
        options.label1 = label1;
        options.label2 = label2;
        return this;
    }

    /**
     * Title bar colour.
     */
    public OptionsPickerBuilder e(int color) {
        options.titleBgColor = color;
        return this;
    }

    /**
     * Cancel text colour.
     */
    public OptionsPickerBuilder b(int color) {
        options.cancelColor = color;
        return this;
    }

    /**
     * Confirm text colour.
     */
    public OptionsPickerBuilder d(int color) {
        options.submitColor = color;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(options);
    }
}
