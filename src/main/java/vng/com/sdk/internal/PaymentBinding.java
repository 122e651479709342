/*
 * View binding for the payment screen, whose root is a FrameLayout and which exposes no child
 * views.
 */
package vng.com.sdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import vng.com.sdk.R;

/**
 * View binding whose whole layout is one FrameLayout, returned as the root.
 */
public final class PaymentBinding implements ViewBinding {
    public final FrameLayout rootView;

    public PaymentBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static PaymentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PaymentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that the inflater returns this view and not the parent; the
        // parent only supplies layout params, and attaching happens below when asked.
        final View root = inflater.inflate(R.layout.sdk_fragment_payment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new PaymentBinding((FrameLayout) root);
    }

}
