/*
 * Routes local broadcast registration and sending to LocalBroadcastManager, androidx or
 * support-v4, by reflection. getInstance fetches the manager through its static getInstance and
 * keeps it in a static field. Each public method fetches that instance first, then invokes the
 * matching instance method on it.
 */
package com.torbenix.fenvevio.androidcompact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class EjoyLocalBroadcastCompat {
    private static final String TAG = "EjoyLocalBroadcastCompat";
    private static final String ANDROIDX_LOCAL_BROADCAST_CLS_NAME = "androidx.localbroadcastmanager.content.LocalBroadcastManager";
    private static final String SUPPORT_LOCAL_BROADCAST_CLS_NAME = "android.support.v4.content.LocalBroadcastManager";
    /**
     * Set by the first successful getInstance call; while it is null, each call retries the
     * lookup.
     */
    private static Object mLocalManagerInstance;

    private static Class findActivityCompatClass() {
        return EjoyCompatHelper.findClass(ANDROIDX_LOCAL_BROADCAST_CLS_NAME, SUPPORT_LOCAL_BROADCAST_CLS_NAME);
    }

    /**
     * Only the context of the first successful call is used; later calls return the stored manager
     * and ignore their argument.
     */
    private static Object getInstance(Context context) {
        if (mLocalManagerInstance != null) {
            return mLocalManagerInstance;
        }

        mLocalManagerInstance = EjoyCompatHelper.invokeMethod(EjoyCompatHelper.findMethod(findActivityCompatClass(),
                "getInstance", Context.class), null, null, context);

        return mLocalManagerInstance;
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        Object instance = getInstance(context);
        EjoyCompatHelper.invokeMethod(EjoyCompatHelper.findMethod(findActivityCompatClass(),
                "registerReceiver", BroadcastReceiver.class, IntentFilter.class), instance, null, receiver, filter);
    }

    public static boolean sendBroadcast(Context context, Intent intent) {
        Object instance = getInstance(context);
        // false comes back when sendBroadcast is missing or throws, the same value the manager
        // returns when no receiver matched.
        return EjoyCompatHelper.invokeMethod(EjoyCompatHelper.findMethod(findActivityCompatClass(),
                "sendBroadcast", Intent.class), instance, false, intent);
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        Object instance = getInstance(context);
        // The helper prints any failure and the null default is dropped, so the caller gets no
        // signal either way.
        EjoyCompatHelper.invokeMethod(EjoyCompatHelper.findMethod(findActivityCompatClass(),
                "unregisterReceiver", BroadcastReceiver.class), instance, null, receiver);
    }
}
