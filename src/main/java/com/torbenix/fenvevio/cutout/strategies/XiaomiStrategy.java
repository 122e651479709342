/*
 * Detects a notch from a system property read through reflection, and sizes it from framework
 * dimension resources.
 */
package com.torbenix.fenvevio.cutout.strategies;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Method;

public class XiaomiStrategy extends LocalCutoutStrategy {

    /**
     * Calls the hidden SystemProperties.getInt(String, int) reflectively; any exception, such as a
     * missing class or method, returns def instead, so nothing propagates.
     */
    public static Integer getInt(Context c, String key, int def) throws IllegalArgumentException {
        Integer value = def;
        try {
            ClassLoader classLoader = c.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class systemProperties = classLoader.loadClass("android.os.SystemProperties");
            //Parameters Types
            @SuppressWarnings({"rawtypes", "unchecked"})
            Class[] paramTypes = {String.class, int.class};
            Method getInt = systemProperties.getMethod("getInt", paramTypes);
            //Parameters
            Object[] params = {new String(key), new Integer(def)};
            value = (Integer) getInt.invoke(systemProperties, params);
        } catch (Exception e) {
            value = def;
        }
        return value;
    }


    @Override
    protected boolean hasNotchInScreen(Activity activity) {
        // True only when the property reads exactly 1; an unreadable property falls back to 0 and
        // gives false.
        return getInt(activity, "ro.miui.notch", 0) == 1;
    }

    @Override
    protected int[] getNotchSize(Activity activity) {
        Resources resources = activity.getResources();
        // Never null: a dimension not found by name leaves 0 in its slot, so {0, 0} means neither
        // resource exists.
        int[] sizeArr = new int[2];
        int resourceId = resources.getIdentifier("notch_width", "dimen", "android");
        if (resourceId > 0) {
            sizeArr[0] = resources.getDimensionPixelSize(resourceId);
        }
        resourceId = resources.getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            sizeArr[1] = resources.getDimensionPixelSize(resourceId);
        }
        return sizeArr;
    }

    @Override
    public String getTag() {
        return "XiaomiStrategy";
    }
}
