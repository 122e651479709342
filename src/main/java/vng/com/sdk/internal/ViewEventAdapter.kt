package vng.com.sdk.internal

import android.view.View

/**
 * Empty defaults let subclasses override only the events they handle.
 */
internal abstract class ViewEventAdapter : ViewListener {
    override fun onViewA(view: View) {
    }

    override fun onViewB(view: View) {
    }

    override fun onViewC(view: View) {
    }

    override fun onViewD(view: View) {
    }

    override fun onViewE(view: View) {
    }

    override fun onViewF(view: View) {
    }

    override fun onViewG(view: View) {
    }

    override fun onViewWithText(view: View, language: String) {
    }

    override fun onClick(view: View?) {
    }
}
