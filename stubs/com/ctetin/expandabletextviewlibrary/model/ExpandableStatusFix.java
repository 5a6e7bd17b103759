// Stand-in for MZCretin ExpandableTextView's ExpandableStatusFix (com.ctetin.expandabletextviewlibrary,
// not served by any registry): an item that remembers whether its text was expanded.
package com.ctetin.expandabletextviewlibrary.model;

import com.ctetin.expandabletextviewlibrary.app.StatusType;

public interface ExpandableStatusFix {
    void setStatus(StatusType status);

    StatusType getStatus();
}
