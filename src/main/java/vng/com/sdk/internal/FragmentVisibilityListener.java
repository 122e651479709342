/*
 * Callback that receives a fragment and whether it has become visible.
 */
package vng.com.sdk.internal;

import androidx.fragment.app.Fragment;

public interface FragmentVisibilityListener {
    void onFragmentVisibilityChanged(Fragment fragment, boolean visible);
}
