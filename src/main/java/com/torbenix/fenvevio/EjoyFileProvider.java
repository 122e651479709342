/*
 * Turns a local file into a URI that another app can open. On API 24 and later the file is copied
 * into fenvevio_file_provider under the app cache directory and served through FileProvider. The
 * authority is the package name plus ".fenvevio.fileprovider". If the copy fails the result is
 * null. Older versions get a plain file URI to the original, with no copy.
 */
package com.torbenix.fenvevio;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;
import com.torbenix.fenvevio.utils.FileUtil;
import com.torbenix.fenvevio.utils.LogUtil;

import java.io.File;

/**
 * Shares files through a content URI on API 24+ by first copying them under the
 * fenvevio_file_provider subfolder.
 */
public class EjoyFileProvider extends FileProvider {

    /**
     * EjoyFileProvider路径
     *
     */
    private static final String EJOY_FILE_PROVIDER_DIR = "fenvevio_file_provider";

    /**
     * 将原文件复制到Cache目录-切割缓存，可以随时清理影响不大
     *
     * @param context Context
     * @param file    File
     * @return File
     */
    public static File copyToCacheDir(Context context, File file) {
        // The target keeps the source's file name, so two sources with the same name map to the
        // same cache file.
        File outFile = new File(getCachePath(context), file.getName());
        final boolean copyResult = FileUtil.copyFile(file, outFile);
        LogUtil.i("EjoyFileProvider copyToCacheDir result: " + copyResult);
        return copyResult ? outFile : null;
    }

    /**
     * 将原文件复制到Files目录-永久缓存，清理影响较大
     *
     * @param context Context
     * @param file    File
     * @return File
     */
    public static File copyToFilesDir(Context context, File file) {
        File outFile = new File(getFilesPath(context), file.getName());
        final boolean copyResult = FileUtil.copyFile(file, outFile);
        LogUtil.i("EjoyFileProvider copyToFilesDir result: " + copyResult);
        return copyResult ? outFile : null;
    }

    /**
     * 获取对应的Authority
     *
     * @param context Context
     * @return Authority
     */
    public static String getFileProviderAuthorities(Context context) {
        // Example: package "a.b" gives "a.b.fenvevio.fileprovider"; getUriForFile works only if a
        // provider is declared with this authority.
        return context.getPackageName() + ".fenvevio.fileprovider";
    }

    /**
     * 获取对应的Uri
     *
     * @param context Context
     * @param file    File
     * @return Uri
     */
    public static Uri getFileUri(Context context, File file) {
        Uri uri;
        // VERSION_CODES.N is API 24, where plain file URIs can no longer be shared with other
        // apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final String authorities = getFileProviderAuthorities(context);
            File copyFile = copyToCacheDir(context, file);
            if (copyFile != null) {
                uri = EjoyFileProvider.getUriForFile(context, authorities, copyFile);
                LogUtil.i("EjoyFileProvider getFileUri 24 succ");
            } else {
                // Callers must handle a null URI when the cache copy fails.
                uri = null;
                LogUtil.i("EjoyFileProvider getFileUri 24 Fail");
            }
        } else {
            // Before API 24 the original file is used directly and nothing is copied.
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * The folder sits under the cache directory, so its contents may be removed at any time
     * without much harm.
     */
    public static String getCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator + EJOY_FILE_PROVIDER_DIR;
    }

    public static String getFilesPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + EJOY_FILE_PROVIDER_DIR;
    }
}
