/*
 * Collects context for crash logs and writes one UTF-8 file per error into files/crashsdk/logs.
 * init sets the folder and app id and joins the foreground-state listener, the setters fill
 * ordered key/value maps, and createCustomLogFile lays those maps, the last reported state and the
 * error into a file named by type and time. JavaCrashHandler, put on a thread by
 * ensureCrashHandler, feeds uncaught exceptions into createCustomLogFile and then passes them on.
 * The instance lock guards maps, state and folder, so each log is written from one consistent
 * view.
 */
package com.torbenix.unisdk.crashsdk;

import android.content.Context;

import com.torbenix.fenvevio.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * The crash SDK: writes a log file for each uncaught Java exception and each script error that the
 * game hands in, headed by what it was told (game, user, header and cache pairs, stack blocks) and
 * the app's foreground state, and counts each file through CrashAcLog.
 */
public class CrashSdkImpl implements ICrashHandler, ForeBackgroundState.IStateChanage {
    private static final String TAG = "CrashSdkImpl";
    private static final CrashSdkImpl INSTANCE = new CrashSdkImpl();

    /**
     * Insertion-ordered, so lines appear in the order keys were first added; putting a key again
     * replaces its value in place.
     */
    private final Map<String, String> mHeaderInfo = new LinkedHashMap<>();
    private final Map<String, String> mCacheInfo = new LinkedHashMap<>();
    private final Map<String, String> mStackBlocks = new LinkedHashMap<>();
    private File mLogDir;
    private int mState = ForeBackgroundState.STATE_FOREGROUND;

    public static CrashSdkImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void init(Context context, JSONObject config) {
        CrashAcLog.statCrashSDKInit();
        // Prefers the application context; its files directory holds the log folder.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mLogDir = new File(appContext.getFilesDir(), "crashsdk/logs");
        if (config != null && config.has(CONFIG_KEY_APP_ID)) {
            mHeaderInfo.put(CONFIG_KEY_APP_ID, config.optString(CONFIG_KEY_APP_ID));
        }
        ForeBackgroundState.instance().registerStateChangedListener(this);
        ForeBackgroundState.instance().init(appContext);
        // Only the folder's creation is reported as the init result; a failure still leaves
        // mLogDir set, and createCustomLogFile tries to make the folder again.
        CrashAcLog.statCrashSDKInitResult(mLogDir.isDirectory() || mLogDir.mkdirs() ? CrashAcLog.SUCCESS : CrashAcLog.FAILED);
    }

    @Override
    public synchronized void exit() {
        ForeBackgroundState.instance().destroy();
        CrashAcLog.exit();
    }

    /** Puts the crash handler in front of the thread's own, which still gets each exception after. */
    @Override
    public void ensureCrashHandler(Thread thread) {
        Thread.UncaughtExceptionHandler current = thread.getUncaughtExceptionHandler();
        // The type check keeps repeated calls on the same thread from stacking a second
        // JavaCrashHandler directly on the first.
        if (!(current instanceof JavaCrashHandler)) {
            thread.setUncaughtExceptionHandler(new JavaCrashHandler(current));
        }
    }

    public synchronized void refreshData(String gameCode, String extra) {
        mHeaderInfo.put("game_code", gameCode);
    }

    public synchronized void updateUserData(String uid) {
        mHeaderInfo.put("uid", uid);
    }

    public synchronized void addCrashStackBlock(String key, String value) {
        mStackBlocks.put(key, value);
    }

    public synchronized void addHeaderInfo(String key, String value) {
        mHeaderInfo.put(key, value);
    }

    public synchronized void addCacheInfo(String key, String value) {
        mCacheInfo.put(key, value);
    }

    /** 0 foreground, 1 covered, 2 background (ForeBackgroundState's values). */
    @Override
    public synchronized void update(int state) {
        mState = state;
    }

    /** The file written, or null when the SDK has no folder yet or the write fails. */
    public synchronized File createCustomLogFile(String stackTrace, String errMsg, String logLevel,
                                                 String stackHash, String logType, String extra) {
        if (mLogDir == null || !(mLogDir.isDirectory() || mLogDir.mkdirs())) {
            LogUtil.w(TAG, "createCustomLogFile before init, dropped: " + logType);
            return null;
        }
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        // Named by the log type, an underscore and a 17-digit yyyyMMddHHmmssSSS time stamp.
        File file = new File(mLogDir, logType + "_" + time + ".log");
        StringBuilder log = new StringBuilder();
        append(log, mHeaderInfo);
        // After the header pairs come state, type, level, message, optional hash and extra, a
        // blank line, the stack trace, each stack block under its key, and the cache pairs after a
        // blank line.
        log.append("state: ").append(mState).append('\n');
        log.append("logType: ").append(logType).append('\n');
        log.append("logLevel: ").append(logLevel).append('\n');
        log.append("errMsg: ").append(errMsg).append('\n');
        if (stackHash != null) {
            log.append("stackHash: ").append(stackHash).append('\n');
        }
        log.append("extra: ").append(extra).append('\n');
        log.append('\n').append(stackTrace).append('\n');
        for (Map.Entry<String, String> block : mStackBlocks.entrySet()) {
            log.append('\n').append(block.getKey()).append(":\n").append(block.getValue()).append('\n');
        }
        if (!mCacheInfo.isEmpty()) {
            log.append('\n');
            append(log, mCacheInfo);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(log.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            LogUtil.e(TAG, "createCustomLogFile failed: " + e.getMessage());
            return null;
        }
        // Counted only once the bytes were written.
        CrashAcLog.statCrashFileLog(logType, file.getName());
        return file;
    }

    private static void append(StringBuilder log, Map<String, String> pairs) {
        for (Map.Entry<String, String> e : pairs.entrySet()) {
            // One "key: value" line per pair; a null value prints as null.
            log.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
        }
    }

    private final class JavaCrashHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler mNext;

        JavaCrashHandler(Thread.UncaughtExceptionHandler next) {
            mNext = next;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            // Java crashes are logged with type java and level exception, the exception's string
            // as message and the thread name as extra.
            createCustomLogFile(trace.toString(), String.valueOf(e), "exception", null, "java", thread.getName());
            // getUncaughtExceptionHandler returns the thread group when no handler was set, so
            // mNext is normally not null and the default handling still runs after the log.
            if (mNext != null) {
                mNext.uncaughtException(thread, e);
            }
        }
    }
}
