/*
 * Copies an asset out of an AssetManager to a file path in 1024-byte chunks, creating the parent
 * directories first. It returns true on success and false after any IOException, and it closes
 * both streams in every case.
 */
package com.torbenix.fenvevio.utils;

import android.content.res.AssetManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResUtil {

    private static final void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {}
        }
    }

    public static boolean release(AssetManager am, String resName, String dstPath) {
        boolean bRet = true;
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            File f = new File(dstPath);
            File parentFile = f.getParentFile();
            // The result of mkdirs is not checked; if the directory can't be made,
            // FileOutputStream throws and the method returns false.
            if(parentFile != null){
                parentFile.mkdirs();
            }

            byte[] buffer = new byte[1024];
            int count = 0;
            is = am.open(resName);
            fos = new FileOutputStream(f);
            while((count = is.read(buffer)) > 0){
                fos.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Returns false after an IOException, so callers can detect a failed copy from
            // the result.
            bRet = false;
        } finally {
            // The output is closed before the input, and close swallows its own IOExceptions so
            // that neither failure masks the return value.
            close(fos);
            close(is);
        }
        return bRet;
    }
}
