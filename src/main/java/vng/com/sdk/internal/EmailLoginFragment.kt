/*
 * Runs the email login screen: it collects an email and a password, sends them through
 * LoginViewModel, and reacts to each state emitted on userFlow. onBindingReady wires the field
 * watchers and buttons, and onLayoutReady fills in a known email. submitLogin hides the parent and
 * this form while the request runs, and error dialogs bring them back through showFormAndCollapse.
 * A successful login or register result is dispatched to ReceiverRegistry under "login_with_email"
 * with the UserInfo attached. Backing out dispatches a request with no extras.
 */
package vng.com.sdk.internal

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.R
import vng.com.sdk.core.data.models.UserInfo

internal class EmailLoginFragment : BaseViewBindingFragment<EmailLoginBinding, LoginViewModel>() {

  override fun isSetupRequired(): Boolean = true

  override fun getViewModelClass(): Class<LoginViewModel> = LoginViewModel::class.java

  override fun getWidthOverride(): Int? = ViewGroup.LayoutParams.MATCH_PARENT

  override fun inflateBinding(inflater: LayoutInflater): EmailLoginBinding {
    return EmailLoginBinding.inflate(layoutInflater)
  }

  override fun onBackPressed(first: Boolean, second: Boolean) {
    super.onBackPressed(first, second)
    // After the base handling, system back leaves the same way as the on-screen back button.
    openLoginWithEmail()
  }

  override fun onBindingReady() {
    super.onBindingReady()
    with(binding) {
      // Both fields recompute the same state, so the login button tracks the current contents of
      // both.
      edtEmail.afterTextChanged { updateLoginEnabled() }
      edtPassword.afterTextChanged { updateLoginEnabled() }
      btnBack.setOnSafeClickListener(::onBackClicked)
      btnForgot.setOnSafeClickListener(::openForgotPassword)
      btnLogin.setOnSafeClickListener(::onLoginClicked)
      btnRegister.setOnSafeClickListener(::openRegister)
    }
  }

  override fun onLayoutReady() {
    super.onLayoutReady()
    // setEmailText ignores an empty value, so any text already in the field is kept in that case.
    viewModel.fetchUserInfo {
      setEmailText(it)
    }
    // OR keeps the existing paint flags and adds underlining.
    binding.btnForgot.paintFlags =
      binding.btnForgot.paintFlags or Paint.UNDERLINE_TEXT_FLAG
  }

  override fun observeLoading() {
    super.observeLoading()
    viewModel.userFlow.onEach {
      // The spinner shows only while the state is Idle and hides on every other state.
      loading(it is SdkResult.Idle)
      // This single OK button is used only by the EmptyState dialog below.
      val errorResponse = ResponseBuilderHelper.buildResponse(
        TextConfig(StringUtils.getString(R.string.ok)),
        -1,
        false,
        ButtonConfig(0)
      ).setPriority(R.drawable.sdk_diablog_button)
      // Errors and timeouts both show the message and report it with code "-1".
      if (it is SdkResult.ErrorState) {
        val message = it.error.message
        showErrorDialog(message)
        viewModel.handleErrorLoginResult("-1", message)
      } else if (it is SdkResult.ApiResultTimeout) {
        val message = it.error.message
        showErrorDialog(message)
        viewModel.handleErrorLoginResult("-1", message)
      } else if (it is SdkResult.ApiResultNetworkError) {
        // A network error only shows the dialog and is not reported to handleErrorLoginResult.
        showErrorDialog(it.error.message)
      } else if (it is SdkResult.EmptyState) {
        // When the dialog closes, its callback restores the hidden form.
        ErrorDialogManager.instance.showErrorDialog(arrayOf(errorResponse)) {
          showFormAndCollapse()
        }
      } else if (it is SdkResult.Success) {
        // On success the form stays hidden, and the UserInfo is broadcast with the email that was
        // checked.
        val userInfo = ResponseHelper.execute(it) as UserInfo
        viewModel.validateEmail(binding.edtEmail.text.toString())
        this.baseActivity?.let { activity ->
				ReceiverRegistry.getInstance(activity).dispatch(
              BroadcastRequest(Intent("login_with_email").apply {
						putExtra("user_info", userInfo)
				}), "login_with_email")
			}
		}
	}.launchIn(lifecycleScope)
  }

  private fun onBackClicked(v: View) {
    openLoginWithEmail()
  }

  private fun onLoginClicked(v: View) {
    submitLogin()
  }

  /**
   * The register screen is pushed on the parent, and its result is routed to onRegisterResult.
   */
  private fun openRegister(v: View) {
      (parentFragment as? BaseViewBindingFragment<*, *>)?.pushFragment(
		  EmailRegisterFragment(),
		  NavConfig(FragmentResult("open_email_register", { key, bundle ->
			  onRegisterResult(key, bundle)
		  }))
	  )
  }

  private fun onRegisterResult(key: String, bundle: Bundle?) {
	  // Results for any other key are ignored.
	  if (key != "open_email_register") return
	  val userInfo = bundle?.getParcelableCompat<UserInfo>("user_info")
	  // If no UserInfo came back, nothing is dispatched; otherwise user_update=true marks the
	  // broadcast as coming from registration.
	  if (userInfo != null) {
      this.baseActivity?.let {
			  ReceiverRegistry.getInstance(it).dispatch(
				  BroadcastRequest(Intent("login_with_email").apply {
					  putExtra("user_info", userInfo)
					  putExtra("user_update", true)
				  }), "login_with_email")
		  }
	  }
  }

  private fun openForgotPassword(v: View) {
    (parentFragment as? BaseViewBindingFragment<*, *>)?.pushFragment(EmailForgotPasswordFragment())
  }

  /**
   * The parent is hidden, and the broadcast carries a bare BroadcastRequest with no intent.
   */
  private fun openLoginWithEmail() {
    (parentFragment as? BaseViewBindingFragment<*, *>)?.setVisible(false)
    this.baseActivity?.let {
	    ReceiverRegistry.getInstance(it).dispatch(BroadcastRequest(), "login_with_email")
    }
  }

  private fun updateLoginEnabled() {
    with(binding) {
      // Any non-empty text enables the button, including whitespace such as a single " ".
      btnLogin.isEnabled =
        edtEmail.text.isNotEmpty() && edtPassword.text.isNotEmpty()
    }
  }

  /**
   * The parent and this root are hidden before the request; only showFormAndCollapse makes them
   * visible again.
   */
  private fun submitLogin() {
    (parentFragment as? BaseViewBindingFragment<*, *>)?.setVisible(false)
    with(binding) {
      root.visibility = View.GONE
      val email = edtEmail.text.toString()
      val password = edtPassword.text.toString()
      viewModel.loginWithEmail(
      	email,
        password
      )
    }
  }

  /**
   * Undoes the hiding done in submitLogin.
   */
  private fun showFormAndCollapse() {
    (parentFragment as? BaseViewBindingFragment<*, *>)?.setVisible(true)
    with(binding) {
      root.visibility = View.VISIBLE
    }
  }

  private fun setEmailText(email: String) {
    binding.edtEmail.run {
      if (email.isNotEmpty()) setText(email)
    }
  }

  /**
   * Any dialog response restores the form, and a null message is shown as empty text.
   */
  private fun showErrorDialog(message: String?) {
    baseActivity?.let {
      DialogHelper.showDialog(
        activity = it,
        messageConfig = TextConfig(message.orEmpty()),
        callback = { _, _ -> showFormAndCollapse() },
        responses = arrayOf(
          ResponseBuilderHelper.buildResponse(
            TextConfig(StringUtils.getString(R.string.ok)),
            -1,
            false,
            ButtonConfig(0)
          ).setPriority(R.drawable.sdk_diablog_button)
        )
      )
    }
  }

  override fun inject(injectionComponent: SdkSubcomponent) {
    injectionComponent.inject(this)
  }
}
