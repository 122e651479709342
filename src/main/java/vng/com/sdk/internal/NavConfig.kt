/*
 * Describes a navigation step: a fragment result or an add-fragment flag means navigation happens.
 */
package vng.com.sdk.internal

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

data class NavConfig(
    val fragmentResult: FragmentResult? = null,
    val removeFragment: Fragment? = null,
    private val isAddFragment: Boolean = false,
    private val isHideFragment: Boolean = true,
) {
    var currentFragment: Fragment? = null

    fun hasNavigation() = fragmentResult != null || isAddFragment
    /**
     * True only with navigation and either isHideFragment set or currentFragment's view present
     * and visible.
     */
    fun isFragmentVisible(): Boolean {
        return hasNavigation() && (isHideFragment || (currentFragment?.view?.isVisible == true))
    }
}
