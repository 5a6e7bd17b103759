package com.cn.quanerel.util;

import android.content.Context;

import com.cn.quanerel.SZManager;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache folders: temporary pictures (tmp), cached images (img) and the rest of the
 * cache, with their size and clearing.
 */
public class SZFileUtil {

    private static SZFileUtil instance;

    public static synchronized SZFileUtil getInstance() {
        if (instance == null) {
            instance = new SZFileUtil();
        }
        return instance;
    }

    private Context getContext() {
        return SZManager.getInstance().getContext();
    }

    private File getDir(String name) {
        File dir = new File(getContext().getCacheDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public File getImgCacheFile() {
        return getDir("img");
    }

    /**
     * A new file name in the temporary folder, for a picture about to be taken or cropped.
     */
    public File getOneTmpPic() {
        return new File(getDir("tmp"), "tmp_" + System.currentTimeMillis() + ".jpg");
    }

    public void clearTmpFiles() {
        clearFile(getDir("tmp"));
    }

    /**
     * Deletes everything inside the folder (the folder stays); a file is deleted itself.
     */
    public void clearFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    clearFile(child);
                    child.delete();
                }
            }
        } else {
            file.delete();
        }
    }

    /**
     * 0B, 512B, 1.50KB, 2.25MB, 1.00GB.
     */
    public String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.CHINA, "%.2f%s", value, units[unit]);
    }

    /**
     * The size of the internal and external cache, formatted.
     */
    public String getAllCacheFileSize() {
        return formatFileSize(getSize(getContext().getCacheDir()) + getSize(getContext().getExternalCacheDir()));
    }

    public void clearAllCacheFile() {
        clearFile(getContext().getCacheDir());
        clearFile(getContext().getExternalCacheDir());
    }

    private long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}
