// Stand-in for IRecyclerView (com.aspsine.irecyclerview), in the variant the app calls; no registry
// serves it. Written from the app's calls: a RecyclerView with a pull-down refresh header, a header
// container and a load-more footer around the app's adapter, counting pages for the app.
package com.aspsine.irecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * Row 0 is the refresh header, row 1 the header container, then the adapter's items, then the
 * load-more footer; so the adapter's first item sits at position 2. Pages count from
 * getBeginPage(). A, B and y take the total page count the server reports.
 */
public class IRecyclerView extends RecyclerView {
    private static final int BEGIN_PAGE = 1;
    private static final int TYPE_REFRESH = Integer.MIN_VALUE;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 2;

    private final TextView refreshHeader;
    private final LinearLayout headerContainer;
    private final TextView loadMoreFooter;
    private final int rowHeight;
    private OnRefreshListener onRefreshListener;
    private OnRefreshLoadMoreListener onAllListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadFailed;
    // True until a first page has arrived and once the last page is in: no load-more is asked.
    private boolean noMore = true;
    private int currentPage = BEGIN_PAGE;
    private float downY = -1;

    public IRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public IRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = (int) (48 * getResources().getDisplayMetrics().density);
        refreshHeader = row(context);
        loadMoreFooter = row(context);
        loadMoreFooter.setOnClickListener(v -> {
            if (loadFailed) {
                loadFailed = false;
                startLoadMore();
            }
        });
        headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        headerContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static TextView row(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return view;
    }

    private static void showRow(TextView row, int height, CharSequence text) {
        row.setText(text);
        ViewGroup.LayoutParams params = row.getLayoutParams();
        params.height = height;
        row.setLayoutParams(params);
    }

    /**
     * Shows the adapter's items between the header rows and the footer.
     */
    public void setIAdapter(Adapter adapter) {
        setAdapter(new WrapperAdapter(adapter));
    }

    public LinearLayout getHeaderContainer() {
        return headerContainer;
    }

    public void addHeaderView(View view) {
        headerContainer.addView(view);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnAllListener(OnRefreshLoadMoreListener listener) {
        onAllListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (!enabled) {
            showRow(loadMoreFooter, 0, null);
        }
    }

    /**
     * Turning refreshing on shows the header and calls the refresh listeners; off hides it.
     */
    public void setRefreshing(boolean refreshing) {
        boolean start = refreshing && !this.refreshing;
        this.refreshing = refreshing;
        showRow(refreshHeader, refreshing ? rowHeight : 0, refreshing ? "刷新中…" : null);
        if (start) {
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
            if (onAllListener != null) {
                onAllListener.onRefresh();
            }
        }
    }

    public int getBeginPage() {
        return BEGIN_PAGE;
    }

    /**
     * The page the next load-more asks for.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * The first page arrived (first load or refresh): paging starts over after it.
     */
    public void finishRefresh(int totalPage) {
        currentPage = BEGIN_PAGE + 1;
        finishLoad(totalPage < currentPage, null);
    }

    /**
     * The loaded rows were fetched again in one request; more exist when that request was not the
     * only page. Paging goes on from where it stood.
     */
    public void finishReload(int totalPage) {
        currentPage = Math.max(currentPage, BEGIN_PAGE + 1);
        finishLoad(totalPage <= 1, null);
    }

    /**
     * A load-more page was appended.
     */
    public void finishLoadMore(int totalPage) {
        currentPage++;
        boolean last = currentPage > totalPage;
        finishLoad(last, last ? "没有更多了" : null);
    }

    /**
     * The load-more request failed: the footer offers a retry.
     */
    public void loadMoreFailed() {
        loadFailed = true;
        finishLoad(noMore, "加载失败，点击重试");
    }

    /**
     * Load-more ended without a request.
     */
    public void stopLoadMore() {
        finishLoad(noMore, null);
    }

    private void finishLoad(boolean noMore, CharSequence footerText) {
        this.noMore = noMore;
        loadingMore = false;
        setRefreshing(false);
        showRow(loadMoreFooter, footerText == null ? 0 : rowHeight, footerText);
    }

    private void startLoadMore() {
        if (loadMoreEnabled && !noMore && !loadingMore && !refreshing && onAllListener != null) {
            loadingMore = true;
            showRow(loadMoreFooter, rowHeight, "加载中…");
            onAllListener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && !canScrollVertically(1)) {
            startLoadMore();
        }
    }

    /**
     * The refresh header (row 0, empty until pulled) is in view at the top.
     */
    private boolean atTop() {
        View first = getChildAt(0);
        return first == null || (getChildAdapterPosition(first) == 0 && first.getTop() >= getPaddingTop());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (refreshEnabled && !refreshing) {
            int pulled = refreshHeader.getLayoutParams().height;
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = e.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downY < 0) {
                        downY = e.getY();
                    }
                    int pull = (int) (e.getY() - downY) / 2;
                    if (pulled > 0 || (pull > 0 && atTop())) {
                        showRow(refreshHeader, Math.max(pull, 0), pull >= rowHeight ? "释放刷新" : "下拉刷新");
                        if (pull > 0) {
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    downY = -1;
                    if (pulled >= rowHeight) {
                        setRefreshing(true);
                    } else if (pulled > 0) {
                        showRow(refreshHeader, 0, null);
                    }
                    break;
            }
        }
        return super.onTouchEvent(e);
    }

    /**
     * Puts the header rows and the footer around the app's adapter, calling its onBindViewHolder
     * directly, so its holders report their position in this list.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private class WrapperAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapperAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + 2, count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start + 2, count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + 2, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + 2, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + 3;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH;
            }
            if (position == 1) {
                return TYPE_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - 2);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH) {
                return new ViewHolder(refreshHeader) {
                };
            }
            if (viewType == TYPE_HEADER) {
                return new ViewHolder(headerContainer) {
                };
            }
            if (viewType == TYPE_FOOTER) {
                return new ViewHolder(loadMoreFooter) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            onBindViewHolder(holder, position, Collections.emptyList());
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (position > 1 && position < getItemCount() - 1) {
                adapter.onBindViewHolder(holder, position - 2, payloads);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
