package com.torbenix.fenvevio.ejoylog;

import com.torbenix.fenvevio.LuaCall;
import com.torbenix.fenvevio.utils.LogUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * FenveVio's log switch and its log files. The files live in the configured folder, one per
 * scroll, named by the time it began; the current one is open for writing while file logging is
 * on.
 */
public class EjoyLog {
    public static boolean fenvevioDebuggable = false;

    private static File sDir;
    private static File sCurrentFile;
    private static Writer sWriter;

    public static synchronized void init(EjoyLogConfig config) {
        if (config.path != null) {
            sDir = new File(config.path, "fenvevio_log");
        }
    }

    /** Switches the console log on or off by "is_open". */
    public static void openLog(JSONObject params) {
        fenvevioDebuggable = params.optBoolean("is_open");
        LogUtil.openLog(params);
    }

    /** Switches file logging on or off by "is_open"; answers the current file. */
    public static void openLogWithConfig(int cbid, JSONObject params, byte[] chunk) {
        boolean open = params.optBoolean("is_open");
        JSONObject out = new JSONObject();
        try {
            synchronized (EjoyLog.class) {
                if (open && sWriter == null) {
                    scrollFileName();
                } else if (!open) {
                    close();
                }
            }
            out.put("succ", !open || sWriter != null);
            out.put("path", sCurrentFile == null ? "" : sCurrentFile.getAbsolutePath());
        } catch (Exception e) {
            LogUtil.e("EjoyLog", "openLogWithConfig: " + e);
        }
        LuaCall.onAsyncCallResponse(cbid, out, null);
    }

    public static void getCurrnetLogFile(int cbid, JSONObject params, byte[] chunk) {
        JSONObject out = new JSONObject();
        try {
            out.put("succ", sCurrentFile != null);
            out.put("path", sCurrentFile == null ? "" : sCurrentFile.getAbsolutePath());
        } catch (Exception e) {
        }
        LuaCall.onAsyncCallResponse(cbid, out, null);
    }

    /** Answers the paths of the log files, oldest first. */
    public static void getLogFiles(int cbid, JSONObject params, byte[] chunk) {
        JSONObject out = new JSONObject();
        JSONArray files = new JSONArray();
        File[] list = sDir == null ? null : sDir.listFiles();
        if (list != null) {
            Arrays.sort(list);
            for (File f : list) {
                files.put(f.getAbsolutePath());
            }
        }
        try {
            out.put("succ", sDir != null);
            out.put("files", files);
        } catch (Exception e) {
        }
        LuaCall.onAsyncCallResponse(cbid, out, null);
    }

    public static synchronized void flush() {
        if (sWriter != null) {
            try {
                sWriter.flush();
            } catch (IOException e) {
                LogUtil.e("EjoyLog", "flush: " + e);
            }
        }
    }

    /** Ends the current file and starts a new one. */
    public static synchronized void scrollFileName() {
        if (sDir == null) {
            return;
        }
        close();
        sDir.mkdirs();
        File file = new File(sDir, "fenvevio_" + System.currentTimeMillis() + ".log");
        try {
            sWriter = new FileWriter(file, true);
            sCurrentFile = file;
        } catch (IOException e) {
            LogUtil.e("EjoyLog", "scrollFileName: " + e);
        }
    }

    private static void close() {
        if (sWriter != null) {
            try {
                sWriter.close();
            } catch (IOException e) {
                // already gone
            }
            sWriter = null;
        }
    }
}
