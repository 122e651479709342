/*
 * Turns a FilePath into streams and file operations using FileUtils and IoUtils. A stream that
 * cannot be opened comes back as null after a logged warning, not as an exception. rename moves
 * the file and repoints this handle at the new path only when the move succeeds, so later open,
 * exists and toFile calls follow the file.
 */
package cn.melbenex.sdk.storage2;

import com.fenvevio.aclog.log.NGLog;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import cn.melbenex.sdk.io.InputStreamSource;
import cn.melbenex.sdk.io.IoUtils;
import cn.melbenex.sdk.io.OutputStreamTargets;
import cn.melbenex.sdk.utils.FileUtils;

/**
 * File on disk addressed by a FilePath. It reads through open and writes through a primary or a
 * backup stream.
 */
public class FileHandle implements InputStreamSource, OutputStreamTargets {

    private static NGLog logger = NGLog.createNGLog(FileHandle.class.getName());
    protected FilePath path;

    public FileHandle(FilePath path) {
        this.path = path;
    }

    public FileHandle(String path) {
        this.path = new FilePath(path);
    }

    /**
     * First creates the parent folder (normalizedPath gives "/data/x" for "/data/x/log.db"), then
     * opens the stream through IoUtils with the primary flag. Returns null if either step fails.
     */
    private OutputStream openOutput(boolean isPrimary) {

        boolean ret = FileUtils.ensureFolder(path.normalizedPath());// 确保输出流文件所在的目录存在

        if (!ret) {
            logger.w("Create OutputStream of " + path + " failed, because of ensuring folder.");
            return null;
        }

        OutputStream stream = null;
        try {
            stream = IoUtils.openOutput(path.toString(), isPrimary);
        } catch (Throwable e) {
            logger.w("Create OutputStream of " + path + " failed.");
        }

        return stream;
    }

    @Override
    public InputStream open() {

        // Checking existence first means a missing file returns null without reaching IoUtils or
        // logging.
        if (!exists()) {
            return null;
        }

        InputStream stream = null;
        try {
            stream = IoUtils.openInput(path.toString());
        } catch (Throwable e) {
            logger.w("File " + path + " doesn't exist.");
        }
        return stream;
    }

    public boolean rename(FilePath newFile)
    {
        if (newFile == null) {
            return false;
        }
        return rename(newFile.toString());
    }

    public boolean rename(String newFile)
    {
        if (newFile == null) {
            return false;
        }

        // A path equal to the current one needs no work and counts as success.
        if (path.equals(newFile)) {
            return true;
        }

        // Copying and then clearing resets the path, so newFile is taken as a whole path rather
        // than joined to the old one: "/a/b.log" renamed to "/c/d.log" targets "/c/d.log", and a
        // relative newFile stays relative.
        FilePath newPath = new FilePath(path).clear().resolve(newFile);
        if (!FileUtils.ensureFolder(newPath.normalizedPath())) {
            return false;
        }

        File source = new File(path.toString());
        File target = new File(newPath.toString());

        // File.renameTo reports failure by returning false, and in that case the handle keeps its
        // old path.
        if (source.renameTo(target)) {
            this.path = newPath;
            return true;
        }
        return false;
    }

    public void delete() {
        FileUtils.delete(path);
    }

    public boolean exists() {
        return FileUtils.exists(path);
    }

    public FilePath getPath() {
        return path;
    }

    /**
     * Builds a new File on each call from the current path, so the result reflects a completed
     * rename.
     */
    public File toFile() {
        return new File(this.path.toString());
    }

    @Override
    public OutputStream openPrimary() {
        return openOutput(true);
    }

    @Override
    public OutputStream openBackup() {
        return openOutput(false);
    }

    @Override
    public String toString() {
        return path.toString();
    }

}
