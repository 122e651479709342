/*
 * Abstract CleverTap InAppNotificationButtonListener base holding one settable
 * CleverTapInAppNotificationButtonListener. Subclasses supply the CleverTap callback, and
 * getListener() returns null until setListener has been called.
 */
package vng.com.sdk.internal;

import com.clevertap.android.sdk.InAppNotificationButtonListener;

import vng.com.sdk.core.interfaces.CleverTapInAppNotificationButtonListener;

public abstract class InAppButtonListenerAdapter implements InAppNotificationButtonListener {

    public final CleverTapInAppNotificationButtonListener getListener() {
        return listener;
    }

    public final void setListener(CleverTapInAppNotificationButtonListener cleverTapInAppNotificationButtonListener) {
        this.listener = cleverTapInAppNotificationButtonListener;
    }

    private CleverTapInAppNotificationButtonListener listener;
}
