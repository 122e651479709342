/*
 * Serves as the base for cutout strategies: subclasses supply getCutoutInfo and a log tag, and
 * share the helpers here. getWindowSize measures the window's visible frame with all edge offsets
 * at 0, so every computed position is relative to that frame. getStatusBarSize turns the status
 * bar into a notch of {shorter window side, status bar height}. calculateCutoutWithRotation places
 * one or two such {width, height} notches and derives the safe insets for the activity's current
 * orientation. With two notches, the second sits on the edge opposite the first.
 */
package com.torbenix.fenvevio.cutout.strategies;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;

import com.torbenix.fenvevio.cutout.CutoutInfo;
import com.torbenix.fenvevio.cutout.utils.CutoutLog;
import com.torbenix.fenvevio.cutout.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * type used to define interface to get device's cutout info
 */
public abstract class CutoutStrategy {

    /**
     * Window width and height, plus edge offsets that getWindowSize always sets to 0.
     */
    public static class WinSizeInfo {
        public int width;
        public int height;
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    /**
     * get the cutout info of the activity
     *
     * @param activity the activity instance
     * @return CutoutInfo instance
     */
    public abstract CutoutInfo getCutoutInfo(Activity activity);

    public abstract String getTag();

    /**
     * get the status bar height number of the activity
     *
     * @param activity activity
     * @return int array, size is 2, the first is width of the notch, the second is the height of notch
     */
    protected int[] getStatusBarSize(Activity activity) {
        WinSizeInfo winSize = getWindowSize(activity);
        int statusBarHeight = getStatusBarHeight(activity);
        // Example: a 1080×2280 frame with an 80-pixel status bar gives {1080, 80}.
        int[] notchSize = {Math.min(winSize.width, winSize.height), statusBarHeight};

        return notchSize;
    }

    /**
     * get the status bar height number
     *
     * @param context context
     * @return status bar height
     */
    protected static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform dimension by name. If the resource is absent, the height stays 0.
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resId);
        }
        return statusBarHeight;
    }

    /**
     * calculate the cutout regions and safe area for the current orientation of the activity
     *
     * @param activity   activity instance
     * @param cutoutInfo cutout information array
     * @return CutoutInfo instance
     */
    protected CutoutInfo calculateCutoutWithRotation(Activity activity, List<int[]> cutoutInfo) {
        // Any list size other than 2 is handled as a single notch, and entries past the second are
        // ignored.
        byte size = 1;
        if (cutoutInfo.size() == 2) {
            size = 2;
        }

        CutoutInfo.Region region = new CutoutInfo.Region();
        List<CutoutInfo.Region> regions = new ArrayList<CutoutInfo.Region>();
        regions.add(region);
        int[] safeArea = new int[4];


        WinSizeInfo winSizeInfo = getWindowSize(activity);
        int orientation = ScreenUtil.getOrientation(activity);


        CutoutInfo.Region secondRegion = null;
        if (size == 2) {
            secondRegion = new CutoutInfo.Region();
            regions.add(secondRegion);
        }

        // Each entry is {width along the edge, depth into the screen}. The switch swaps them into
        // region height and width for landscape.
        int[] firstCutoutSize = cutoutInfo.get(0);
        int[] secondCutoutSize = null;
        if (size == 2) {
            secondCutoutSize = cutoutInfo.get(1);
        }

        switch (orientation) {
            case SCREEN_ORIENTATION_LANDSCAPE: {
                CutoutLog.d(getTag(), "SCREEN_ORIENTATION_LANDSCAPE");

                //region
                region.x = winSizeInfo.left;
                // Example: a 2280×1080 landscape frame and notch {324,80} give a region at x 0, y
                // (1080−324)/2 = 378, 80 wide and 324 tall, with left inset 80.
                region.y = winSizeInfo.top + (winSizeInfo.height - firstCutoutSize[0]) / 2;
                region.width = firstCutoutSize[1];
                region.height = firstCutoutSize[0];
                if (size == 2) {
                    secondRegion.x = winSizeInfo.left + winSizeInfo.width - secondCutoutSize[1];
                    secondRegion.y = winSizeInfo.top + (winSizeInfo.height - secondCutoutSize[0]) / 2;
                    secondRegion.width = secondCutoutSize[1];
                    secondRegion.height = secondCutoutSize[0];
                }

                // left, top, right, bottom
                safeArea[0] = winSizeInfo.left + firstCutoutSize[1];
                safeArea[1] = winSizeInfo.top;
                safeArea[2] = size == 2 ? (winSizeInfo.right + secondCutoutSize[1]) : winSizeInfo.right;
                safeArea[3] = winSizeInfo.bottom;
            }
            break;
            case SCREEN_ORIENTATION_REVERSE_LANDSCAPE: {
                CutoutLog.d(getTag(), "SCREEN_ORIENTATION_REVERSE_LANDSCAPE");

                //region
                region.x = winSizeInfo.left + winSizeInfo.width - firstCutoutSize[1];
                region.y = winSizeInfo.top + (winSizeInfo.height - firstCutoutSize[0]) / 2;
                region.width = firstCutoutSize[1];
                region.height = firstCutoutSize[0];
                if (size == 2) {
                    secondRegion.x = winSizeInfo.left;
                    secondRegion.y = winSizeInfo.top + (winSizeInfo.height - secondCutoutSize[0]) / 2;
                    secondRegion.width = secondCutoutSize[1];
                    secondRegion.height = secondCutoutSize[0];
                }

                // left, top, right, bottom
                safeArea[0] = size == 2 ? (winSizeInfo.left + secondCutoutSize[1]) : winSizeInfo.left;
                safeArea[1] = winSizeInfo.top;
                safeArea[2] = firstCutoutSize[1];
                safeArea[3] = winSizeInfo.bottom;
            }
            break;
            case SCREEN_ORIENTATION_PORTRAIT: {
                CutoutLog.d(getTag(), "SCREEN_ORIENTATION_PORTRAIT");

                // Example: a 1080-wide portrait frame and notch {324,80} give x (1080−324)/2 =
                // 378, y 0, 324×80, and top inset 80.
                region.x = winSizeInfo.left + (winSizeInfo.width - firstCutoutSize[0]) / 2;
                region.y = winSizeInfo.top;
                region.width = firstCutoutSize[0];
                region.height = firstCutoutSize[1];
                if (size == 2) {
                    secondRegion.x = winSizeInfo.left + (winSizeInfo.width - secondCutoutSize[0]) / 2;
                    secondRegion.y = winSizeInfo.top + winSizeInfo.height - secondCutoutSize[1];
                    secondRegion.width = secondCutoutSize[0];
                    secondRegion.height = secondCutoutSize[1];
                }

                safeArea[0] = winSizeInfo.left;
                safeArea[1] = winSizeInfo.top + firstCutoutSize[1];
                safeArea[2] = winSizeInfo.right;
                safeArea[3] = size == 2 ? winSizeInfo.bottom + secondCutoutSize[1] : winSizeInfo.bottom;
            }
            break;
            case SCREEN_ORIENTATION_REVERSE_PORTRAIT: {
                CutoutLog.d(getTag(), "SCREEN_ORIENTATION_REVERSE_PORTRAIT");

                region.x = winSizeInfo.left + (winSizeInfo.width - firstCutoutSize[0]) / 2;
                // In reverse portrait the first notch sits at the bottom, so y is height minus
                // depth.
                region.y = winSizeInfo.top + winSizeInfo.height - firstCutoutSize[1];
                region.width = firstCutoutSize[0];
                region.height = firstCutoutSize[1];
                if (size == 2) {
                    secondRegion.x = winSizeInfo.left + (winSizeInfo.width - secondCutoutSize[0]) / 2;
                    secondRegion.y = winSizeInfo.top;
                    secondRegion.width = secondCutoutSize[0];
                    secondRegion.height = secondCutoutSize[1];
                }

                safeArea[0] = winSizeInfo.left;
                safeArea[1] = size == 2 ? winSizeInfo.top + secondCutoutSize[1] : winSizeInfo.top;
                safeArea[2] = winSizeInfo.right;
                safeArea[3] = winSizeInfo.bottom + firstCutoutSize[1];
            }
            break;
        }

        // Any orientation outside these four cases skips the switch, leaving a zero region and
        // zero insets while the result is still marked CUTOUT_TYPE_EXIST.
        CutoutLog.d(getTag(),
                "after calculate, region: x" + region.x + ", y:" + region.y + ", w:" + region.width + ", h:"
                        + region.height + ", safe area: left:" + safeArea[0] + ", top:" + safeArea[1] + ", right:"
                        + safeArea[2] + ", bottom:" + safeArea[3]
        );

        return new CutoutInfo(CutoutInfo.CUTOUT_TYPE_EXIST, regions, safeArea);
    }

    protected CutoutInfo calculateCutoutWithRotation(Activity activity, int[] cutoutInfo) {
        // Wraps a single {width, height} notch so the list version treats it as the one-notch
        // case.
        List<int[]> filterInfo = new ArrayList<>();
        filterInfo.add(cutoutInfo);
        return calculateCutoutWithRotation(activity, filterInfo);
    }

    /**
     * get the window size of the activity
     *
     * @param activity activity
     * @return WinSizeInfo instance
     */
    protected WinSizeInfo getWindowSize(Activity activity) {
        WinSizeInfo ret = new WinSizeInfo();

        Rect rect = new Rect();
        // The size comes from the window's visible display frame, not the full display metrics.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        ret.width = rect.right - rect.left;
        ret.height = rect.bottom - rect.top;
        // Offsets are fixed at 0, so positions start at the frame's origin and the base right and
        // bottom insets are 0.
        ret.left = 0;
        ret.top = 0;
        ret.right = 0;
        ret.bottom = 0;

        return ret;
    }
}
