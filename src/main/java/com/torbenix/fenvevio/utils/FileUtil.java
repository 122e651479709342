/*
 * Provides file-system and Android asset operations for a Lua caller. The operations are batch
 * copy, rename, remove, existence and size checks and MD5 hashing, plus directory listing and
 * single-file helpers. The batch, list and asyncDelete entry points take a JSONObject of
 * parameters and a callback id. They parse parameters on the calling thread and answer empty input
 * at once. Otherwise they post the per-item work as a Runnable through TaskPool.postFileTask,
 * which replies with LuaCall.onAsyncCallResponse(cbid, json, null). The per-item helpers
 * (copyFileResult, copyDir, removeFile, removeDir and md5Result) return a ResultInfo holding succ,
 * code and msg instead of throwing. The batch methods carry on after failures.
 */
package com.torbenix.fenvevio.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.melbenex.sdk.io.IoUtils;

import com.torbenix.fenvevio.LuaCall;
import com.torbenix.fenvevio.utils.tasks.TaskPool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * Reads path, which is an empty string when absent, and deletes it recursively through
     * delete(String) inside the posted Runnable. It then always answers cbId with an empty JSON
     * object. delete reports nothing back, so the reply carries no success flag, and a failed
     * deletion looks the same to the caller as a successful one. byteData is not read.
     */
    public static void asyncDelete(final int cbId, JSONObject param, byte[] byteData) {
        String path = param.optString("path", "");
        TaskPool.postFileTask(new Runnable() {
            @Override
            public void run() {
                delete(path);
                LuaCall.onAsyncCallResponse(cbId, new JSONObject(), null);
            }
        });
    }

    /**
     * Copies each entry of param.files, an object mapping a source path to a destination path.
     * Sources are resolved against opts.src_base_path and destinations against opts.dst_base_path
     * when those are non-empty. need_override (default false) is passed to every copy. Example:
     * src_base_path "/d/a", dst_base_path "/d/b" and files {"x.txt":"y/x.txt"} copy /d/a/x.txt to
     * /d/b/y/x.txt, creating /d/b/y first.
     */
    public static void batchCopy(JSONObject param, int cbid) {
        final JSONObject pairs = param.optJSONObject("files");
        JSONObject opts = param.optJSONObject("opts");

        String srcBasePathTmp = null;
        if (opts != null) {
            srcBasePathTmp = opts.optString("src_base_path");
        }
        final String srcBasePath = srcBasePathTmp;

        String dstBasePathTmp = null;
        if (opts != null) {
            dstBasePathTmp = opts.optString("dst_base_path");
        }
        final String dstBasePath = dstBasePathTmp;

        // isEmpty is true both for null (no opts) and for the empty string optString gives for a
        // missing key. Either way, keys and values are then used as full paths.
        final boolean isSrcBasePathValid = !TextUtils.isEmpty(srcBasePath);
        final boolean isDstBasePathValid = !TextUtils.isEmpty(dstBasePath);

        final boolean needOverride = param.optBoolean("need_override", false);

        final JSONObject ret = new JSONObject();

        Iterator<String> keys = null;
        if (pairs != null) {
            keys = pairs.keys();
        }
        // An absent or empty files map is answered at once on the calling thread with only succ
        // true and no task is posted, so that reply has no code, msg or result_ext keys.
        if (keys == null || !keys.hasNext()) {
            JsonUtil.pubObject(ret, "succ", true);
            LogUtil.w(TAG, "batchCopy succ, map is empty");
            LuaCall.onAsyncCallResponse(cbid, ret, null);
            return;
        }

        // The key iterator is created here but consumed inside the task, so the task walks the
        // keys pairs holds when it runs.
        final Iterator<String> iterator = keys;
        TaskPool.postFileTask(new Runnable() {
            @Override
            public void run() {
                JSONObject resultExt = new JSONObject();
                String msg = null;
                boolean succ = true;
                int code = 0;
                int count = 0, failcnt = 0;
                // Every pair is attempted; a failure does not stop the loop, so later pairs are
                // still copied.
                while (iterator.hasNext()) {
                    count++;
                    String unityKey = iterator.next();
                    String key = unityKey;
                    String value = pairs.optString(key);

                    File fromSource = null;
                    File file = null;
                    if (isSrcBasePathValid) {
                        fromSource = new File(srcBasePath, key);
                    } else {
                        fromSource = new File(key);
                    }

                    if (isDstBasePathValid) {
                        file = new File(dstBasePath, value);
                    } else {
                        file = new File(value);
                    }

                    // info is never null after this branch, because copyDir and copyFileResult
                    // each return a ResultInfo on every path, including when an exception is
                    // caught.
                    ResultInfo info = null;
                    if (fromSource.isDirectory()) {
                        info = copyDir(fromSource, file, needOverride);
                    } else {
                        info = copyFileResult(fromSource, file, needOverride);
                    }

                    // A failure is stored in result_ext under the source key as {code, msg}. code
                    // and msg also overwrite the outer variables, so the top-level fields describe
                    // the last failing pair. For example, failures with 7016011 and then 7016020
                    // report 7016020.
                    if (!info.succ) {
                        failcnt++;
                        JSONObject obj = new JSONObject();
                        code = info.code;
                        msg = info.msg;
                        JsonUtil.putInt(obj, "code", code);
                        JsonUtil.putString(obj, "msg", msg);
                        JsonUtil.pubObject(resultExt, key, obj);
                        succ = false;
                    }
                }

                // succ is false when any pair failed; with no failures, code stays 0 and msg stays
                // null.
                JsonUtil.pubObject(ret, "succ", succ);
                JsonUtil.pubObject(ret, "code", code);
                JsonUtil.pubObject(ret, "msg", msg);
                JsonUtil.pubObject(ret, "result_ext", resultExt);
                Log.d(TAG, "batchCopy complete succ:" + succ + ", code:" + code +
                        ", msg:" + msg + ", cnt:" + count +", failcnt:" + failcnt);
                LuaCall.onAsyncCallResponse(cbid, ret, null);
            }
        });
    }

    /**
     * Reports, for each path in param.files, whether it exists as a non-directory and, with
     * opts.check_size, its length in bytes. Paths are resolved against opts.base_path when it is
     * non-empty. The overall succ is always true; per-path results go into result_ext.
     */
    public static void batchInfo(JSONObject param, int cbid) {
        final JSONArray files = param.optJSONArray("files");
        JSONObject opts = param.optJSONObject("opts");
        final boolean checkSize = opts != null ? opts.optBoolean("check_size", false) : false;

        String basePathTmp = null;
        if (opts != null) {
            basePathTmp = opts.optString("base_path");
        }
        final String basePath = basePathTmp;
        final boolean isBasePathValid = !TextUtils.isEmpty(basePath);

        final JSONObject ret = new JSONObject();
        final int size = files != null ? files.length() : 0;

        if (size == 0) {
            JsonUtil.pubObject(ret, "succ", true);
            LogUtil.w(TAG, "batchStatus succ, list is empty");
            LuaCall.onAsyncCallResponse(cbid, ret, null);
            return;
        }

        TaskPool.postFileTask(new Runnable() {
            @Override
            public void run() {
                JSONObject resultExt = new JSONObject();
                for (int i = 0; i < size; i++) {
                    String file = files.optString(i);
                    File fd = null;
                    if (isBasePathValid) {
                        fd = new File(basePath, file);
                    } else {
                        fd = new File(file);
                    }

                    JSONObject rct = new JSONObject();
                    // A directory is reported as exists false rather than as an error, so the
                    // caller cannot tell a directory from a missing path in this reply.
                    if (fd.isDirectory()) {
                        LogUtil.w(TAG, "batchInfo could not process directory:" + file);
                        JsonUtil.pubObject(rct, "exists", false);
                    } else {
                        boolean exists = fd.exists();
                        JsonUtil.pubObject(rct, "exists", exists);
                        // size is added only for an existing file with check_size set; otherwise
                        // the key is absent rather than 0.
                        if (exists && checkSize) {
                            JsonUtil.pubObject(rct, "size", fd.length());
                        }
                    }
                    // The key is the caller's path string as given, so a path listed twice keeps
                    // only its last result.
                    JsonUtil.putJSONObject(resultExt, file, rct);
                }

                JsonUtil.pubObject(ret, "succ", true);
                JsonUtil.pubObject(ret, "result_ext", resultExt);
                Log.d(TAG, "batchStatus complete, cnt:" + size);
                LuaCall.onAsyncCallResponse(cbid, ret, null);
            }
        });
    }

    /**
     * Computes the MD5 of each path in param.files through md5Result. Unlike the other batch
     * methods, base_path is read from param itself, not from an opts object. Hashes go into
     * result_ext.succ_data as path to hex string, and failures into result_ext.fail_data as path
     * to {code, msg}. The top-level code and msg come from the last failure.
     */
    public static void batchMd5(JSONObject param, int cbid) {
        final JSONArray files = param.optJSONArray("files");

        String basePathTmp = param.optString("base_path");
        final String basePath = basePathTmp;
        final boolean isBasePathValid = !TextUtils.isEmpty(basePath);

        final JSONObject ret = new JSONObject();
        final int size = files != null ? files.length() : 0;

        if (size == 0) {
            JsonUtil.pubObject(ret, "succ", true);
            LogUtil.w(TAG, "batchMd5 succ, list is empty");
            LuaCall.onAsyncCallResponse(cbid, ret, null);
            return;
        }

        TaskPool.postFileTask(new Runnable() {
            @Override
            public void run() {
                JSONObject failData = new JSONObject();
                JSONObject succData = new JSONObject();
                boolean succ = true;
                String msg = null;
                int code = 0;
                int failcnt = 0;

                for (int i = 0; i < size; i++) {
                    String file = files.optString(i);
                    File fd = null;
                    if (isBasePathValid) {
                        fd = new File(basePath, file);
                    } else {
                        fd = new File(file);
                    }

                    // This ret is the per-file ResultInfo and hides the outer JSONObject ret only
                    // inside the loop body; after the loop, ret again refers to the JSON reply.
                    ResultInfo<String> ret = md5Result(fd);
                    if (!ret.succ) {
                        failcnt++;
                        JSONObject obj = new JSONObject();
                        code = ret.code;
                        msg = ret.msg;
                        JsonUtil.putInt(obj, "code", code);
                        JsonUtil.putString(obj, "msg", msg);
                        JsonUtil.pubObject(failData, file, obj);
                        succ = false;
                    } else {
                        // succ_data is keyed by the path as given, not by the resolved file path.
                        JsonUtil.putString(succData, file,  ret.getData());
                    }
                }

                JSONObject resultExt = new JSONObject();
                JsonUtil.putJSONObject(resultExt, "succ_data", succData);
                JsonUtil.putJSONObject(resultExt, "fail_data", failData);

                JsonUtil.pubObject(ret, "succ", succ);
                JsonUtil.pubObject(ret, "code", code);
                JsonUtil.pubObject(ret, "msg", msg);
                JsonUtil.pubObject(ret, "result_ext", resultExt);
                Log.d(TAG, "batchRemove complete succ:" + succ + ", code:" + code +
                        ", msg:" + msg + ", cnt:" + size +", failcnt:" + failcnt);
                LuaCall.onAsyncCallResponse(cbid, ret, null);
            }
        });
    }

    /**
     * Removes each path in param.files, resolved against opts.base_path when it is non-empty.
     * Directories go to removeDir and everything else to removeFile. A path that does not exist
     * counts as removed, because both helpers return success for it. Every path is attempted even
     * after a failure, and failures go into result_ext keyed by the given path.
     */
    public static void batchRemove(JSONObject param, int cbid) {
        final JSONArray files = param.optJSONArray("files");
        JSONObject opts = param.optJSONObject("opts");

        String basePathTmp = null;
        if (opts != null) {
            basePathTmp = opts.optString("base_path");
        }
        final String basePath = basePathTmp;
        final boolean isBasePathValid = !TextUtils.isEmpty(basePath);

        final JSONObject ret = new JSONObject();
        final int size = files != null ? files.length() : 0;

        if (size == 0) {
            JsonUtil.pubObject(ret, "succ", true);
            LogUtil.w(TAG, "batchRemove succ, list is empty");
            LuaCall.onAsyncCallResponse(cbid, ret, null);
            return;
        }

        TaskPool.postFileTask(new Runnable() {
            @Override
            public void run() {
                JSONObject resultExt = new JSONObject();
                boolean succ = true;
                String msg = null;
                int code = 0;
                int failcnt = 0;

                for (int i = 0; i < size; i++) {
                    String file = files.optString(i);
                    File aimFile = null;
                    if (isBasePathValid) {
                        aimFile = new File(basePath, file);
                    } else {
                        aimFile = new File(file);
                    }

                    // As in batchMd5, this ret is the per-item ResultInfo within the loop; the ret
                    // used after the loop is the outer JSON reply.
                    ResultInfo ret = null;
                    if (aimFile.isDirectory()) {
                        ret = removeDir(aimFile);
                    } else {
                        ret = removeFile(aimFile);
                    }

                    if (!ret.succ) {
                        failcnt++;
                        JSONObject obj = new JSONObject();
                        code = ret.code;
                        msg = ret.msg;
                        JsonUtil.putInt(obj, "code", code);
                        JsonUtil.putString(obj, "msg", msg);
                        JsonUtil.pubObject(resultExt, file, obj);
                        succ = false;
                    }
                }

                JsonUtil.pubObject(ret, "succ", succ);
                JsonUtil.pubObject(ret, "code", code);
                JsonUtil.pubObject(ret, "msg", msg);
                JsonUtil.pubObject(ret, "result_ext", resultExt);
                Log.d(TAG, "batchRemove complete succ:" + succ + ", code:" + code +
                        ", msg:" + msg + ", cnt:" + size +", failcnt:" + failcnt);
                LuaCall.onAsyncCallResponse(cbid, ret, null);
            }
        });
    }

    /**
     * Moves each source in param.files to its paired destination with File.renameTo, resolving
     * base paths from opts as batchCopy does. Missing parent directories of the destination are
     * created first. No copy-and-delete fallback is tried, so a move that renameTo rejects is
     * reported with code 7016010.
     */
    public static void batchRename(JSONObject param, int cbid) {
        final JSONObject pairs = param.optJSONObject("files");
        JSONObject opts = param.optJSONObject("opts");

        String srcBasePathTmp = null;
        if (opts != null) {
            srcBasePathTmp = opts.optString("src_base_path");
        }
        final String srcBasePath = srcBasePathTmp;

        String dstBasePathTmp = null;
        if (opts != null) {
            dstBasePathTmp = opts.optString("dst_base_path");
        }
        final String dstBasePath = dstBasePathTmp;

        final boolean isSrcBasePathValid = !TextUtils.isEmpty(srcBasePath);
        final boolean isDstBasePathValid = !TextUtils.isEmpty(dstBasePath);

        final JSONObject ret = new JSONObject();

        Iterator<String> keys = null;
        if (pairs != null) {
            keys = pairs.keys();
        }
        if (keys == null || !keys.hasNext()) {
            JsonUtil.pubObject(ret, "succ", true);
            LogUtil.w(TAG, "batchRename succ, map is empty");
            LuaCall.onAsyncCallResponse(cbid, ret, null);
            return;
        }

        final Iterator<String> iterator = keys;
        TaskPool.postFileTask(new Runnable() {
            @Override
            public void run() {
                JSONObject resultExt = new JSONObject();
                String msg = null;
                boolean succ = true;
                int code = 0;
                int count = 0, failcnt = 0;
                // code and msg are assigned only on the failure branches below. When the loop ends
                // they hold the most recent failure, or 0 and null if nothing failed.
                while (iterator.hasNext()) {
                    count++;
                    String unityKey = iterator.next();
                    String key = unityKey;
                    String value = pairs.optString(key);

                    File fromSource = null;
                    File fileDst = null;
                    if (isSrcBasePathValid) {
                        fromSource = new File(srcBasePath, key);
                    } else {
                        fromSource = new File(key);
                    }

                    if (isDstBasePathValid) {
                        fileDst = new File(dstBasePath, value);
                    } else {
                        fileDst = new File(value);
                    }

                    boolean isSucc = false;
                    // The source is checked first, so a missing source reports 7016011 rather than
                    // a generic rename failure.
                    if (fromSource.exists()) {
                        // The absolute form is used so that a bare name with no separator, for
                        // example value "a.txt" with no dst_base_path, still has a parent.
                        File rootDir = fileDst.getAbsoluteFile().getParentFile();
                        boolean rootExists = rootDir.exists();
                        if (!rootExists) {
                            rootExists = rootDir.mkdirs();
                        }
                        if (rootExists) {
                            // File.renameTo signals failure by returning false rather than
                            // throwing. Its behaviour, for example across file systems or onto an
                            // existing destination, depends on the platform.
                            isSucc = fromSource.renameTo(fileDst);
                            if (!isSucc) {
                                code = 7016010;
                                msg = "rename failed";
                            }
                        } else {
                            code = 7016013;
                            msg = "dest dir create failed";
                        }
                    } else {
                        code = 7016011;
                        msg = "not exists";
                    }

                    // The failed pair is recorded under its source key with the code and msg set
                    // just above for that pair.
                    if (!isSucc) {
                        failcnt++;
                        JSONObject obj = new JSONObject();
                        JsonUtil.putInt(obj, "code", code);
                        JsonUtil.putString(obj, "msg", msg);
                        JsonUtil.pubObject(resultExt, key, obj);
                        succ = false;
                    }
                }
                JsonUtil.pubObject(ret, "succ", succ);
                JsonUtil.pubObject(ret, "code", code);
                JsonUtil.pubObject(ret, "msg", msg);
                JsonUtil.pubObject(ret, "result_ext", resultExt);
                Log.d(TAG, "batchRename complete succ:" + succ + ", code:" + code +
                        ", msg:" + msg + ", cnt:" + count +", failcnt:" + failcnt);
                LuaCall.onAsyncCallResponse(cbid, ret, null);
            }
        });
    }

    /**
     * Recursively copies the contents of directory src into dst, creating dst and its missing
     * parents first. Entries are handled depth-first in listFiles order. The first failing file or
     * subdirectory ends the copy and its ResultInfo is returned, leaving earlier copies in place.
     * Entries that are neither files nor directories are skipped. needOverride reaches every
     * copyFileResult call.
     */
    public static ResultInfo copyDir(File src, File dst, boolean needOverride) {
        if (src == null || dst == null) {
            return new ResultInfo<>(false, 7016008, "file obj null");
        }

        if (!src.exists()) {
            return new ResultInfo<>(false, 7016011, "src not exists");
        }

        // dst is created before src is listed, so copying an empty directory still produces an
        // empty destination directory.
        if (!dst.exists()) {
            boolean parentMkdir = dst.mkdirs();
            LogUtil.i(TAG, "parentFile mkdirs result: " + parentMkdir);
            if (!parentMkdir) {
                return new ResultInfo<>(false, 7016013, "create parent dir failed");
            }
        }

        // listFiles returns null when src is not a directory or cannot be read; both cases are
        // treated like an empty directory and reported as success.
        File[] listFiles = src.listFiles();
        if (listFiles == null || listFiles.length == 0) {
            return new ResultInfo<>(true);
        }

        for (File subFile : listFiles) {
            File destinationSubFile = new File(dst.getPath(), subFile.getName());
            if (subFile.isFile()) {
                ResultInfo ret = copyFileResult(subFile, destinationSubFile, needOverride);
                if (!ret.succ) {
                    return ret;
                }
            } else if (subFile.isDirectory()) {
                ResultInfo ret = copyDir(subFile, destinationSubFile, needOverride);
                if (!ret.succ) {
                    return ret;
                }
            }
        }
        return new ResultInfo<>(true);
    }

    /**
     * Copies one file with override on and reduces copyFileResult's ResultInfo to its succ flag,
     * dropping the failure code and message.
     */
    public static boolean copyFile(File src, File dst) {
        ResultInfo result = copyFileResult(src, dst, true);
        return result.succ;
    }

    /**
     * Streams src into dst and replaces any existing content, since FileOutputStream truncates.
     * dst's parent directories are created when missing. src is closed on every path after the
     * null check, including when mkdirs fails, so the caller must not reuse it. Any exception
     * during the copy returns false.
     */
    public static boolean copyFile(InputStream src, File dst) {
        if (src == null || dst == null) {
            return false;
        }

        File parentFile = dst.getParentFile();
        boolean parentMkdir = parentFile.exists();
        if (!parentMkdir) {
            parentMkdir = parentFile.mkdirs();
            LogUtil.i(TAG, "parentFile mkdirs result: " + parentMkdir);
            if (!parentMkdir) {
                try {
                    src.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return false;
            }
        }

        // Each write uses exactly the count returned by read, so a short final chunk of, say, 100
        // bytes is written as 100 bytes rather than 8192.
        byte[] buffer = new byte[8192];
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(dst);
            int read;
            while ((read = src.read(buffer)) != -1) {
                fos.write(buffer, 0, read);
            }
            fos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                src.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dispatches on the source type: a regular file goes to copyFileResult, and anything else that
     * exists goes to copyDir. A missing source returns 7016011 before dst is looked at.
     */
    public static ResultInfo copyFileOrDir(String srcPath, String dstPath, boolean needOverride) {
        File srcFile = new File(srcPath);
        if (!srcFile.exists()) {
            return new ResultInfo<>(false, 7016011, "path not exists");
        }
        File dstFile = new File(dstPath);
        if (srcFile.isFile()) {
            return FileUtil.copyFileResult(srcFile, dstFile, needOverride);
        }
        return FileUtil.copyDir(srcFile, dstFile,needOverride);
    }

    /**
     * Copies one file's bytes from src to dst and reports the outcome as a ResultInfo. With
     * needOverride false, an existing dst is left untouched and the call returns failure 7016020.
     * With needOverride true, FileOutputStream truncates dst, so the old content is fully
     * replaced. Missing parents of dst are created. Any exception while opening, reading or
     * writing returns 7016014, and both streams are closed in finally.
     */
    public static ResultInfo copyFileResult(File src, File dst, boolean needOverride) {
        if (src == null || dst == null) {
            return new ResultInfo<>(false, 7016008, "file obj null");
        }

        if (!src.exists()) {
            return new ResultInfo<>(false, 7016011, "src not exists");
        }

        if (!needOverride && dst.exists()) {
            LogUtil.w(TAG, "copyFileResult dest exists and need_override is false, so just return true");
            return new ResultInfo<>(false, 7016020, "dest file already exists");
        }

        File parentFile = dst.getAbsoluteFile().getParentFile();
        // The absolute form gives a parent even when dst has no parent path.
        boolean parentMkdir = parentFile.exists();
        if (!parentMkdir) {
            parentMkdir = parentFile.mkdirs();
        }

        if (!parentMkdir) {
            return new ResultInfo<>(false, 7016013, "create parent dirs failed");
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            // The result of createNewFile is not checked; the FileOutputStream below also creates
            // a missing file.
            if (!dst.exists()) {
                dst.createNewFile();
            }

            fis = new FileInputStream(src);
            fos = new FileOutputStream(dst);
            byte[] buffer = new byte[65536];
            int count;
            // The loop ends only through the return at end of stream or through an exception. With
            // the 65536-byte buffer, a 150000-byte file takes reads of 65536, 65536 and 18928
            // bytes before read returns -1.
            do {
                count = fis.read(buffer, 0, buffer.length);
                if (count != -1) {
                    fos.write(buffer, 0, count);
                } else {
                    fos.flush();
                    return new ResultInfo<>(true);
                }
            } while (true);
        } catch (Exception ex) {
            ex.printStackTrace();
            return new ResultInfo<>(false, 7016014, "write file failed");
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * dst is the target directory and the copy keeps src's name, so src /a/b.txt with dst /c gives
     * /c/b.txt. An existing file there is overwritten through copyFile.
     */
    public static boolean copyToDir(File src, File dst) {
        return copyFile(src, new File(dst, src.getName()));
    }

    // delete file or dir
    public static void delete(String name) {
        delete(name, false);
    }

    /**
     * Deletes name recursively and reports nothing. Children are always removed through
     * delete(String), that is with reserveDir false, so reserveDir keeps only the top directory
     * and empties it. If listFiles returns null, the directory and its contents are left alone.
     * File.delete failures are ignored, so a partly deleted tree can remain.
     */
    public static void delete(String name, boolean reserveDir) {
        if (name == null) {
            return;
        }
        File aim = new File(name);
        if (!aim.exists()) {
            return;
        }
        if (aim.isDirectory()) {
            File[] fs = aim.listFiles();
            if (fs == null) {
                return;
            }

            for (int i = 0; i < fs.length; i++) {
                delete(fs[i].toString());
            }

            if (reserveDir) {
                return;
            }
        }

        // Reached for a plain file, and for a directory whose children were just removed when
        // reserveDir is false; File.delete removes a directory only once it is empty.
        aim.delete();
    }

    /**
     * Answers synchronously. An empty or missing path gives value null with code 7016008.
     * Otherwise value is the path's isDirectory(), and code 7016011 is added only when the path
     * does not exist. An existing regular file therefore gives value false with no code or msg.
     */
    public static JSONObject isDirectory(JSONObject param) {
        String path = param.optString("path");
        JSONObject ret = new JSONObject();
        if (TextUtils.isEmpty(path)) {
            JsonUtil.pubObject(ret,"value", null);
            JsonUtil.pubObject(ret,"code", 7016008);
            JsonUtil.pubObject(ret,"msg", "path is nil");
            return ret;
        }

        File file = new File(path);
        boolean isDir = file.isDirectory();
        JsonUtil.pubObject(ret,"value", isDir);
        if (!file.exists()) {
            JsonUtil.putInt(ret, "code", 7016011);
            JsonUtil.putString(ret, "msg", "dir not exists");
        }
        return ret;
    }

    /**
     * Lists entries under dirPath in the app's assets, returning one {path, is_dir} object per
     * entry; with recursive, each entry comes before its children. path is made relative by
     * removing the first match of rootPath, which replaceFirst treats as a regular expression.
     * Example: rootPath and dirPath "cfg" with entry "a.json" give "cfg/a.json", then "/a.json",
     * then "a.json". An IOException ends the listing and returns what was collected.
     */
    public static List<JSONObject> listAssetFiles(Context context, String rootPath, String dirPath, boolean recursive) {
        List<JSONObject> list = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(dirPath)) {
                return list;
            }

            // One trailing slash is trimmed so subPath gets exactly one separator: "cfg/" with
            // entry "a.json" becomes "cfg/a.json".
            if (dirPath.endsWith("/")) {
                dirPath = dirPath.substring(0, dirPath.length() - 1);
            }

            String[] names = context.getAssets().list(dirPath);
            int length = 0;
            if (names != null) {
                length = names.length;
            }
            if (length > 0) {
                for (int i = 0; i < names.length; i++) {
                    String subName = names[i];
                    String subPath = dirPath + "/" + subName;
                    JSONObject fileInfo = new JSONObject();

                    String relPath = subPath.replaceFirst(rootPath, "");
                    if (relPath.startsWith("/")) {
                        relPath = relPath.replaceFirst("/", "");
                    }
                    JsonUtil.putString(fileInfo, "path", relPath);

                    // AssetManager.list gives no file-or-directory flag, so an entry counts as a
                    // directory only when listing it yields children; an empty asset directory is
                    // reported as is_dir false.
                    String[] subNames = context.getAssets().list(subPath);
                    int subCount = 0;
                    if (subNames != null) {
                        subCount = subNames.length;
                    }
                    JsonUtil.pubObject(fileInfo, "is_dir", subCount > 0);

                    list.add(fileInfo);

                    // Recursion is tried on every entry, files included; a file lists no children,
                    // so it adds nothing.
                    if (recursive) {
                        List<JSONObject> subList = listAssetFiles(context, rootPath, subPath, recursive);
                        list.addAll(subList);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Runs listAssetFiles in the posted task with path as both the root and the start directory,
     * so the returned paths are relative to path. The reply is {value: [{path, is_dir}, ...]}, and
     * recur defaults to false when absent.
     */
    public static void listAssetsDirectory(final Context context, JSONObject param, final int cbid) {
        final String filePath = param.optString("path");
        final boolean isRecursive = param.optBoolean("recur");
        TaskPool.postFileTask(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                JSONArray array = new JSONArray();
                List<JSONObject> list = listAssetFiles(context, filePath, filePath, isRecursive);
                for (JSONObject obj : list) {
                    array.put(obj);
                }
                JsonUtil.pubObject(result, "value", array);
                LuaCall.onAsyncCallResponse(cbid, result, null);
            }
        });
    }

    /**
     * Lists the file-system entries under path, recursively when recur is true, and answers cbid
     * with {value: array of {path, is_dir}}. A missing path gives an empty array. An existing
     * regular file also gives an empty array, because listFilesInDirInner returns nothing for a
     * non-directory.
     */
    public static void listDirectory(JSONObject param, final int cbid) {
        final String filePath = param.optString("path");
        final boolean isRecursive = param.optBoolean("recur");

        TaskPool.postFileTask(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                File file = new File(filePath);
                if (!file.exists()) {
                    LogUtil.w(TAG, "listDirectory succ, list is empty");
                    JsonUtil.pubObject(result, "value", new JSONArray());
                } else {
                    JSONArray array = new JSONArray();
                    List<File> fileList = listFilesInDirInner(file, isRecursive);
                    for (File fd : fileList) {
                        JSONObject fileInfo = new JSONObject();
                        String path = fd.getPath();
                        // The prefix is removed with replaceFirst, which treats filePath as a
                        // regular expression, and then a leading slash is dropped. For example,
                        // filePath "/data/x" and entry "/data/x/a/b.txt" give "a/b.txt".
                        path = path.replaceFirst(filePath, "");
                        if (path.startsWith("/")) {
                            path = path.replaceFirst("/", "");
                        }
                        JsonUtil.putString(fileInfo, "path", path);
                        JsonUtil.pubObject(fileInfo, "is_dir", fd.isDirectory());
                        array.put(fileInfo);
                    }
                    JsonUtil.pubObject(result, "value", array);
                }
                LuaCall.onAsyncCallResponse(cbid, result, null);
            }
        });
    }

    /**
     * Collects the entries of dir in pre-order, adding each entry before its own contents when
     * recursive. File.listFiles gives no ordering guarantee, so neither does this list. A
     * non-directory, an unreadable directory or an empty one gives an empty list.
     */
    public static List<File> listFilesInDirInner(File dir, boolean recursive) {
        List<File> list = new ArrayList<>();
        if (!dir.isDirectory()) {
            return list;
        }
        File[] files = dir.listFiles();
        if (files == null || files.length <= 0) {
            return list;
        }

        for (File file : files) {
            list.add(file);
            if (recursive && file.isDirectory()) {
                list.addAll(listFilesInDirInner(file, true));
            }
        }
        return list;
    }

    /**
     * Returns md5Result's data, which is the hex digest on success; a caller that needs the
     * failure code or message must call md5Result directly.
     */
    public static String md5(File file) {
        ResultInfo<String> result = md5Result(file);
        return result.getData();
    }

    /**
     * Hashes the file in 64 KB chunks with MessageDigest MD5 and hex-encodes the 16-byte digest
     * through StringUtil.toHexString. Anything that is not a regular file, such as a missing path
     * or a directory, fails with 7016011 before it is opened. Any Throwable while hashing,
     * including a missing MD5 provider, fails with 7016018 and the error's message, which may be
     * null.
     */
    public static ResultInfo<String> md5Result(File file) {
        if (!file.isFile()) {
            LogUtil.w(TAG, "md5 failed for file not valid:" + file.getAbsolutePath());
            return new ResultInfo<>(false, 7016011, "file not exists");
        }

        FileInputStream fis = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            byte[] buffer = new byte[65536];

            int count;
            do {
                count = fis.read(buffer, 0, buffer.length);
                if (count != -1) {
                    digest.update(buffer, 0, count);
                } else {
                    return new ResultInfo<>(true, StringUtil.toHexString(digest.digest()));
                }
            } while (true);
        } catch (Throwable error) {
            error.printStackTrace();
            return new ResultInfo<>(false, 7016018, error.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the whole file into memory and decodes it as UTF-8, returning the text as the success
     * data. An empty path fails with 7016008 and a missing file with 7016011. Any Throwable while
     * reading, such as the path being a directory, fails with 7016030. The stream is closed
     * quietly in finally once past the existence check.
     */
    public static ResultInfo<String> readFileContent(String filePath) {
        ResultInfo<String> resultInfo = new ResultInfo<>();

        if (TextUtils.isEmpty(filePath)) {
            LogUtil.w(TAG, "readFileContent failed, filePath is empty");
            resultInfo.setFailed(7016008, "file path empty");
            return resultInfo;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            LogUtil.w(TAG, "readFileContent failed, file not exists:" + filePath);
            resultInfo.setFailed(7016011, "file not exists:" + filePath);
            return resultInfo;
        }

        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            StringBuilder stringBuilder = new StringBuilder();
            byte[] buffer = new byte[200 * 1024];
            int bytesRead;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                // Chunks are collected first and decoded once, so a multi-byte UTF-8 character
                // split across the 200 KB buffer boundary is kept whole.
                bytes.write(buffer, 0, bytesRead);
            }
            stringBuilder.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            resultInfo.setSucc(stringBuilder.toString());
        } catch (Throwable error) {
            Log.e(TAG, "readFileContent exception:" + error.getMessage());
            error.printStackTrace();
            resultInfo.setFailed(7016030, error.getMessage());
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
        return resultInfo;
    }

    /**
     * Deletes dir and everything under it, depth-first. A missing dir counts as success, and a
     * path that exists but is not a directory fails with 7016017. The first child that cannot be
     * deleted ends the walk with 7016015 or with the nested failure, and earlier deletions stay
     * done. Entries that are neither files nor directories are not deleted, so the final
     * dir.delete then fails.
     */
    public static ResultInfo removeDir(File dir) {
        if (dir == null) {
            return new ResultInfo<>(false, 7016008, "dir obj is null");
        }
        if (!dir.exists()) {
            return new ResultInfo<>(true);
        }

        if (!dir.isDirectory()) {
            return new ResultInfo<>(false, 7016017, "not a directory");
        }

        File[] listFile = dir.listFiles();
        // listFiles returns null for an unreadable directory; the loop is then skipped and
        // dir.delete alone decides the result.
        if (listFile != null && listFile.length > 0) {
            for (File file : listFile) {
                if (file.isFile()) {
                    boolean isDel = file.delete();
                    if (!isDel) {
                        return new ResultInfo<>(false, 7016015, "remove file failed");
                    }
                } else if (file.isDirectory()) {
                    ResultInfo result = removeDir(file);
                    if (!result.succ) {
                        return result;
                    }
                }
            }
        }

        boolean isDel = dir.delete();
        if (!isDel) {
            return new ResultInfo<>(false, 7016015, "remove file failed");
        }
        return new ResultInfo<>(true);
    }

    /**
     * Deletes one regular file. A missing file counts as success, and an existing directory fails
     * with 7016016 rather than being deleted, which is why batchRemove sends directories to
     * removeDir.
     */
    public static ResultInfo removeFile(File file) {
        if (file == null) {
            return new ResultInfo<>(false, 7016008, "file obj is null");
        }
        if (!file.exists()) {
            return new ResultInfo<>(true);
        }

        if (!file.isFile()) {
            return new ResultInfo<>(false, 7016016, "not a file");
        }

        boolean isDel = file.delete();
        if (!isDel) {
            return new ResultInfo<>(false, 7016015, "remove file failed");
        } else {
            return new ResultInfo<>(true);
        }
    }
}
