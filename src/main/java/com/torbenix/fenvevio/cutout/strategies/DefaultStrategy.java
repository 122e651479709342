package com.torbenix.fenvevio.cutout.strategies;

import android.app.Activity;

import com.torbenix.fenvevio.cutout.CutoutInfo;

/**
 * default return the status bar size as the camera cutout region
 */
public class DefaultStrategy extends CutoutStrategy {
    @Override
    public CutoutInfo getCutoutInfo(Activity activity) {
        //get the status bar height
        int[] statusBarSize = getStatusBarSize(activity);

        //handle rotation
        return calculateCutoutWithRotation(activity, statusBarSize);
    }

    @Override
    public String getTag() {
        return "DefaultStrategy";
    }

}
