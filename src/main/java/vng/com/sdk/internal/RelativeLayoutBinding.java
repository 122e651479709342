package vng.com.sdk.internal;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding whose only retained view is the root. The other constructor arguments are accepted
 * but not stored.
 */
public final class RelativeLayoutBinding implements ViewBinding {
    public final RelativeLayout rootLayout;

    public RelativeLayoutBinding(RelativeLayout rootLayout,
                                 TextView versionLabel, View topDivider,
                                 View infoDivider) {
        // versionLabel and the two dividers are dropped here, so they cannot be reached through
        // this binding.
        this.rootLayout = rootLayout;
    }

    @Override
    public final View getRoot() {
        return rootLayout;
    }
}
