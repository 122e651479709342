/*
 * Shows an account and password login form, enables its login button only when both fields have
 * text, and passes login, registration and forgot-password actions to ZingIDLoginViewModel. While
 * a request or sub-screen runs, the form and often the parent fragment are hidden. Results
 * arriving on userInfoSharedFlow either open a dialog whose OK normally brings the form back, or
 * send a "login_with_zing" intent through ReceiverRegistry carrying the user info. The back
 * button, a back press and a cancelled result send the same action with only an "error_message"
 * extra. When the layout is ready the screen is tracked, and a non-blank session token from the
 * view model pre-fills the account field.
 */
package vng.com.sdk.internal

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import kotlinx.coroutines.flow.onEach

import vng.com.sdk.R
import vng.com.sdk.VGSDKAnalytics
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.SdkTrackingConstants.Step
import vng.com.sdk.internal.BaseDialogFragment.ButtonConfig
import vng.com.sdk.internal.BaseDialogFragment.TextConfig
import vng.com.sdk.internal.core.data.models.LoginMode

internal class LoginFragment : BaseViewBindingFragment<LoginBinding, ZingIDLoginViewModel>() {

    /**
     * Undoes the hiding done by submitLogin, openForgotPassword and broadcastLoginError; it runs
     * from dialog callbacks and when booleanSharedFlow reports true.
     */
    private fun showLoginFormView() {
        (parentFragment as? BaseViewBindingFragment<*, *>)?.setVisible(true)
        binding.root.visibility = View.VISIBLE
    }

    override fun onBindingReady() {
        super.onBindingReady()
        binding.apply {
            // Only afterTextChanged does work in either watcher, so each edit to either field
            // re-checks the login button.
            txtAccount.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    updateLoginButton()
                }
            })

            txtPassword.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    updateLoginButton()
                }
            })

            // Uses the defaults, so the dispatched intent carries a null error message.
            btnBack.setOnSafeClickListener {
                broadcastLoginError()
            }

            btnLogin.setOnSafeClickListener {
                submitLogin()
            }

            btnRegister.setOnSafeClickListener {
                startRegistration()
            }

            btnForgot.setOnSafeClickListener {
                openForgotPassword()
            }
        }
    }

    /**
     * For example, a filled account with an empty password fails hasText on the password, so the
     * button stays disabled.
     */
    private fun updateLoginButton() {
        binding.apply {
            btnLogin.isEnabled = txtAccount.text.hasText() && txtPassword.text.hasText()
        }
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        // Tracking screen load
        VGSDKAnalytics.loginFlowTracking(
            null,
            Step.ZINGID_SCREEN,
            viewModel.createTrackingParams(
                UserInfo(loginType = LoginType.ZINGID),
                Step.ZINGID_SCREEN
            )
        )
        // Both links are forced visible each time the layout becomes ready.
        binding.apply {
            btnRegister.visibility = View.VISIBLE
            btnForgot.visibility = View.VISIBLE
        }

        // Null or whitespace-only tokens return early, so the field keeps its text; otherwise the
        // untrimmed token is set, and the text watcher then re-checks the login button.
        viewModel.fetchSessionToken { session ->
            if (session?.trim().isNullOrEmpty()) return@fetchSessionToken
            binding.txtAccount.setText(session)
        }
    }

    override fun getViewModelClass(): Class<ZingIDLoginViewModel> {
        return ZingIDLoginViewModel::class.java
    }

    override fun observeLoading() {
        super.observeLoading()

        // Any result other than SdkResult.Idle switches the loading indicator off.
        collectWhenResumed(viewModel.userInfoSharedFlow.onEach { result ->
            loading(result is SdkResult.Idle)

            // This OK button array is built on every emission but is used only by the EmptyState
            // dialog.
            val buttons = arrayOf(
                ButtonBuilder.buildResponse(
                    TextConfig(
                        localizedString(R.string.ok)
                    ), -1, false, ButtonConfig(0)
                ).setPriority(R.drawable.sdk_diablog_button)
            )

            if (result is SdkResult.EmptyState) {
                ErrorDialogManager.showErrorDialog(
                    buttons,
                    callback = { showLoginFormView() }
                )

            }

            //xử lý hiển thị thông báo nếu lỗi
            if (result is SdkResult.ErrorState) {
                // Errors and timeouts both show the dialog and report code "-1" to the view model,
                // while network errors only show the dialog.
                val message = result.error.message.orEmpty()
                showLoginError(message)
                viewModel.handleErrorLoginResult("-1", message)
            }

            if (result is SdkResult.ApiResultTimeout) {
                val message = result.error.message.orEmpty()
                showLoginError(message)
                viewModel.handleErrorLoginResult("-1", message)
            }

            if (result is SdkResult.ApiResultNetworkError) {
                showLoginError(result.error.message.orEmpty())
            }

            // xử lý khi bị hủy
            if (result is SdkResult.Cancelled) {
                // The message falls back to an empty string, so the extra is set even when the
                // result has no message.
                broadcastLoginError(false, result.message ?: "")
            }

            // xử lý thành công và gửi thông tin
            if (result is SdkResult.Success) {
                // The cast throws if a Success result does not hold a UserInfo; the view model
                // update and the dispatch both happen only while baseActivity is non-null.
                val userInfo = result.executed() as UserInfo
                baseActivity?.let {
                    viewModel.updateUserInfo(userInfo)
                    val intent = Intent("login_with_zing")
                    intent.putExtra("user_info", userInfo)
                    ReceiverRegistry.get(it).dispatch(
                        EventData(intent),
                        "login_with_zing"
                    )
                }
            }
        }, viewScope)

        collectWhenResumed(viewModel.booleanSharedFlow.onEach {
            // Only a Success carrying true restores the form; false and other states leave it
            // hidden.
            if (it is SdkResult.Success && it.executed() as Boolean) {
                showLoginFormView()
            }
        }, viewScope)
    }

    //xử lý lỗi login báo
    private fun showLoginError(message: String) {
        // The quick-login case is detected by finding the numeric code of
        // QUICK_LOGIN_ACCOUNT_BOUND anywhere in the message text, and it changes the title, the
        // button text and what the button does.
        val fromQuickLogin = message.contains(
            ErrorCode.QUICK_LOGIN_ACCOUNT_BOUND.code.toString()
        )

        baseActivity?.let { activity ->
            val title = if (fromQuickLogin)
                localizedString(R.string.binding_existed)
            else
                localizedString(R.string.notice)
            val okText = if (fromQuickLogin)
                localizedString(R.string.continue_playing)
            else
                localizedString(R.string.ok)

            DialogHelper.showDialog(
                activity,
                TextConfig(title),
                TextConfig(message),
                { _, _ ->
                    if (fromQuickLogin) {
                        // The PassSdk user info is dispatched even when it is null, but it is
                        // passed to the view model only when it is non-null.
                        val userInfo = PassSdk.getInstance().userInfo
                        userInfo?.let {
                            viewModel.updateUserInfo(it)
                        }
                        val intent = Intent("login_with_zing")
                        intent.putExtra("user_info", userInfo)
                        ReceiverRegistry.get(activity).dispatch(
                            EventData(intent),
                            "login_with_zing"
                        )
                    } else {
                        showLoginFormView()
                    }
                },
                arrayOf(
                    ButtonConfig(1).setText(
                        TextConfig(okText)
                            .withTextColor(android.graphics.Color.WHITE)
                            .withAllCaps(false)
                    ).setPriority(R.drawable.sdk_diablog_button),
                )
            )
        }
    }

    override fun isSetupRequired(): Boolean = true

    override fun getWidthOverride(): Int? {
        // The form spans the full available width.
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun inflateBinding(inflater: LayoutInflater): LoginBinding {
        // The layout is inflated without a parent and then bound.
        return LoginBinding.bind(
            layoutInflater.inflate(
                R.layout.sdk_fragment_zing_login,
                null,
                false
            )
        )
    }

    override fun inject(injectionComponent: SdkSubcomponent) {
        injectionComponent.inject(this)
    }

    private fun openForgotPassword() {
        baseActivity?.let { activity ->
            (parentFragment as? BaseViewBindingFragment<*, *>)?.setVisible(false)
            // The form is hidden before forgot-password starts and shown again by showLoginFormView
            // when a result arrives.
            binding.root.visibility = View.GONE
            viewModel.startForgotPassword(activity)
        }
    }

    //xử lý login user pass thìm gửi đến viewmodel
    private fun submitLogin() {
        (parentFragment as? BaseViewBindingFragment<*, *>)?.setVisible(false)
        // The form is hidden before the fields are read, and the raw text, untrimmed, goes to the
        // view model.
        binding.root.visibility = View.GONE
        val username = binding.txtAccount.text.toString()
        val password = binding.txtPassword.text.toString()
        viewModel.login(username, password)
    }

    //xử lý mở màn hình đăng ký
    private fun startRegistration() {
        (parentFragment as? BaseViewBindingFragment<*, *>)?.setVisible(false)
        // Unlike submitLogin, this hides only the parent fragment and leaves this form's root
        // visible.
        viewModel.startSignUp()
    }

    // dùng để gửi thông tin ra ngoài
    private fun broadcastLoginError(userInitiated: Boolean = true, message: String? = null) {
        // In quick-login mode the parent fragment stays visible.
        if (viewModel.loginMode !is LoginMode.QuickLogin) {
            (parentFragment as? BaseViewBindingFragment<*, *>)?.setVisible(false)
        }

        baseActivity?.let { activity ->
            val intent = Intent("login_with_zing")
            // This extra is null for the back button and for back presses, and it holds the result
            // message when a login is cancelled.
            intent.putExtra("error_message", message)
            ReceiverRegistry.get(activity).dispatch(EventData(intent), "login_with_zing")
        }
    }

    override fun onBackPressed(isForwardNavigation: Boolean, finalDestination: Boolean) {
        super.onBackPressed(isForwardNavigation, finalDestination)
        // A back press sends the same dispatch as the back button.
        broadcastLoginError()
    }
}
