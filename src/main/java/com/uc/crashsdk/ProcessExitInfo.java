/*
 * Reads the records Android keeps of how earlier processes of this app ended, and turns one of
 * them into a readable report and a bit flag. getExitInfo is the entry point: below API 30 it
 * returns null, otherwise it checks a per-pid cache. On a miss it calls queryExitReasons, which
 * asks ActivityManager through reflection for at most one record and copies each field out by
 * calling the record's getters reflectively. The first record becomes the cached ProcessExitInfo;
 * its toString renders the text and its getFlags turns the exit reason into a bit value.
 */
package com.uc.crashsdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.uc.crashsdk.util.SdkContext;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProcessExitInfo {
    final String processName;
    final int pid;
    final long timestamp;
    final int status;
    final int reason;
    final int importance;
    final String description;
    final long rss;
    final long pss;

    private ProcessExitInfo(String processName, int pid, long timestamp, int status, int reason, int importance, String description, long rss, long pss) {
        this.processName = processName;
        this.pid = pid;
        this.timestamp = timestamp;
        this.status = status;
        this.reason = reason;
        this.importance = importance;
        this.description = description;
        this.rss = rss;
        this.pss = pss;
    }

    /**
     * Returns the exit records for the given process name and pid, at most one because the last
     * argument passed to getHistoricalProcessExitReasons is 1. Below API 30, or when no
     * ActivityManager is available, it returns an empty list. Any failure, including a getter
     * missing on the record's class, goes to SdkContext.handleException, and the list built so far
     * is returned instead of the exception reaching the caller.
     */
    private static List<ProcessExitInfo> queryExitReasons(String processName, int pid) {
        // ApplicationExitInfo is only available from API 30
        if (Build.VERSION.SDK_INT < 30) {
            return Collections.emptyList();
        }

        List<ProcessExitInfo> result = new ArrayList<>();
        try {
            ActivityManager am = (ActivityManager)
                SdkContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return result;
            }
            List<?> infoList = (List<?>)ActivityManager.class
                .getMethod("getHistoricalProcessExitReasons", String.class, int.class, int.class)
                    .invoke(am, processName, pid, 1);
            StringBuilder s = new StringBuilder();
            for (Object info : infoList) {
                // Getters are looked up on each record's runtime class. Their primitive results
                // come back boxed, and the casts below unbox them into the constructor's int and
                // long parameters.
                Method mn_processName = info.getClass().getMethod("getProcessName");
                Method mn_pid = info.getClass().getMethod("getPid");
                Method mn_timestamp = info.getClass().getMethod("getTimestamp");
                Method mn_status = info.getClass().getMethod("getStatus");
                Method mn_reason = info.getClass().getMethod("getReason");
                Method mn_importance = info.getClass().getMethod("getImportance");
                Method mn_description = info.getClass().getMethod("getDescription");
                Method mn_rss = info.getClass().getMethod("getRss");
                Method mn_pss = info.getClass().getMethod("getPss");

                result.add(new ProcessExitInfo(
                    (String)mn_processName.invoke(info),
                    (Integer)mn_pid.invoke(info),
                    (Long)mn_timestamp.invoke(info),
                    (Integer)mn_status.invoke(info),
                    (Integer)mn_reason.invoke(info),
                    (Integer)mn_importance.invoke(info),
                    (String)mn_description.invoke(info),
                    (Long)mn_rss.invoke(info),
                    (Long)mn_pss.invoke(info)
                    ));
            }
        } catch (Throwable e) {
            SdkContext.handleException(e);
        }
        return result;
    }

    @Override
    public String toString() {
        // Builds a multi-line report with one "label: value" line per field; the description line
        // appears only when description is non-null.
        final StringBuilder s = new StringBuilder();
        s.append("Process Name: '").append(processName).append("'").append("\n");

        s.append("unexp types: ");
        String unexpTypes;
        // Reason codes 0 to 16 get the labels below; any other code, e.g. 20, is printed as the
        // plain number "20".
        switch (this.reason) {
            case 0:
                unexpTypes = "unknown";
                break;
            case 1:
                unexpTypes = "exit";
                break;
            case 2:
                unexpTypes = "kill";
                break;
            case 3:
                unexpTypes = "lowmemory";
                break;
            case 4:
                unexpTypes = "REASON_CRASH_JAVA";
                break;
            case 5:
                unexpTypes = "REASON_CRASH_NATIVE";
                break;
            case 6:
                unexpTypes = "anr";
                break;
            case 7:
                unexpTypes = "REASON_INITIALIZATION_FAILURE";
                break;
            case 8:
                unexpTypes = "REASON_PERMISSION_CHANGE";
                break;
            case 9:
                unexpTypes = "REASON_EXCESSIVE_RESOURCE_USAGE";
                break;
            case 10:
                unexpTypes = "REASON_USER_REQUESTED";
                break;
            case 11:
                unexpTypes = "REASON_USER_STOPPED";
                break;
            case 12:
                unexpTypes = "REASON_DEPENDENCY_DIED";
                break;
            case 13:
                unexpTypes = "REASON_OTHER_KILL_BY_SYSTEM";
                break;
            case 14:
                unexpTypes = "REASON_FREEZER";
                break;
            case 15:
                unexpTypes = "REASON_PACKAGE_STATE_CHANGE";
                break;
            case 16:
                unexpTypes = "REASON_PACKAGE_UPDATED";
                break;
            default:
                unexpTypes = String.valueOf(this.reason);
        }
        s.append(unexpTypes).append("\n");

        // Importance is shown as a name when it matches one of the listed values, followed by the
        // raw number in parentheses. For example, 100 gives "FOREGROUND (100)" and an unlisted 150
        // gives "150 (150)".
        s.append("importance: ").append(
                this.importance == 350 ? "CANT_SAVE_STATE" :
                this.importance == 400 ? "CACHE" :
                this.importance == 500 ? "EMPTY" :
                this.importance == 100 ? "FOREGROUND" :
                this.importance == 125 ? "FOREGROUND_SERVICE" :
                this.importance == 1000 ? "GONE" :
                this.importance == 230 ? "PERCEPTIBLE" :
                this.importance == 300 ? "SERVICE" :
                this.importance == 325 ? "TOP_SLEEPING" :
                this.importance == 200 ? "VISIBLE" :
                String.valueOf(this.importance)
        )
                .append(" (")
                .append(importance)
                .append(")")
                .append("\n");

        if (description != null) {
            s.append("description: ").append(description).append("\n");
        }

        s.append("last signal: ").append(status).append("\n");

        s.append("last pid: ").append(pid).append("\n");

        // The timestamp appears twice on this line: as raw milliseconds and as text produced by
        // TimeFormatter.
        s.append("last exit time: ").append(timestamp)
                .append(" ").append(TimeFormatter.format(new Date(timestamp))).append("\n");

        // rss and pss are printed with a kB suffix, taken as read from the record with no
        // conversion.
        s.append("last rss: ").append(rss).append(" kB").append("\n");
        s.append("last pss: ").append(pss).append(" kB").append("\n");

        return s.toString();
    }

    // Maps the exit reason to its flag value, with bit 0x100 cleared
    int getFlags() {
        // Every constant below, and the default, carries bit 0x100, which the mask after the
        // switch drops. An unlisted reason keeps 768 and returns 512 (0x300 becomes 0x200), while
        // reason 1 turns 8448 into 8192 (0x2100 becomes 0x2000).
        int flags = 768;

        switch (this.reason) {
            case 1:
                flags = 8448;
                break;
            case 2:
                flags = 4352;
                break;
            case 3:
                flags = 2304;
                break;
            case 4:
                flags = 33024;
                break;
            case 5:
                flags = 65792;
                break;
            case 6:
                flags = 1280;
                break;
            case 7:
                flags = 2097408;
                break;
            case 8:
                flags = 33554688;
                break;
            case 9:
                flags = 262400;
                break;
            case 10:
                flags = 67109120;
                break;
            case 11:
                flags = 134217984;
                break;
            case 12:
                flags = 131328;
                break;
            case 13:
                flags = 4194560;
                break;
            case 14:
                flags = 524544;
                break;
            case 15:
                flags = 8388864;
                break;
            case 16:
                flags = 16777472;
                break;
            default:
                break;
        }

        flags &= ~0x100;
        return flags;
    }

    /// exit info looked up per pid; an empty lookup is cached as null
    static Map<Integer, ProcessExitInfo> cache = new HashMap<>(1);

    /**
     * Returns the exit record for pid, or null below API 30, when none exists, or on failure. A
     * found record and an empty lookup are both stored, so each pid is queried once; containsKey
     * tells a stored null apart from a pid never looked up. A null caused by a missing
     * ActivityManager or by an exception here is not stored, so later calls retry.
     */
    static ProcessExitInfo getExitInfo(int pid) {
        if (Build.VERSION.SDK_INT < 30) {
            return null;
        }

        ProcessExitInfo result;

        if (cache.containsKey(pid)) {
            result = cache.get(pid);
        } else {
            try {
                // The package name is passed as the process name, so only records filed under that
                // name match.
                final String processName = SdkContext.getContext().getPackageName();
                if ((ActivityManager) SdkContext.getContext().getSystemService(Context.ACTIVITY_SERVICE) != null) {
                    // Exceptions inside queryExitReasons are handled there, so a failed query
                    // returns an empty list and is cached as null, just like a real miss.
                    final List<ProcessExitInfo> exitInfoList = queryExitReasons(processName, pid);

                    if (exitInfoList.size() > 0) {
                        result = exitInfoList.get(0);
                    } else {
                        result = null;
                    }

                    cache.put(pid, result);
                } else {
                    result = null;
                }
            } catch (Throwable t) {
                SdkContext.handleException(t);
                result = null;
            }
        }

        return result;
    }
}
