/*
 * View binding for a RelativeLayout that holds one TextView and two plain Views. It can inflate
 * the layout or bind an existing view tree, and in both cases it looks up each child by id and
 * fails fast when one is absent.
 */
package vng.com.sdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vng.com.sdk.R;

/**
 * View binding of R.layout.sdk_login_already_have_an_account_view: the account name between two
 * lines.
 */
public final class RelativeLayoutBinding implements ViewBinding {
    public final RelativeLayout rootLayout;
    public final TextView tvName;
    public final View vLine1;
    public final View vLine2;

    public RelativeLayoutBinding(RelativeLayout rootLayout,
                                 TextView versionLabel, View topDivider,
                                 View infoDivider) {
        this.rootLayout = rootLayout;
        this.tvName = versionLabel;
        this.vLine1 = topDivider;
        this.vLine2 = infoDivider;
    }

    @Override
    public final View getRoot() {
        return rootLayout;
    }

    public static RelativeLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated with attachToParent false so the parent can still supply layout
     * params, then added by hand. parent must be non-null when attachToParent is true, or addView
     * throws.
     */
    public static RelativeLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        final View root = inflater.inflate(R.layout.sdk_login_already_have_an_account_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws a NullPointerException naming the first view that the layout lacks. */
    public static RelativeLayoutBinding bind(View rootView) {
        int id;
        // id always holds the id most recently looked up. Breaking out of this block on the first
        // null lookup leaves that id for the error message; the checks run in the order tvName,
        // vLine1, vLine2.
        missingId: {
            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }
            id = R.id.vLine1;
            View vLine1 = ViewBindings.findChildViewById(rootView, id);
            if (vLine1 == null) {
                break missingId;
            }
            id = R.id.vLine2;
            View vLine2 = ViewBindings.findChildViewById(rootView, id);
            if (vLine2 == null) {
                break missingId;
            }
            // The root itself is cast, so a root that is not a RelativeLayout throws
            // ClassCastException here.
            return new RelativeLayoutBinding((RelativeLayout) rootView, tvName, vLine1, vLine2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
