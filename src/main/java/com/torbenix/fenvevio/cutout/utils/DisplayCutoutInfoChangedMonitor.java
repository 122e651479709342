/*
 * Tracks the screen orientation of one activity and reports a safe-inset padding for it through a
 * Callback. The constructor posts an initial report to the UI handler, and start registers a
 * display listener whose change events are posted again and turned into an orientation from the
 * display rotation. Both paths go through updateSafeInsetPadding, which looks up the cutout info
 * and picks one entry of its safe-inset area by orientation. screenOrientation and
 * safeInsetPadding are cached state shared by these paths, and stop unregisters the listener so
 * start may register a new one.
 */
package com.torbenix.fenvevio.cutout.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;
import android.view.Surface;

import com.torbenix.fenvevio.cutout.CutoutGetter;
import com.torbenix.fenvevio.cutout.CutoutInfo;
import com.torbenix.fenvevio.utils.UIHandler;

public class DisplayCutoutInfoChangedMonitor {
    private Activity activity;
    private Callback callback;

    private DisplayManager displayManager = null;
    private DisplayManager.DisplayListener displayListener = null;

    private boolean hasStarted = false;

    /**
     * Last reported values; the padding keeps its old value when an update finds no matching
     * entry.
     */
    private int safeInsetPadding = 0;
    private int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public DisplayCutoutInfoChangedMonitor(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;

        // Deferred with zero delay so the first report runs from the handler queue after the
        // constructor returns; it is skipped if the activity is finishing by then.
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initCutoutInfo();
            }
        }, 0);
    }

    private void initCutoutInfo() {
        if (null == callback || null == this.activity || this.activity.isFinishing()) {
            return;
        }

        int screenOrientation = ScreenUtil.getOrientation(this.activity);
        updateSafeInsetPadding(screenOrientation);
        callback.updateView(screenOrientation, safeInsetPadding);
    }

    private void updateSafeInsetPadding(int orientation) {
        // Counts as a cache hit only when the padding is positive, so an orientation whose padding
        // was 0 is looked up again on every call.
        if (orientation == screenOrientation && safeInsetPadding > 0) {
            return;
        }

        // Stored before the lookup, so later cache checks compare against this orientation even if
        // no entry was picked.
        screenOrientation = orientation;

        CutoutInfo cutoutInfo = CutoutGetter.getInstance().getCutoutInfo(activity);
        if (cutoutInfo.getCutoutType() == 1) {
            if (cutoutInfo.getSafeInsetArea() != null) {
                // Index order is landscape 0, portrait 1, reverse landscape 2, reverse portrait 3;
                // any other orientation, such as unspecified, leaves the padding unchanged.
                switch (orientation) {
                    case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                        safeInsetPadding = cutoutInfo.getSafeInsetArea()[0];
                        break;
                    case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                        safeInsetPadding = cutoutInfo.getSafeInsetArea()[1];
                        break;
                    case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                        safeInsetPadding = cutoutInfo.getSafeInsetArea()[2];
                        break;
                    case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                        safeInsetPadding = cutoutInfo.getSafeInsetArea()[3];
                        break;
                }
            }
        } else {
            // Any cutout type other than 1 clears the padding.
            safeInsetPadding = 0;
        }
    }

    public void start() {
        // Repeated calls register only one listener until stop resets the flag.
        if (hasStarted) {
            return;
        }

        if (null == callback || null == this.activity || this.activity.isFinishing()) {
            return;
        }

        hasStarted = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            displayManager = (DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
            displayListener = new DisplayManager.DisplayListener() {

                private void onNotify(int displayId) {
                    // A null display maps to unspecified, which is still reported if it differs
                    // from the cached orientation.
                    Display display = displayManager.getDisplay(displayId);

                    int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                    if (display != null) {
                        int rotation = display.getRotation();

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
                                orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                                break;
                        }
                    }

                    // Display changes that keep the orientation are ignored; a different
                    // orientation also bypasses the cache check in updateSafeInsetPadding.
                    if (screenOrientation == orientation) {
                        return;
                    }

                    updateSafeInsetPadding(orientation);
                    callback.updateView(orientation, safeInsetPadding);
                }

                @Override
                public void onDisplayAdded(int displayId) {
                }

                @Override
                public void onDisplayChanged(final int displayId) {
                    // Posted rather than handled inline, so the lookup and callback run as a
                    // separate queued task.
                    UIHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onNotify(displayId);
                        }
                    }, 0);
                }

                @Override
                public void onDisplayRemoved(int displayId) {
                }
            };
            displayManager.registerDisplayListener(displayListener, UIHandler.get());
        }
    }

    public void stop() {
        if (hasStarted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (null != displayListener && null != displayManager) {
                displayManager.unregisterDisplayListener(displayListener);
                displayListener = null;
            }
        }

        hasStarted = false;
    }

    /**
     * Receives an ActivityInfo orientation constant, or unspecified from the listener, together
     * with the padding chosen for it.
     */
    public interface Callback {
        void updateView(int screenOrientation, int safeInsetPadding);
    }
}
