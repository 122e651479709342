package org.cocos2dx.lua;

/**
 * The kind of network NetStateChangeReceiver reports: NETWORK_NO when none is connected.
 */
public enum NetworkType {
    NETWORK_WIFI,
    NETWORK_ETHERNET,
    NETWORK_MOBILE,
    NETWORK_UNKNOWN,
    NETWORK_NO
}
