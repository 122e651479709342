package vng.com.sdk.internal.core.ui.activities.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import vng.com.sdk.R
import vng.com.sdk.internal.SdkActivityMainBinding
import vng.com.sdk.internal.core.ui.base.BaseActivity

/**
 * The activity that shows every SDK screen: createIntent names the first screen and its
 * arguments; the screens push the next ones (pushFragment) and show the loading view.
 */
class MainActivity : BaseActivity<SdkActivityMainBinding, ViewModel>() {

    override fun inflateBinding(inflater: LayoutInflater): SdkActivityMainBinding =
        SdkActivityMainBinding.inflate(inflater)

    override fun getContainerId(): Int = R.id.container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a re-creation the fragment manager restores the screens itself.
        if (savedInstanceState != null) return
        val fragmentClass = intent.getStringExtra(EXTRA_FRAGMENT)
        if (fragmentClass == null) {
            finish()
            return
        }
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, fragmentClass)
        fragment.arguments = intent.getBundleExtra(EXTRA_ARGUMENTS) ?: Bundle()
        supportFragmentManager.beginTransaction().add(R.id.container, fragment).commit()
    }

    fun showLoading(show: Boolean, screenMessage: String? = null) {
        binding.loading.visibility = if (show) View.VISIBLE else View.GONE
        binding.lblMessage.text = screenMessage ?: getString(R.string.loading)
    }

    companion object {
        private const val EXTRA_FRAGMENT = "fragment_class"
        private const val EXTRA_ARGUMENTS = "fragment_arguments"

        /** An intent that opens MainActivity on fragmentClass, with the arguments that args puts. */
        @JvmStatic
        fun createIntent(
            context: Context,
            fragmentClass: Class<out Fragment>,
            args: Bundle.() -> Unit = {},
            vararg flags: Int
        ): Intent = Intent(context, MainActivity::class.java).apply {
            putExtra(EXTRA_FRAGMENT, fragmentClass.name)
            putExtra(EXTRA_ARGUMENTS, Bundle().apply(args))
            flags.forEach { addFlags(it) }
        }
    }
}
