// Stand-in for IRecyclerView's OnRefreshListener (com.aspsine.irecyclerview, not served by any registry).
package com.aspsine.irecyclerview;

/**
 * Called when the user pulls the list down far enough to refresh it.
 */
public interface OnRefreshListener {
    void onRefresh();
}
