/*
 * Turns raw sensor angles from OrientationEventListener into ActivityInfo screen orientation
 * constants. It keeps the last one, and the callback fires only when that value changes. The
 * listener still has to be enabled by its owner before angles arrive.
 */
package com.torbenix.fenvevio.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

public class ScreenOrientatedMonitor extends OrientationEventListener {
    private final int SENSOR_ANGLE = 10;// the degree of tolerance

    private int currentOrientation = -1;
    private final Callback callback;

    public ScreenOrientatedMonitor(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        int newOrientation = currentOrientation;
        // Each band is open and spans ten degrees either side of 0, 90, 180 or 270. For example,
        // 85 gives landscape, while 45 or an unknown angle of -1 matches no band and keeps the
        // current value.
        if (orientation > 360 - SENSOR_ANGLE || (orientation >= 0 && orientation < SENSOR_ANGLE)) {
            newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (orientation > 90 - SENSOR_ANGLE && orientation < 90 + SENSOR_ANGLE) {
            newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (orientation > 180 - SENSOR_ANGLE && orientation < 180 + SENSOR_ANGLE) {
            newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        } else if (orientation > 270 - SENSOR_ANGLE && orientation < 270 + SENSOR_ANGLE) {
            newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }

        // Because the state starts at -1, the first angle that falls in a band always triggers the
        // callback.
        if (currentOrientation != newOrientation) {
            currentOrientation = newOrientation;
            callback.orientationChange(currentOrientation);
        }
    }

    public interface Callback {
        void orientationChange(int toOrientation);
    }
}
