/*
 * ViewBinding that exposes only its root FrameLayout, both as a public field and through
 * getRoot().
 */
package vng.com.sdk.internal;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class SdkFragmentPermissionBinding implements ViewBinding {
  public final FrameLayout rootView;

  public SdkFragmentPermissionBinding(FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
