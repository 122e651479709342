package com.torbenix.fenvevio.cutout.strategies;

import android.app.Activity;

import com.torbenix.fenvevio.cutout.CutoutInfo;
import com.torbenix.fenvevio.cutout.utils.CutoutLog;

/**
 * detect whether exist cutout, return the local calculated part as device support
 */
public abstract class LocalCutoutStrategy extends CutoutStrategy {
    /**
     * whether has cutout
     *
     * @param activity activity
     * @return true for has cutout
     */
    protected abstract boolean hasNotchInScreen(Activity activity);

    /**
     * get cutout number
     *
     * @param activity activity
     * @return int array, the first is the width of the notch, and the second is the height of the notch
     */
    protected abstract int[] getNotchSize(Activity activity);

    @Override
    public CutoutInfo getCutoutInfo(Activity activity) {
        // hasNotchInScreen runs before getNotchSize; OppoStrategy depends on this order for its
        // cached flag.
        if (hasNotchInScreen(activity)) {
            int[] notchSize = getNotchSize(activity);
            // A null size falls back to no cutout instead of computing regions.
            if (notchSize != null) {
                CutoutLog.d(getTag(), "getCutoutInfo, has notch! size, w:" + notchSize[0] + ", h:" + notchSize[1]);
                return calculateCutoutWithRotation(activity, notchSize);
            } else {
                return CutoutInfo.getNoCutoutInfo(activity);
            }
        } else {
            CutoutLog.d(getTag(), "getCutoutInfo, not has notch! use full screen");
            return CutoutInfo.getNoCutoutInfo(activity);
        }
    }
}
