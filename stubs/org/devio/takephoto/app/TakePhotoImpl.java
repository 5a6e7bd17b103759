/*
 * Stand-in for TakePhoto's TakePhotoImpl, written from this project's calls. Pictures come from
 * the platform's picker (ACTION_PICK) or camera app (ACTION_IMAGE_CAPTURE, which hands back its
 * small preview picture); the camera itself is a device and is not rebuilt. Cropping is done here
 * in code, centred, and compression follows the LubanOptions. The result reaches the listener on
 * the thread that delivers onActivityResult.
 */
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {

    private static final int REQUEST_PICK = 0x7101;
    private static final int REQUEST_PICK_CROP = 0x7102;
    private static final int REQUEST_CAPTURE_CROP = 0x7103;
    private static final int MAX_SIDE = 2048;

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable("outPutUri");
            cropOptions = (CropOptions) savedInstanceState.getSerializable("cropOptions");
            compressConfig = (CompressConfig) savedInstanceState.getSerializable("compressConfig");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("outPutUri", outPutUri);
        outState.putSerializable("cropOptions", cropOptions);
        outState.putSerializable("compressConfig", compressConfig);
    }

    /**
     * Compresses every later result. The work is quick and done in place, so no dialog is shown.
     */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
    }

    @Override
    public void onPickFromGallery() {
        start(null, null, pickIntent(), REQUEST_PICK);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        start(outPutUri, options, pickIntent(), REQUEST_PICK_CROP);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        start(outPutUri, options, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE_CROP);
    }

    private Intent pickIntent() {
        return new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    }

    private void start(Uri outPutUri, CropOptions options, Intent intent, int requestCode) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(TResult.of(null), "没有可用的应用");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK && requestCode != REQUEST_PICK_CROP && requestCode != REQUEST_CAPTURE_CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        try {
            File original;
            if (requestCode == REQUEST_CAPTURE_CROP) {
                Bitmap preview = data != null ? data.getParcelableExtra("data") : null;
                if (preview == null) {
                    throw new IOException("no picture");
                }
                original = crop(preview);
            } else {
                Uri picked = data != null ? data.getData() : null;
                if (picked == null) {
                    throw new IOException("no picture");
                }
                // An uncropped pick is copied into the cache and the copy's path is reported,
                // unlike the library, which reports the path it resolves for the picked picture
                // itself.
                original = requestCode == REQUEST_PICK_CROP ? crop(decode(picked)) : copy(picked);
            }
            String compressPath = compressConfig != null ? compress(original) : original.getPath();
            listener.takeSuccess(TResult.of(new TImage(original.getPath(), compressPath)));
        } catch (IOException | RuntimeException e) {
            listener.takeFail(TResult.of(null), "图片读取失败");
        }
    }

    /** Copies the picked picture as it is into the cache, so it has a path. */
    private File copy(Uri picked) throws IOException {
        File file = newFile("takephoto", "pick_");
        try (InputStream in = activity.getContentResolver().openInputStream(picked);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("cannot open " + picked);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    private Bitmap decode(Uri picked) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = activity.getContentResolver().openInputStream(picked)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        try (InputStream in = activity.getContentResolver().openInputStream(picked)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new IOException("not a picture: " + picked);
            }
            return bitmap;
        }
    }

    /**
     * Cuts the largest centred part with the crop's aspect ratio (or output size, which it is
     * then scaled to) and writes it to the output Uri's file.
     */
    private File crop(Bitmap bitmap) throws IOException {
        int ratioX = 0;
        int ratioY = 0;
        if (cropOptions != null && cropOptions.getOutputX() > 0 && cropOptions.getOutputY() > 0) {
            ratioX = cropOptions.getOutputX();
            ratioY = cropOptions.getOutputY();
        } else if (cropOptions != null && cropOptions.getAspectX() > 0 && cropOptions.getAspectY() > 0) {
            ratioX = cropOptions.getAspectX();
            ratioY = cropOptions.getAspectY();
        }
        if (ratioX > 0) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if ((long) width * ratioY > (long) height * ratioX) {
                width = (int) ((long) height * ratioX / ratioY);
            } else {
                height = (int) ((long) width * ratioY / ratioX);
            }
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                    Math.max(1, width), Math.max(1, height));
            if (cropOptions.getOutputX() > 0 && cropOptions.getOutputY() > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, cropOptions.getOutputX(), cropOptions.getOutputY(), true);
            }
        }
        File file = outPutUri != null && outPutUri.getPath() != null ? new File(outPutUri.getPath()) : newFile("takephoto", "crop_");
        write(file, jpeg(bitmap, 90));
        return file;
    }

    /**
     * Scales down past the maximum side when pixel compression is on, then lowers the JPEG quality
     * step by step until the file fits the maximum size in bytes (if quality compression is on).
     * The file goes to the cache folder luban_disk_cache.
     */
    private String compress(File original) throws IOException {
        LubanOptions options = compressConfig.getLubanOptions();
        Bitmap bitmap = BitmapFactory.decodeFile(original.getPath());
        if (bitmap == null) {
            throw new IOException("not a picture: " + original);
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (compressConfig.isEnablePixelCompress() && options.isEnablePixelCompress()
                && options.getMaxPixel() > 0 && longest > options.getMaxPixel()) {
            float scale = (float) options.getMaxPixel() / longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        int quality = 90;
        byte[] bytes = jpeg(bitmap, quality);
        while (options.isEnableQualityCompress() && options.getMaxSize() > 0 && bytes.length > options.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes = jpeg(bitmap, quality);
        }
        File file = newFile("luban_disk_cache", "luban_");
        write(file, bytes);
        return file.getPath();
    }

    private File newFile(String folder, String prefix) {
        File dir = new File(activity.getCacheDir(), folder);
        dir.mkdirs();
        return new File(dir, prefix + System.nanoTime() + ".jpg");
    }

    private static byte[] jpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    private static void write(File file, byte[] bytes) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}
