/*
 * Sends crash statistics events to XDataEngine under the event name "sdk.lua.stat". Each public
 * stat method logs locally, then goes through the chain of commitStat overloads, which fill in the
 * label "default" and the count 1 where none is given. The chain ends in the five-argument
 * version, which builds the parameter map. One static flag, shared by all calls, turns reporting
 * off for the rest of the process after the first commit that throws.
 */
package com.torbenix.unisdk.crashsdk;

import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.unisdk.jf.XDataEngine;

import java.util.HashMap;
import java.util.Map;

public class CrashAcLog {
    private static final String TAG = "CrashAcLog";
    public static final String DEFAULT = "default";
    public static final int DEFAULT_COUNT = 1;
    public static final String FAILED = "failed";
    public static final String SUCCESS = "success";

    //上报失败提前退出标记
    private static boolean commitStatValidFlag = true;

    public static class CrashLogDef {
        public static final String ACTION_CRASH_INIT = "crash_init";
        public static final String ACTION_CRASH_EXIT = "crash_exit";
        public static final String ACTION_CRASH_STAT = "crash_stat";
        public static final String ACTION_CRASH_FILE = "crash_file";

        public static final String CRASH_EV_ACTION_INIT_START = "crash_init_start";
        public static final String CRASH_EV_ACTION_INIT_RESULT = "crash_init_result";
        public static final String CRASH_EV_ACTION_EXIT_TYPE = "crash_exit_type";
    }

    public static void statCrashSDKInit() {
        LogUtil.i(TAG, "statCrashSDKInit");
        commitStat(CrashLogDef.ACTION_CRASH_INIT, CrashLogDef.CRASH_EV_ACTION_INIT_START);
    }

    public static void statCrashSDKInitResult(String result) {
        LogUtil.i(TAG, "statCrashSDKInitResult result=" + result);
        commitStat(CrashLogDef.ACTION_CRASH_INIT, CrashLogDef.CRASH_EV_ACTION_INIT_RESULT, result, 1);
    }

    public static void statLastExit(int exitType) {
        LogUtil.i(TAG, "statLastExit type=" + exitType);
        commitStat(CrashLogDef.ACTION_CRASH_EXIT, CrashLogDef.CRASH_EV_ACTION_EXIT_TYPE, String.valueOf(exitType), 1);
    }

    /**
     * The numeric type becomes the logtype string; e.g. statCrashStats(3, 5) sends action
     * crash_stat, logtype "3", label "default" and count "5".
     */
    public static void statCrashStats(int type, int count) {
        LogUtil.i(TAG, "statCrashStats key=" + type + " count=" + count);
        commitStat(CrashLogDef.ACTION_CRASH_STAT, Integer.toString(type), count);
    }

    public static void statCrashType(String type, int count) {
        LogUtil.i(TAG, "statCrashExp groupType=" + type + " count=" + count);
        commitStat(CrashLogDef.ACTION_CRASH_STAT, type, count);
    }

    public static void statCrashFileLog(String type, String fileName) {
        LogUtil.i(TAG, "statCrashFileLog logType=" + type + "\n" +
                " fileName=" + fileName);

        // The file name travels in the extra map, and commitStat then adds the standard keys to
        // it.
        Map<String, String> extra = new HashMap<>();
        extra.put("fileName", fileName);
        commitStat(CrashLogDef.ACTION_CRASH_FILE, type, DEFAULT, DEFAULT_COUNT, extra);
    }

    private static void commitStat(String action, String logtype) {
        commitStat(action, logtype, DEFAULT, DEFAULT_COUNT);
    }

    private static void commitStat(String action, String logtype, int count) {
        commitStat(action, logtype, DEFAULT, count);
    }

    private static void commitStat(String action, String logtype, String label, int count) {
        commitStat(action, logtype, label, count, null);
    }

    /**
     * When extra is given, the standard keys are written into that same map, so a caller's own
     * category, action, logtype, label or count entry would be overwritten. Catching Throwable
     * stops any failure in the engine, errors included, from reaching the crash-reporting caller.
     */
    private static void commitStat(String action, String logtype, String label, int count, Map<String, String> extra) {
        if (!commitStatValidFlag) {
            return;
        }
        try {
            Map<String, String> params = extra != null ? extra : new HashMap<String, String>();
            params.put("category", "crashlog");
            params.put("action", action);
            params.put("logtype", logtype);
            params.put("label", label);
            params.put("count", String.valueOf(count));

            XDataEngine.getInstance().commitEventToServer("sdk.lua.stat", params);
        } catch (Throwable e) {
            LogUtil.e(TAG, "commitStat Exception=" + e.getMessage());
            commitStatValidFlag = false;
        }
    }

    private static String isCurrentMockChannel() {
        return null;
    }

    public static void exit() {
    }
}
