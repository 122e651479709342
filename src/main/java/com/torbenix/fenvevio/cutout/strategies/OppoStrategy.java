/*
 * Finds the notch size from a table keyed by display resolution written as
 * "shorterSide_longerSide". It falls back to the status bar size when the device reports the notch
 * feature but its resolution is not in the table. hasNotchInScreen must run before getNotchSize,
 * because it sets the mHasNotch flag that the fallback reads; the inherited getCutoutInfo calls
 * them in that order.
 */
package com.torbenix.fenvevio.cutout.strategies;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public class OppoStrategy extends LocalCutoutStrategy {
    /**
     * Maps a resolution key to a notch {width, height} in pixels.
     */
    private Map<String, int[]> screenSizeMap = new HashMap<>();

    public OppoStrategy() {
        //screen size => width, height
        screenSizeMap.put("1080_2280", new int[]{324, 80});
    }

    //has notch
    private boolean mHasNotch = false;

    @Override
    public int[] getNotchSize(Activity activity) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // Sorting the two sides makes the key the same in portrait and landscape.
        int width = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int height = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);

        String sizePro = width + "_" + height;

        int[] notchSize = screenSizeMap.get(sizePro);
        // An unlisted resolution with the feature flag off returns null, which the inherited
        // getCutoutInfo reports as no cutout.
        if (notchSize == null && mHasNotch) {
            notchSize = getStatusBarSize(activity);
        }
        return notchSize;
    }

    @Override
    public String getTag() {
        return "OppoStrategy";
    }

    @Override
    protected boolean hasNotchInScreen(Activity activity) {
        // Caches the feature check in mHasNotch for the next getNotchSize call.
        mHasNotch = activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        return mHasNotch;
    }
}
