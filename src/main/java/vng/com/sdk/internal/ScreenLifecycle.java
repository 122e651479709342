/*
 * Two-call contract: observeLifecycle receives a Lifecycle, and release follows.
 */
package vng.com.sdk.internal;

import androidx.lifecycle.Lifecycle;

public interface ScreenLifecycle {
    void observeLifecycle(Lifecycle lifecycle);

    void release();
}
