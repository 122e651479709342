/*
 * Every accessor forwards to EjoyUtils with the fixed service name, so all keys share one store.
 * The setters differ only by their value-type overload.
 */
package com.torbenix.fenvevio;

import com.torbenix.fenvevio.utils.EjoyUtils;

/**
 * Typed get and set wrappers over the "fenvevio" preference file. The one-argument getters default
 * to 0 or null.
 */
public class EjoyPreference {
    public static final String EJOY_SP_SERVICE = "fenvevio";

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * Passing a default other than 0 lets a caller tell a stored 0 from a missing key.
     */
    public static int getInt(String key, int defaultValue) {
        return EjoyUtils.getInt(EJOY_SP_SERVICE, key, defaultValue);
    }

    public static long getLong(String key) {
        return getLong(key, 0);
    }

    public static long getLong(String key, long defaultValue) {
        return EjoyUtils.getLong(EJOY_SP_SERVICE, key, defaultValue);
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defaultValue) {
        return EjoyUtils.getString(EJOY_SP_SERVICE, key, defaultValue);
    }

    public static void setInt(String key, int value) {
        EjoyUtils.setKey(EJOY_SP_SERVICE, key, value);
    }

    public static void setLong(String key, long value) {
        EjoyUtils.setKey(EJOY_SP_SERVICE, key, value);
    }

    public static void setString(String key, String value) {
        EjoyUtils.setKey(EJOY_SP_SERVICE, key, value);
    }

}
