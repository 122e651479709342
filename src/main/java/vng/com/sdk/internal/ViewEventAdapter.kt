/*
 * Gives every ViewEventListener callback an empty body, so subclasses such as ProfileFragment's
 * root click handler override only the events they need. Events left unhandled, including onClick,
 * do nothing.
 */
package vng.com.sdk.internal

import android.view.View

internal abstract class ViewEventAdapter : ViewEventListener {
    override fun onViewClick(view: View) {
    }

    override fun onViewShown(view: View) {
    }

    override fun onViewHidden(view: View) {
    }

    override fun onViewFocused(view: View) {
    }

    override fun onViewSubmitted(view: View) {
    }

    override fun onViewCancelled(view: View) {
    }

    override fun onViewDismissed(view: View) {
    }

    override fun onViewWithText(view: View, text: String) {
    }

    override fun onClick(view: View?) {
    }
}
