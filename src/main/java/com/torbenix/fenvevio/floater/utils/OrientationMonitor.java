/*
 * Holds a screen orientation value, initially -1, and a DisplayManager reference, initially null.
 */
package com.torbenix.fenvevio.floater.utils;

import android.hardware.display.DisplayManager;

public class OrientationMonitor {
    private int                    screenOrientation = -1;

    private DisplayManager         displayManager    = null;
}
