/*
 * Shows a form that secures a guest account with an email, a password and a repeated password. The
 * Agree button is enabled only while all three fields have text; submitting hides the form and its
 * parent, then hands the values to viewModel.register. The outcome arrives through
 * viewModel.mappingGuestFlow and is shown in an alert. Failures bring the form back. Success loads
 * the user info and returns it to the parent as a fragment result. The back control sends an
 * is_back result instead, and its label and icon depend on viewModel.allowBackButton.
 */
package vng.com.sdk.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.addTextChangedListener
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.R

class ProtectGuestFormFragment : BaseViewBindingFragment<ProtectGuestFormBinding, ProtectGuestViewModel>() {

    override fun getViewModelClass(): Class<ProtectGuestViewModel> {
        return ProtectGuestViewModel::class.java
    }

    override fun inflateBinding(inflater: LayoutInflater): ProtectGuestFormBinding {
        return ProtectGuestFormBinding.inflate(layoutInflater)
    }

    override fun getWidthOverride(): Int? {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun inject(injectionComponent: SdkSubcomponent) {
        injectionComponent.inject(this)
    }

    override fun isSetupRequired(): Boolean {
        return viewModel.allowBackButton.not()
    }

    override fun onBindingReady() {
        super.onBindingReady()
        with(binding) {
            // All three fields share one listener, so the Agree button is re-evaluated after every
            // edit.
            txtEmail.addTextChangedListener(afterTextChanged = {
                updateAgreeButton()
            })
            txtPassword.addTextChangedListener(afterTextChanged = {
                updateAgreeButton()
            })
            txtRePassword.addTextChangedListener(afterTextChanged = {
                updateAgreeButton()
            })
            btnAgree.setOnSafeClickListener {
                submitForm()
            }
            btnBack.setOnSafeClickListener {
                goBack()
            }
        }
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        with(binding) {
            // When back is not allowed, the same control reads Continue, the arrow icon is hidden,
            // and the label's left margin is set to 0 so it sits flush; otherwise the margin is
            // left unchanged.
            tvBack.text = if (viewModel.allowBackButton) StringUtils.getString(R.string.backMessage) else StringUtils.getString(R.string.Continue)
            imgBack.visibility = if (viewModel.allowBackButton) View.VISIBLE else View.GONE
            val params = tvBack.layoutParams as ViewGroup.MarginLayoutParams
            if (!viewModel.allowBackButton) {
                params.leftMargin = 0
                tvBack.layoutParams = params
            }
        }
    }

    override fun observeLoading() {
        super.observeLoading()
        collectFlow(viewModel.mappingGuestFlow.onEach {
            // The loading indicator stays on only while the emission is SdkResult.Idle.
            loading(it is SdkResult.Idle)
            // A single OK button with the SDK dialog background, passed only to the EmptyState
            // error dialog.
            val buttons = arrayOf(ButtonBuilder.create(
                TextConfig(text = StringUtils.getString(R.string.ok)),
                -1,
                false,
                ButtonConfig(0)
            )
                .withBackground(R.drawable.sdk_diablog_button))
            with(it) {
                var buttonCallback: (() -> Unit)? = null
                var message = ""
                if (this is SdkResult.EmptyState) {
                    // showPanel is given as the dialog's callback, so the form can come back after
                    // this error.
                    ErrorDialogManager.instance.showErrorDialog(buttons) {
                        showPanel()
                    }
                }
                if (this is SdkResult.Success) {
                    val resultCode = code
                    val guest = data
                    // Code 1 builds a localized success message that includes the entered email,
                    // and gameId gnm (matched in any case) uses the forget-password text instead.
                    // Code 2 shows the message carried in data. Any other code leaves the message
                    // empty.
                    when (resultCode) {
                        1 -> {
                            message = StringUtils.getString(R.string.protectGuestSuccessfullyMessage, binding.txtEmail.text)
                            if (viewModel.gameInfo.gameId.equals("gnm", ignoreCase = true)) {
                                message = StringUtils.getString(R.string.forgetPasswordSuccessfullyMessage, binding.txtEmail.text)
                            }
                        }
                        2 -> {
                            message = guest.message
                        }
                    }
                    // Whatever the code, the alert action loads user info for the trimmed email
                    // and sends it to the parent with is_back false.
                    buttonCallback = {
                        viewModel.loadUserInfo(binding.txtEmail.text.trim().toString(),
                            callback = { userInfo ->
                                setFragmentResult(Bundle().apply {
                                    putBoolean("is_back", false)
                                    putParcelable("user_info", userInfo)
                                }, notifyParent = true)
                            }
                        )

                    }
                }
                if (this is SdkResult.ErrorState) {
                    message = error.message.orEmpty()
                    // A message containing @ is wrapped in the invalid-format template, with the
                    // message as its argument.
                    if (message.contains("@")) {
                        message = StringUtils.getString(R.string.invalidInfoFormatMessage, message)
                    }
                    // Errors and timeouts restore the panel so the user can correct the fields and
                    // submit again.
                    buttonCallback = {
                        showPanel()
                    }
                }
                if (this is SdkResult.ApiResultTimeout) {
                    message = error.message.orEmpty()
                    if (message.contains("@")) {
                        message = StringUtils.getString(R.string.invalidInfoFormatMessage, message)
                    }
                    buttonCallback = {
                        showPanel()
                    }
                }
                if (this is SdkResult.ApiResultNetworkError) {
                    buttonCallback = {
                        showPanel()
                    }
                    message = error.message.orEmpty()
                }
                showAlertWithAction(message = message, action = buttonCallback)
            }
        }, flowScope)
    }

    private fun updateAgreeButton() {
        with(binding) {
            // Only presence is checked here; both passwords are passed to register as they are.
            val enable = txtEmail.text.hasText() && txtPassword.text.hasText() && txtRePassword.text.hasText()
            btnAgree.isEnabled = enable
        }
    }

    /**
     * Reverses submitForm by showing the parent, if it is a BaseViewBindingFragment, and this
     * form's panel.
     */
    private fun showPanel() {
        val parentFragment = this.parentFragment
        (parentFragment as? BaseViewBindingFragment<*, *>)?.setVisible(true)
        binding.panel.visibility = View.VISIBLE
    }

    private fun submitForm() {
        val parentFragment = this.parentFragment
        (parentFragment as? BaseViewBindingFragment<*, *>)?.setVisible(false)
        binding.panel.visibility = View.GONE
        // The email is trimmed, but the passwords are sent exactly as typed.
        val email = binding.txtEmail.text.toString().trim()
        val password = binding.txtPassword.text.toString()
        val repassword = binding.txtRePassword.text.toString()
        viewModel.register(email, password, repassword)
    }
    fun goBack(){
        val parentFragment = this.parentFragment
        (parentFragment as? BaseViewBindingFragment<*, *>)?.setVisible(false)
        // is_back true marks a back action for the parent; is_allow_back_button passes the view
        // model flag along with it.
        val data = Bundle().apply {
            putBoolean("is_back", true)
            putBoolean("is_allow_back_button", viewModel.allowBackButton)
        }

        setFragmentResult(data, notifyParent = true)
    }

}
