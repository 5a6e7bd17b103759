/*
 * Runs on a new thread because get on the Glide future blocks until the picture is downloaded and
 * decoded. The save also happens on that thread. SZToast then hands the result toast to the main
 * thread.
 */
package com.cn.quanerel.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

/**
 * Downloads a picture and adds it to the gallery, reporting the result in a toast.
 */
public class SaveNetPhotoUtil {

    public static void savePhoto(final Activity activity, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved;
                try {
                    // The application context keeps the request from being bound to the activity's
                    // lifecycle.
                    Bitmap bitmap = Glide.with(activity.getApplicationContext()).asBitmap().load(url).submit().get();
                    saved = SZUtil.saveImageToGallery(activity, bitmap);
                } catch (Exception e) {
                    SZUtil.logError("保存图片失败：" + e.getMessage());
                    saved = false;
                }
                if (saved) {
                    SZToast.success("成功保存到相册！");
                } else {
                    SZToast.error("图片保存失败！");
                }
            }
        }).start();
    }
}
