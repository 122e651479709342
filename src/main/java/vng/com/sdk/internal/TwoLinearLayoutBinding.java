/*
 * View binding that holds two LinearLayout references; getRoot returns rootView, while rootLayout
 * is kept as a separate field for callers.
 */
package vng.com.sdk.internal;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class TwoLinearLayoutBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final LinearLayout rootLayout;

  public TwoLinearLayoutBinding(LinearLayout rootView,
      LinearLayout rootLayout) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

}
