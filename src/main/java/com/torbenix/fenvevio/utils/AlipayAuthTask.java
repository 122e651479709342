/*
 * Calls the AuthTask class of a payment SDK only through reflection, so this code compiles and
 * loads without that SDK on the classpath. auth and authV2 each build a new AuthTask around the
 * given Activity and invoke its method of the same name. Any failure, including a missing class,
 * becomes an empty string in auth and null in authV2. supportAlipayAuth only checks whether the
 * class can be loaded.
 */
package com.torbenix.fenvevio.utils;

import android.app.Activity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;

public class AlipayAuthTask {
    private static final String TAG = "AlipayAuthTask";

    /**
     * @param activity
     * @param authInfo
     * @param showLoading
     * @return
     */
    public static String auth(Activity activity, String authInfo, boolean showLoading) {
        String rValue = "";
        try {
            Class<?> clazz = Class.forName("com.alipay.sdk.app.AuthTask");
            Constructor<?> constructor = clazz.getConstructor(Activity.class);
            Object instance = constructor.newInstance(activity);

            Method method = clazz.getMethod("auth", String.class, boolean.class);
            // An exception from the lookup, the construction or the invoked method itself ends in
            // the catch, so callers cannot tell a failed call from an empty result.
            rValue = (String) method.invoke(instance, authInfo, showLoading);
        } catch (Exception e) {
            e.printStackTrace();
            rValue = "";
        }
        return rValue;
    }


    /**
     * 支付宝；
     * @param activity
     * @param authInfo
     * @param showLoading
     * @return
     */
    public static Map<String, String> authV2(Activity activity, String authInfo, boolean showLoading) {
        Map<String, String> rValue = null;
        LogUtil.d(TAG, "authV2, authInfo >>" + authInfo);
        try {
            Class<?> clazz = Class.forName("com.alipay.sdk.app.AuthTask");
            Constructor<?> constructor = clazz.getConstructor(Activity.class);
            Object instance = constructor.newInstance(activity);

            Method method = clazz.getMethod("authV2", String.class, boolean.class);
            // The cast is unchecked, so the map holds whatever the SDK returns. On failure rValue
            // stays null, and the caller must handle that.
            rValue = (Map<String, String>) method.invoke(instance, authInfo, showLoading);
        } catch (Exception e) {
            LogUtil.e(TAG, "authV2 failed:" + e.getMessage());
            e.printStackTrace();
        }
        LogUtil.d(TAG, "authV2 result:" + (rValue == null ? null : rValue.toString()));
        return rValue;
    }

    private static boolean supportAlipayAuth() {
        try {
            Class<?> clazz = Class.forName("com.alipay.sdk.app.AuthTask");
            return true;
        } catch (ClassNotFoundException e) {
            LogUtil.w(TAG, e.getMessage());
            return false;
        }
    }
}
