package vng.com.sdk.internal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding that keeps only the root layout.
 */
public final class LayoutBinding implements ViewBinding {
    public final LinearLayout rootView;

    /**
     * The image and text views are accepted, but this class does not store them.
     */
    public LayoutBinding(LinearLayout linearLayout, ImageView imageView, TextView textView) {
        this.rootView = linearLayout;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
