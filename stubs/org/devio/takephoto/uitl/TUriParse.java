/*
 * Stand-in for TakePhoto's TUriParse (in the variant this project calls): the Uri a cropped
 * picture is written to. The file is written by TakePhotoImpl in this process, never handed to
 * another app, so a file Uri serves on every Android version.
 */
package org.devio.takephoto.uitl;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class TUriParse {

    public static Uri getUriFileByVersion(Context context, File file) {
        return Uri.fromFile(file);
    }
}
