// Stand-in for MZCretin ExpandableTextView's StatusType (com.ctetin.expandabletextviewlibrary, not
// served by any registry): whether a text is shown in full or shortened.
package com.ctetin.expandabletextviewlibrary.app;

public enum StatusType {
    STATUS_EXPAND, STATUS_CONTRACT
}
