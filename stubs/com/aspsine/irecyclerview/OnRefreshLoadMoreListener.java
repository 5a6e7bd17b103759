// Stand-in for the combined refresh and load-more listener of the IRecyclerView fork the app uses
// (com.aspsine.irecyclerview, not served by any registry).
package com.aspsine.irecyclerview;

/**
 * Handed to IRecyclerView.setOnAllListener: onRefresh after a pull, onLoadMore at the list's end.
 */
public interface OnRefreshLoadMoreListener {
    void onRefresh();

    void onLoadMore();
}
