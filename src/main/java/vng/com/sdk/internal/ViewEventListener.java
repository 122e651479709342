/*
 * Callback set for view events that also inherits onClick(View), so an implementer supplies that
 * method as well as the eight declared here.
 */
package vng.com.sdk.internal;

import android.view.View;

public interface ViewEventListener extends View.OnClickListener {
    void onViewClick(View v);

    void onViewWithText(View v, String text);

    void onViewShown(View v);

    void onViewHidden(View v);

    void onViewFocused(View v);

    void onViewSubmitted(View v);

    void onViewCancelled(View v);

    void onViewDismissed(View v);
}
