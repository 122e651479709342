/*
 * Gives typed access to the main activity's layout: a fragment container, a loading view and its
 * message label. Either inflate method builds the tree and passes the root to bind. bind checks
 * the three views in order and returns a binding only when all are present.
 */
package vng.com.sdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vng.com.sdk.R;

/** View binding of R.layout.sdk_activity_main, MainActivity: the fragment container and the loading view. */
public final class SdkActivityMainBinding implements ViewBinding {
  /**
   * bind casts the root to FrameLayout, so a layout with another root type fails with a
   * ClassCastException.
   */
  private final FrameLayout rootView;

  public final FrameLayout container;
  public final TextView lblMessage;
  public final LinearLayout loading;

  private SdkActivityMainBinding(FrameLayout rootView, FrameLayout container, TextView lblMessage, LinearLayout loading) {
    this.rootView = rootView;
    this.container = container;
    this.lblMessage = lblMessage;
    this.loading = loading;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static SdkActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent with a null parent throws a NullPointerException. The inflater gets false so
   * the returned root is this layout's own view.
   */
  public static SdkActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sdk_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first view that the layout lacks. */
  public static SdkActivityMainBinding bind(View rootView) {
    // After a break this still holds the id that failed, so the message names the first missing
    // view in the order container, lblMessage, loading.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = R.id.lblMessage;
      TextView lblMessage = ViewBindings.findChildViewById(rootView, id);
      if (lblMessage == null) {
        break missingId;
      }
      id = R.id.loading;
      LinearLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      // Reached only when all three lookups succeeded.
      return new SdkActivityMainBinding((FrameLayout) rootView, container, lblMessage, loading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
