package com.cn.quanerel.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.quanerel.R;

/**
 * The layouts the lists share: a vertical list with a coloured divider or a space between rows,
 * or a grid with a coloured gap between cells. Lists with paging (IRecyclerView) are
 * RecyclerViews too.
 */
public class SZIRecyclerViewUtil {

    /**
     * A vertical list with a one-pixel divider line.
     */
    public static void setVerticalLinearLayoutManager(Context context, RecyclerView recyclerView) {
        setVerticalLinearLayoutManager(context, recyclerView, R.color.szDivider, 1);
    }

    /**
     * A vertical list with a divider of the colour and height (px) between rows.
     */
    public static void setVerticalLinearLayoutManager(Context context, RecyclerView recyclerView, int colorRes, int dividerPx) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        if (dividerPx > 0) {
            recyclerView.addItemDecoration(new SpaceDecoration(context.getResources().getColor(colorRes), dividerPx, 1, false, false));
        }
    }

    public static void setNoSpaceVerticalLinearLayoutManager(Context context, RecyclerView recyclerView) {
        setVerticalLinearLayoutManager(context, recyclerView, android.R.color.transparent, 0);
    }

    /**
     * A vertical list with a 10 dp space between rows.
     */
    public static void setSpaceVerticalLinearLayoutManager(Context context, RecyclerView recyclerView) {
        setVerticalLinearLayoutManager(context, recyclerView, android.R.color.transparent, SZUtil.dip2px(10));
    }

    /**
     * A grid with the gap around its outer edge too.
     */
    public static void setGridLinearLayoutManager(Context context, RecyclerView recyclerView, int spanCount, int colorRes, int spacePx) {
        setGridLinearLayoutManager(context, recyclerView, spanCount, colorRes, spacePx, true, true);
    }

    /**
     * A grid with a gap of the colour and width (px) between cells; the flags add the gap on the
     * left and right, and on the top and bottom edges.
     */
    public static void setGridLinearLayoutManager(Context context, RecyclerView recyclerView, int spanCount, int colorRes, int spacePx,
                                                  boolean includeSideEdge, boolean includeTopBottomEdge) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        if (spacePx > 0) {
            recyclerView.addItemDecoration(new SpaceDecoration(context.getResources().getColor(colorRes), spacePx, spanCount,
                    includeSideEdge, includeTopBottomEdge));
        }
    }

    /**
     * Spaces items of a list (spanCount 1) or grid evenly and paints the gaps in a colour.
     */
    static class SpaceDecoration extends RecyclerView.ItemDecoration {
        private final Paint paint = new Paint();
        private final int space;
        private final int spanCount;
        private final boolean includeSideEdge;
        private final boolean includeTopBottomEdge;

        SpaceDecoration(int color, int space, int spanCount, boolean includeSideEdge, boolean includeTopBottomEdge) {
            paint.setColor(color);
            this.space = space;
            this.spanCount = spanCount;
            this.includeSideEdge = includeSideEdge;
            this.includeTopBottomEdge = includeTopBottomEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            int count = state.getItemCount();
            int column = position % spanCount;
            boolean firstRow = position < spanCount;
            boolean lastRow = position / spanCount == (count - 1) / spanCount;
            if (spanCount == 1) {
                outRect.set(0, 0, 0, lastRow ? 0 : space);
                return;
            }
            if (includeSideEdge) {
                outRect.left = space - column * space / spanCount;
                outRect.right = (column + 1) * space / spanCount;
            } else {
                outRect.left = column * space / spanCount;
                outRect.right = space - (column + 1) * space / spanCount;
            }
            outRect.top = firstRow && includeTopBottomEdge ? space : 0;
            outRect.bottom = lastRow && !includeTopBottomEdge ? 0 : space;
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            if (paint.getAlpha() == 0) {
                return;
            }
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                Rect offsets = new Rect();
                parent.getDecoratedBoundsWithMargins(child, offsets);
                // Paints the decorated area around the child: the gaps only.
                canvas.save();
                canvas.clipOutRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                canvas.drawRect(offsets, paint);
                canvas.restore();
            }
        }
    }

    /**
     * A vertical list that keeps going when its data changed without the adapter being told
     * (RecyclerView's "Inconsistency detected" IndexOutOfBoundsException), as lists refilled
     * from a request can be.
     */
    public static class WrapContentLinearLayoutManager extends LinearLayoutManager {

        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                SZUtil.logError("WrapContentLinearLayoutManager: " + e.getMessage());
            }
        }
    }
}
