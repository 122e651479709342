/*
 * check() may block callers; show() displays agreement UI and reports completion.
 */
package com.torbenix.unisdk.privacy;

import android.app.Activity;

public interface Checker {
    void check();

    void show(Activity activity, CheckCallback callback);

    interface CheckCallback {
        void onFinish();
    }
}
