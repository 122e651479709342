package vng.com.sdk.internal

import android.view.LayoutInflater
import androidx.core.os.bundleOf
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.R

/**
 * The email form of the secure-account flow (SecureAccountType.EMAIL_SECURE_ACCOUNT), pushed by
 * SecureAccountFragment with the secure channels under "secure_channels". The email, the password
 * and its retype go to the server under that secure session; the request checks the input.
 */
internal class DialogScreen : BaseViewBindingFragment<EmailLinkingBinding, SecureAccountViewModel>() {

    override fun getViewModelClass(): Class<SecureAccountViewModel> = SecureAccountViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater): EmailLinkingBinding = EmailLinkingBinding.inflate(inflater)

    override fun inject(component: SdkSubcomponent) {
        component.inject(this)
    }

    override fun isSetupRequired(): Boolean = false

    private val secureSessionID: String get() = viewModel.secureInfo?.sessionKey.orEmpty()

    override fun onBindingReady() {
        super.onBindingReady()
        binding.btnContinue.setOnSafeClickListener {
            viewModel.submitSecureAccount(
                secureSessionID,
                binding.txtEmail.text.toString(),
                binding.txtPassword.text.toString(),
                binding.txtRePassword.text.toString()
            )
        }
        binding.btnCancel.setOnSafeClickListener { closeSecureForm(secureSessionID) }
    }

    override fun observeLoading() {
        super.observeLoading()
        collectWhenResumed(viewModel.events.onEach {
            showSecureResult(it, secureSessionID, binding.txtEmail.text.toString())
        }, viewScope)
    }
}

/**
 * The answer of a secure-account form (DialogScreen, ZingSecureAccountFragment) to
 * SecureAccountFragment: a secured account closes the form with the name that was entered; an
 * error shows its message and keeps the form.
 */
internal fun BaseViewBindingFragment<*, *>.showSecureResult(
    result: SdkResult<LoginResponse>,
    secureSessionID: String,
    inputName: String
) {
    loading(result is SdkResult.Idle)
    when (result) {
        is SdkResult.Success -> setFragmentResult(
            bundleOf("secureSessionID" to secureSessionID, "input_name" to inputName, "is_back" to false),
            notifyParent = true
        )
        is SdkResult.ErrorState -> showAlertWithAction(message = result.error.message)
        is SdkResult.ApiResultTimeout -> showAlertWithAction(message = result.error.message)
        is SdkResult.ApiResultNetworkError -> showAlertWithAction(message = result.error.message)
        is SdkResult.EmptyState -> ErrorDialogManager.showErrorDialog(
            arrayOf(BaseDialogFragment.ButtonConfig(0).setText(BaseDialogFragment.TextConfig(StringUtils.getString(R.string.ok))))
        ) {}
        else -> Unit
    }
}

/** Cancel: the form closes and SecureAccountFragment starts the secure session again. */
internal fun BaseViewBindingFragment<*, *>.closeSecureForm(secureSessionID: String) {
    setFragmentResult(bundleOf("secureSessionID" to secureSessionID, "is_back" to true), notifyParent = true)
}
