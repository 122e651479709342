/*
 * Reads the context's current display metrics and configuration, so width and height follow the
 * present orientation, and turns dp and sp sizes into whole pixels.
 */
package com.torbenix.fenvevio.scan.qrcode.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen size, density, orientation and night mode of a context, and dp/sp to pixels.
 */
public class DisplayUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDisplayDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static boolean isDarkMode(Context context) {
        // uiMode packs several fields; the mask keeps only the night bits before the comparison.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int dip2px(Context context, float dp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the cast rounds positive sizes to the nearest pixel: 10dp at density
        // 2.75 is 27.5, giving 28.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm) + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Same rounding as dip2px, but the sp unit also scales with the user's font size setting.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, dm) + 0.5f);
    }
}
