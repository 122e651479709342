/*
 * Wraps the SDK dialog layout: inflate builds the view tree from R.layout.sdk_dialog, and bind
 * looks up the message text, the background and the button row in it, failing at once if one is
 * absent.
 */
package vng.com.sdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vng.com.sdk.R;
import vng.com.sdk.internal.core.ui.views.SDKLayoutBackground;

/** View binding of R.layout.sdk_dialog, the SDK dialog. */
public final class DialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the inflated root to LinearLayout, so a layout whose root is
   * another type fails there with a ClassCastException.
   */
  private final LinearLayout rootView;

  public final TextView contentView;
  public final SDKLayoutBackground layoutBackground;
  public final LinearLayout lltButtons;

  private DialogBinding(LinearLayout rootView, TextView contentView, SDKLayoutBackground layoutBackground, LinearLayout lltButtons) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.layoutBackground = layoutBackground;
    this.lltButtons = lltButtons;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached, so a given parent only supplies the root's layout
    // params; with a null parent the root's layout_ attributes are dropped, and attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.sdk_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first view that the layout lacks. */
  public static DialogBinding bind(View rootView) {
    int id;
    // A break out of this labeled block leaves id on the view that was not found; for example a
    // layout lacking only lltButtons gives a message ending in id/lltButtons.
    missingId: {
      id = R.id.contentView;
      // findChildViewById searches the views below rootView, not rootView itself.
      TextView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }
      id = R.id.sdkLayoutBackground;
      SDKLayoutBackground layoutBackground = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackground == null) {
        break missingId;
      }
      id = R.id.lltButtons;
      LinearLayout lltButtons = ViewBindings.findChildViewById(rootView, id);
      if (lltButtons == null) {
        break missingId;
      }
      return new DialogBinding((LinearLayout) rootView, contentView, layoutBackground, lltButtons);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
