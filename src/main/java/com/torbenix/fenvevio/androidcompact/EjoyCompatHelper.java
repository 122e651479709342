/*
 * Resolves library classes by name at runtime and calls their methods reflectively. Lookup and
 * call failures become null or caller-supplied defaults rather than checked exceptions. findClass
 * picks one of two candidate names and caches the pick, and findMethod turns a class plus a
 * signature into a Method or null. invokeMethod accepts that possibly-null Method, so wrappers can
 * chain all three in one expression. The class cache is shared by every wrapper and guarded by its
 * own monitor.
 */
package com.torbenix.fenvevio.androidcompact;

import com.torbenix.fenvevio.utils.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class EjoyCompatHelper {
    private static final String TAG = "EjoyCompatHelper";

    /**
     * Keyed only by the androidx name, so each wrapper's pair of names maps to one entry.
     */
    private static Map<String, Class> mClsCache = new HashMap<>();

    private static Class findClass(String clsName) {
        Class targetCls = null;
        try {
            targetCls = Class.forName(clsName);
        } catch (ClassNotFoundException e) {
            LogUtil.w(TAG, "findClass failed:" + e.getMessage());
        }
        return targetCls;
    }

    /**
     * Example: with only support-v4 present, the first call tries androidx, fails, loads the
     * support class, logs it and caches it; later calls return straight from the map. If neither
     * loads, null is stored, so the next call misses the cache and retries both names before
     * throwing again.
     */
    public static Class findClass(String androidxClsName, String supportCls) {
        Class targetCls = null;
        String log = null;
        synchronized (mClsCache) {
            targetCls = mClsCache.get(androidxClsName);
            if (targetCls != null) {
                return targetCls;
            }

            targetCls = findClass(androidxClsName);
            if (targetCls != null) {
                log = "findClass use androidx cls:" + androidxClsName;
            } else {
                targetCls = findClass(supportCls);
                log = "findClass use support cls:" + supportCls;
            }

            LogUtil.d(TAG, log);
            mClsCache.put(androidxClsName, targetCls);
        }

        // Thrown outside the lock, so a missing library surfaces from every wrapper call as an
        // unchecked exception, not as a default value.
        if (targetCls == null) {
            throw new RuntimeException("android PermissionChecker class not found, androidx:"
                    + androidxClsName
                    + ", support-v4:" + supportCls);
        }
        return targetCls;
    }

    public static Method findMethod(Class targetCls, String name, Class... paramsTypes) {
        Method method = null;
        try {
            // getMethod finds only public methods, inherited ones included. The parameter types
            // must match exactly, and primitive types such as int.class differ from Integer.class.
            method = targetCls.getMethod(name, paramsTypes);
            method.setAccessible(true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return method;
    }

    public static <T> T invokeMethod(Method method, Object target, T defReturn, Object... args) {
        if (method == null) {
            LogUtil.w(TAG, "invokeMethod failed, method is null");
            return defReturn;
        }

        Object res = null;
        try {
            // For void methods res stays null, so the caller's default comes back.
            if (void.class.equals(method.getReturnType())) {
                method.invoke(target, args);
            } else {
                res = method.invoke(target, args);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // A missing method, a caught exception and a null result all yield defReturn. The cast is
        // unchecked, so a wrong T fails only where the caller assigns or unboxes the value.
        return (T)(res != null ? res : defReturn);
    }
}
