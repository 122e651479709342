/*
 * Finds and reads a Lua loader script, trying three sources in order: a patch directory stored in
 * preferences, a configurable assets subfolder, and the assets root. getLuaContentInput picks the
 * stream. isLuaByteCode inspects its first four bytes, and readLuaLoaderContent reads the whole
 * stream; both close it when done. Static fields remember which location still works: a missing
 * patch file clears the stored preference and mPatchLuaResPath, and a failed assets open nulls
 * mAssetsLuaResCustomPath. mPatchLuaResPath is only filled during a read, so getLuaResLocation
 * reflects the patch source only after one of the read methods has run.
 */
package com.torbenix.fenvevio.res;

import android.app.Activity;
import android.text.TextUtils;

import com.torbenix.fenvevio.EjoyPreference;
import cn.melbenex.sdk.io.IoUtils;
import com.torbenix.fenvevio.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class EjoyRes {
    private static final String TAG = "EjoyRes";
    /**
     * Preference key whose value is the patch root directory; the loader path is appended under
     * it.
     */
    private static final String RREF_KEY_LUA_RES_PATCH_LOCATION = "PATCH_PATH_FENVEVIO_LUA";

    /**
     * Appended under the patch root and under the custom assets folder, and also opened directly
     * from the assets root as the last fallback.
     */
    public static final String LUA_FILE_LOADER_RELATIVE_PATH = "fenvevio_lua/fenvevio_loader.lua";

    /**
     * Second source tried. It becomes null after a failed open, so later calls skip it until
     * updateLuaResAssetsPath sets it again.
     */
    private static String mAssetsLuaResCustomPath = "fenvevio_res";
    /**
     * Cached patch root, assigned only by getLuaResLocationFromPref, so it stays null until a read
     * has happened.
     */
    private static String mPatchLuaResPath;

    // "abc/" -> "abc"
    private static String fixUrl(String url){
        // Strips just one trailing slash, so "abc//" becomes "abc/". Null and empty input come
        // back unchanged.
        if(!TextUtils.isEmpty(url)&& url.endsWith("/")){
            return url.substring(0, url.length()-1);
        }
        return url;
    }

    /**
     * 更新assets中的sdk资源文件夹路径
     * @param newPath
     */
    public static void updateLuaResAssetsPath(String newPath) {
        LogUtil.d(TAG, "updateLuaResAssetsPath:" + newPath);
        // No trailing-slash cleanup here; getLuaContentInput normalises the value when it uses it.
        mAssetsLuaResCustomPath = newPath;
    }

    // 优先读取patch的目录
    private static InputStream getLuaContentInput(Activity activity) {
        InputStream inputStream = null;

        // Besides returning the stored path, this call refreshes mPatchLuaResPath as a side
        // effect.
        String prefLuaPath = getLuaResLocationFromPref();
        if(!TextUtils.isEmpty(prefLuaPath)) {
            // For example, a preference of "/data/patch/" yields
            // "/data/patch/fenvevio_lua/fenvevio_loader.lua".
            String luaPath = fixUrl(prefLuaPath) + "/" + EjoyRes.LUA_FILE_LOADER_RELATIVE_PATH;
            File patchFile = new File(luaPath);
            if(!patchFile.exists()) {
                // Erasing the stored location makes later calls skip the patch without touching
                // the file system again.
                EjoyPreference.setString(RREF_KEY_LUA_RES_PATCH_LOCATION, "");
                mPatchLuaResPath = null;
                LogUtil.w(TAG, "verifyLuaResLocation patch doesnt have path, now remove:" + luaPath);
            } else {
                LogUtil.d(TAG, "verifyLuaResLocation patch has path, keep:" + luaPath);
                // patch目录文件没有问题，走patch目录吧
                try {
                    // If this open throws, the preference is kept and the search falls through to
                    // the assets sources.
                    inputStream = new FileInputStream(patchFile);
                } catch (FileNotFoundException e) {
                    LogUtil.e(TAG, "readResContent failed, file:" + luaPath
                            + ", e:" + e.getMessage());
                }
            }
        }

        if(inputStream == null && !TextUtils.isEmpty(mAssetsLuaResCustomPath)) {
            // The normalised value is written back so getLuaResLocation returns it without the
            // slash.
            mAssetsLuaResCustomPath = fixUrl(mAssetsLuaResCustomPath);
            String luaPath = mAssetsLuaResCustomPath + "/" + EjoyRes.LUA_FILE_LOADER_RELATIVE_PATH;

            try {
                inputStream = activity.getAssets().open(luaPath);
            } catch (IOException e) {
                LogUtil.e(TAG, "readResContent failed, file:" + luaPath
                        + ", e:" + e.getMessage());
            }

            if(inputStream == null){
                // Also removes the custom folder from getLuaResLocation's answer for the rest of
                // the process.
                mAssetsLuaResCustomPath = null;
                LogUtil.w(TAG, "verifyLuaResLocation assets doesnt have path, now remove:" + luaPath);
            }
        }

        if(inputStream == null) {
            // 说明 自定义的lua资源异常，走默认assets目录
            try {
                // Last resort; if this also fails, null is returned and the callers answer false
                // or null.
                inputStream = activity.getAssets().open(LUA_FILE_LOADER_RELATIVE_PATH);
            } catch (IOException e) {
                LogUtil.e(TAG, "readResContent failed, file:" + LUA_FILE_LOADER_RELATIVE_PATH
                        + ", e:" + e.getMessage());
            }
        }

        return inputStream;
    }

    public static String getLuaResLocation() {
        // Same priority as the read order. An empty result means the assets root is in use or
        // nothing has been resolved yet.
        if(!TextUtils.isEmpty(mPatchLuaResPath)) {
            return mPatchLuaResPath;
        }

        if(!TextUtils.isEmpty(mAssetsLuaResCustomPath)) {
            return mAssetsLuaResCustomPath;
        }

        return "";
    }

    private static String getLuaResLocationFromPref() {
        mPatchLuaResPath = EjoyPreference.getString(RREF_KEY_LUA_RES_PATCH_LOCATION);
        return mPatchLuaResPath;
    }

    /**
     * 判断是否是 lua 二进制
     *
     * @param activity
     * @return
     */
    public static boolean isLuaByteCode(Activity activity) {
        InputStream inputStream = getLuaContentInput(activity);
        if (inputStream != null) {
            try {
                int len = 4;// lua binary bytecode header length
                byte[] headerBuffer = new byte[len];// init buffer
                inputStream.read(headerBuffer);
                byte[] luaBinaryHeader = new byte[]{0x1b, 0x4c, 0x75, 0x61};//lua binary bytecode header
                // True only when the first four bytes equal the header. A file shorter than four
                // bytes leaves zeros in the buffer and never matches.
                return Arrays.equals(headerBuffer, luaBinaryHeader);
            } catch (Exception e) {
                LogUtil.e(TAG, "readResContent failed: " + e.getMessage());
            } finally {
                IoUtils.closeQuietly(inputStream);
            }
        }
        return false;
    }

    public static byte[] readLuaLoaderContent(Activity activity) {
        InputStream inputStream = getLuaContentInput(activity);
        if(inputStream != null) {
            try {
                // The buffer size comes from available() on the freshly opened stream, and it is
                // filled by a single read.
                int length = inputStream.available();
                byte[] buffer = new byte[length];
                inputStream.read(buffer);
                return buffer;
            } catch (Exception e) {
                LogUtil.e(TAG, "readResContent failed: " + e.getMessage());
            } finally{
                IoUtils.closeQuietly(inputStream);
            }
        }

        // Reached when no source could be opened or reading threw.
        return null;
    }
}
