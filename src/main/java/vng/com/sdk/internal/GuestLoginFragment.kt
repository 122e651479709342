/*
 * Runs guest sign-in as a fragment. Once the layout is ready it asks the view model to create the
 * user, then observes userInfoFlow. Each SdkResult is turned into a "login_with_guest" IntentEvent
 * sent through EventDispatcher: success carries "user_info", errors and timeouts carry
 * "error_message", and a cancel carries no extra. Every path that ends the flow sets the
 * processing flag before calling onBackPressed(true, false). The override only closes the fragment
 * while that flag is set, so a call made without it does nothing.
 */
package vng.com.sdk.internal

import android.content.Intent
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.R
import vng.com.sdk.core.data.models.UserInfo

internal class GuestLoginFragment : BaseViewBindingFragment<LayoutBinding, SocialLoginViewModel>() {

    override fun inflateBinding(inflater: LayoutInflater): LayoutBinding {
        // The binding is inflated without attaching it to a parent.
        return LayoutBinding.inflate(layoutInflater, null, false)
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        // Results come back through userInfoFlow, which is observed in observeLoading.
        viewModel.createUserFromSocial()
    }

    override fun observeLoading() {
        super.observeLoading()

        // Collection is tied to lifecycleScope, and the loading indicator shows only while the
        // result is Idle.
        viewModel.userInfoFlow.onEach { result: SdkResult<UserInfo> ->
            loading(result is SdkResult.Idle)
            // This single OK button is only used by the EmptyState error dialog.
            val buttons = arrayOf(
                ResponseBuilderHelper.buildResponse(
                    DialogItem.Label(R.string.ok.ContextUtils_getString()),
                    -1,
                    false,
                    DialogItem.Button(0)
                ).withBackground(R.drawable.sdk_diablog_button)
            )
            if (result is SdkResult.EmptyState) {
                // The dialog's callback reports a network error message through onGuestError.
                ErrorDialogManager.instance.showErrorDialog(buttons) {
                    onGuestError(ErrorInfo.factory.network().buildMessage())
                }
            }
            val toastMsg: String?
            val positiveAction: (() -> Unit)?
            if (result is SdkResult.Success) {
                val userInfo = result.data
                // A success only carries a message when its code is 2; otherwise the alert gets
                // null text.
                toastMsg = if (result.code == 2) result.message else null
                positiveAction = {
                    onGuestSuccess(userInfo)
                }
            } else {
                toastMsg = null
                positiveAction = null
            }
            // These checks are separate ifs rather than a when block, so each one is tested
            // against the same result.
            if (result is SdkResult.ErrorState) {
                onGuestError(result.error.buildMessage())
            }
            if (result is SdkResult.ApiResultTimeout) {
                onGuestError(result.error.buildMessage())
            }
            if (result is SdkResult.Cancelled) {
                result.reason
                loginAsGuest()
            }
            // This runs for every emission, and any result other than Success passes a null
            // message and a null action.
            showAlertWithAction(
                message = toastMsg,
                action = positiveAction,
            )
        }.launchIn(lifecycleScope)
    }

    override fun getViewModelClass(): Class<SocialLoginViewModel> {
        return SocialLoginViewModel::class.java
    }

    override fun inject(injectionComponent: SdkSubcomponent) {
        injectionComponent.inject(this)
    }

    override fun isBackBlocked(): Boolean = true

    private fun onGuestSuccess(userInfo: UserInfo) {
        // The login type is set before sending, so the receiver gets a UserInfo already marked as
        // GUEST.
        userInfo.loginType = LoginType.GUEST
        // Without this flag, the onBackPressed call below would be ignored by the override.
        viewModel.setProcessing(true)
        // If there is no baseActivity, nothing is sent and the fragment stays open with processing
        // still set.
        baseActivity?.let { activity ->
            val intent = Intent("login_with_guest")
            intent.putExtra("user_info", userInfo)
            EventDispatcher.getInstance(activity).send(IntentEvent(intent), "login_with_guest")
            onBackPressed(true, false)
        }
    }

    private fun onGuestError(toastKey: String) {
        viewModel.setProcessing(true)
        baseActivity?.let { activity ->
            val intent = Intent("login_with_guest")
            // The "error_message" extra replaces "user_info", so receivers can tell success, error
            // and cancel apart by which extra is present.
            intent.putExtra("error_message", toastKey)
            EventDispatcher.getInstance(activity).send(IntentEvent(intent), "login_with_guest")
            onBackPressed(true, false)
        }
    }

    private fun loginAsGuest() {
        viewModel.setProcessing(true)
        baseActivity?.let { activity ->
            val intent = Intent("login_with_guest")
            EventDispatcher.getInstance(activity).send(IntentEvent(intent), "login_with_guest")
            onBackPressed(true, false)
        }
    }

    override fun onBackPressed(
        manualDismiss: Boolean,
        fromUser: Boolean
    ) {
        // The flag is cleared before delegating, so a second back press does nothing. If the
        // parent is not a BaseViewBindingFragment, only the flag is reset.
        if (viewModel.isProcessing()) {
            viewModel.setProcessing(false)
            (parentFragment as? BaseViewBindingFragment<*, *>)?.onBackPressed(
                manualDismiss,
                fromUser
            )
        }
    }

}
