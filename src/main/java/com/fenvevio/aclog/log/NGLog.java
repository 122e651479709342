/*
 * Filters android.util.Log output per module, where a module name such as a class name maps to a
 * level string loaded from a file or a Map. createNGLog turns that level into one of seven shared
 * logger instances, each with a fixed numeric threshold. A print method writes only when its own
 * level is at or above that threshold, and it prefixes the caller's class, method and line read
 * from the stack. The threshold is fixed at creation, so config must be loaded before a module's
 * logger is made. The level table is guarded by locking on itself.
 */
package com.fenvevio.aclog.log;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/*
 * 按模块名（包名或类名前缀）配置日志级别进行日志打印控制。
 */
public class NGLog {
    /**
     * Thresholds grow with severity, so canPrint is a plain comparison; 255 is above the level of
     * every print method, which silences the NO_LOG instance.
     */
    private static final int LOG_LEVEL_ALL = 0;
    private static final int LOG_LEVEL_DEBUG = 2;
    private static final int LOG_LEVEL_ERROR = 16;
    private static final int LOG_LEVEL_FATAL = 32;
    private static final int LOG_LEVEL_INFO = 4;
    private static final int LOG_LEVEL_NO = 255;
    private static final int LOG_LEVEL_TRACE = 1;
    private static final int LOG_LEVEL_WARN = 8;
    /**
     * One tag shared by all instances; setTAG changes it for every logger at once.
     */
    private static String TAG = "NGLog";
    private static final String TAG_DEBUG_LOG = "DEBUG";
    private static final String TAG_ERROR_LOG = "ERROR";
    private static final String TAG_FATAL_LOG = "FATAL";
    private static final String TAG_INFO_LOG = "INFO";
    private static final String TAG_NO_LOG = "NO_LOG";
    private static final String TAG_TRACE_LOG = "TRACE";
    private static final String TAG_WARN_LOG = "WARN";
    /**
     * Maps a module name or prefix to its level string as written in the config; it is read and
     * written only while locked on the map itself.
     */
    private static final Map<String, String> sMapModule2LogLevel = new HashMap<>();
    /**
     * Index into the current thread's stack trace that getTag reads as the caller. One instance is
     * shared by every module with the same level, so setStackTraceTagIndex changes it for all of
     * them.
     */
    private int mStackTraceTagIndex;
    private int mLogLevel;

    protected NGLog(int logLevel) {
        mStackTraceTagIndex = 4;
        mLogLevel = logLevel;
        Log.d(TAG, "new log level=" + LogLevel2Str(logLevel));
    }

    /**
     * Reverses the threshold constants for the creation log line: ALL and TRACE both print as
     * TRACE, and any unlisted value prints as an empty string.
     */
    private static String LogLevel2Str(int logLevel) {
        if (logLevel != LOG_LEVEL_ALL && logLevel != LOG_LEVEL_TRACE) {
            if (logLevel == LOG_LEVEL_DEBUG) {
                return TAG_DEBUG_LOG;
            } else if (logLevel == LOG_LEVEL_INFO) {
                return TAG_INFO_LOG;
            } else if (logLevel == LOG_LEVEL_WARN) {
                return TAG_WARN_LOG;
            } else if (logLevel == LOG_LEVEL_ERROR) {
                return TAG_ERROR_LOG;
            } else if (logLevel == LOG_LEVEL_FATAL) {
                return TAG_FATAL_LOG;
            } else {
                return logLevel == LOG_LEVEL_NO ? TAG_NO_LOG : "";
            }
        } else {
            return TAG_TRACE_LOG;
        }
    }

    /**
     * Maps exact upper-case level names back to thresholds and returns -1 for anything else,
     * including lower-case names.
     */
    private static int StrLogLevel(String logLevelStr) {
        if (TAG_TRACE_LOG.equals(logLevelStr)) {
            return LOG_LEVEL_TRACE;
        } else if (TAG_DEBUG_LOG.equals(logLevelStr)) {
            return LOG_LEVEL_DEBUG;
        } else if (TAG_INFO_LOG.equals(logLevelStr)) {
            return LOG_LEVEL_INFO;
        } else if (TAG_WARN_LOG.equals(logLevelStr)) {
            return LOG_LEVEL_WARN;
        } else if (TAG_ERROR_LOG.equals(logLevelStr)) {
            return LOG_LEVEL_ERROR;
        } else if (TAG_FATAL_LOG.equals(logLevelStr)) {
            return LOG_LEVEL_FATAL;
        } else if (TAG_NO_LOG.equals(logLevelStr)) {
            return LOG_LEVEL_NO;
        } else {
            return -1;
        }
    }

    /**
     * For example, a WARN logger (8) prints w (8) and e (16) but drops i (4) and d (2).
     */
    private boolean canPrint(int logLevel) {
        return logLevel >= mLogLevel;
    }

    /**
     * Only empties the level table; loggers already created keep their thresholds.
     */
    public static void clear() {
        synchronized (sMapModule2LogLevel) {
            sMapModule2LogLevel.clear();
        }
    }

    /**
     * Uses the longest-prefix lookup and compares case-insensitively through toUpperCase, so
     * "debug" selects DEBUG_LOG. An unconfigured module or an unknown level string yields NO_LOG,
     * so logging is off by default.
     */
    public static NGLog createNGLog(String module) {
        String logLevelStr = getLogLevelOnStrictMode(module);
        NGLog ngLog = NO_LOG.instance;
        if (!TextUtils.isEmpty(logLevelStr)) {
            String logLevelStrUpper = logLevelStr.toUpperCase();
            if (logLevelStrUpper.equals(TAG_TRACE_LOG)) {
                ngLog = TRACE_LOG.instance;
            } else if (logLevelStrUpper.equals(TAG_DEBUG_LOG)) {
                ngLog = DEBUG_LOG.instance;
            } else if (logLevelStrUpper.equals(TAG_INFO_LOG)) {
                ngLog = INFO_LOG.instance;
            } else if (logLevelStrUpper.equals(TAG_WARN_LOG)) {
                ngLog = WARN_LOG.instance;
            } else if (logLevelStrUpper.equals(TAG_ERROR_LOG)) {
                ngLog = ERROR_LOG.instance;
            } else if (logLevelStrUpper.equals(TAG_FATAL_LOG)) {
                ngLog = FATAL_LOG.instance;
            } else {
                ngLog = NO_LOG.instance;
            }
        }
        return ngLog;
    }

    /**
     * A null message becomes an empty string. Formatting runs only when arguments are given, so a
     * lone percent sign passes through untouched without them. If String.format throws, the error
     * is logged and the unformatted text is returned; for example, ("n=%d", 3) gives "n=3".
     */
    private String formatMessage(String message, Object... args) {
        if (message == null) {
            return "";
        }
        if (args != null && args.length > 0) {
            try {
                message = String.format(message, args);
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        }
        return message;
    }

    // Exact match first, otherwise the first configured prefix that matches.
    public static String getLogLevel(String module) {
        // The prefix scan follows HashMap iteration order, which is unspecified, so with
        // overlapping prefixes the winning entry is not fixed. An empty stored level is treated
        // the same as no exact match.
        synchronized (sMapModule2LogLevel) {
            String level = sMapModule2LogLevel.get(module);
            if (TextUtils.isEmpty(level)) {
                java.util.Iterator<HashMap.Entry<String, String>> it = sMapModule2LogLevel.entrySet().iterator();
                while (it.hasNext()) {
                    HashMap.Entry<String, String> entry = it.next();
                    if (module.startsWith(entry.getKey())) {
                        return entry.getValue();
                    }
                }
            }
            return level;
        }
    }

    // Exact match first, otherwise the longest configured prefix that matches.
    private static String getLogLevelOnStrictMode(String module) {
        // With "com.a"=WARN and "com.a.b"=DEBUG, module "com.a.b.C" has no exact entry and both
        // keys are prefixes, so the longer "com.a.b" wins and gives DEBUG. When no key matches,
        // the exact lookup's result (null if absent) is returned.
        synchronized (sMapModule2LogLevel) {
            String logLevelStr = sMapModule2LogLevel.get(module);
            if (TextUtils.isEmpty(logLevelStr)) {
                String longestPrefix = "";
                java.util.Iterator<HashMap.Entry<String, String>> it = sMapModule2LogLevel.entrySet().iterator();
                while (it.hasNext()) {
                    HashMap.Entry<String, String> entry = it.next();
                    String _module = entry.getKey();
                    if (module.startsWith(_module) && _module.length() > longestPrefix.length()) {
                        longestPrefix = _module;
                        logLevelStr = entry.getValue();
                    }
                }
            }
            return logLevelStr;
        }
    }

    /**
     * Builds "SimpleClass.method#line" from the frame at mStackTraceTagIndex. Each extra frame
     * between the caller and this method shifts where that index lands; t reaches here through v,
     * one frame deeper than a direct v call.
     */
    private String getTag() {
        StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
        StackTraceElement element = traceElements[mStackTraceTagIndex];
        String fileName = element.getClassName();
        fileName = fileName.substring(fileName.lastIndexOf('.') + 1);
        return fileName + "." + element.getMethodName() + "#" + element.getLineNumber();
    }

    /**
     * Unlike createNGLog, this compares without upper-casing, so only exactly "DEBUG" or "TRACE"
     * counts.
     */
    public static boolean isDebug(String module) {
        String level = getLogLevelOnStrictMode(module);
        return TAG_DEBUG_LOG.equals(level) || TAG_TRACE_LOG.equals(level);
    }

    /**
     * Each line is trimmed, lines starting with # are skipped, and the split is at the first '=',
     * so "com.a = DEBUG" stores "com.a" with "DEBUG". Lines without '=' or with an empty side are
     * ignored, and later duplicates overwrite earlier ones. Entries are merged into the existing
     * table. A read error returns false, but lines read before it stay stored.
     */
    public static boolean loadConfig(String configPath) {
        if (!TextUtils.isEmpty(configPath)) {
            File file = new File(configPath);
            if (file.exists() && file.isFile()) {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new FileReader(configPath));
                    for (; ; ) {
                        String data = reader.readLine();
                        if (data == null) {
                            break;
                        }
                        data = data.trim();
                        if (!data.startsWith("#")) {
                            int equalSignPos = data.indexOf('=');
                            if (equalSignPos != -1) {
                                String module = data.substring(0, equalSignPos).trim();
                                String logLevel = data.substring(equalSignPos + 1).trim();
                                if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(logLevel)) {
                                    synchronized (sMapModule2LogLevel) {
                                        sMapModule2LogLevel.put(module, logLevel);
                                    }
                                }
                            }
                        }
                    }
                    return true;
                } catch (Exception e) {
                    Log.w(TAG, e);
                    return false;
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            Log.w(TAG, e);
                        }
                    }
                }

            }

        }
        return false;
    }

    /**
     * Same merge rules as the file loader, with keys and values trimmed; returns true for any
     * non-empty map, even when every entry was skipped.
     */
    public static boolean loadConfig(Map<String, String> config) {
        if (config != null && !config.isEmpty()) {
            for (Map.Entry<String, String> entry : config.entrySet()) {
                String module = entry.getKey().trim();
                String logLevel = entry.getValue()
                        .trim();
                if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(logLevel)) {
                    synchronized (sMapModule2LogLevel) {
                        sMapModule2LogLevel.put(module, logLevel);
                    }
                }
            }
            return true;
        }
        return false;
    }

    public static void setTAG(String tag) {
        TAG = tag;
    }

    /**
     * Every print method follows this path. The threshold check comes first, so a filtered call
     * costs no formatting or stack walk; then the message is formatted and the caller tag is
     * prepended.
     */
    public void d(String str, Object... args) {
        if (canPrint(LOG_LEVEL_DEBUG)) {
            str = formatMessage(str, args);
            String tag1 = getTag();
            str = String.format("%s %s", tag1, str);
            Log.d(TAG, str);
        }
    }

    /**
     * Returns the current thread's frames as "at ..." lines, skipping the first four. It gives an
     * empty string when getAllStackTraces has no entry for the thread.
     */
    public String dumpCurrentTrace() {
        String str = "";
        StackTraceElement[] stackTraceElements = Thread.getAllStackTraces()
                .get(Thread.currentThread());
        if (stackTraceElements != null) {
            StringBuilder sb = new StringBuilder();
            int countIndex = 0;
            final short DUMP_FILTER_LEVEL = (short) 4;
            for (StackTraceElement element : stackTraceElements) {
                if (countIndex >= DUMP_FILTER_LEVEL) {
                    sb.append("at ").append(element.toString()).append('\n');
                }
                countIndex++;
            }
            return sb.toString();
        }
        return str;
    }

    public void e(String str, Object... args) {
        if (canPrint(LOG_LEVEL_ERROR)) {
            str = formatMessage(str, args);
            str = String.format("%s %s", getTag(), str);
            Log.e(TAG, str);
        }
    }

    public void e(Throwable throwable) {
        if (canPrint(LOG_LEVEL_ERROR)) {
            Log.e(TAG, String.format("%s Throwable:\n%s", getTag(), Log.getStackTraceString(throwable)));
        }
    }

    public void e(Throwable throwable, String str, Object... args) {
        if (canPrint(LOG_LEVEL_ERROR)) {
            str = formatMessage(str, args);
            Log.e(TAG, String.format("%s %s\nThrowable:\n%s", getTag(), str, Log.getStackTraceString(throwable)));
        }
    }

    /**
     * Gated at the FATAL threshold but written with Log.e, so it appears at error priority.
     */
    public void f(String message, Object... args) {
        if (canPrint(LOG_LEVEL_FATAL)) {
            message = formatMessage(message, args);
            message = String.format("%s %s", getTag(), message);
            Log.e(TAG, message);
        }
    }

    public void i(String str, Object... args) {
        if (canPrint(LOG_LEVEL_INFO)) {
            str = formatMessage(str, args);
            str = String.format("%s %s", getTag(), str);
            Log.i(TAG, str);
        }
    }

    /**
     * True for the TRACE and DEBUG instances (thresholds 1 and 2), false from INFO upward.
     */
    public boolean isDebug() {
        return mLogLevel <= LOG_LEVEL_DEBUG;
    }

    public void setStackTraceTagIndex(int stackTraceTagIndex) {
        mStackTraceTagIndex = stackTraceTagIndex;
    }

    public void t(String str, Object... args) {
        v(str, args);
    }

    /**
     * Gated at the DEBUG threshold yet written with Log.v. The tag is frame 4's full class name
     * rather than getTag's short form, followed by the same four-frame-skipped dump as
     * dumpCurrentTrace.
     */
    public void trace(String str) {
        if (canPrint(LOG_LEVEL_DEBUG)) {
            StackTraceElement[] stackTraceElements = Thread.getAllStackTraces()
                    .get(Thread.currentThread());
            if (stackTraceElements != null) {
                StackTraceElement element = stackTraceElements[4];
                String tag = element.getClassName();
                StringBuilder sb = new StringBuilder();
                sb.append("#StackTrace of : ").append(str).append('\n');
                int countIndex = 0;
                final short DUMP_FILTER_LEVEL = (short) 4;
                for (StackTraceElement element1 : stackTraceElements) {
                    if (countIndex >= DUMP_FILTER_LEVEL) {
                        sb.append("at ").append(element1.toString()).append('\n');
                    }
                    countIndex++;
                }
                str = sb.toString();
                str = String.format("%s %s", tag, str);
                Log.v(TAG, str);
            }
        }
    }

    public void v(String str, Object... args) {
        if (canPrint(LOG_LEVEL_TRACE)) {
            str = formatMessage(str, args);
            String tag1 = getTag();
            str = String.format("%s %s", tag1, str);
            Log.v(TAG, str);
        }
    }

    public void w(String str, Object... args) {
        if (canPrint(LOG_LEVEL_WARN)) {
            str = formatMessage(str, args);
            String tag1 = getTag();
            str = String.format("%s %s", tag1, str);
            Log.w(TAG, str);
        }
    }

    public void w(Throwable throwable) {
        if (canPrint(LOG_LEVEL_WARN)) {
            Log.w(TAG, String.format("%s Throwable:\n%s", getTag(), Log.getStackTraceString(throwable)));
        }
    }

    public void w(Throwable throwable, String str, Object... args) {
        if (canPrint(LOG_LEVEL_WARN)) {
            str = formatMessage(str, args);
            Log.w(TAG, String.format("%s %s\nThrowable:\n%s", getTag(), str, Log.getStackTraceString(throwable)));
        }
    }

    /**
     * Each level's single instance is created when its holder class is first touched, so only
     * levels actually requested log a creation line.
     */
    private static class DEBUG_LOG {
        static final NGLog instance = new NGLog(LOG_LEVEL_DEBUG);

        private DEBUG_LOG() {
        }
    }

    private static class ERROR_LOG {
        static final NGLog instance = new NGLog(LOG_LEVEL_ERROR);

        private ERROR_LOG() {
        }
    }

    private static class FATAL_LOG {
        static final NGLog instance = new NGLog(LOG_LEVEL_FATAL);

        private FATAL_LOG() {
        }
    }

    private static class INFO_LOG {
        static final NGLog instance = new NGLog(LOG_LEVEL_INFO);

        private INFO_LOG() {
        }
    }

    private static class NO_LOG {
        static final NGLog instance = new NGLog(LOG_LEVEL_NO);

        private NO_LOG() {
        }
    }

    private static class TRACE_LOG {
        static final NGLog instance = new NGLog(LOG_LEVEL_TRACE);

        private TRACE_LOG() {
        }
    }

    private static class WARN_LOG {
        static final NGLog instance = new NGLog(LOG_LEVEL_WARN);

        private WARN_LOG() {
        }
    }

}
