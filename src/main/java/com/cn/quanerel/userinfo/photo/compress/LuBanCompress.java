/*
 * Compresses picked images on a new background thread, stores each result's path on its
 * LocalMedia, and then reports once on the main thread. The loop skips images that are already
 * compressed or have no readable file. It shrinks each remaining image by power-of-two sampling
 * and then exact scaling to the maximum side, lowers the JPEG quality until the output is under
 * the size limit, and writes a file into the cache folder luban. An IOException stops the loop, so
 * images done before it keep their compressed path and later ones stay as they were.
 */
package com.cn.quanerel.userinfo.photo.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.LubanOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 按鲁班的选项压缩本地图片：长边不超过 maxPixel（缩放），JPEG 不超过 maxSize KB（降质量），
 * 结果写入缓存目录，在后台线程进行，回调在主线程
 */
public class LuBanCompress implements CompressImage {

    private final Context context;
    private final LubanOptions options;
    private final List<LocalMedia> images;
    private final CompressListener listener;

    public LuBanCompress(Context context, CompressConfig config, List<LocalMedia> images, CompressListener listener) {
        // Holds the application context so that the background thread keeps no Activity reachable.
        this.context = context.getApplicationContext();
        this.options = config.getLubanOptions();
        this.images = images;
        this.listener = listener;
    }

    @Override
    public void compress() {
        new Thread(() -> {
            String error = null;
            try {
                for (LocalMedia image : images) {
                    String path = TextUtils.isEmpty(image.getAndroidQToPath()) ? image.getPath() : image.getAndroidQToPath();
                    // A missing file is passed over silently and still ends in the success
                    // callback.
                    if (image.isCompressed() || path == null || !new File(path).isFile()) {
                        continue;
                    }
                    image.setCompressPath(compress(path));
                    image.setCompressed(true);
                }
            } catch (IOException e) {
                error = e.getMessage();
            }
            // The lambda needs an effectively final copy of error.
            final String failure = error;
            // Posts to the main looper so listeners can touch views; the same list is passed on
            // either outcome.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (failure == null) {
                    listener.onCompressSuccess(images);
                } else {
                    listener.onCompressFailed(images, failure);
                }
            });
        }).start();
    }

    private String compress(String path) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Reads only the dimensions, without loading any pixels.
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("不是图片：" + path);
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        if (options.isEnablePixelCompress() && options.getMaxPixel() > 0) {
            // Doubles inSampleSize while the sampled long side still reaches maxPixel. With a long
            // side of 4000 and maxPixel 1280: 4000/2 = 2000 is at least 1280, so the sample
            // becomes 2; 4000/4 = 1000 is not, so the loop stops and decodes at about 2000.
            while (longSide / (decode.inSampleSize * 2) >= options.getMaxPixel()) {
                decode.inSampleSize *= 2;
            }
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, decode);
        if (bitmap == null) {
            throw new IOException("无法读取图片：" + path);
        }
        if (options.isEnablePixelCompress() && options.getMaxPixel() > 0
                && Math.max(bitmap.getWidth(), bitmap.getHeight()) > options.getMaxPixel()) {
            // Scales so that the long side equals maxPixel: 2000x1500 with maxPixel 1280 gives
            // scale 0.64 and a 1280x960 bitmap.
            float scale = (float) options.getMaxPixel() / Math.max(bitmap.getWidth(), bitmap.getHeight());
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Starts at 90 and steps down by 10, stopping at 10 even if the output is still over
        // maxSize KB; with quality compression off, the first encoding is kept.
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (options.isEnableQualityCompress() && options.getMaxSize() > 0
                && out.size() > options.getMaxSize() * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        File dir = new File(context.getCacheDir(), "luban");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("无法创建目录：" + dir);
        }
        // The millisecond prefix keeps names apart across runs, and the regex drops only the last
        // extension, so photo.png becomes the current milliseconds, an underscore and photo.jpg.
        File file = new File(dir, System.currentTimeMillis() + "_" + new File(path).getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        try (FileOutputStream fileOut = new FileOutputStream(file)) {
            out.writeTo(fileOut);
        }
        return file.getAbsolutePath();
    }
}
