/*
 * Reports whether quick guest login is visible; onVisibility forwards to onResult.
 */
package vng.com.sdk.core.interfaces

interface CheckVisibilityQuickLoginAsGuestListener {
    fun onResult(isVisible: Boolean)

    /** GuestVisibilityCheck's name for [onResult]. */
    fun onVisibility(isVisible: Boolean) = onResult(isVisible)
}
