/*
 * Keeps the in-app message layout's views in fields. The constructor stores the root frame,
 * content container, close button and web view it is given, and the screen then reaches each view
 * directly.
 */
package vng.com.sdk.internal;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import vng.com.sdk.internal.core.ui.views.CustomWebView;

/**
 * View binding of R.layout.sdk_fragment_in_app_message, built by InAppMessageFragment: the message's
 * frame, its close button and its web view.
 */
public final class InAppMessageBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final RelativeLayout fltContent;
    public final ImageView imgClose;
    public final CustomWebView webview;

    public InAppMessageBinding(FrameLayout rootView, RelativeLayout fltContent, ImageView imgClose,
                               CustomWebView webview) {
        this.rootView = rootView;
        this.fltContent = fltContent;
        this.imgClose = imgClose;
        this.webview = webview;
    }

    /**
     * Returns the frame passed to the constructor, which is the view a host attaches.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
