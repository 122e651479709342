/*
 * Extracts zip archives into a directory and builds archives from a file or folder tree. unzip and
 * zipFolder report success as a boolean and swallow exceptions, while zipFiles throws IOException
 * and recurses through directories, writing each file under its path relative to the source's
 * parent.
 */
package com.torbenix.fenvevio.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    private final static String TAG = "ZipUtil";


    /**
     * Returns false as soon as any exception occurs; entries already written stay on disk.
     */
    public static boolean unzip(String filePath, String outputDirectory) {
        try {
            ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(filePath));
            ZipEntry zipEntry;
            String entryName;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                entryName = zipEntry.getName();
                // Entries whose name contains "../" are skipped rather than failing the whole
                // extraction.
                if (entryName.contains("../")) {
                    LogUtil.w(TAG, "unzip skip, for unsafe operation detect");
                    continue;
                }

                if (zipEntry.isDirectory()) {
                    //获取部件的文件夹名
                    entryName = entryName.substring(0, entryName.length() - 1);
                    File folder = new File(outputDirectory + File.separator + entryName);
                    folder.mkdirs();
                } else {
                    File file = new File(outputDirectory + File.separator + entryName);
                    if (!file.exists()) {
                        // Parent directories are created first because a file entry may arrive
                        // without a preceding directory entry.
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    // An existing file is overwritten; the loop reads only the current entry's
                    // data, since read returns -1 at the entry's end.
                    FileOutputStream fos = new FileOutputStream(file);
                    int len;
                    byte[] buf = new byte[1024];
                    while ((len = zipInputStream.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        fos.flush();
                    }
                    fos.close();
                }
            }
            zipInputStream.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 压缩文件和文件夹
     *
     * @param srcFilePath 要压缩的文件或文件夹所在的父目录路径
     * @param root        要压缩的文件或文件夹在压缩包中的相对路径
     * @param zipOutputSteam      压缩文件输出流
     * @throws IOException 压缩过程中读写失败或关闭输入流失败时抛出
     */
    public static void zipFiles(String srcFilePath, String root, ZipOutputStream zipOutputSteam) throws IOException {
        if (zipOutputSteam == null)
            return;
        FileInputStream inputStream = null;
        try {
            // srcFilePath must end with a separator, because it is joined to root by plain
            // concatenation; root alone becomes the entry name.
            File file = new File(srcFilePath + root);
            if (file.isFile()) {
                ZipEntry zipEntry = new ZipEntry(root);
                inputStream = new FileInputStream(file);
                zipOutputSteam.putNextEntry(zipEntry);

                int len;
                byte[] buffer = new byte[4096];

                while ((len = inputStream.read(buffer)) != -1) {
                    zipOutputSteam.write(buffer, 0, len);
                }
                zipOutputSteam.closeEntry();
            } else {
                //文件夹
                String fileList[] = file.list();
                if (fileList != null) {
                    //没有子文件和压缩
                    if (fileList.length <= 0) {
                        // An empty directory gets its own entry ending in the separator so it
                        // survives in the archive; a directory that cannot be listed yields null
                        // and adds nothing.
                        ZipEntry zipEntry = new ZipEntry(root + File.separator);
                        zipOutputSteam.putNextEntry(zipEntry);
                        zipOutputSteam.closeEntry();
                    }
                    //子文件和递归
                    for (int i = 0; i < fileList.length; i++) {
                        // Each child's entry name extends root, so a file "a.txt" in folder "logs"
                        // is stored as "logs/a.txt".
                        zipFiles(srcFilePath, root + File.separator + fileList[i], zipOutputSteam);
                    }
                }
            }
        } catch (IOException e) {
            // 压缩失败时抛出异常
            throw e;
        } finally {
            if (inputStream != null) {
                // Closing in finally releases the file even when writing the entry fails.
                inputStream.close();
            }
        }
    }

    /**
     * 压缩文件和文件夹
     *
     * @param srcFilePath 要压缩的文件或文件夹
     * @param zipFilePath 压缩完成的zip路径
     */
    public static boolean zipFolder(String srcFilePath, String zipFilePath) {
        boolean result = true;
        try {
            ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFilePath));
            File file = new File(srcFilePath);
            // Splitting into parent plus separator and name makes entries relative to the parent:
            // for "/data/x/logs" every entry starts with "logs/".
            zipFiles(file.getParent() + File.separator, file.getName(), zos);
            // finish writes the archive's central directory before the stream is closed; without
            // it the zip would be unreadable.
            zos.finish();
            zos.close();
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
}
