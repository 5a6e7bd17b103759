/*
 * Base list adapter over BaseQuickAdapter that sets up an empty-state view according to the
 * constructor used and hands each row binding to subclasses through convertView. Every convert
 * call stores the holder it was given, and the short helper overloads without a holder argument
 * act on that stored holder. Those overloads therefore only target the intended row when called
 * inside convertView. Image loading goes through SZGlide and is skipped whenever the relevant
 * context is null.
 */
package com.cn.quanerel.adp;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.R;
import com.cn.quanerel.util.SZGlide;
import com.cn.quanerel.util.SZImageLoader;

import java.util.List;

public abstract class SZBaseAdp<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    /**
     * Null with the constructors that take no context. In that case the imageLoader stays null and
     * the loadImg overloads that rely on this field load nothing.
     */
    private Context context;
    private SZImageLoader imageLoader;
    /**
     * Holder of the row bound most recently. It is null until the first convert call and is
     * overwritten on each one.
     */
    private BaseViewHolder baseViewHolder;

    public SZBaseAdp(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
        // With isShowImg false the helper does nothing, so these adapters install no empty view of
        // their own.
        setEmptyView(false, 0, 0);
    }

    public SZBaseAdp(Context context, int layoutResId, @Nullable List<T> data, int emptyTextResId) {
        super(layoutResId, data);
        this.context = context;
        if (context != null) {
            imageLoader = new SZImageLoader(context);
        }
        // Uses the given text with the default ic_empty image. An emptyTextResId of 0 keeps the
        // layout's own text.
        setEmptyView(true, emptyTextResId, R.mipmap.ic_empty);
    }

    public SZBaseAdp(Context context, int layoutResId, @Nullable List<T> data, int emptyTextResId, int emptyImgResId) {
        super(layoutResId, data);
        this.context = context;
        if (context != null) {
            imageLoader = new SZImageLoader(context);
        }
        setEmptyView(true, emptyTextResId, emptyImgResId);
    }

    public SZBaseAdp(Context context, int layoutResId, @Nullable List<T> data, boolean isShowImg, int emptyTextResId, int emptyImgResId) {
        super(layoutResId, data);
        this.context = context;
        if (context != null) {
            imageLoader = new SZImageLoader(context);
        }
        setEmptyView(isShowImg, emptyTextResId, emptyImgResId);
    }

    public SZBaseAdp(Context context, int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
        this.context = context;
        if (context != null) {
            imageLoader = new SZImageLoader(context);
        }
        // Text id 0 keeps the default text of the item_empty layout.
        setEmptyView(true, 0, R.mipmap.ic_empty);
    }

    public SZBaseAdp(Context context, int layoutResId, @Nullable List<T> data, View emptyView) {
        super(layoutResId, data);
        this.context = context;
        if (context != null) {
            imageLoader = new SZImageLoader(context);
        }
        setEmptyView(emptyView);
    }

    public SZBaseAdp(int layoutResId, @Nullable List<T> data, View emptyView) {
        super(layoutResId, data);
        setEmptyView(emptyView);
    }

    /**
     * Inflates item_empty and installs it as the empty view only when isShowImg is true. It reads
     * the context field, so it must run after that field is set. Example: emptyText 0 with
     * emptyImg -1 keeps the layout text and hides the image, while emptyImg 0 leaves the layout's
     * image unchanged.
     */
    private void setEmptyView(boolean isShowImg, int emptyText, int emptyImg) {
        if (isShowImg) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_empty, null);
            if (emptyText != 0) {
                ((TextView) view.findViewById(R.id.txtEmpty)).setText(emptyText);
            }
            ImageView imgEmpty = (ImageView) view.findViewById(R.id.imgEmpty);
            // Only positive values are used as resource ids. -1 hides the image, and any other
            // value changes nothing.
            if (emptyImg > 0) {
                imgEmpty.setImageResource(emptyImg);
            } else if (emptyImg == -1) {
                imgEmpty.setVisibility(View.GONE);
            }
            setEmptyView(view);
        }
    }

    public abstract void convertView(BaseViewHolder helper, T item);

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // Stored before delegating, so the holder-free helpers called from convertView target this
        // row.
        baseViewHolder = helper;
        convertView(helper, item);
    }

    public Context getAdpContext() {
        return context;
    }

    public SZImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Reads from the stored holder. Outside convertView it returns a view from whichever row was
     * bound last.
     */
    public <T extends View> T getView(@IdRes int id) {
        return getView(baseViewHolder, id);
    }

    public BaseViewHolder getViewHolder() {
        return baseViewHolder;
    }

    public BaseViewHolder loadImg(Context context, @IdRes int id, String url) {
        return loadImg(context, baseViewHolder, id, url);
    }

    public BaseViewHolder setTextSize(@IdRes int id, int textSize) {
        return setTextSize(baseViewHolder, id, textSize);
    }

    public BaseViewHolder setVisibleWithGone(@IdRes int id, boolean isVisible) {
        return setVisibleWithGone(baseViewHolder, id, isVisible);
    }
    public BaseViewHolder setVisibleWithInvisible(@IdRes int id, boolean isVisible) {
        return setVisibleWithInvisible(baseViewHolder, id, isVisible);
    }

    public <T extends View> T getView(BaseViewHolder helper, @IdRes int id) {
        return helper.getView(id);
    }

    public BaseViewHolder loadImg(Context context, int id, String url, @DrawableRes int resId) {
        return loadImg(context, baseViewHolder, id, url, resId);
    }

    public BaseViewHolder setTextSize(BaseViewHolder helper, @IdRes int id, int textSize) {
        ((TextView) getView(helper, id)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        return helper;
    }

    public BaseViewHolder setVisibleWithGone(BaseViewHolder helper, @IdRes int id, boolean isVisible) {
        // False is routed to setGone. setVisibleWithInvisible instead passes false straight to
        // setVisible.
        if (isVisible) {
            helper.setVisible(id, true);
        } else {
            helper.setGone(id, true);
        }
        return helper;
    }

    public BaseViewHolder setVisibleWithInvisible(BaseViewHolder helper, @IdRes int id, boolean isVisible) {
        helper.setVisible(id, isVisible);
        return helper;
    }

    public BaseViewHolder loadImg(Context context, BaseViewHolder helper, int id, String url) {
        // A resId of 0 means no placeholder resource is passed on.
        return loadImg(context, helper, id, url, 0);
    }

    public BaseViewHolder loadImg(Context context, BaseViewHolder helper, int id, String url, @DrawableRes int resId) {
        // Uses the caller's context rather than the adapter's, so it can load images even for
        // adapters built without a context.
        if (context != null) {
            SZGlide.load(context, url, (ImageView) getView(helper, id), resId);
        }
        return helper;
    }

    public BaseViewHolder loadImg(@IdRes int id, String url) {
        return loadImg(baseViewHolder, id, url);
    }

    public BaseViewHolder loadImg(@IdRes int id, String url, @DrawableRes int resId) {
        return loadImg(baseViewHolder, id, url, resId);
    }

    public BaseViewHolder loadImg(BaseViewHolder helper, int id, String url) {
        return loadImg(helper, id, url, 0);
    }

    public BaseViewHolder loadImg(BaseViewHolder helper, int id, String url, @DrawableRes int resId) {
        // Uses the adapter's own context field. When that field is null the holder is returned
        // without loading.
        if (context != null) {
            SZGlide.load(context, url, (ImageView) getView(helper, id), resId);
        }
        return helper;
    }
}
