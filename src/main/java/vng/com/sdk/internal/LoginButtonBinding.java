/*
 * Looks up a login channel button's icon, title container and name text under its root and keeps
 * them in fields. inflate builds the layout, and bind either returns the full binding or throws
 * for the first view that is absent.
 */
package vng.com.sdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vng.com.sdk.R;

/** View binding of R.layout.sdk_login_button_view, a login channel button. */
public final class LoginButtonBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView imgIcon;
  public final LinearLayout title;
  public final TextView tvName;

  private LoginButtonBinding(RelativeLayout rootView, ImageView imgIcon, LinearLayout title, TextView tvName) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.title = title;
    this.tvName = tvName;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static LoginButtonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since the root is inflated detached and then
   * added by hand.
   */
  public static LoginButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sdk_login_button_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first view that the layout lacks. */
  public static LoginButtonBinding bind(View rootView) {
    int id;
    // A break leaves id set to the view just searched for, which is the view the exception below
    // names.
    missingId: {
      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }
      id = R.id.title;
      LinearLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }
      // The given root is cast to RelativeLayout, so a root of another type throws
      // ClassCastException after all three views are found.
      return new LoginButtonBinding((RelativeLayout) rootView, imgIcon, title, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
