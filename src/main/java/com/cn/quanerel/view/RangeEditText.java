/*
 * Builds a vertical pair in code: a multi-line EditText and a count label under it, both set from
 * the layout's hint and maxLength attributes. An input filter on the field enforces the limit and
 * fires the out-of-range listener. A text watcher rewrites the "length/limit" label after each
 * change, and the constructor writes it once so it reads "0/limit" before any typing.
 */
package com.cn.quanerel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.quanerel.R;

/**
 * A text field with a length limit (android:maxLength, 200 when unset) and a count under it.
 * Input past the limit is cut off and reported to the out-of-range listener.
 */
public class RangeEditText extends LinearLayout {

    private final EditText edtRange;
    private final TextView txtRangeCount;
    private final int maxLength;
    private OnInputOutOfRangeListener onInputOutOfRangeListener;

    public interface OnInputOutOfRangeListener {
        void onOutOfRange();
    }

    public RangeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Indexes 0 and 1 below follow the order of this attribute array, so reordering it would
        // swap the hint and the length.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint, android.R.attr.maxLength});
        String hint = array.getString(0);
        maxLength = array.getInt(1, 200);
        array.recycle();

        edtRange = new EditText(context);
        edtRange.setGravity(Gravity.TOP | Gravity.START);
        edtRange.setMinLines(4);
        edtRange.setHint(hint);
        edtRange.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            // keep is how many new characters still fit: the limit minus the text that remains
            // once the replaced range dstart..dend is removed. For limit 200, 195 characters, no
            // selection and a 10-character paste, keep is 5. The first 5 are inserted and the
            // listener fires. Returning null accepts the source as typed.
            int keep = maxLength - (dest.length() - (dend - dstart));
            if (keep >= end - start) {
                return null;
            }
            if (onInputOutOfRangeListener != null) {
                onInputOutOfRangeListener.onOutOfRange();
            }
            // When the field is already full, keep is 0 or less and the insert becomes empty. The
            // listener still fires for that edit.
            return keep <= 0 ? "" : source.subSequence(start, start + keep);
        }});
        addView(edtRange, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        txtRangeCount = new TextView(context);
        txtRangeCount.setGravity(Gravity.END);
        txtRangeCount.setTextColor(context.getResources().getColor(R.color.szTextGray));
        addView(txtRangeCount, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The count is refreshed after every change, including ones cut short by the filter and
        // calls to setText.
        edtRange.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCount();
            }
        });
        showCount();
    }

    private void showCount() {
        txtRangeCount.setText(edtRange.length() + "/" + maxLength);
    }

    public String getText() {
        return edtRange.getText().toString();
    }

    public void setText(String text) {
        edtRange.setText(text);
    }

    public void setEtHint(String hint) {
        edtRange.setHint(hint);
    }

    public void setOnInputOutRangeListener(OnInputOutOfRangeListener onInputOutOfRangeListener) {
        this.onInputOutOfRangeListener = onInputOutOfRangeListener;
    }
}
