package vng.com.sdk.internal;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Wraps a single FrameLayout as both the binding and its root.
 */
public final class FrameLayoutBinding implements ViewBinding {
  public final FrameLayout rootView;

  public FrameLayoutBinding(FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

}
