/*
 * Forwards cutout log messages to LogUtil, adding the shared "cutout#" prefix to every tag so they
 * can be filtered together.
 */
package com.torbenix.fenvevio.cutout.utils;

import com.torbenix.fenvevio.utils.LogUtil;

public class CutoutLog {

    private static final String TAG_PREFIX = "cutout#";

    public static void d(String tag, String message) {
        LogUtil.i(TAG_PREFIX + tag, message);
    }

    public static void e(String tag, String message) {
        LogUtil.e(TAG_PREFIX + tag, message);
    }
    public static void w(String tag, String message) {
        LogUtil.e(TAG_PREFIX + tag, message);
    }
}
