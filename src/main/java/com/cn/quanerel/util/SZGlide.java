package com.cn.quanerel.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SZGlide {

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * The placeholder shows while loading and when the url fails or is empty.
     */
    public static void load(Context context, String url, ImageView imageView, int placeholderRes) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }
}
