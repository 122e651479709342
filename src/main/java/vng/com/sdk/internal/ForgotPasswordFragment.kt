/*
 * Screen where the user enters an email to request a password reset. Typing toggles the submit
 * button. Submitting hides this view and its parent panel and asks the view model to send the
 * request. Each value from viewModel.result then drives the loading indicator and an alert. A
 * Success with code 1 closes the screen with an is_success fragment result; every other outcome
 * re-shows the hidden panel through showResultPanel, from the alert callback or from
 * DialogDismissListener.
 */
package vng.com.sdk.internal

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.R
import vng.com.sdk.internal.core.data.models.EmailForgotPassword

class ForgotPasswordFragment :
    BaseViewBindingFragment<ForgotPasswordBinding, ForgotPasswordViewModel>() {
    override fun getViewModelClass(): Class<ForgotPasswordViewModel> = ForgotPasswordViewModel::class.java

    override fun isSetupRequired(): Boolean = false

    override fun getWidthOverride(): Int? = -1

    override fun inject(injectionComponent: SdkSubcomponent) {
        injectionComponent.inject(this)
    }

    override fun inflateBinding(inflater: LayoutInflater) =
        ForgotPasswordBinding.inflate(layoutInflater, null, false)

    override fun onBindingReady() {
        super.onBindingReady()
        // Re-checks the submit button after every edit, so it tracks the current text.
        binding.txtEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton()
            }
        })

        binding.btnBack.setOnSafeClickListener { view ->
            onBackClicked()
        }

        binding.btnAgree.setOnClickListener {
            onSubmitClicked()
        }
    }

    override fun observeLoading() {
        super.observeLoading()
        collectFlow(viewModel.result.onEach {
            // The loading indicator shows only while the result is Idle; any other state hides it.
            loading(it is SdkResult.Idle)
            var message: String? = null
            var callback: (() -> Unit)? = null
            val defaultButton = DialogButton(0)
            // A single OK button, used only by the EmptyState error dialog.
            val buttons = arrayOf(
                ButtonBuilder.build(
                    DialogMessage(
                        SdkUtils.getString(R.string.ok)
                    ),
                    -1,
                    false,
                    defaultButton
                ).withBackground(R.drawable.sdk_diablog_button)
            )
            when (it) {
                is SdkResult.EmptyState -> {
                    // Any button on this dialog re-shows the panel through DialogDismissListener.
                    ErrorDialogManager.showErrorDialog(buttons, DialogDismissListener(this))
                }

                is SdkResult.Success -> {
                    val result = it.code
                    val data: EmailForgotPassword? = it.data
                    message = it.message
                    callback = { dismissAndGoBack() }
                    // Only code 1 means success; any other code shows the server message and
                    // then shows the form again.
                    if (result == 1) {
                        callback = { closeWithSuccess() }
                        // The success text is formatted with the email as it is in the field now,
                        // not the value that was submitted.
                        message = SdkUtils.getString(R.string.forgetPasswordSuccessfullyMessage, binding.txtEmail.getText())
                    }
                }

                is SdkResult.ErrorState -> {
                    message = it.error.message
                    callback = { dismissAndGoBack() }
                }

                is SdkResult.ApiResultTimeout -> {
                    message = it.error.message
                    callback = { dismissAndGoBack() }
                }

                is SdkResult.ApiResultNetworkError -> {
                    message = it.error.message
                    // Network errors use dismissAndGoBackAlt, which currently does the same as
                    // dismissAndGoBack.
                    callback = { dismissAndGoBackAlt() }
                }

                else -> {}
            }
            // Runs for every emission, including Idle, EmptyState and unmatched states, where
            // message and callback are both still null.
            showAlertWithAction(message = message, action = callback)
        }, flowScope)
    }

    private fun closeWithSuccess() {
        setFragmentResult(bundleOf("is_success" to true), true)
    }

    private fun dismissAndGoBack() {
        showResultPanel()
    }

    private fun dismissAndGoBackAlt() {
        showResultPanel()
    }

    /**
     * Internal so DialogDismissListener can call it. It undoes the hiding done in onSubmitClicked
     * for both the parent and this view.
     */
    internal fun showResultPanel() {
        (parentFragment as? BaseViewBindingFragment<*, *>)?.setVisible(true)
        binding.root.visibility = View.VISIBLE
    }

    private fun updateSubmitButton() {
        // Submit is enabled only while SdkUtils.isNotEmpty accepts the field text.
        binding.btnAgree.isEnabled = SdkUtils.isNotEmpty(binding.txtEmail.getText())
    }

    private fun onBackClicked() {
        // With no base activity, nothing happens: no broadcast is sent and there is no back
        // navigation.
        baseActivity?.let {
            val action = "support_view"
            // Broadcasts an Intent with action support_view before navigating back.
            BroadcastHelper.getInstance(it)
                .dispatch(BroadcastRequest(Intent(action)), action)
            it.onBackPressed(true)
        }
    }

    /**
     * Hides the parent panel and this view before sending the request; they stay hidden until a
     * result calls showResultPanel.
     */
    private fun onSubmitClicked() {
        (parentFragment as? BaseViewBindingFragment<*, *>)?.setVisible(false)
        binding.root.visibility = View.GONE
        val email = binding.txtEmail.getText().toString()
        viewModel.requestPasswordReset(email)
    }
}
