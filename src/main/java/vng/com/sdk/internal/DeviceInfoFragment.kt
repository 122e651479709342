package vng.com.sdk.internal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.R
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.ui.base.BaseActivity
import vng.com.sdk.internal.core.ui.views.AccountScreen

/**
 * The login channel screen, opened with a login mode under "login_mode" (ManageAccountFragment
 * and SwitchAccountFragment push it to bind or switch the account). It shows the boot info's
 * channels as buttons, one row per group, and starts the social login of the one chosen, or at
 * once the one that the mode names. The logged-in user, or null with a message when the screen
 * is closed, goes to the "login_social" listener, with the mode in the extras, and the activity
 * finishes.
 */
internal class DeviceInfoFragment : BaseViewBindingFragment<MainLoginBinding, LoginChannelViewModel>() {

    override fun getViewModelClass(): Class<LoginChannelViewModel> = LoginChannelViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater): MainLoginBinding = MainLoginBinding.inflate(inflater)

    override fun inject(component: SdkSubcomponent) {
        component.inject(this)
    }

    override fun getWidthOverride(): Int? = dpToPxGlobal(343)

    /** The social logins show their progress here (BaseSocialLogin). */
    fun setLoading(visible: Boolean) = loading(visible)

    override fun onBindingReady() {
        super.onBindingReady()
        binding.sdkLayoutBackground.setMode(AccountScreen.LOGIN)
        binding.sdkLayoutBackground.setOnClickListener(object : ViewEventAdapter() {
            override fun onViewDismissed(view: View) {
                finishLogin(ResultData(null, null))
            }

            override fun onViewCancelled(view: View) {
                baseActivity?.onBackPressed(true)
            }
        })
        binding.sdkLayoutBackground.setFragNavController(baseActivity?.fragNavController)
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        listenForResults()
        showChannels()
        // Started once the screen is shown.
        viewModel.getStartLoginType()?.let { type ->
            viewScope.launchWhenResumed { viewModel.login(type, this@DeviceInfoFragment) }
        }
    }

    private fun showChannels() {
        val context = requireContext()
        val margin = dpToPxGlobal(5)
        binding.lltChannel.removeAllViews()
        viewModel.getChannels().forEach { group ->
            val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
            group.forEach { item ->
                val button = LoginChannelButton(context, loginType = item.loginType)
                button.setLoginButtonMode(item.loginButtonMode)
                button.setOnSafeClickListener { viewModel.login(item.loginType, this) }
                row.addView(button, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f).apply {
                    setMargins(margin, margin, margin, margin)
                })
            }
            binding.lltChannel.addView(row, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }
    }

    /**
     * The login's results, heard for the life of the screen (not only while it is shown): a
     * channel's own form (GuestLoginFragment, ...) is pushed over it and answers from there.
     */
    private fun listenForResults() {
        viewModel.userFlow.onEach { result ->
            loading(result is SdkResult.Idle)
            // a channel's form over this screen that answers no user (its Back, a cancel, an
            // error) leaves it: the channels come back
            if (result !is SdkResult.Success && result !is SdkResult.Idle && !isAdded) {
                (activity as? BaseActivity<*, *>)?.onBackPressed(true)
            }
            when (result) {
                is SdkResult.Success -> finishLogin(
                    ResultData(result.data, null, mapOf("login_mode" to viewModel.loginMode))
                )
                is SdkResult.ErrorState -> showLoginError(result.error.message)
                is SdkResult.Error -> showLoginError(result.errorDetail.buildMessage())
                is SdkResult.ApiResultTimeout -> showLoginError(result.error.message)
                is SdkResult.ApiResultNetworkError -> showLoginError(result.error.message)
                is SdkResult.EmptyState -> ErrorDialogManager.showErrorDialog(
                    arrayOf(BaseDialogFragment.ButtonConfig(0).setText(BaseDialogFragment.TextConfig(StringUtils.getString(R.string.ok))))
                ) {}
                else -> Unit
            }
        }.launchIn(lifecycleScope)
    }

    /** The failed login is signed out and logged (handleErrorLoginResult); the channels stay. */
    private fun showLoginError(message: String?) {
        viewModel.handleErrorLoginResult()
        showAlertWithAction(message = message)
    }

    private fun finishLogin(result: ResultData<UserInfo>) {
        // the host, also while a channel's form is shown over this screen (then it is not added)
        val activity = (activity as? BaseActivity<*, *>)?.takeUnless { it.isFinishing } ?: return
        BroadcastHelper.getInstance(activity).dispatch(result, "login_social")
        activity.finish()
    }
}
