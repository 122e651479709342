/*
 * Applies binary patches to single files or whole directories by calling static methods of a class
 * loaded by name through reflection, and reports progress and results to Lua under a callback id.
 * patchFiles posts one pool task per file: each task patches, optionally checks the MD5, records
 * the relative path in a success or failure queue and increments the per-id counter in
 * completeCountCache. Only the task that raises that counter to the total sends the final
 * response. patchDir gives one patch file to the loaded class on its own thread and forwards
 * progress through a listener. Both paths share the cached Class and the one-time asset manager
 * init flag.
 */
package com.torbenix.fenvevio.hpatchz;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.LuaCall;
import com.torbenix.fenvevio.utils.FileUtil;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.fenvevio.utils.tasks.TaskPool;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过反射调用 com.torbenix.hpatchz.HPatch 厂商接口的工具类
 */
public class HPatchzUtils {

    private static final String TAG = "HPatchzUtils";

    // HPatchz回调事件
    private static final String PATCH_EVENT = "PATCH_EVENT";

    // HPatchz回调错误类型
    // 错误码，含义如下：
    // -1：参数有误；
    // 0：补丁成功；
    // 1：补丁失败；
    private static final int ERR_CODE_INVALID_PARAMS = -1;
    /**
     * Returned for any Throwable during reflection or inside the invoked method; it shares the
     * value 1 with a failed patch, so callers see both as ret 1.
     */
    private static final int ERR_CODE_LOAD_CLASS_ERROR = 1;

    /**
     * Loaded lazily by the first patch or _patchDir call and reused by every later call.
     */
    private static Class HPatchClasz;

    /**
     * Set only after initAssetManager returns, so an init that throws is tried again on the next
     * call.
     */
    private static boolean hasInited = false;

    // HPatchz补丁状态监听
    public interface EjoyHPatchZListener {
        /**
         * Instances are passed to the loaded class's patchDir typed as Object; onProgress turns
         * each count pair into a PATCH_EVENT callback for the same cbid.
         */
        void onProgress(int completeCount, int totalCount);
    }

    // 并发 cache 存储结构： [cbid -> completeCount]
    private static ConcurrentHashMap<Integer, AtomicInteger> completeCountCache
        = new ConcurrentHashMap<Integer, AtomicInteger>();

    /**
     * 增量更新单个文件
     * @param oldFilePath 被更新前的文件绝对路径
     * @param patchFilePath patch文件路径
     * @param newFilePath 更新完的文件保存路径
     * @return 错误码，含义如下：
     * -1：参数有误；
     * 0：补丁成功；
     * 1：补丁失败；
     */
    private static int patch(String oldFilePath, String patchFilePath, String newFilePath) {
        // Invokes the static patch(String, String, String) and unboxes its Integer result; a
        // missing class or method, a null return or an exception thrown inside patch all end in
        // the catch below and give 1.
        try {
            if (HPatchClasz == null) {
                HPatchClasz = Class.forName("com.torbenix.hpatchz.HPatch");
            }
            if (!hasInited) {
                HPatchClasz.getMethod("initAssetManager", AssetManager.class).invoke(null, FenveVio.getInstance().getAppCtx().getAssets());
                hasInited = true;
            }
            return (Integer) HPatchClasz.getMethod("patch", String.class, String.class, String.class).invoke(null,
                    oldFilePath,
                    patchFilePath,
                    newFilePath);
        } catch (Throwable t) {
            LogUtil.e("call com.torbenix.hpatchz.HPatch class fail, Hpatchz vendor");
            return ERR_CODE_LOAD_CLASS_ERROR;
        }
    }

    /**
     * 更新目录下文件
     * @param oldDirPath 老包解压目录的绝对路径
     * @param resPkgDirPath 资源包目录
     * @param patchFilePath patch文件，必须是绝对路径
     * @param newDirPath 新包解压目录的绝对路径
     * @param cbid lua 回调的 id
     * @return 错误码，含义如下：
     * -1：参数有误；
     * 0：补丁成功；
     * 1：补丁失败；
     */
    private static int _patchDir(String oldDirPath, String resPkgDirPath, String patchFilePath, String newDirPath, final int cbid) {
        // Same lazy load and init as patch, but note the reflective call below passes the
        // arguments in the order old, patch, new, resPkg, listener, which differs from this
        // method's own parameter order.
        try {
            if (HPatchClasz == null) {
                HPatchClasz = Class.forName("com.torbenix.hpatchz.HPatch");
            }
            if (!hasInited) {
                HPatchClasz.getMethod("initAssetManager", AssetManager.class).invoke(null, FenveVio.getInstance().getAppCtx().getAssets());
                hasInited = true;
            }
            return (Integer) HPatchClasz.getMethod("patchDir", String.class, String.class, String.class, String.class, Object.class).invoke(null,
                    oldDirPath,
                    patchFilePath,
                    newDirPath,
                    resPkgDirPath,
                    new EjoyHPatchZListener() {
                        @Override
                        public void onProgress(int completeCount, int totalCount) {
                            // Errors from building the JSON or from the callback are swallowed so
                            // they do not propagate back into the loaded class's patch loop.
                            try {
                                JSONObject prgs = new JSONObject();
                                prgs.put("completeCount", completeCount);
                                prgs.put("totalCount", totalCount);
                                FenveVio.getInstance().onLossableLuaCallback(PATCH_EVENT, cbid, prgs, null);
                            } catch (Exception e) {
                                // no-op
                            }
                        }
                });
        } catch (Throwable t) {
            LogUtil.e("call com.torbenix.hpatchz.HPatch class fail, Hpatchz vendor");
            return ERR_CODE_LOAD_CLASS_ERROR;
        }
    }

    /**
     * Creates any missing parent directories of the output path before patching; a path with no
     * parent component, such as a bare file name, needs nothing and returns early.
     */
    private static void ensureParentDir(String filePath) {
        File f = new File(filePath);
        File parentFile = f.getParentFile();
        if (parentFile == null) {
            return;
        }
        if (!parentFile.isDirectory()) {
            // 递归创建所有目录
            parentFile.mkdirs();
        }
    }

    /**
     * 更新目录下的文件。
     * @param params JSON 参数，包括：
     * options：配置项，包括 resPkgDirPath、oldDirPath（老包解压目录的绝对路径）、
     * patchDirPath（patch包解压目录的绝对路径）、newDirPath（新包预期保存目录的绝对路径）；
     * oldFilePaths：老包被patch的文件相对路径列表，相对于 oldDirPath；
     * newFilePaths：新包的文件相对路径列表，相对于 newDirPath；
     * patchFilePaths：patch包相应文件路径列表，相对于 patchDirPath；
     * newFileMd5Array：可选，新文件的预期 md5 列表；
     * @param cbid lua 回调的 id
     */
    public static void patchFiles(JSONObject params, final int cbid) {
        try {
            // Resets the counter for this cbid before validation; each task looks it up by cbid
            // when it finishes, and the entry stays in the map afterwards.
            completeCountCache.put(cbid, new AtomicInteger(0));

            final JSONObject options = params.optJSONObject("options");
            final JSONArray oldFilePaths = params.optJSONArray("oldFilePaths");
            final JSONArray newFilePaths = params.optJSONArray("newFilePaths");
            final JSONArray patchFilePaths = params.optJSONArray("patchFilePaths");
            final JSONArray newFileMd5s = params.optJSONArray("newFileMd5Array");

            // All three path lists are required and must have the same length, otherwise a single
            // response with ret -1 is sent and no task runs.
            if (
                    oldFilePaths == null ||
                            newFilePaths == null ||
                            patchFilePaths == null ||
                            oldFilePaths.length() != newFilePaths.length() ||
                            newFilePaths.length() != patchFilePaths.length()
            ) {
                JSONObject errJsonObj = new JSONObject();
                try {
                    errJsonObj.put("ret", ERR_CODE_INVALID_PARAMS);
                    LuaCall.onAsyncCallResponse(cbid, errJsonObj, null);
                } catch (JSONException e) {
                }
                return;
            }

            // The MD5 list is optional, but when present it must have one entry per file.
            if (newFileMd5s != null && oldFilePaths.length() != newFileMd5s.length()) {
                JSONObject errJsonObj = new JSONObject();
                try {
                    errJsonObj.put("ret", ERR_CODE_INVALID_PARAMS);
                    LuaCall.onAsyncCallResponse(cbid, errJsonObj, null);
                } catch (JSONException e) {
                }
                return;
            }

            // A missing options object throws here and lands in the outer catch, which only prints
            // the stack trace; missing keys give empty strings from optString.
            final String resPkgDirPath = options.optString("resPkgDirPath");
            final String oldDirPath = options.optString("oldDirPath");
            final String patchDirPath = options.optString("patchDirPath");
            final String newDirPath = options.optString("newDirPath");

            final int totalCount = oldFilePaths.length();
            // Concurrent queues because the per-file tasks add to them from several pool threads
            // at once.
            final ConcurrentLinkedQueue<String> patchSuccFiles = new ConcurrentLinkedQueue<String>();
            final ConcurrentLinkedQueue<String> patchFailFiles = new ConcurrentLinkedQueue<String>();
            // An empty list posts no tasks, so the final response is sent here directly.
            if (totalCount == 0) {
                JSONObject resJsonObj = new JSONObject();
                try {
                    resJsonObj.put("ret", 0);
                } catch (JSONException e) {
                }
                LuaCall.onAsyncCallResponse(cbid, resJsonObj, null);
                return;
            }
            for(int i = 0; i < totalCount; i++) {
                String oldFileAbsPath = oldDirPath + File.separator + oldFilePaths.getString(i);
                // 资源不存在老包，而在 res 目录下
                if (!(new File(oldFileAbsPath)).exists()) {
                    // Fallback order for the old file: oldDirPath first, then resPkgDirPath, else
                    // the raw relative path; e.g. "a/b.png" missing under oldDirPath becomes
                    // "/res/a/b.png" with resPkgDirPath "/res", or stays "a/b.png" when
                    // resPkgDirPath is empty.
                    if (TextUtils.isEmpty(resPkgDirPath)) {
                        oldFileAbsPath = oldFilePaths.getString(i);
                    } else {
                        oldFileAbsPath = resPkgDirPath + File.separator +oldFilePaths.getString(i);
                    }
                }
                // Final copy so the anonymous task can capture the path chosen above.
                final String patchOldFileAbsPath = oldFileAbsPath;
                final String newFileAbsPath = newDirPath + File.separator + newFilePaths.getString(i);
                final String newFileRelativePath = newFilePaths.getString(i);
                final String newFileMd5 = newFileMd5s != null ? newFileMd5s.getString(i) : null;
                final String patchFileAbsPath = patchDirPath + File.separator +  patchFilePaths.getString(i);
                // 使用线程池执行每个增量更新任务
                TaskPool.postNetworkTaskHigh(new Runnable() {
                    @Override
                    public void run() {
                        ensureParentDir(newFileAbsPath);
                        int ret = patch(patchOldFileAbsPath, patchFileAbsPath, newFileAbsPath);
                        // Any non-zero code, -1 or 1, counts as a failure for this file.
                        if (ret != 0) {
                            patchFailFiles.add(newFileRelativePath);
                            LogUtil.e("patch file error, oldFilePath: "+ patchOldFileAbsPath + ", patchFileAbsPath: " + patchFileAbsPath +", newFileAbsPath: "+ newFileAbsPath+", errorCode is "+ret);
                        } else {
                            // Compared with String.equals, so the expected value must match
                            // FileUtil.md5's output exactly, including letter case.
                            if (newFileMd5 != null) {
                                String curMd5 = FileUtil.md5(new File(newFileAbsPath));
                                if (!newFileMd5.equals(curMd5)) {
                                    LogUtil.i("patch fail, newFileAbsPath is "+ newFileAbsPath + ", md5 is " + curMd5 + ", expectMd5 is " + newFileMd5);
                                    patchFailFiles.add(newFileRelativePath);
                                } else {
                                    LogUtil.i("patch succ, newFileAbsPath is "+ newFileAbsPath + ", md5 is " + curMd5);
                                    patchSuccFiles.add(newFileRelativePath);
                                }

                            } else {
                                patchSuccFiles.add(newFileRelativePath);
                            }
                        }
                        // Incremented only after this file is in one of the queues, and
                        // incrementAndGet hands each task a distinct value, so exactly one task
                        // sees totalCount and by then every result is recorded; e.g. with 3 files,
                        // the third task to finish gets 3 and sends the final response.
                        int completeCount = completeCountCache.get(cbid).incrementAndGet();
                        JSONObject prgs = new JSONObject();
                        try {
                            prgs.put("completeCount", completeCount);
                            prgs.put("totalCount", totalCount);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A progress event is sent for every file, including the last one just
                        // before the final response.
                        FenveVio.getInstance().onLossableLuaCallback(PATCH_EVENT, cbid, prgs, null);

                        if (completeCount == totalCount) {
                            JSONObject resJsonObj = new JSONObject();
                            try {
                                // 不存在失败的文件则认为成功
                                if (patchFailFiles.size() == 0) {
                                    resJsonObj.put("ret", 0);
                                } else {
                                    resJsonObj.put("ret", 1);
                                    resJsonObj.put("patch_succ_files", new JSONArray(patchSuccFiles.toArray()));
                                    resJsonObj.put("patch_fail_files", new JSONArray(patchFailFiles.toArray()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            LuaCall.onAsyncCallResponse(cbid, resJsonObj, null);
                        }
                    }
                });
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 更新目录下的文件。
     * @param params JSON 参数，包括：
     * oldDirPath：老包解压目录的绝对路径；
     * resPkgDirPath：资源包目录；
     * patchFilePath：patch文件的绝对路径；
     * newDirPath：新包预期保存目录的绝对路径；
     * @param cbid lua 回调的 id
     */
    public static void patchDir(JSONObject params, final int cbid) {
        // Missing keys become empty strings, which are passed to the loaded class unchanged.
        final String oldDirPath = params.optString("oldDirPath");
        final String resPkgDirPath = params.optString("resPkgDirPath");
        final String patchFilePath = params.optString("patchFilePath");
        final String newDirPath = params.optString("newDirPath");

        // A dedicated thread rather than TaskPool; it blocks until _patchDir returns, while
        // progress arrives through the listener, and then sends the returned code as ret.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int ret = _patchDir(oldDirPath, resPkgDirPath, patchFilePath, newDirPath, cbid);
                JSONObject resJsonObj = new JSONObject();
                try {
                    resJsonObj.put("ret", ret);
                } catch (JSONException e) {
                }
                LuaCall.onAsyncCallResponse(cbid, resJsonObj, null);
            }
        }).start();
    }
}
