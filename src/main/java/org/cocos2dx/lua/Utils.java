package org.cocos2dx.lua;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;

/** The image helpers of AppActivity.shareToSocial. */
public class Utils {

    /** The decoded image at path, or null if there is none or it isn't an image. */
    public static Bitmap loadBitmap(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /** A file Uri for an existing file, or null. */
    public static Uri getUriFromFile(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.isFile() ? Uri.fromFile(file) : null;
    }
}
