/*
 * View binding for the sdk_fragment_empty layout, whose root has to be a FrameLayout because
 * inflate casts it.
 */
package vng.com.sdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import vng.com.sdk.R;

public final class FrameLayoutBinding implements ViewBinding {
  public final FrameLayout rootView;

  public FrameLayoutBinding(FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static FrameLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FrameLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflate without attaching so the cast and binding happen on a detached view; attaching, if
    // asked, is done by addView, which needs a non-null parent.
    final View root = inflater.inflate(R.layout.sdk_fragment_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new FrameLayoutBinding((FrameLayout) root);
  }

}
