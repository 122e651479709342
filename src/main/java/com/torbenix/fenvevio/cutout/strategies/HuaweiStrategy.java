package com.torbenix.fenvevio.cutout.strategies;

import android.app.Activity;
import android.provider.Settings;

import com.torbenix.fenvevio.cutout.utils.CutoutLog;

import java.lang.reflect.Method;

/**
 * Huawei cutout size getter
 */
public class HuaweiStrategy extends LocalCutoutStrategy {

    //Whether to allow the display in the notch screen area. 0: not allowed (default), and 1: allowed
    private static final String DISPLAY_NOTCH_STATUS = "display_notch_status";
    /**
     * Indicates that the application is not allowed to display in the notch area.
     * These applications are displayed in the regular viewing area in other display areas.
     * The default mode is used.
     */
    private static final int NOTCH_STATUS_DEFAULT = 0;
    // Indicates that the application is allowed in the notch area.
    private static final int NOTCH_STATUS_HIDE = 1;

    @Override
    protected int[] getNotchSize(Activity activity) {
        int[] ret = {0, 0};
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // Reflection keeps this working on devices without the vendor class; any failure
            // leaves {0, 0}.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            CutoutLog.e(getTag(), "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            CutoutLog.e(getTag(), "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            CutoutLog.e(getTag(), "getNotchSize Exception");
        } finally {
            // Returning in finally also discards any error not caught above, so {0, 0} is
            // returned.
            return ret;
        }
    }

    @Override
    public String getTag() {
        return "HuaweiStrategy";
    }

    @Override
    protected boolean hasNotchInScreen(Activity activity) {
        boolean hasNotch = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Every reflection failure leaves hasNotch false.
            hasNotch = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            CutoutLog.e(getTag(), "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            CutoutLog.e(getTag(), "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            CutoutLog.e(getTag(), "hasNotchInScreen Exception");
        }

        int notchStatus = 0;
        if (hasNotch) {
            try {
                // A failed settings read keeps status 0, which counts as the default mode.
                notchStatus = Settings.Secure.getInt(activity.getContentResolver(), DISPLAY_NOTCH_STATUS, NOTCH_STATUS_DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
                CutoutLog.w(getTag(), "get notch status failed:" + e.getMessage());
            }
        }

        // A notch counts only when the user setting keeps the default mode; status 1 reports no
        // notch.
        hasNotch = hasNotch && notchStatus == NOTCH_STATUS_DEFAULT;

        return hasNotch;
    }
}
