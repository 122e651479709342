package vng.com.sdk.internal

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * The screen stack of a host activity: each pushed screen goes into the container and onto the
 * back stack; back pops it. A screen pushed with a FragmentResult gets the result's request key
 * under "request_key" (BaseViewModel reads it) and the callback hears its result.
 */
class NavigationController(
    private val activity: FragmentActivity,
    private val containerId: Int
) {
    private val fragmentManager: FragmentManager get() = activity.supportFragmentManager

    val currentFragment: Fragment? get() = fragmentManager.findFragmentById(containerId)

    /** The screens on the stack: the one shown and those under it. */
    val stackCount: Int
        get() = fragmentManager.backStackEntryCount + if (currentFragment != null) 1 else 0

    fun navigate(
        fragment: Fragment,
        navConfig: NavConfig = NavConfig(),
        init: (Bundle) -> Unit = {},
        navAnimation: NavAnimation = NavAnimation(),
        shouldReplace: Boolean = false
    ) {
        val args = fragment.arguments ?: Bundle()
        init(args)
        navConfig.fragmentResult?.let { result ->
            args.putString("request_key", result.requestKey)
            fragmentManager.setFragmentResultListener(result.requestKey, activity) { key, bundle ->
                result.callback(key, bundle)
            }
        }
        fragment.arguments = args
        val current = currentFragment
        navConfig.currentFragment = current
        fragmentManager.beginTransaction().apply {
            navAnimation.sharedElement(this)
            setCustomAnimations(navAnimation.enter, navAnimation.exit, navAnimation.popEnter, navAnimation.popExit)
            navConfig.removeFragment?.let { remove(it) }
            if (current != null && navConfig.hasNavigation() && !shouldReplace) {
                // The screen that waits for the result stays under the new one.
                add(containerId, fragment)
                if (!navConfig.isFragmentVisible()) hide(current)
            } else {
                replace(containerId, fragment)
            }
            if (current != null) addToBackStack(fragment.javaClass.name)
        }.commit()
    }

    /** Goes back one screen; false when the shown screen is the first one. */
    fun onBackPressed(interception: Boolean, anim: Boolean = true): Boolean {
        if (fragmentManager.backStackEntryCount == 0) return false
        fragmentManager.popBackStack()
        return true
    }

    fun popBackStack() {
        onBackPressed(true)
    }

    /** Drops every screen that fragmentManager stacked. */
    fun clear(fragmentManager: FragmentManager) {
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }
}
