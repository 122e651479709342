/*
 * Gives the support-menu layout's root LinearLayout and its two required child views to callers as
 * fields, so they need no lookups of their own. The inflate methods inflate the layout without
 * attaching it, add the root to parent only on request, and then hand the root to bind. bind looks
 * up each view by id in a fixed order and throws on the first one it cannot find, naming that id's
 * resource.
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

/** View binding of R.layout.sdk_support_form, the support menu. */
public final class SupportFormBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView btnBack;
  public final LinearLayout content;

  private SupportFormBinding(LinearLayout rootView, TextView btnBack, LinearLayout content) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.content = content;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SupportFormBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SupportFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root, not parent, so bind receives the right
    // view. Attaching comes afterwards through addView.
    View root = inflater.inflate(R.layout.sdk_support_form, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true. The one-argument inflate passes null
      // with false, so it never reaches here.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first view that the layout lacks. */
  public static SupportFormBinding bind(View rootView) {
    int id;
    // The labelled block sends each failed lookup to the shared throw below. id still holds the
    // failing id: if btnBack is found but content is not, the message names R.id.content.
    missingId: {
      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // The root is cast without a check, so a layout whose root is not a LinearLayout throws
      // ClassCastException here.
      return new SupportFormBinding((LinearLayout) rootView, btnBack, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
