/*
 * Adapts Glide image loading to the NineGridView.ImageLoader interface, so the grid can display
 * images by URL.
 */
package com.cn.quanerel.baby.common.photo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cn.quanerel.GlideApp;
import com.lzy.ninegrid.NineGridView;

import org.devio.takephoto.R;

public class NineGridViewImageLoader implements NineGridView.ImageLoader {

    @Override
    public void onDisplayImage(Context context, ImageView imageView, String url) {
        // Loads the image at the ImageView's width and height as read at call time, scales it with
        // centerInside and shows a colour placeholder until it loads.
        GlideApp.with(context).load(url).override(imageView.getWidth(),
                imageView.getHeight()).centerInside().placeholder(R.color.dividerLightGray)
                .into(imageView);
    }

    @Override
    public Bitmap getCacheImage(String url) {
        // No cached bitmap is ever supplied, so the grid gets null for every URL.
        return null;
    }
}
