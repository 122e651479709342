package vng.com.sdk.internal

import android.view.LayoutInflater
import kotlinx.coroutines.flow.onEach

/**
 * The ZingID form of the secure-account flow (SecureAccountType.ZING_SECURE_ACCOUNT), pushed by
 * SecureAccountFragment with the secure channels under "secure_channels": the account and password
 * go to the server under that secure session; it answers as DialogScreen does.
 */
internal class ZingSecureAccountFragment : BaseViewBindingFragment<ZingLinkingBinding, ZingSecureAccountViewModel>() {

    override fun getViewModelClass(): Class<ZingSecureAccountViewModel> = ZingSecureAccountViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater): ZingLinkingBinding = ZingLinkingBinding.inflate(inflater)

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
                binding.txtAccount.text.toString(),
                binding.txtPassword.text.toString()
            )
        }
        binding.btnCancel.setOnSafeClickListener { closeSecureForm(secureSessionID) }
    }

    override fun observeLoading() {
        super.observeLoading()
        collectWhenResumed(viewModel.events.onEach {
            showSecureResult(it, secureSessionID, binding.txtAccount.text.toString())
        }, viewScope)
    }
}
