package vng.com.sdk.internal

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.R

class EmailForgotPasswordFragment : BaseViewBindingFragment<FragmentEmailForgotPasswordBinding, EmailForgotPasswordViewModel>() {
    override fun getViewModelClass(): Class<EmailForgotPasswordViewModel> {
        return EmailForgotPasswordViewModel::class.java
    }

    /**
     * -1 is returned as the width override for this fragment.
     */
    override fun getWidthOverride(): Int? {
        return -1
    }

    override fun inflateBinding(inflater: LayoutInflater): FragmentEmailForgotPasswordBinding {
        return FragmentEmailForgotPasswordBinding.inflate(layoutInflater)
    }

    override fun inject(injectionComponent: SdkSubcomponent) {
        injectionComponent.inject(this)
    }

    override fun isSetupRequired(): Boolean {
        return false
    }

    /**
     * The agree button starts in whatever state the layout gives it. It is only re-evaluated after
     * the email text changes.
     */
    override fun onBindingReady() {
        super.onBindingReady()
        binding.apply {

            // Bắt sự kiện textChangedListener của edtEmail
            edtEmail.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    updateAgreeButton()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            // Bắt sự kiện onClick của btnAgree
            btnAgree.setOnSafeClickListener {
                (parentFragment as? BaseViewBindingFragment<*, *>)?.setVisible(false)
                // The form and its parent are hidden while the reset request runs. showForm or
                // resetParentState brings them back depending on the outcome.
                binding.root.visibility = View.GONE
                viewModel.requestPasswordReset(edtEmail.text.toString())
            }

            // Bắt sự kiện onClick của btnBack
            btnBack.setOnSafeClickListener {
                baseActivity?.onBackPressed(interception = true)
            }
        }
    }

    override fun observeLoading() {
        super.observeLoading()
        // Each emitted state rebuilds the dialog buttons and picks a message plus an OK action.
        // The loading indicator is shown only while the state is Idle.
        viewModel.forgotPasswordFlow.onEach { forgotPasswordState ->
            loading(forgotPasswordState is SdkResult.Idle)

            // Khởi tạo message
            var message: String? = null
            var onOkClicked: (() -> Unit)? = null

            val okButton = DialogItem.Button(0)
            val buttons = arrayOf(
                ResponseBuilderHelper.buildResponse(
                    DialogItem.TextConfig(StringUtils.getString(R.string.ok)),
                    -1,
                    false,
                    okButton,
                ).setPriority(R.drawable.sdk_diablog_button)
            )

            // Nếu state là EmptyState, hiện dialog với nút OK
            if (forgotPasswordState is SdkResult.EmptyState) {
                // For an empty state the error dialog's OK returns to the form.
                // showAlertWithAction below still runs afterwards, with a null message.
                ErrorDialogManager.instance.showErrorDialog(buttons) {
                    showForm()
                }
            }

            // Nếu thành công và trả về code 1, thông báo forgetPasswordSuccessfullyMessage
            if (forgotPasswordState is SdkResult.Success) {
                val code = forgotPasswordState.code
                message = forgotPasswordState.message
                val data = forgotPasswordState.data

                // Only code 1 swaps in the success text with the entered email and leaves the
                // screen on OK. Any other code shows the server message, and OK returns to the
                // form.
                if (code == 1) {
                    message = StringUtils.getString(
                        R.string.forgetPasswordSuccessfullyMessage,
                        binding.edtEmail.text
                    )
                    onOkClicked = {
                        resetParentState()
                    }
                } else {
                    onOkClicked = {
                        showForm()
                    }
                }
            }

            // Nếu lỗi là DataState hoặc SessionError, thông báo theo error
            if (forgotPasswordState is SdkResult.ErrorState) {
                message = forgotPasswordState.error.errorMessage
                onOkClicked = {
                    showForm()
                }
            }

            // Nếu lỗi là Timeout, thông báo theo error
            if (forgotPasswordState is SdkResult.ApiResultTimeout) {
                message = forgotPasswordState.error.errorMessage
                onOkClicked = {
                    showForm()
                }
            }

            // Nếu lỗi là NetworkError, thông báo theo error
            if (forgotPasswordState is SdkResult.ApiResultNetworkError) {
                message = forgotPasswordState.error.errorMessage
                onOkClicked = {
                    showForm()
                }
            }
            // This runs for every state, including Idle. message and okAction stay null when no
            // branch above matched.
            showAlertWithAction(
                message = message,
                action = onOkClicked
            )

        }.launchInScope(viewScope)
    }

    /**
     * Makes the parent visible again and then pops back, so the user leaves the reset flow after
     * success.
     */
    private fun resetParentState() {
        (parentFragment as? BaseViewBindingFragment<*, *>)?.apply {
            this.setVisible(true)
            onBackPressed(interception = true)
        }
    }

    // bật/tắt btnAgree theo nội dung edtEmail
    private fun updateAgreeButton() = with(binding) {
        // Enabled only while the field holds a valid email. An empty field disables it.
        btnAgree.isEnabled = StringUtils.isValidEmail(edtEmail.text)
    }

    // hiện lại form
    private fun showForm() {
        (parentFragment as? BaseViewBindingFragment<*, *>)?.setVisible(true)
        binding.root.visibility = View.VISIBLE
    }
}
