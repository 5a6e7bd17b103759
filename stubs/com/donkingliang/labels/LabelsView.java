// Stand-in for donkingliang LabelsView (com.donkingliang.labels, not served by any registry): labels
// that wrap onto new lines, each clickable; once a select-change listener is set, taps also toggle
// a label's selection.
package com.donkingliang.labels;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LabelsView extends ViewGroup {
    private static final int COLOR_TEXT = 0xFF333333;
    private static final int COLOR_BACKGROUND = 0xFFF2F2F2;
    private static final int COLOR_SELECTED = 0xFF3F9CFF;

    private final List<Object> datas = new ArrayList<>();
    private final int space;
    private OnLabelClickListener clickListener;
    private OnLabelSelectChangeListener selectChangeListener;

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The fixed 8dp gap and the fixed colours in select() stand in for attributes; the library
        // reads label spacing, padding, text colour and background from the view's XML attributes
        // instead.
        space = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setLabels(List<String> labels) {
        setLabels(labels, (label, position, data) -> data);
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        datas.clear();
        if (labels == null) {
            return;
        }
        for (T data : labels) {
            TextView label = new TextView(getContext());
            label.setPadding(space * 2, space, space * 2, space);
            label.setText(provider.getLabelText(label, datas.size(), data));
            label.setOnClickListener(this::onLabelClick);
            datas.add(data);
            addView(label);
            select(label, false);
        }
    }

    private void onLabelClick(View view) {
        TextView label = (TextView) view;
        int position = indexOfChild(label);
        if (clickListener != null) {
            clickListener.onLabelClick(label, datas.get(position), position);
        }
        // Here any tap toggles selection once a select-change listener is set, with no limit on
        // how many labels are selected; in the library, whether a tap selects depends on the
        // select type set on the view, not on a listener being present.
        if (selectChangeListener != null) {
            select(label, !label.isSelected());
            selectChangeListener.onLabelSelectChange(label, datas.get(position), label.isSelected(), position);
        }
    }

    private static void select(TextView label, boolean selected) {
        label.setSelected(selected);
        label.setBackgroundColor(selected ? COLOR_SELECTED : COLOR_BACKGROUND);
        label.setTextColor(selected ? 0xFFFFFFFF : COLOR_TEXT);
    }

    /**
     * Selects exactly the labels at these positions.
     */
    public void setSelects(int... positions) {
        List<Integer> list = new ArrayList<>();
        for (int position : positions) {
            list.add(position);
        }
        setSelects(list);
    }

    public void setSelects(List<Integer> positions) {
        for (int i = 0; i < getChildCount(); i++) {
            select((TextView) getChildAt(i), positions.contains(i));
        }
    }

    /**
     * Positions of the selected labels, in label order.
     */
    public List<Integer> getSelectLabels() {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                positions.add(i);
            }
        }
        return positions;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getSelectLabelDatas() {
        List<T> selected = new ArrayList<>();
        for (int position : getSelectLabels()) {
            selected.add((T) datas.get(position));
        }
        return selected;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        clickListener = listener;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        selectChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = place(width, false);
        setMeasuredDimension(resolveSize(width == Integer.MAX_VALUE ? 0 : width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, true);
    }

    /**
     * Lines the labels up left to right, starting a new line where one would pass the width;
     * returns the height used.
     */
    private int place(int width, boolean layout) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += lineHeight + space;
                lineHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
            x += child.getMeasuredWidth() + space;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        return y + lineHeight + getPaddingBottom();
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }
}
