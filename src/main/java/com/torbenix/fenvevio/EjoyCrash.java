/*
 * Sends Lua and C# error reports to every registered listener. Each static on* method tags the
 * report with a log type and loops over one shared static set. The three-argument C# overload
 * calls the listener's short method, and the others call the six-argument one. Registration
 * ignores null, and the HashSet keeps a listener only once, so each listener hears each report
 * once, in no fixed order.
 */
package com.torbenix.fenvevio;

import java.util.HashSet;
import java.util.Set;

public class EjoyCrash {
    public interface OnReceiveErrorListener {
        public static final String LOGTYPE_LUA = "lua";
        public static final String LOGTYPE_CSHARP = "csharp";

        public void onReceiveError(String logType, String msg, String level);
        public void onReceiveError(String logType, String msg, String level, String name, String stack, String reason);
    }

    /**
     * A listener that registers or unregisters inside onReceiveError changes this HashSet during
     * iteration, and the loop then throws ConcurrentModificationException.
     */
    private static Set<OnReceiveErrorListener> sErrListenerSet = new HashSet<>();

    public static void onLuaError(String msg, String level, String name, String stack, String reason) {
        for (OnReceiveErrorListener listener: sErrListenerSet) {
            listener.onReceiveError(OnReceiveErrorListener.LOGTYPE_LUA, msg, level, name, stack, reason);
        }
    }

    public static void onCSharpError(String msg, String level) {
        for (OnReceiveErrorListener listener: sErrListenerSet) {
            listener.onReceiveError(OnReceiveErrorListener.LOGTYPE_CSHARP, msg, level);
        }
    }

    public static void onCSharpError(String msg, String level, String name, String stack, String reason) {
        for (OnReceiveErrorListener listener: sErrListenerSet) {
            listener.onReceiveError(OnReceiveErrorListener.LOGTYPE_CSHARP, msg, level, name, stack, reason);
        }
    }

    /**
     * The caller picks the log type, which can be any string, not only LOGTYPE_LUA or
     * LOGTYPE_CSHARP.
     */
    public static void onReceiveError(String logType, String msg, String level, String name, String stack, String reason) {
        for (OnReceiveErrorListener listener: sErrListenerSet) {
            listener.onReceiveError(logType, msg, level, name, stack, reason);
        }
    }

    public static void registerErrorListener(OnReceiveErrorListener listener) {
        if (listener != null) {
            sErrListenerSet.add(listener);
        }
    }

    public static void unRegisterErrorListener(OnReceiveErrorListener listener) {
        if (listener == null) {
            return;
        }

        sErrListenerSet.remove(listener);
    }
}
