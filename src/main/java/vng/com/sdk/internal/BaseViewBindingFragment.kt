/*
 * Base fragment that inflates a view binding once and sizes its root inside a FrameLayout. On its
 * first view creation it also sets up injection, a view model and an optional child navigator.
 * onCreateView inflates or reuses the binding. onViewCreated injects through a subcomponent built
 * from the host BaseActivity, then creates the navigator and view model and calls the setup hooks.
 * Pushes, back presses and results go to the navigator when one exists and otherwise to the host
 * activity, which baseActivity yields only while it is alive and attached. Flows are collected in
 * the view's lifecycle scope by default.
 */
package vng.com.sdk.internal

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.R
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.SdkLogger.LogType
import vng.com.sdk.internal.core.ui.activities.main.MainActivity
import vng.com.sdk.internal.core.ui.base.BaseActivity

abstract class BaseViewBindingFragment<VB : ViewBinding, VM : BaseViewModel> : Fragment() {

    /**
     * Inflated in onCreateView and kept when the view is recreated, so the same views come back
     * when the fragment returns from the back stack.
     */
    lateinit var binding: VB
    /**
     * Created once by the injected factory in onViewCreated; whether it is initialized is what
     * marks setup as done.
     */
    lateinit var viewModel : VM
        private set
    /**
     * Filled in by inject(), which subclasses must route to the subcomponent built in
     * onViewCreated before the view model is created.
     */
    @Inject lateinit var factory: GuestViewModelFactory
    /**
     * Stays null unless createNavigator returns one; while it is null, pushes go to the host
     * activity and back presses do nothing.
     */
    var navigator: NavigationController? = null
        private set

    abstract fun inflateBinding(inflater: LayoutInflater): VB
    abstract fun inject(component: SdkSubcomponent)
    abstract fun getViewModelClass(): Class<VM>

    open fun isBackBlocked(): Boolean {
        return false
    }

    // Methods to override
    open fun onPreSetup() {}
    open fun onBindingReady() {}
    open fun onLayoutReady() {
        updateLayoutParams()
    }

    open fun isSetupRequired(): Boolean {
        return true
    }
    
    /**
     * Defaults to the view's lifecycle, so collectors stop at onDestroyView; reading it before the
     * view exists throws from viewLifecycleOwner.
     */
    open fun getLifecycleScope(): LifecycleCoroutineScope {
        return viewLifecycleOwner.lifecycleScope;
    }

    /**
     * Hides the keyboard, clears child fragments through the navigator, then pops its stack; both
     * navigator calls are skipped when there is no navigator.
     */
    open fun clearNavigation() {
        hideKeyboard()
        navigator?.clear(childFragmentManager)
        navigator?.popBackStack()
    }

    /**
     * With no requestKey it only asks the activity to go back. With a key it may first ask the
     * parent fragment or activity to go back, then posts the bundle on the parent manager. Any
     * failure is logged and falls back to the activity's back.
     */
    fun setFragmentResult(bundle: Bundle, notifyParent: Boolean = false, anim: Boolean = true) {
        val requestKey = viewModel.requestKey
        if(requestKey != null ) {
            try {
                val fManager = parentFragmentManager
                if (notifyParent) {
                    val parentFragment = parentFragment as? BaseViewBindingFragment<*, *>
                    if (parentFragment != null) {
                        parentFragment.onBackPressed(true, anim)
                    } else {
                        baseActivity?.onBackPressed(true, anim)
                    }
                }
                fManager.setFragmentResult(requestKey, bundle)
                return
            } catch (e: Throwable) {
                e.logError()
                baseActivity?.onBackPressed(true, anim)
                return
            }
        }
        baseActivity?.onBackPressed(true, anim)
    }

    open fun createNavigator(): NavigationController? {
        return null
    }

    // Views
    open fun getRootView(): View {
        return binding.root
    }

    open fun getWidthOverride() : Int? {
        return null
    }

    open fun getHeightOverride() : Int? {
        return null
    }

    /**
     * With margins enabled the root fills its parent less marginDp on every side. Otherwise width
     * is the override capped at 90% of the screen width: on a 1080 px screen the cap is 972, so an
     * override of 1200 and no override both give 972. Height is the override or wrap content.
     */
    fun updateLayoutParams() {
        if (viewModel.marginEnabled) {
            var params = binding.root.layoutParams as? FrameLayout.LayoutParams
            if (params == null) {
                params = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            }
            val dp = dpToPxGlobal(viewModel.marginDp)
            params.setMargins(dp, dp, dp, dp)
            binding.root.layoutParams = params
            return;
        }
        var params = binding.root.layoutParams as? FrameLayout.LayoutParams
        if (params == null) {
            params = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        }
        val maxWidth = ScreenMetrics.width * 90 / 100
        params.width = (getWidthOverride() ?: maxWidth).coerceAtMost(maxWidth)
        params.height = getHeightOverride() ?: WRAP_CONTENT
        SdkLogger.log(LogType.UI, "Set layout params, width: ${params.width}/${ScreenMetrics.width}, height: ${params.height}/${ScreenMetrics.height}")
        binding.root.layoutParams = params
        binding.root.requestLayout()
    }

    /**
     * launchWhenResumed suspends collection while the lifecycle is below resumed and continues it
     * on resume, unlike launchIn.
     */
    fun <T> Flow<T>.collectWhenResumed(scope: LifecycleCoroutineScope): Job = scope.launchWhenResumed {
        collect()
    }

    /** The screens' other call forms: the flow as argument, and the view's scope by its names. */
    @JvmName("collectWhenResumedOf")
    fun <T> collectWhenResumed(flow: Flow<T>, scope: LifecycleCoroutineScope): Job = flow.collectWhenResumed(scope)

    fun <T> collectFlow(flow: Flow<T>, scope: LifecycleCoroutineScope): Job = flow.launchIn(scope)

    fun <T> Flow<T>.launchInScope(scope: LifecycleCoroutineScope): Job = launchIn(scope)

    /**
     * Both scope properties call getLifecycleScope on each access, so an override of it changes
     * them too.
     */
    val viewScope: LifecycleCoroutineScope get() = getLifecycleScope()

    val flowScope: LifecycleCoroutineScope get() = getLifecycleScope()

    open fun pushFragment(
        nextFragment: Fragment,
        navConfig: NavConfig = NavConfig(),
        init : (Bundle) -> Unit = {},
        navAnimation: NavAnimation = NavAnimation(
            {},
            R.anim.sdk_slide_in_right,
            R.anim.sdk_slide_out_left,
            R.anim.sdk_slide_in_left,
            R.anim.sdk_slide_out_right
        ),
        shouldReplace: Boolean = false
    ) {
        val fm = nextFragment as? BaseViewBindingFragment<*, *>
        // Only a next fragment that is a BaseViewBindingFragment and does not block back makes
        // this one visible again. Without a navigator the push goes to the host only if it is a
        // MainActivity; otherwise nothing happens.
        if (navigator != null) {
            navigator?.navigate(nextFragment, navConfig, init, navAnimation, shouldReplace)
            if(fm == null || fm.isBackBlocked()) {
                return;
            }
            setVisible(true)
        }
        else {
            (baseActivity as? MainActivity)?.pushFragment(nextFragment, navConfig, init, navAnimation)
        }
    }

    fun loading(show: Boolean, screenMessage: String? = null) {
        (baseActivity as? MainActivity)?.showLoading(show, screenMessage)
    }

    open fun observeLoading() {
        viewModel.loading.onEach {
            if (it == true) {
                baseActivity?.onBackPressed(true)
            }
        }.collectWhenResumed(getLifecycleScope())
    }

    /**
     * A blank message skips the dialog and runs the action at once. A blank title drops the title,
     * and a blank button text falls back to R.string.ok. The action runs for whichever button is
     * pressed.
     */
    fun showAlertWithAction(title: String? = null, message: String?, okButton: String? = null, action: (() -> Unit)? = null) {
        baseActivity?.run {
            if (message.isNullOrBlank()) {
                action?.invoke()
                return
            }

            val titleConfig = if (title != null && title.trim().isNotEmpty()) {
                BaseDialogFragment.TextConfig(title)
            } else {
                null
            }

            val contentConfig = BaseDialogFragment.TextConfig(message)

            val callback: (fragment: BaseDialogFragment<*, *>, button: BaseDialogFragment.ButtonConfig) -> Unit =
                { _, _ ->
                    action?.invoke()
                }

            val positive = (if(okButton.isNullOrBlank()) {
                StringUtils.getString(R.string.ok)
            } else {
                okButton
            })

            DialogHelper.show(
                this,
                titleConfig,
                contentConfig,
                callback,
                BaseDialogFragment.ButtonConfig(0).setText(
                    BaseDialogFragment.TextConfig(positive).withTextColor(Color.WHITE).withAllCaps(false)
                ).setPriority(R.drawable.sdk_diablog_button)
            )
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recomputes the size so the 90% width cap follows the current ScreenMetrics.
        updateLayoutParams()
    }

    // Lifecycle inner methods
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = if (!::binding.isInitialized) {
            inflateBinding(inflater)
        } else {
            binding
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loading(false)

        var alreadySetUp = true
        if(!::viewModel.isInitialized) {
            alreadySetUp = false
            // The host must be a BaseActivity; any other activity makes this cast throw.
            val baseActivity = requireActivity() as BaseActivity<*, *>
            inject(buildComponent(baseActivity))
            // Navigator and view model both exist before the setup hooks below run.
            navigator = createNavigator()
            viewModel = factory.create(getViewModelClass())
            observeLoading()

            // Setup hooks run only on first creation, and only while the activity is alive and
            // attached.
            if(this.baseActivity != null) {
                onBindingReady()
                onLayoutReady()
            }
        }
        hideKeyboard()
        // A recreated view gets the observer attached again for its new lifecycle
        if(alreadySetUp) {
            observeLoading()
        }

    }

    private fun buildComponent(
        baseActivity: BaseActivity<*, *>
    ) = PassSdk.instance()
        .appComponent()
        .activityComponentBuilder()
        .activity(baseActivity)
        .module(ActivityModule)
        .build()
            .plus(SavedStateModule(lifecycle, this, arguments))

    override fun onDestroyView() {
        SdkLogger.log(LogType.UI, "${this::class.java.simpleName} view destroyed")
        super.onDestroyView()
    }

    override fun onDestroy() {
        SdkLogger.log(LogType.UI, "${this::class.java.simpleName} destroyed")
        super.onDestroy()
    }

    // Common methods
    val baseActivity: BaseActivity<*, *>? get() {
        val activity = activity
        // Null while detached, finishing or destroyed, or when the activity is not a BaseActivity;
        // callers' safe calls then do nothing.
        return if (activity == null || !isAdded || activity.isDestroyed || activity.isFinishing) {
            null
        } else {
            activity as? BaseActivity<*, *>
        }
    }


    /**
     * Passes false as the third flag, so a back press the navigator declines is dropped rather
     * than handed to the activity.
     */
    open fun onBackPressed(interception: Boolean, anim: Boolean = true) {
        onBackPressed(interception, anim, false)
    }

    /**
     * With no navigator nothing happens, since a null result is not false. If the navigator
     * returns false, the activity handles back only when the third flag is set.
     */
    open fun onBackPressed(interception: Boolean, anim: Boolean = true, fuck: Boolean = false) {
        if (navigator?.onBackPressed(interception, anim) == false) {
            if(fuck) {
                baseActivity?.onBackPressed(true, anim)
            }
        }
    }

    fun setVisible(show: Boolean) {
        // INVISIBLE keeps the root's layout space, unlike GONE.
        getRootView().visibility = if (show) View.VISIBLE else View.INVISIBLE
    }
}
