/*
 * Drives an email registration form: edits in the three fields toggle the register button,
 * submitting hides the form and hands the inputs to RegisterViewModel.register, and results
 * arriving on sharedUserFlow either return the user info as a fragment result or show a message
 * and bring the form back. The form and the parent fragment are hidden together on submit and
 * shown together again on failure, so submitRegistration and showForm must stay paired.
 */
package vng.com.sdk.internal

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.R
import vng.com.sdk.core.data.models.UserInfo

class EmailRegisterFragment : BaseViewBindingFragment<EmailRegisterBinding, RegisterViewModel>() {
    override fun isSetupRequired(): Boolean = false

    override fun getViewModelClass(): Class<RegisterViewModel> {
        return RegisterViewModel::class.java
    }

    override fun getWidthOverride(): Int? = ViewGroup.LayoutParams.MATCH_PARENT
    override fun inflateBinding(inflater: LayoutInflater): EmailRegisterBinding =
        EmailRegisterBinding.inflate(layoutInflater)

    override fun inject(injectionComponent: SdkSubcomponent) {
        injectionComponent.inject(this)
    }

    override fun onBindingReady() {
        super.onBindingReady()
        // Each of the three watchers re-checks all fields after every edit, so the button state
        // follows whichever field changed last.
        binding.editEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                updateRegisterButton()
            }
        })
        binding.edtPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                updateRegisterButton()
            }
        })
        binding.edtRePassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                updateRegisterButton()
            }
        })
        binding.btnBack.setOnSafeClickListener {
            baseActivity?.onBackPressed(true)
        }
        binding.btnRegister.setOnSafeClickListener {
            submitRegistration()
        }
    }

    override fun observeLoading() {
        super.observeLoading()
        // Runs for every emission while lifecycleScope is active; message and action are rebuilt
        // per result, so Idle, EmptyState or any other unmatched result passes null for both.
        viewModel.sharedUserFlow.onEach { result ->
            loading(result is SdkResult.Idle)
            var message: String? = null
            // This single OK button is only used by the EmptyState dialog below.
            val buttons = arrayOf(
                ResponseBuilderHelper.buildResponse(
                    BaseDialogFragment.TextConfig(StringUtils.getString(R.string.ok)),
                    -1,
                    false,
                    BaseDialogFragment.ButtonConfig(0)
                ).withBackground(R.drawable.sdk_diablog_button)
            )
            if (result is SdkResult.EmptyState) {
                // ErrorDialogManager supplies its own network-error text, so no alert message is
                // set for this case; pressing the button restores the form.
                ErrorDialogManager.showErrorDialog(buttons) {
                    showForm()
                }
            }
            var action: (() -> Unit)? = null
            if (result is SdkResult.Success) {
                val code = result.currentResultCode()
                val resultMessage = result.currentMessage()
                val userInfo = result.getCurrentObj()
                // Show the returned message only for result code 2
                if (code == 2) {
                    message = resultMessage
                }
                // On success the action saves and returns the user whatever the code is; for any
                // code other than 2 the message stays null.
                action = { saveUserInfoAndNavigate(userInfo) }
            }
            // Error, timeout and network failures each take their text from the attached error and
            // pair it with an action that reopens the form.
            if (result is SdkResult.ErrorState) {
                message = (result as SdkResult.ErrorState).error.buildMessage()
                action = { showForm() }
            }
            if (result is SdkResult.ApiResultTimeout) {
                message = (result as SdkResult.ApiResultTimeout).error.buildMessage()
                action = { showForm() }
            }
            if (result is SdkResult.ApiResultNetworkError) {
                message =
                    (result as SdkResult.ApiResultNetworkError).error.buildMessage()
                action = { showForm() }
            }

            showAlertWithAction(
                message = message,
                action = action)
        }.launchIn(lifecycleScope)
    }

    /**
     * Tags the returned user as an email login with the address currently in the field, then
     * passes it back under the key user_info.
     */
    private fun saveUserInfoAndNavigate(userInfo: UserInfo) {
        userInfo.loginType = LoginType.EMAIL
        userInfo.emailInternal = binding.editEmail.text.toString()
        val resultBundle = Bundle().apply {
            putParcelable("user_info", userInfo)
        }
        setFragmentResult(resultBundle, true)
    }

    private fun updateRegisterButton() {
        // Enabled only when hasText accepts all three fields; an edit to any one field
        // re-evaluates the other two as well.
        binding.btnRegister.isEnabled = hasText(binding.editEmail.text)
                && hasText(binding.edtPassword.text)
                && hasText(binding.edtRePassword.text)
    }

    private fun showForm() {
        (parentFragment as? BaseViewBindingFragment<*, *>)?.setVisible(true)
        binding.root.isVisible = true
    }

    /**
     * Hides the form before the request starts; only the email is trimmed, while both passwords go
     * to register exactly as typed.
     */
    private fun submitRegistration() {
        (parentFragment as? BaseViewBindingFragment<*, *>)?.setVisible(false)
        binding.root.isVisible = false
        val email = binding.editEmail.text.toString().trim()
        val password = binding.edtPassword.text.toString()
        val rePassword = binding.edtRePassword.text.toString()
        viewModel.register(email, password, rePassword)
    }
}
