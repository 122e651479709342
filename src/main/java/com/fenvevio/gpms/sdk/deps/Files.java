/*
 * File helpers. The static methods prepare parent directories, copy files, delete recursively,
 * format sizes and read extensions. An instance wraps a File built once in the constructor from a
 * directory and a name, and its instance methods all act on that File.
 */
package com.fenvevio.gpms.sdk.deps;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class Files {
    public String filePath;
    public String fileName;
    public String fileDir;
    public File file;

    public Files(String fileName, String fileDir) {
        this.fileName = fileName;
        this.fileDir = fileDir;
        // The parts are joined by plain concatenation, so fileDir must end with a separator:
        // "out/" + "a.apk" gives "out/a.apk", but "out" gives "outa.apk".
        this.filePath = this.fileDir + this.fileName;
        file = new File(this.filePath);
    }

    /**
     * Returns false only when a missing parent directory cannot be created. When rewrite is true,
     * an existing file is deleted, and a failed delete is not reported.
     */
    public static boolean checkFiles(boolean rewrite, File file) {
        if (file.exists()) {
            if (rewrite) {
                file.delete();
            }
        } else {
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                if (!file.getParentFile().mkdirs()) {
                    return false;
                }
            }
        }

        return true;
    }

    public static void copy(File sourceFile, File targetFile) {
        // Copying a file onto itself is skipped, since opening the output stream would empty the
        // source before it is read.
        if (!sourceFile.getAbsolutePath().equals(targetFile.getAbsolutePath())) {
            FileInputStream fi = null;
            FileOutputStream fo = null;

            try {
                fi = new FileInputStream(sourceFile);
                fo = new FileOutputStream(targetFile);
                byte[] buffer = new byte[10000];

                int sz;
                while ((sz = fi.read(buffer)) > 0) {
                    fo.write(buffer, 0, sz);
                }

            } catch (Exception e) {
                throw new RuntimeException(e);
            } finally {
                try {
                    // If opening a stream failed, the variable is still null and the
                    // NullPointerException from close is swallowed by the empty catch.
                    fi.close();
                } catch (Exception e) {
                }
                try {
                    fo.close();
                } catch (Exception e) {
                }

            }
        }
    }

    public static boolean delete(File file) {
        if (file.isDirectory()) {
            return deleteDirectory(file);
        }
        return file.delete();
    }

    /**
     * Deletes children depth-first before the directory itself, because File.delete fails on a
     * non-empty directory. Only the last delete's result is returned.
     */
    public static boolean deleteDirectory(File file) {
        if (file.exists()) {
            File[] files = file.listFiles();
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDirectory(f);
                } else {
                    f.delete();
                }
            }
        }
        return file.delete();
    }

    public static void deleteTmpFile(File tmpFile) {
        if (tmpFile != null) {
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
        }
    }

    /**
     * Under 1024 the raw count is printed with "bytes". Under 1048576 it is divided by 1024, and
     * otherwise by 1048576, with two decimals: 1536 gives "1.50KB".
     */
    public static String formatFileSize(Long fileSize) {
        DecimalFormat df = new DecimalFormat("0.00");
        String fileSizeString;
        if (fileSize < 1024L) {
            fileSizeString = fileSize + "bytes";
        } else if (fileSize < 1048576L) {
            fileSizeString = df.format((double) fileSize / 1024.0D) + "KB";
        } else {
            fileSizeString = df.format((double) fileSize / 1048576.0D) + "MB";
        }

        return fileSizeString;
    }

    /**
     * Returns the text after the last occurrence of character 46. Returns null when the name is
     * null or empty, lacks that character, or ends with it.
     */
    public static String getExtensionName(String filename) {
        if (filename != null && filename.length() > 0) {
            int dot = filename.lastIndexOf(46);
            if (dot > -1 && dot < filename.length() - 1) {
                return filename.substring(dot + 1);
            }
        }

        return null;
    }

    /**
     * Missing paths and directories both give 0, so 0 cannot tell an empty file from an absent
     * one.
     */
    public static Long getFileSize(String filePath) {
        long size = 0L;
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            size = file.length();
        }

        return size;
    }

    public boolean checkFiles(boolean rewrite) {
        return checkFiles(rewrite, file);
    }

    /**
     * Copies this instance's file to the path given as sourceFile, so that path is the
     * destination. checkFiles prepares its parent and deletes it first when rewrite is true.
     */
    public boolean copyFile(String sourceFile, boolean rewrite) {
        File sFile = new File(sourceFile);
        if (!file.exists()) {
            return false;
        } else if (!file.isFile()) {
            return false;
        } else if (!checkFiles(rewrite, sFile)) {
            return false;
        } else {
            FileInputStream in = null;
            FileOutputStream out = null;
            boolean ios;
            try {
                in = new FileInputStream(file);
                out = new FileOutputStream(sFile);
                byte[] bt = new byte[1024];

                int count;
                while ((count = in.read(bt)) != -1) {
                    out.write(bt, 0, count);
                }

                ios = true;
                return ios;
            } catch (FileNotFoundException e) {
                ios = false;
            } catch (IOException e) {
                ios = false;
                return ios;
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }

                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    // A return inside finally replaces any earlier return, so a failed close turns
                    // a finished copy into false.
                    return false;
                }

            }

            return ios;
        }
    }

    public boolean delFiles() {
        return delFiles(file);
    }

    /**
     * Returns true whenever the file existed, even if some deletes failed. Children are removed
     * first so the final delete on a directory can succeed.
     */
    public boolean delFiles(File file) {
        if (file.exists()) {
            int i;
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();

                for (i = 0; i < files.length; ++i) {
                    delFiles(files[i]);
                }
            }

            file.delete();
            return true;
        } else {
            return false;
        }
    }

    public String getFileDir() {
        return this.fileDir;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getFilePath() {
        return this.filePath;
    }

    /**
     * The setters change only the stored strings: filePath and file are not rebuilt, so instance
     * methods keep the constructor's path.
     */
    public void setFileDir(String fileDir) {
        this.fileDir = fileDir;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
