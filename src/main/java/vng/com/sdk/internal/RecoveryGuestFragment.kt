/*
 * Guest-account recovery form where the user enters an email and password; submitting hides the
 * form and asks the view model to log in. Results arrive through recoveryGuestFlow and are shown
 * as alerts. On success, the alert's action stores a guest UserInfo through the view model and,
 * once that completes, hands it to the parent under "user_info". Back returns "is_back" instead,
 * and the forgot-password link pushes ForgotPasswordFragment onto the parent.
 */
package vng.com.sdk.internal

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.R
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.BaseDialogFragment.ButtonConfig
import vng.com.sdk.internal.BaseDialogFragment.TextConfig
import vng.com.sdk.internal.core.data.models.RecoveryGuest

internal class RecoveryGuestFragment :
    BaseViewBindingFragment<RecoveryGuestFormBinding, RecoveryGuestViewModel>() {
    override fun getWidthOverride(): Int? = MATCH_PARENT
    override fun getViewModelClass() = RecoveryGuestViewModel::class.java
    override fun inflateBinding(inflater: LayoutInflater) =
        RecoveryGuestFormBinding.inflate(layoutInflater)

    override fun inject(injectionComponent: SdkSubcomponent) =
        injectionComponent.inject(this)

    override fun isSetupRequired(): Boolean = false

    override fun onBindingReady() {
        super.onBindingReady()

        val binding = this.binding

        // A change in either field re-evaluates the Agree button; its enabled state is not set
        // here before the first edit.
        binding.txtEmail.doAfterTextChanged { updateSubmitEnabled() }
        binding.txtPassword.doAfterTextChanged { updateSubmitEnabled() }

        binding.btnAgree.setOnSafeClickListener {
            onSubmitClick()
        }

        binding.btnBack.setOnSafeClickListener {
            onBackClick()
        }

        binding.lblForgot.setOnClickListener {
            onForgotPasswordClick()
        }
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        // OR keeps the label's existing paint flags and only adds underlining.
        binding.lblForgot.paintFlags =
            binding.lblForgot.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    private fun updateSubmitEnabled() {
        binding.btnAgree.isEnabled =
            StringUtils.hasText(binding.txtEmail.text) && StringUtils.hasText(binding.txtPassword.text)
    }

    /**
     * Undoes submitForm. The parent is shown only when it is a BaseViewBindingFragment, while the
     * form's root is shown either way.
     */
    private fun showForm() {
        (parentFragment as? BaseViewBindingFragment<*, *>)?.setVisible(true)
        binding.root.visibility = View.VISIBLE
    }

    private fun submitForm() {
        (parentFragment as? BaseViewBindingFragment<*, *>)?.setVisible(false)
        binding.root.visibility = View.GONE
        // The raw text is sent untrimmed, while saveGuestUser later stores the email trimmed.
        val email = binding.txtEmail.text.toString()
        val password = binding.txtPassword.text.toString()
        viewModel.loginWithEmail(email, password)
    }

    private fun onForgotPasswordClick() {
        (parentFragment as? BaseViewBindingFragment<*, *>)?.pushFragment(
            ForgotPasswordFragment(),
            NavConfig(
                FragmentResult("open_forgot_pass") { _, result ->
                    val isSuccess = result?.getBoolean("is_success") ?: false
                    // A missing bundle or key counts as failure. Success re-shows only this form's
                    // root and leaves the parent's visibility unchanged.
                    if (isSuccess) {
                        binding.root.setVisibility(View.VISIBLE)
                    }
                }
            )
        )
    }

    private fun onSubmitClick() {
        submitForm()
    }

    private fun onBackClick() {
        val resultBundle = Bundle().apply {
            putBoolean("is_back", true)
        }
        // Sends "is_back" = true with the second flag set, the same flag that openHomeWithUser
        // passes as notifyParent.
        setFragmentResult(resultBundle, true)
    }

    override fun observeLoading() {
        super.observeLoading()

        // Runs in flowScope for every emission; the loading indicator is on only while the result
        // is Idle.
        collectFlow(viewModel.recoveryGuestFlow.onEach { result ->
            loading(result is SdkResult.Idle)

            val buttonConfig = ButtonConfig(0)
            val buttons = arrayOf(
                ResponseBuilderHelper.buildResponse(
                    TextConfig(StringUtils.getString(R.string.ok)),
                    -1,
                    false,
                    buttonConfig
                ).withBackground(R.drawable.sdk_diablog_button)
            )
            // EmptyState opens an error dialog with a single OK button whose action re-shows the
            // form. It then still falls through to showAlertWithAction with an empty message.
            if (result is SdkResult.EmptyState) {
                ErrorDialogManager.showErrorDialog(buttons) {
                    showForm()
                }
            }

            var message: String
            var callback: (() -> Unit)?
            if (result is SdkResult.Success) {
                val guest = result.data
                // Code 1 uses the local success text; codes 0, 2 and any other code show the
                // server's message.
                message = when (result.code) {
                    0 -> guest.message
                    1 -> StringUtils.getString(R.string.recoveryGuestSuccessfullyMessage)
                    2 -> guest.message
                    else -> guest.message
                }
                // This action is deferred until the alert action runs, so the email is read from
                // the field at that moment and then trimmed.
                callback = {
                    saveGuestUser(
                        displayName = guest.accountName.orEmpty(),
                        userId = guest.userID.orEmpty(),
                        sessionId = guest.sessionID.orEmpty(),
                        emailInternal = binding.txtEmail.text.toString().trim(),
                        sdkCountry = guest.sdkCountry.orEmpty()
                    )
                }
            } else {
                callback = null
                message = ""
            }
            // ErrorState, ApiResultTimeout and ApiResultNetworkError each replace the empty
            // defaults from the else branch with the error's message and an action that re-shows
            // the form.
            if (result is SdkResult.ErrorState) {
                message = result.error.message.orEmpty()
                callback = {
                    showForm()
                }
            }
            if (result is SdkResult.ApiResultTimeout) {
                message = result.error.message.orEmpty()
                callback = {
                    showForm()
                }
            }
            if (result is SdkResult.ApiResultNetworkError) {
                message = result.error.message.orEmpty()
                callback = {
                    showForm()
                }
            }
            // Idle results also reach this call, with an empty message and no action.
            showAlertWithAction(
                message = message,
                action = callback
            )
        }, flowScope)
    }

    private fun saveGuestUser(
        displayName: String,
        userId: String,
        sessionId: String,
        emailInternal: String,
        sdkCountry: String,
    ) {
        // Marks the session as a guest login, stamped with the current time and defaultStore().
        val userInfo = UserInfo()
        userInfo.apply {
            loginType = LoginType.GUEST
            this.displayName = displayName
            this.userId = userId
            this.sessionId = sessionId
            lastUpdateSession = System.currentTimeMillis()
            this.emailInternal = emailInternal
            map = true
            store = defaultStore()
            this.sdkCountry = sdkCountry
        }

        // The parent is notified only from the completion callback, after the user info update
        // finishes.
        viewModel.updateUserInfo(userInfo) {
            openHomeWithUser(userInfo)
        }
    }

    private fun openHomeWithUser(userInfo: UserInfo) {
        // notifyParent also closes the parent screen, so going back does not reopen this form.
        setFragmentResult(
            bundleOf("user_info" to userInfo),
            notifyParent = true
        )
    }
}
