/*
 * Keeps one shared helper that works out the camera cutout regions and safe insets for an
 * activity. getCutoutInfo first checks for a per-model entry loaded by setManualCutoutInfo and
 * rotates that entry's safe insets to the current orientation. Otherwise it returns a no-cutout
 * result when the activity is not full screen or the SDK is below API 26. If neither applies, it
 * reuses the cached strategy or picks one by SDK level and Build.MANUFACTURER, falling back to the
 * default strategy. The chosen strategy and the model entry persist for the life of the process,
 * so setManualCutoutInfo must run before the first lookup for its entry to be used.
 */
package com.torbenix.fenvevio.cutout;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.torbenix.fenvevio.cutout.strategies.CutoutStrategy;
import com.torbenix.fenvevio.cutout.strategies.DefaultStrategy;
import com.torbenix.fenvevio.cutout.strategies.GoogleStrategy;
import com.torbenix.fenvevio.cutout.strategies.HuaweiStrategy;
import com.torbenix.fenvevio.cutout.strategies.OppoStrategy;
import com.torbenix.fenvevio.cutout.strategies.VivoStrategy;
import com.torbenix.fenvevio.cutout.strategies.XiaomiStrategy;
import com.torbenix.fenvevio.cutout.utils.CutoutLog;
import com.torbenix.fenvevio.cutout.utils.ScreenUtil;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Camera cutout screen adaptation helper
 */
public class CutoutGetter {
    private static final String TAG = "CutoutGetter";

    /**
     * Created when the class loads, so every caller shares the cached strategy, the model entry
     * and the debug flag.
     */
    private static final CutoutGetter sInstance = new CutoutGetter();
    /**
     * Used as the fallback when no manufacturer strategy matches or a strategy's first result is
     * null or of unknown type.
     */
    private final CutoutStrategy mDefaultCutoutStrategy = new DefaultStrategy();
    /**
     * Null until the first full-screen lookup on API 26+. After that it is reused on every call
     * without re-running selection or the unknown-type fallback.
     */
    private CutoutStrategy mCurrentCutoutStrategy;
    /**
     * Set only by setManualCutoutInfo. When non-null, getCutoutInfo returns it before the
     * full-screen check and before any strategy is consulted.
     */
    private CutoutInfo mModelCutoutInfo = null;
    private boolean mDebuggable = false;

    //translate cutout region when the orientation has been changed
    private CutoutInfo fixCutoutInfo(Activity activity, CutoutInfo cutoutInfo) {
        CutoutInfo retCutoutInfo = cutoutInfo;
        int orientation = ScreenUtil.getOrientation(activity);
        int rotation = 0;
        int[] safeArea;
        // Maps the orientation to a step for rotateNumbers. Portrait and any unlisted value keep
        // step 0, so the inset order stays unchanged.
        switch (orientation) {
            case SCREEN_ORIENTATION_LANDSCAPE:
                rotation = 3;
                break;
            case SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                rotation = 1;
                break;
            case SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                rotation = 2;
                break;
        }

        int[] ori = cutoutInfo.getSafeInsetArea();

        // Example: safe insets [0,72,0,1028] in landscape (step 3) become [72,0,1028,0]; in
        // reverse landscape (step 1) they become [1028,0,72,0].
        safeArea = rotateNumbers(ori, rotation);
        // Only the safe insets are rotated; the cutout regions are passed through in their stored
        // coordinates.
        retCutoutInfo = new CutoutInfo(cutoutInfo.getCutoutType(), cutoutInfo.getCutoutRegions(), safeArea);

        return retCutoutInfo;
    }

    public static CutoutGetter getInstance() {
        return sInstance;
    }

    /**
     * num4 arrange like: left, top, right, bottom
     * step means the offset
     *
     * @return reordered safe area num4
     */
    private int[] rotateNumbers(int[] num4, int step) {
        int[] ret = null;
        int len = num4.length;
        // An empty array, or a step not smaller than the length, yields four zeros. The steps 0–3
        // from fixCutoutInfo on a four-entry array do not reach this branch.
        if (len <= 0 || step >= len) {
            ret = new int[4];
            return ret;
        }

        ret = new int[num4.length];

        for (int i = 0; i < len; ++i) {
            // Each entry moves forward by step places and wraps around. With step 3, left (0)
            // lands in bottom (3), top lands in left, and so on.
            ret[(i + step) % len] = num4[i];
        }

        return ret;
    }

    /**
     * try find strategy by phone information
     *
     * @return CutoutStrategy instance
     */
    private CutoutStrategy tryGetStrategy() {
        // On API 28 and above, the platform cutout strategy is chosen whatever the manufacturer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return new GoogleStrategy();
        } else if ("HUAWEI".equals(Build.MANUFACTURER)) {
            return new HuaweiStrategy();
        } else if ("OPPO".equals(Build.MANUFACTURER)) {
            return new OppoStrategy();
        } else if ("vivo".equals(Build.MANUFACTURER)) {
            return new VivoStrategy();
        } else if ("Xiaomi".equals(Build.MANUFACTURER)) {
            return new XiaomiStrategy();
        }
        // Null tells getCutoutInfo to fall back to the default strategy.
        return null;
    }

    /**
     * get camera cutout info the activity has.
     *
     * @param activity activity
     * @return CutoutInfo instance
     */
    public CutoutInfo getCutoutInfo(Activity activity) {

        // A manual model entry wins over everything else, including the full-screen check.
        if (mModelCutoutInfo != null) {
            return fixCutoutInfo(activity, mModelCutoutInfo);
        }

        if (!ScreenUtil.isFullScreen(activity)) {
            CutoutLog.d(TAG, "is not full screen mode");
            return CutoutInfo.getNoCutoutInfo(activity);
        }

        CutoutInfo cutoutInfo;
        // Below API 26 no strategy is tried and the whole screen counts as safe.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mCurrentCutoutStrategy != null) {
                // A cached strategy's result is returned as is, even if it reports an unknown
                // type.
                return mCurrentCutoutStrategy.getCutoutInfo(activity);
            } else {
                // Selection happens only once; the result is cached in mCurrentCutoutStrategy for
                // all later calls.
                mCurrentCutoutStrategy = tryGetStrategy();
                cutoutInfo = mCurrentCutoutStrategy != null ? mCurrentCutoutStrategy.getCutoutInfo(activity) : null;
                // A missing strategy, a null result or CUTOUT_TYPE_UNKNOWN all switch permanently
                // to the default strategy, which works from the status bar height.
                if (cutoutInfo == null || cutoutInfo.getCutoutType() == CutoutInfo.CUTOUT_TYPE_UNKNOWN) {
                    mCurrentCutoutStrategy = mDefaultCutoutStrategy;
                    cutoutInfo = mCurrentCutoutStrategy.getCutoutInfo(activity);
                }
            }
        } else {
            CutoutLog.d(TAG, "the sdk version is lower than 8.0, then return all safe region");
            cutoutInfo = CutoutInfo.getNoCutoutInfo(activity);
        }

        return cutoutInfo;
    }

    public boolean isDebuggable() {
        return mDebuggable;
    }

    /**
     * whether to print debug info
     *
     * @param debuggable true for debug
     */
    public void setDebuggable(boolean debuggable) {
        mDebuggable = debuggable;
    }

    /**
     * try to find out custom info by the phone model name
     *
     * @param modelNameInfo json
     *                      sample:{
     *                      "1801-A01":{
     *                      "type":2,
     *                      "regions":[{"x":463,"y":0,"width":154,"height":72}],
     *                      "safe_inset":[0,72,0,1028]
     *                      }
     *                      }
     */
    public void setManualCutoutInfo(JSONObject modelNameInfo) {
        // A null object or an empty model name leaves any previous entry in place.
        if (modelNameInfo == null || TextUtils.isEmpty(Build.MODEL)) {
            return;
        }

        // Keys are matched against Build.MODEL ignoring case, and the loop stops at the first
        // match even when that entry is rejected.
        for (Iterator<String> iterator = modelNameInfo.keys(); iterator.hasNext(); ) {
            String modelName = iterator.next();
            if (Build.MODEL.equalsIgnoreCase(modelName)) {
                //found it
                JSONObject modelContent = modelNameInfo.optJSONObject(modelName);
                CutoutInfo cutoutInfo = CutoutInfo.fromJson(modelContent);
                // A missing or zero "type" parses as CUTOUT_TYPE_UNKNOWN, so the entry is rejected
                // and the earlier value is kept.
                if (cutoutInfo == null || cutoutInfo.getCutoutType() == CutoutInfo.CUTOUT_TYPE_UNKNOWN) {
                    return;
                }
                // The stored entry is a second parse of the same JSON, separate from the object
                // checked above.
                mModelCutoutInfo = CutoutInfo.fromJson(modelContent);
                return;
            }
        }
    }

}
