/*
 * A compression job started with compress(), which reports the image list back through a success
 * or a failure callback.
 */
package com.cn.quanerel.userinfo.photo.compress;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 图片压缩
 */
public interface CompressImage {

    void compress();

    interface CompressListener {
        void onCompressSuccess(List<LocalMedia> images);

        void onCompressFailed(List<LocalMedia> images, String error);
    }
}
