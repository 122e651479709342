/*
 * Maps an Android NetworkInfo to a coarse network category, each carrying a numeric code for
 * reporting. Null means no network, and Wi-Fi is recognized by connection type. Every other type
 * is classified by its mobile subtype, with the subtype name as a last resort.
 */
package com.torbenix.fenvevio.apmhelper;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络类型枚举。
 */
public enum EjoyNetStatus {

    /**
     * 无网络。
     */
    NET_STATUS_NOT_REACHABLE(0),

    /**
     * 未知网络类型。
     */
    NET_STATUS_UNKNOW(1),

    /**
     * WiFi网络。
     */
    NET_STATUS_WIFI(2),

    /**
     * 5G网络。
     */
    NET_STATUS_5G(6),

    /**
     * 4G网络。
     */
    NET_STATUS_4G(5),

    /**
     * 3G网络。
     */
    NET_STATUS_3G(4),

    /**
     * 2G网络。
     */
    NET_STATUS_2G(3);


    /**
     * The codes do not follow declaration order: 2G to 5G map to 3 to 6, yet 5G is declared first
     * among them, so ordinal() runs the opposite way. Compare getValue() when ranking.
     */
    private Integer value;

    private EjoyNetStatus(Integer netStatus) {
        value = netStatus;
    }

    public static EjoyNetStatus parseStatusByNetworkInfo(NetworkInfo networkInfo) {
        EjoyNetStatus networkStatus;
        // Only a null info yields NOT_REACHABLE; a non-null but disconnected entry is still
        // classified by its type and subtype.
        if (networkInfo == null)
            networkStatus = EjoyNetStatus.NET_STATUS_NOT_REACHABLE;
        else if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
            networkStatus = EjoyNetStatus.NET_STATUS_WIFI;
        } else {
            // Any subtype not listed below, including the unknown subtype, lands in the default
            // branch.
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    networkStatus = EjoyNetStatus.NET_STATUS_2G;
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSUPA:    //3G
                case TelephonyManager.NETWORK_TYPE_HSDPA:    //3G
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    networkStatus = EjoyNetStatus.NET_STATUS_3G;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    networkStatus = EjoyNetStatus.NET_STATUS_4G;
                    break;
                case 20:	// NETWORK_TYPE_NR
                    networkStatus = EjoyNetStatus.NET_STATUS_5G;
                    break;
                default:
                    String subtypeName = networkInfo.getSubtypeName();
                    // Unlisted subtypes reported with one of these names are matched
                    // case-insensitively and counted as 3G, e.g. "wcdma"; anything else becomes
                    // UNKNOW.
                    if ("TD-SCDMA".equalsIgnoreCase(subtypeName) || "WCDMA".equalsIgnoreCase(subtypeName) || "CDMA2000".equalsIgnoreCase(subtypeName)){
                        networkStatus = EjoyNetStatus.NET_STATUS_3G;
                    }
                    else {
                        networkStatus = EjoyNetStatus.NET_STATUS_UNKNOW;
                    }
                    break;
            }
        }

        return networkStatus;
    }

    public Integer getValue() {
        return value;
    }
}
