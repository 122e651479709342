/*
 * Reads the platform DisplayCutout from the decor view's root window insets, which requires API
 * 28. It converts the bounding rectangles to regions and copies the four safe insets directly,
 * with no rotation math. The result type depends only on whether any bounding rectangle exists.
 * When no insets or no cutout object is available, it returns the shared no-cutout result.
 */
package com.torbenix.fenvevio.cutout.strategies;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.torbenix.fenvevio.cutout.CutoutInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks the class as API 28 only; CutoutGetter chooses it only on that level or above.
 */
@TargetApi(28)
public class GoogleStrategy extends CutoutStrategy {

    @Override
    public CutoutInfo getCutoutInfo(Activity activity) {
        //defined the cutout type
        int cutType = CutoutInfo.CUTOUT_TYPE_EXIST;

        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        // Root insets are null while the view is not attached to a window, which is reported as no
        // cutout.
        if (insets == null) {
            return CutoutInfo.getNoCutoutInfo(activity);
        }
        //target cutout regions
        List<CutoutInfo.Region> cutoutRegion = null;
        List<Rect> cutoutRect = null;
        int[] safeInsetArea = null;
        DisplayCutout displayCutout = insets.getDisplayCutout();
        if (displayCutout != null) {
            cutoutRect = displayCutout.getBoundingRects();
            cutoutRegion = toRegionList(cutoutRect);
            safeInsetArea = new int[4];
            //get safe area: left, top, right, bottom
            safeInsetArea[0] = displayCutout.getSafeInsetLeft();
            safeInsetArea[1] = displayCutout.getSafeInsetTop();
            safeInsetArea[2] = displayCutout.getSafeInsetRight();
            safeInsetArea[3] = displayCutout.getSafeInsetBottom();
        } else {
            //no cutout
            CutoutInfo cutoutInfo = CutoutInfo.getNoCutoutInfo(activity);
            cutoutRegion = cutoutInfo.getCutoutRegions();
            safeInsetArea = cutoutInfo.getSafeInsetArea();
        }

        // The type follows the rectangles, not the cutout object: a cutout with no rectangles is
        // reported as CUTOUT_TYPE_NOT_EXIST but keeps its insets.
        if (cutoutRect != null && cutoutRect.size() > 0) {
            cutType = CutoutInfo.CUTOUT_TYPE_EXIST;
        } else {
            cutType = CutoutInfo.CUTOUT_TYPE_NOT_EXIST;
        }

        return new CutoutInfo(cutType, cutoutRegion, safeInsetArea);
    }

    private List<CutoutInfo.Region> toRegionList(List<Rect> rects) {
        List<CutoutInfo.Region> regions = null;
        int length = rects != null ? rects.size() : 0;
        // Returns null, not an empty list, when there are no rectangles.
        if (length == 0) {
            return null;
        }
        regions = new ArrayList<>(length);
        for (Rect rect : rects) {
            CutoutInfo.Region newRegion = new CutoutInfo.Region();

            newRegion.x = rect.left;
            newRegion.y = rect.top;
            // Converts the Rect edges to position plus size, e.g. left 378, right 702 gives width
            // 324.
            newRegion.width = rect.right - rect.left;
            newRegion.height = rect.bottom - rect.top;

            regions.add(newRegion);
        }
        return regions;
    }

    @Override
    public String getTag() {
        return "GoogleStrategy";
    }
}
