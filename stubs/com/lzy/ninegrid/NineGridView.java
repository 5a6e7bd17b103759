// Stand-in for NineGridView (com.lzy.ninegrid, not served by any registry): up to nine pictures in
// a grid, loaded through the app's ImageLoader; one picture keeps its own width-to-height ratio.
package com.lzy.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class NineGridView extends ViewGroup {
    private static ImageLoader imageLoader;
    private final int gap;
    private NineGridViewAdapter adapter;
    private float singleImageRatio = 1f;

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The XML attributes reach only ViewGroup, and the gap is fixed at 4dp. The real view
        // reads its spacing, single-picture size and ratio, maximum count and mode from its ngv_
        // attributes.
        gap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    /**
     * Width divided by height of a picture shown alone.
     */
    public void setSingleImageRatio(float ratio) {
        singleImageRatio = ratio;
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        List<ImageInfo> infos = adapter.getImageInfo();
        // The nine-picture limit is fixed here. The real view lets the app set its maximum count.
        for (int i = 0; i < Math.min(infos == null ? 0 : infos.size(), 9); i++) {
            final int index = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(v -> adapter.onImageItemClick(getContext(), this, index, adapter.getImageInfo()));
            addView(image);
        }
        requestLayout();
    }

    private int columns() {
        int count = getChildCount();
        return count == 1 ? 1 : count == 4 ? 2 : 3;
    }

    /**
     * Width and height of one cell for the given width.
     */
    private int[] cellSize(int width) {
        if (getChildCount() == 1) {
            int cellWidth = width * 2 / 3;
            float ratio = singleImageRatio > 0 ? singleImageRatio : 1f;
            return new int[]{cellWidth, (int) Math.min(cellWidth / ratio, cellWidth * 2f)};
        }
        int cell = (width - gap * 2) / 3;
        return new int[]{cell, cell};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = 0;
        if (getChildCount() > 0) {
            int[] cell = cellSize(width);
            int rows = (getChildCount() + columns() - 1) / columns();
            height = rows * cell[1] + (rows - 1) * gap;
            measureChildren(MeasureSpec.makeMeasureSpec(cell[0], MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell[1], MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        int[] cell = cellSize(r - l - getPaddingLeft() - getPaddingRight());
        List<ImageInfo> infos = adapter.getImageInfo();
        for (int i = 0; i < getChildCount(); i++) {
            ImageView image = (ImageView) getChildAt(i);
            int left = getPaddingLeft() + (i % columns()) * (cell[0] + gap);
            int top = getPaddingTop() + (i / columns()) * (cell[1] + gap);
            image.layout(left, top, left + cell[0], top + cell[1]);
            // Loaded once laid out, so the loader can read the picture's size.
            String url = infos.get(i).thumbnailUrl;
            if (imageLoader != null && (changed || !String.valueOf(url).equals(image.getTag()))) {
                image.setTag(String.valueOf(url));
                imageLoader.onDisplayImage(getContext(), image, url);
            }
        }
    }

    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);

        Bitmap getCacheImage(String url);
    }
}
