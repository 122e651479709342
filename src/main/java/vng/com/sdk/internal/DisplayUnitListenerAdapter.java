/*
 * Abstract CleverTap DisplayUnitListener base that holds one replaceable
 * CleverTapDisplayUnitListener reference; getListener() returns null until setListener has been
 * called.
 */
package vng.com.sdk.internal;

import com.clevertap.android.sdk.displayunits.DisplayUnitListener;

import vng.com.sdk.core.interfaces.CleverTapDisplayUnitListener;

public abstract class DisplayUnitListenerAdapter implements DisplayUnitListener {
    public final CleverTapDisplayUnitListener getListener() {
        return listener;
    }

    public final void setListener(CleverTapDisplayUnitListener cleverTapDisplayUnitListener) {
        this.listener = cleverTapDisplayUnitListener;
    }

    private CleverTapDisplayUnitListener listener;
}
