package vng.com.sdk.internal.core.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import vng.com.sdk.R
import vng.com.sdk.internal.NavAnimation
import vng.com.sdk.internal.NavConfig
import vng.com.sdk.internal.NavigationController

/**
 * Host of the SDK screens: inflates its binding, keeps the screen stack (fragNavController) in
 * the container that getContainerId names; back goes back one screen.
 */
abstract class BaseActivity<VB : ViewBinding, VM : ViewModel> : FragmentActivity() {

    lateinit var binding: VB
        private set

    lateinit var fragNavController: NavigationController
        private set

    val stackCount: Int get() = fragNavController.stackCount

    abstract fun inflateBinding(inflater: LayoutInflater): VB

    @IdRes
    abstract fun getContainerId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBinding(layoutInflater)
        setContentView(binding.root)
        fragNavController = NavigationController(this, getContainerId())
    }

    fun pushFragment(
        fragment: Fragment,
        navConfig: NavConfig = NavConfig(),
        init: (Bundle) -> Unit = {},
        navAnimation: NavAnimation = NavAnimation(
            {},
            R.anim.sdk_slide_in_right,
            R.anim.sdk_slide_out_left,
            R.anim.sdk_slide_in_left,
            R.anim.sdk_slide_out_right
        )
    ) {
        fragNavController.navigate(fragment, navConfig, init, navAnimation)
    }

    /** Goes back one screen, or closes the activity on the first one. */
    open fun onBackPressed(interception: Boolean, anim: Boolean = true) {
        if (!fragNavController.onBackPressed(interception, anim)) {
            finish()
        }
    }

    /** A finished screen (true) closes through the back handling, as a screen's own loading flag does. */
    fun setLoading(finished: Boolean) {
        if (finished) {
            onBackPressed(true)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        onBackPressed(true)
    }
}
