// Stand-in for MZCretin ExpandableTextView (com.ctetin.expandabletextviewlibrary, not served by any
// registry): a text shortened to a few lines; a tap tells the listener, and expands or shortens it
// when asked to.
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ctetin.expandabletextviewlibrary.app.StatusType;

public class ExpandableTextView extends TextView {
    private static final int CONTRACT_LINES = 4;

    private StatusType status = StatusType.STATUS_CONTRACT;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(CONTRACT_LINES);
    }

    public void setContent(String content) {
        setText(content);
    }

    /**
     * needRealExpandOrContract false leaves the text as it is and only calls the listener.
     */
    public void setExpandOrContractClickListener(OnExpandOrContractClickListener listener, boolean needRealExpandOrContract) {
        setOnClickListener(v -> {
            if (needRealExpandOrContract) {
                boolean expand = status == StatusType.STATUS_CONTRACT;
                status = expand ? StatusType.STATUS_EXPAND : StatusType.STATUS_CONTRACT;
                setMaxLines(expand ? Integer.MAX_VALUE : CONTRACT_LINES);
            }
            listener.onClick(status);
        });
    }

    public interface OnExpandOrContractClickListener {
        void onClick(StatusType type);
    }
}
