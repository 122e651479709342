package com.torbenix.unisdk.shortcut;

import android.app.Activity;

/**
 * The tests' stand-in for the shortcut plug-in (not in this tree), whose activity ran the SDK's VM
 * from a home screen shortcut; before each init FenvevioInit asks it, by reflection, to finish
 * that VM. running says whether one runs; asking finishes it.
 */
public class ShortcutWebViewActivity {
    public static boolean running;

    public static boolean finishBeforeInitGame(Activity activity) {
        boolean was = running;
        running = false;
        return was;
    }
}
