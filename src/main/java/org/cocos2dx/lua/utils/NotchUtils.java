/*
 * Answers whether the screen has a notch, and how tall the notch or status bar is. The
 * DisplayCutout path reads the root window insets, which are null before the window is attached.
 * So checkNotchParams must run after attachment and before getNotchHeight reads its cached value.
 * The vendor checks reach system classes or properties by name through reflection or a feature
 * flag. Any failure gives false, 0 or {0, 0}, so calling another vendor's check just returns the
 * fallback.
 */
package org.cocos2dx.lua.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.Method;

/**
 * Notch (display cutout) checks for AppActivity.getNotchHeight: the vendor ways of Huawei, Xiaomi,
 * Oppo and Vivo, found by reflection or system features, and Android's DisplayCutout (API 28+).
 */
public class NotchUtils {
    private static final String TAG = "NotchUtils";

    /** The cutout height that checkNotchParams last found, 0 if none. */
    private static int sNotchHeight = 0;

    /** Reads the cutout of the activity's window, once it is attached, into getNotchHeight(). */
    public static void checkNotchParams(Activity activity) {
        DisplayCutout cutout = getDisplayCutout(activity);
        // Only the top safe inset is kept; a cutout on a side or the bottom leaves 0 here.
        sNotchHeight = cutout == null ? 0 : cutout.getSafeInsetTop();
        Log.d(TAG, "checkNotchParams: " + sNotchHeight);
    }

    public static int getNotchHeight() {
        return sNotchHeight;
    }

    public static boolean hasNotchByDisplayCutout(Activity activity) {
        DisplayCutout cutout = getDisplayCutout(activity);
        // A cutout object with no bounding rects counts as no notch.
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }

    private static DisplayCutout getDisplayCutout(Activity activity) {
        // Returns before touching DisplayCutout below API 28, where that class doesn't exist.
        if (activity == null || Build.VERSION.SDK_INT < 28) {
            return null;
        }
        View decor = activity.getWindow().getDecorView();
        // Null until the decor view is attached to a window, which makes every check here report
        // no cutout.
        WindowInsets insets = decor.getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    public static boolean hasNotchAtHuawei(Context context) {
        Object has = callStatic(context, "com.huawei.android.util.HwNotchSizeUtil", "hasNotchInScreen");
        return Boolean.TRUE.equals(has);
    }

    /** {width, height} of the Huawei notch, {0, 0} where there is none. */
    public static int[] getNotchSizeAtHuawei(Context context) {
        Object size = callStatic(context, "com.huawei.android.util.HwNotchSizeUtil", "getNotchSize");
        // Any other result, including null from a failed reflection, falls back to a new {0, 0}.
        return size instanceof int[] ? (int[]) size : new int[]{0, 0};
    }

    public static boolean hasNotchAtXiaomi(Context context) {
        try {
            Class<?> properties = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method getInt = properties.getMethod("getInt", String.class, int.class);
            // The property defaults to 0, and only 1 counts as a notch. The unboxing cast is
            // inside the try, so a null or non-Integer result also ends as false.
            return (Integer) getInt.invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public static int getNotHeightAtXiaomi(Context context) {
        // Reads a framework dimen by name, 0 when the device doesn't define it.
        return getAndroidDimension(context, "notch_height");
    }

    public static boolean hasNotchAtOppo(Context context) {
        // A plain system-feature check, so no reflection and nothing to catch.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean hasNotchAtVivo(Context context) {
        try {
            Class<?> feature = context.getClassLoader().loadClass("android.util.FtFeature");
            Method isFeatureSupport = feature.getMethod("isFeatureSupport", int.class);
            // A null result fails the Boolean unboxing and is caught below as false.
            return (Boolean) isFeatureSupport.invoke(null, 0x20); // 0x20: the notch
        } catch (Exception e) {
            return false;
        }
    }

    public static int getStatusBarHeight(Context context) {
        return getAndroidDimension(context, "status_bar_height");
    }

    private static int getAndroidDimension(Context context, String name) {
        // getIdentifier returns 0 for an unknown name, so only a positive id is read; the size is
        // given in whole pixels.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static Object callStatic(Context context, String className, String method) {
        try {
            // Finds only a public static method with no arguments. A missing class or method, or
            // an exception thrown by the method, gives null.
            return context.getClassLoader().loadClass(className).getMethod(method).invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
