/*
 * Reads network state from the system services: the active network mapped onto NetworkType, and
 * whether mobile data is switched on.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

public class NetworkUtils {

    /** The type of the active network, NETWORK_NO when none is connected. */
    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but isn't connected also yields NETWORK_NO.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.NETWORK_MOBILE;
            // Any other legacy type, such as TYPE_VPN or TYPE_BLUETOOTH, becomes NETWORK_UNKNOWN,
            // which NetStateChangeReceiver still reports as connected.
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    /** Whether mobile data is switched on; false where it can't be read. */
    public static boolean getDataEnabled(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // isDataEnabled exists from API 26, and the check short-circuits before the call, so
            // older versions give false. A missing permission throws the SecurityException caught
            // below.
            return Build.VERSION.SDK_INT >= 26 && tm != null && tm.isDataEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }
}
