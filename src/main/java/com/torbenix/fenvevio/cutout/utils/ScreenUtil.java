/*
 * Derives an ActivityInfo orientation for an activity and checks whether its window covers the
 * whole display. getOrientation prefers a fixed requested orientation and otherwise maps the
 * current display rotation. isFullScreen relies on it when the decor view's measured size alone
 * does not settle the answer.
 */
package com.torbenix.fenvevio.cutout.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

public class ScreenUtil {

    private static final String TAG = "ScreenUtil";

    public static int getOrientation(Activity activity) {
        int requestedOrientation = activity.getRequestedOrientation();
        if (isRequestOrientationRecognized(requestedOrientation)) {
            return requestedOrientation;
        }

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int orientation;
        switch (rotation) {
            case Surface.ROTATION_0:
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case Surface.ROTATION_90:
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case Surface.ROTATION_180:
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            case Surface.ROTATION_270:
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
            default:
                orientation = Configuration.ORIENTATION_UNDEFINED;
                break;
        }
        return orientation;
    }

    public static boolean isFullScreen(Activity activity) {
        boolean result = false;
        View contentView = activity.getWindow().getDecorView();
        // Measured sizes are 0 before the first layout pass, so an early call always falls through
        // to the frame check.
        int contentHeight = contentView.getMeasuredHeight();
        int contentWidth = contentView.getMeasuredWidth();

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Real metrics include system bars on API 17 and later; older versions only get the
            // app-usable size.
            windowManager.getDefaultDisplay().getRealMetrics(dm);
        } else {
            windowManager.getDefaultDisplay().getMetrics(dm);
        }

        // Example: a 1080 by 2340 display with a decor view measured at 1080 by 2250 fails here
        // and goes on to the frame check.
        result = (contentHeight >= dm.heightPixels) && (contentWidth >= dm.widthPixels);
        if (!result) {
            // 若contentView没有占满整个屏幕，则再尝试计算window frame的区域
            Rect rect = new Rect();
            contentView.getWindowVisibleDisplayFrame(rect);
            int orientation = getOrientation(activity);
            // Portrait needs the frame top at 0 and landscape needs its left at 0; the reverse
            // cases compare right or bottom with the display size plus left or top. Any other
            // orientation keeps false.
            switch (orientation) {
                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                    result = (rect.top == 0);
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                    result = (rect.right == (dm.widthPixels + rect.left));
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                    result = (rect.bottom == (dm.heightPixels + rect.top));
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                    result = rect.left == 0;
                    break;
            }
        }
        CutoutLog.d(TAG, "isFullScreen: " + result);
        return result;
    }

    /**
     * Matches only the four fixed orientations; sensor, unspecified and other requested values
     * return false, which sends getOrientation to the display rotation.
     */
    private static boolean isRequestOrientationRecognized(int requestOrientation) {
        return requestOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || requestOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                || requestOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || requestOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    }

}
