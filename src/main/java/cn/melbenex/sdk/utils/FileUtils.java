package cn.melbenex.sdk.utils;

import cn.melbenex.sdk.storage2.FilePath;

import java.io.File;

public class FileUtils {

    /** true when the folder exists afterwards; an empty path means the current folder. */
    public static boolean ensureFolder(String folder) {
        if (folder == null || folder.isEmpty()) {
            return true;
        }
        File f = new File(folder);
        return f.isDirectory() || f.mkdirs();
    }

    public static boolean exists(FilePath path) {
        return new File(path.toString()).exists();
    }

    public static void delete(FilePath path) {
        new File(path.toString()).delete();
    }
}
