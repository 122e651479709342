/*
 * Gives typed access to the web popup layout: the web view, its progress bar and a close control.
 * Either inflate method builds the tree and passes it to bind. bind finds the three views by id
 * and returns the binding only when all exist.
 */
package vng.com.sdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vng.com.sdk.R;
import vng.com.sdk.internal.core.ui.views.CustomWebView;

/** View binding of R.layout.sdk_new_webview, a popup web page with a close button. */
public final class SdkNewWebviewBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * A TextView, though callers may treat it as the close button.
   */
  public final TextView imgClose;
  public final ProgressBar progressBar;
  public final CustomWebView webview;

  private SdkNewWebviewBinding(FrameLayout rootView, TextView imgClose, ProgressBar progressBar, CustomWebView webview) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.progressBar = progressBar;
    this.webview = webview;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static SdkNewWebviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent needs a non-null parent. The inflater is told false so the returned root is
   * this layout's own view.
   */
  public static SdkNewWebviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sdk_new_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first view that the layout lacks. */
  public static SdkNewWebviewBinding bind(View rootView) {
    // Holds the id being looked up, for the exception that names the first missing view.
    int id;
    missingId: {
      id = R.id.imgClose;
      TextView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.webview;
      // The lookup is generic, so a view with this id that is not a CustomWebView fails here with
      // a ClassCastException rather than yielding null.
      CustomWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }
      return new SdkNewWebviewBinding((FrameLayout) rootView, imgClose, progressBar, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
