package com.cn.quanerel.view.pop;

import com.cn.quanerel.view.pop.common.CtrlItem;

/**
 * Holds the pick listener of the menu pops.
 */
public class FilterPop {

    public interface OnItemClickListener {
        void onItemChecked(int position, CtrlItem item);
    }
}
