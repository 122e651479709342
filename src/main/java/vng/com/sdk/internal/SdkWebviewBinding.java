/*
 * Binds the root LinearLayout of R.layout.sdk_webview and its six child views into final fields,
 * so callers reach them without lookups. The inflate overloads inflate the layout, optionally add
 * it to the parent, and pass the root to bind. bind looks up each required view in turn and builds
 * the binding only when every one is found; otherwise it throws for the first one missing.
 */
package vng.com.sdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vng.com.sdk.R;
import vng.com.sdk.internal.core.ui.views.CustomWebView;

/** View binding of R.layout.sdk_webview, a web page with back, next, refresh and close. */
public final class SdkWebviewBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView imgBack;
  public final TextView imgClose;
  public final TextView imgNext;
  public final TextView imgRefresh;
  public final ProgressBar progressBar;
  public final CustomWebView webview;

  /**
   * Private, so the only way to get an instance is through bind, after all six views have been
   * found.
   */
  private SdkWebviewBinding(LinearLayout rootView, TextView imgBack, TextView imgClose, TextView imgNext, TextView imgRefresh, ProgressBar progressBar, CustomWebView webview) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.imgClose = imgClose;
    this.imgNext = imgNext;
    this.imgRefresh = imgRefresh;
    this.progressBar = progressBar;
    this.webview = webview;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SdkWebviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SdkWebviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed to the inflater as false because inflating with attach returns the
    // parent, not the layout root that bind needs. The root is added by hand below, so parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.sdk_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first view that the layout lacks. */
  public static SdkWebviewBinding bind(View rootView) {
    // Holds the id of the view being looked up, so that after a break it still names the missing
    // view for the message below.
    int id;
    // Each null lookup breaks out of this labeled block to the throw. The return inside is reached
    // only when all six views are present.
    missingId: {
      id = R.id.imgBack;
      TextView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }
      id = R.id.imgClose;
      TextView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }
      id = R.id.imgNext;
      TextView imgNext = ViewBindings.findChildViewById(rootView, id);
      if (imgNext == null) {
        break missingId;
      }
      id = R.id.imgRefresh;
      TextView imgRefresh = ViewBindings.findChildViewById(rootView, id);
      if (imgRefresh == null) {
        break missingId;
      }
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.webview;
      CustomWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new SdkWebviewBinding((LinearLayout) rootView, imgBack, imgClose, imgNext, imgRefresh, progressBar, webview);
    }
    // Turns the numeric id into its resource name, so the exception message names the missing view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
