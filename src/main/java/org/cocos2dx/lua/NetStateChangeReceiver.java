/*
 * Passes connectivity broadcasts to a static observer list through one shared receiver instance.
 * Broadcasts arrive only after registerReceiver; observers can be added before or after. On each
 * CONNECTIVITY_ACTION the type is read once from NetworkUtils, and each observer gets
 * onNetDisconnected for NETWORK_NO or onNetConnected with that type.
 */
package org.cocos2dx.lua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered observers of each connectivity change: connected with its type, or
 * disconnected.
 */
public class NetStateChangeReceiver extends BroadcastReceiver {

    public interface NetStateChangeObserver {
        void onNetDisconnected();

        void onNetConnected(NetworkType networkType);
    }

    /**
     * A single instance, so unregisterReceiver removes the same object that registerReceiver
     * added.
     */
    private static final NetStateChangeReceiver INSTANCE = new NetStateChangeReceiver();
    /**
     * Copy-on-write, so observers can be added or removed while onReceive iterates, even from
     * inside a callback.
     */
    private static final List<NetStateChangeObserver> observers = new CopyOnWriteArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        // Read once before the loop, so every observer sees the same type.
        NetworkType type = NetworkUtils.getNetworkType(context);
        for (NetStateChangeObserver observer : observers) {
            if (type == NetworkType.NETWORK_NO) {
                observer.onNetDisconnected();
            } else {
                observer.onNetConnected(type);
            }
        }
    }

    public static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 the receiver is registered as not exported.
            context.registerReceiver(INSTANCE, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(INSTANCE, filter);
        }
    }

    public static void unregisterReceiver(Context context) {
        // Unregistering a receiver that isn't registered throws IllegalArgumentException;
        // swallowing it makes repeated calls harmless.
        try {
            context.unregisterReceiver(INSTANCE);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    public static void registerObserver(NetStateChangeObserver observer) {
        // Null and duplicates, compared by equals, are ignored, so each observer is told once per
        // change.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void unregisterObserver(NetStateChangeObserver observer) {
        observers.remove(observer);
    }
}
