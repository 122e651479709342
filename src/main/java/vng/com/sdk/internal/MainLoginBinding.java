/*
 * Wraps the inflated login channel layout and keeps typed references to its root and two child
 * views, so the screen reads fields instead of looking views up. Both inflate overloads end in
 * bind, which checks lltChannel first and then sdkLayoutBackground.
 */
package vng.com.sdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import vng.com.sdk.internal.core.ui.views.SDKLayoutBackground;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vng.com.sdk.R;

/** View binding of R.layout.sdk_fragment_main_login, the login channel screen: its header and the channel buttons. */
public final class MainLoginBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout lltChannel;
  public final SDKLayoutBackground sdkLayoutBackground;

  private MainLoginBinding(LinearLayout rootView, LinearLayout lltChannel, SDKLayoutBackground sdkLayoutBackground) {
    this.rootView = rootView;
    this.lltChannel = lltChannel;
    this.sdkLayoutBackground = sdkLayoutBackground;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MainLoginBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MainLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here, and attaching is done by hand below. Asking
    // to attach with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.sdk_fragment_main_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first view that the layout lacks. */
  public static MainLoginBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still set to the missing view,
    // which leads to the throw below.
    missingId: {
      id = R.id.lltChannel;
      LinearLayout lltChannel = ViewBindings.findChildViewById(rootView, id);
      if (lltChannel == null) {
        break missingId;
      }
      id = R.id.sdkLayoutBackground;
      SDKLayoutBackground sdkLayoutBackground = ViewBindings.findChildViewById(rootView, id);
      if (sdkLayoutBackground == null) {
        break missingId;
      }
      // The root itself is cast, so a layout whose root is not a LinearLayout throws
      // ClassCastException here.
      return new MainLoginBinding((LinearLayout) rootView, lltChannel, sdkLayoutBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
