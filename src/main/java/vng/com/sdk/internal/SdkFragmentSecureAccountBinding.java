/*
 * Gives typed access to the secure account screen's layout, whose single looked-up child is the
 * content area. Either inflate method builds the tree and hands it to bind, which throws if the
 * content view is absent.
 */
package vng.com.sdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vng.com.sdk.R;

/** View binding of R.layout.sdk_fragment_secure_account, the secure account channels. */
public final class SdkFragmentSecureAccountBinding implements ViewBinding {
  /**
   * Cast to LinearLayout in bind; a layout with another root type fails there.
   */
  private final LinearLayout rootView;

  /**
   * Found under R.id.lltContent. The lookup searches only this layout, so other layouts that use
   * the same id do not clash.
   */
  public final LinearLayout contentLayout;

  private SdkFragmentSecureAccountBinding(LinearLayout rootView, LinearLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SdkFragmentSecureAccountBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent with attachToParent true throws at addView.
   */
  public static SdkFragmentSecureAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sdk_fragment_secure_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first view that the layout lacks. */
  public static SdkFragmentSecureAccountBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.lltContent;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      // The content view was found; the binding only stores it.
      return new SdkFragmentSecureAccountBinding((LinearLayout) rootView, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
