/*
 * Keeps one static Context from setContext and serves from it the application context, the
 * activity manager and receiver registration.
 */
package cn.melbenex.sdk.utils;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/** Holds the Context that the SDK was started with. */
public class AppContext {
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static Context getApplicationContext() {
        return sContext == null ? null : sContext.getApplicationContext();
    }

    /**
     * Unlike getApplicationContext, this and registerReceiver need setContext to have run first,
     * or sContext is null.
     */
    public static ActivityManager getActivityManager() {
        return (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /** Registers the receiver for each of the actions. */
    public static void registerReceiver(BroadcastReceiver receiver, String[] actions) {
        // An empty actions array gives a filter with no actions.
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        sContext.registerReceiver(receiver, filter);
    }
}
