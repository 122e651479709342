/*
 * Both inflate overloads inflate the layout and hand its root to bind, which looks up the two
 * children by id and fails at once when either is absent. The one-argument form inflates with no
 * parent and no attachment.
 */
package vng.com.sdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vng.com.sdk.R;

/**
 * View binding of R.layout.sdk_playnow_dim_mode: an icon and a title.
 */
public final class LayoutBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView imageView;
    public final TextView lblTitle;

    public LayoutBinding(LinearLayout linearLayout, ImageView imageView, TextView textView) {
        this.rootView = linearLayout;
        this.imageView = imageView;
        this.lblTitle = textView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    public static LayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because parent.addView is called on
     * it.
     */
    public static LayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false still lets it supply layout params for the root, while the
        // addView below decides whether the root is attached.
        final View root = inflater.inflate(R.layout.sdk_playnow_dim_mode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws a NullPointerException naming the first view that the layout lacks. */
    public static LayoutBinding bind(View rootView) {
        int id;
        // The labeled block lets either failed lookup break out to a single error path; id is
        // assigned before each lookup, so after a break it holds the id of the missing view.
        missingId: {
            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }
            id = R.id.lblTitle;
            TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
            if (lblTitle == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new LayoutBinding((LinearLayout) rootView, imageView, lblTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
