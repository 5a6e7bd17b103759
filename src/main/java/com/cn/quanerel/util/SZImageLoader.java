/*
 * Wraps one Glide RequestManager, bound at construction to either a context or a fragment, and
 * sends every load through it into an image view. The plain String and resource-id loads go
 * straight to into(). The overloads with a placeholder or scale type all end in the private load,
 * which first sets the scale type on the view. It then uses the same placeholder drawable for both
 * the loading and the error image.
 */
package com.cn.quanerel.util;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;

/**
 * Loads pictures into image views for one screen (an activity's context or a fragment, whose
 * lifecycle stops the loads). A placeholder of 0 means none.
 */
public class SZImageLoader {

    /**
     * Set once by either constructor, so every load of this instance shares the same lifecycle
     * binding.
     */
    private final RequestManager requestManager;

    public SZImageLoader(Context context) {
        requestManager = Glide.with(context);
    }

    public SZImageLoader(Fragment fragment) {
        requestManager = Glide.with(fragment);
    }

    public void load(ImageView imageView, String url) {
        requestManager.load(url).into(imageView);
    }

    public void load(ImageView imageView, int resId) {
        requestManager.load(resId).into(imageView);
    }

    public void load(ImageView imageView, String url, int placeholderRes) {
        load(imageView, requestManager.load(url), null, placeholderRes);
    }

    public void load(ImageView imageView, String url, ImageView.ScaleType scaleType, int placeholderRes) {
        load(imageView, requestManager.load(url), scaleType, placeholderRes);
    }

    public void load(ImageView imageView, File file, ImageView.ScaleType scaleType, int placeholderRes) {
        load(imageView, requestManager.load(file), scaleType, placeholderRes);
    }

    private void load(ImageView imageView, RequestBuilder<?> request, ImageView.ScaleType scaleType, int placeholderRes) {
        // Null keeps the view's current scale type; the three-argument String overload always
        // passes null here.
        if (scaleType != null) {
            imageView.setScaleType(scaleType);
        }
        if (placeholderRes != 0) {
            // One drawable serves while loading and again after a failed load.
            request = request.placeholder(placeholderRes).error(placeholderRes);
        }
        request.into(imageView);
    }
}
