/*
 * Reads Android system properties by reflectively calling the get methods of
 * android.os.SystemProperties, swallowing any failure and falling back to a default.
 */
package com.torbenix.fenvevio.utils;

import android.annotation.SuppressLint;

import java.lang.reflect.Method;

public class SystemProperties {

    public static String get(String key) {
        String value = "";
        try {
            @SuppressLint("PrivateApi")
            Class<?> c = Class.forName("android.os.SystemProperties");

            Method getString = c.getMethod("get", String.class);
            // get is static, so the class object passed as receiver is ignored; if reflection
            // fails the empty initial value is returned.
            value = (String) getString.invoke(c, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String get(String key, String defaultValue) {
        String value = defaultValue;
        try {
            @SuppressLint("PrivateApi")
            Class<?> c = Class.forName("android.os.SystemProperties");

            Method getString = c.getMethod("get", String.class, String.class);
            // On any reflection failure defaultValue is returned unchanged.
            value = (String) (getString.invoke(c, key, defaultValue));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


}
