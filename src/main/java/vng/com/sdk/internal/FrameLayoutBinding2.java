package vng.com.sdk.internal;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * View binding whose whole layout is one FrameLayout, returned as the root.
 */
public final class FrameLayoutBinding2 implements ViewBinding {
    public final FrameLayout rootView;

    public FrameLayoutBinding2(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

}
