/*
 * Drives the secure-account step of the SDK screen. When the view model reports a secure account,
 * it shows an agree-or-ignore dialog; otherwise it returns at once with a fragment result. While
 * resumed it collects two view-model flows. secureInfoFlow yields the available secure channels,
 * which become rows of channel buttons or a direct session start, and secureResultFlow reports the
 * outcome of a started session. Picking a channel pushes a child fragment on MainActivity, and its
 * result either restarts the session or marks the last user as secured. Exits go through
 * setFragmentResult with the show_user_notification_is_back flag, often after the stored secure
 * session in userConfig is cleared.
 */
package vng.com.sdk.internal

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.R
import vng.com.sdk.internal.BaseDialogFragment.ButtonConfig
import vng.com.sdk.internal.BaseDialogFragment.TextConfig
import vng.com.sdk.internal.core.data.models.SecureInfo
import vng.com.sdk.internal.core.ui.activities.main.MainActivity

internal class SecureAccountFragment : BaseViewBindingFragment<SdkFragmentSecureAccountBinding, SecureAccountViewModel3>() {

    override fun getViewModelClass(): Class<SecureAccountViewModel3> {
        return SecureAccountViewModel3::class.java
    }

    override fun inflateBinding(inflater: LayoutInflater): SdkFragmentSecureAccountBinding {
        return SdkFragmentSecureAccountBinding.inflate(layoutInflater)
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        // Only a secure account gets the dialog; otherwise the fragment reports back at once with
        // show_user_notification_is_back set to true.
        if (viewModel.isSecureAccount) {
            observeDataStore(
                viewModel.userConfig,
                CallbackWithScope { info ->
                    val username = info.getLastUserInfo()?.loginType?.value ?: ""
                    val title = StringUtils.getString(R.string.secureAccount)
                    // The message is filled with the last user's loginType value, or an empty
                    // string when there is no last user.
                    val message = StringUtils.getString(R.string.secureAccountInfoMessage, username)
                    val action = StringUtils.getString(R.string.agree)
                    // isError false gives two buttons: Ignore (id 1), which buttonHandler turns
                    // into a back result, and Agree (id 2), which looks for a stored secure
                    // session.
                    showDialogInternal(title, message, action, false, buttonHandler)
                }
            )
        } else {
            setFragmentResult(bundleOf("show_user_notification_is_back" to true), true, false)
        }
    }

    override fun inject(injectionComponent: SdkSubcomponent) {
        injectionComponent.inject(this)
    }

    override fun observeLoading() {
        super.observeLoading()
        // Null emissions are skipped; Idle turns the loading indicator on and any other state
        // turns it off.
        collectWhenResumed(viewModel.secureInfoFlow.onEach { result ->
            loading(result is SdkResult.Idle)
            if (result != null) {
                // Below the retry limit the dialog offers Ignore (id 1) and Retry (id 2); once the
                // limit is reached the isError branch leaves only a single OK button.
                val buttons = buildDialogButtons(
                    StringUtils.getString(R.string.retry),
                    viewModel.isRetryLimitReached()
                )
                if (result is SdkResult.EmptyState) {
                    ErrorDialogManager.instance.showErrorDialog(buttons) { button ->
                        if (viewModel.isRetryLimitReached() || button.getId() == 1) {
                            // The fragment leaves when the limit is reached or Ignore is pressed;
                            // Retry reloads user info and counts the attempt, so repeated empty
                            // states eventually offer only OK.
                            setFragmentResult(
                                bundleOf("show_user_notification_is_back" to true),
                                true
                            )
                        } else {
                            viewModel.observeUserInfo()
                            viewModel.incrementRetryCount()
                        }
                    }
                }
                if (result is SdkResult.Success) {
                    result.data.let { data ->
                        binding.contentLayout.visibility = View.VISIBLE
                        // A null sessionKey becomes empty; it is only used when there are no
                        // channel items.
                        val sessionID = data.sessionKey.orEmpty()
                        // The last user's stored secure session is cleared first, and the
                        // follow-up runs in the store callback, so buttons or the session start
                        // come after the write.
                        updateDataStore(viewModel.userConfig, { info ->
                            info.getLastUserInfo()?.let { info.setSecureSession(it.loginType, null) }
                            return@updateDataStore info
                        }, CallbackWithScope { _ ->
                            if ((data.items?.size ?: 0) > 0) {
                                showChannelButtons(data)
                            } else {
                                // With null or zero items there is no channel to pick, so the
                                // session starts directly with the session key.
                                viewModel.startSecureSession(sessionID)
                            }
                        })
                    }
                }
                // Errors and timeouts show the error text with a single OK button, which
                // buttonHandler maps to a back result.
                if (result is SdkResult.ErrorState) {
                    val message = result.error.message.orEmpty()
                    showDialogInternal(
                        StringUtils.getString(R.string.notice),
                        message,
                        StringUtils.getString(R.string.ok),
                        true, buttonHandler
                    )
                }
                if (result is SdkResult.ApiResultTimeout) {
                    val message = result.error.message.orEmpty()
                    showDialogInternal(
                        StringUtils.getString(R.string.notice),
                        message,
                        StringUtils.getString(R.string.ok),
                        true, buttonHandler
                    )
                }
            }
        }, lifecycleScope)

        // Each emission is a pair whose first value decides between refreshing the account in
        // place and leaving the fragment.
        collectWhenResumed(viewModel.secureResultFlow.onEach { state ->
            val (refreshAccount, result) = state
            loading(result is SdkResult.Idle)
            if (result != null) {
                if (result is SdkResult.Success) {
                    // When refreshing, the stored session is cleared before user info is reloaded;
                    // otherwise the fragment reports back.
                    ResponseHelper.execute(result).let {
                        if (refreshAccount) {
                            runAfterLoad {
                                viewModel.observeUserInfo()
                            }
                        } else {
                            setFragmentResult(
                                bundleOf("show_user_notification_is_back" to true),
                                true
                            )
                        }
                    }
                }
                // Failures make the same refresh-or-leave choice as success but show no message.
                if (result is SdkResult.ErrorState) {
                    val message = result.error.message.orEmpty()
                    navigateBack(refreshAccount)
                }
                if (result is SdkResult.ApiResultTimeout) {
                    val message = result.error.message.orEmpty()
                    navigateBack(refreshAccount)
                }
            }
        }, lifecycleScope)
    }

    /**
     * Clears the last user's stored secure session and calls complete only from the store
     * callback, so the caller's action follows the write. With no last user, the config passes
     * through unchanged.
     */
    private fun runAfterLoad(complete: () -> Unit) {
        updateDataStore(viewModel.userConfig, { info ->
            info.getLastUserInfo()?.let { info.setSecureSession(it.loginType, null) }
            return@updateDataStore info
        }, CallbackWithScope { _ ->
            complete.invoke()
        })
    }

    /**
     * Shared by the error and timeout paths: a refresh reloads user info, otherwise the fragment
     * closes with show_user_notification_is_back true.
     */
    private fun navigateBack(refreshAccount: Boolean) {
        if (refreshAccount) {
            viewModel.observeUserInfo()
        } else {
            setFragmentResult(bundleOf("show_user_notification_is_back" to true), true)
        }
    }

    private fun showChannelButtons(data: SecureInfo) {
        val items = data.items
        // A single channel skips the picker and opens its component directly.
        if (items != null && items.size == 1) {
            pushSecureComponent(LoginType.fromString(items[0]), data)
            return
        }
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // dp values become pixels: at density 2.0 each button is 80 px high, with 10 px margins on
        // every side.
        val density = resources.displayMetrics.density
        val buttonWidth = (density * 40f).toInt()
        val buttonSpacing = (density * 5f).toInt()
        // Every button gets the same weight, so buttons in a row share its width.
        val buttonParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            buttonWidth,
            1f
        )
        buttonParams.setMargins(buttonSpacing, buttonSpacing, buttonSpacing, buttonSpacing)
        with(binding) {
            // Items are laid out two per row, so five channels give rows of 2, 2 and 1. A row is
            // only added while baseActivity is available.
            items?.chunked(2)?.forEach { chunk ->
                baseActivity?.let { activity ->
                    LinearLayout(activity).apply {
                        layoutParams = params
                        orientation = LinearLayout.HORIZONTAL
                        chunk.forEach { value ->
                            val loginType = LoginType.fromString(value)
                            // Unrecognised channel strings produce no button, which can leave a
                            // row with fewer buttons or none.
                            if (loginType != LoginType.UNKNOWN) {
                                val button = LoginChannelButton(activity, loginType = loginType)
                                // The login type is read back from the clicked view, so each
                                // button opens its own channel's component.
                                button.setOnSafeClickListener { view ->
                                    pushSecureComponent(
                                        (view as LoginChannelButton).loginType,
                                        data
                                    )
                                }
                                addView(button, buttonParams)
                            }
                        }
                    }
                }?.also { contentLayout.addView(it) }
            }
        }
    }

    private fun pushSecureComponent(
        loginType: LoginType,
        secureInfo: SecureInfo
    ) {
        // Nothing happens when no fragment exists for the login type or the activity is not a
        // MainActivity.
        val fragment = SecureAccountType.createFragment(loginType)
        if (fragment != null) {
            (baseActivity as? MainActivity)?.let { activity ->
                val callback = FragmentResult("secure_account_to_secure_component") { key, info ->
                    if (key == "secure_account_to_secure_component") {
                        // get secureSessionID
                        val secureSessionID = info?.getString("secureSessionID").orEmpty()
                        // A missing result bundle counts as going back, and the session is then
                        // restarted with an empty session id.
                        val sourceName = info?.getString("input_name").orEmpty()
                        // isBack
                        if (info == null || info.getBoolean("is_back")) {
                            viewModel.startSecureSession(secureSessionID)
                        } else {
                            // On completion the last user is flagged with secureAcnStatus and
                            // stored again through addUserInfo; the success message names the
                            // channel from input_name.
                            updateDataStore(viewModel.userConfig, { currentInfo ->
                                currentInfo.getLastUserInfo()?.let { it.secureAcnStatus = true }
                                return@updateDataStore currentInfo.addUserInfo(currentInfo.getLastUserInfo())
                            }, CallbackWithScope { _ ->
                                val message = StringUtils.getString(
                                    R.string.secureAccountSuccessfullyMessage,
                                    sourceName
                                )
                                showAlertWithAction(null, message, null) {
                                    // After the alert's action, the stored session is cleared and
                                    // the fragment reports back with
                                    // show_user_notification_is_back false, the only exit here
                                    // that passes false.
                                    runAfterLoad {
                                        setFragmentResult(
                                            bundleOf("show_user_notification_is_back" to false),
                                            true
                                        )
                                    }
                                }
                            })
                        }
                    }
                }
                // The child is pushed with isAddFragment set and receives the SecureInfo under
                // secure_channels; its result comes back through the callback above.
                activity.pushFragment(
                    fragment,
                    NavConfig(callback, isAddFragment = true),
                    { bundle ->
                        bundle.putParcelable("secure_channels", secureInfo)
                    }
                )
            }
        }
    }

    private fun showDialogInternal(
        title: String,
        message: String,
        actionText: String,
        isError: Boolean,
        listener: ((BaseDialogFragment<*, *>, ButtonConfig) -> Unit)? = null
    ) {
        // The dialog needs a baseActivity and is skipped without one.
        val buttons = buildDialogButtons(actionText, isError)
        baseActivity?.let {
            DialogHelper.showAlertDialog(
                it, TextConfig(title), TextConfig(message),
                listener,
                *buttons
            )
        }
    }

    /**
     * Button ids drive buttonHandler: id 1 is Ignore or OK, and id 2 is the action.
     */
    private fun buildDialogButtons(
        actionText: String,
        isError: Boolean,
    )= if (!isError) {
        arrayOf(
            ResponseBuilderHelper.buildResponse(
                TextConfig(StringUtils.getString(R.string.ignore)),
                Color.WHITE,
                false,
                ButtonConfig(1)
            )
                .setPriority(R.drawable.sdk_diablog_button),
            ButtonConfig(2)
                .setText(
                    TextConfig(actionText)
                        .withTextColor(Color.WHITE)
                        .withAllCaps(false)
                )
                .setPriority(R.drawable.sdk_diablog_button)
        )
    } else {
        arrayOf(
            ResponseBuilderHelper.buildResponse(
                TextConfig(StringUtils.getString(R.string.ok)),
                Color.WHITE,
                false,
                ButtonConfig(1)
            ).setPriority(R.drawable.sdk_diablog_button)
        )
    }

    /**
     * Id 1 leaves with a back result; id 2 reuses the stored secure session for the last user's
     * login type, or reloads user info. Any other id does nothing.
     */
    private val buttonHandler: (BaseDialogFragment<*, *>, ButtonConfig) -> Unit = { _ , button ->
        if (button.getId() == 1) {
            setFragmentResult(bundleOf("show_user_notification_is_back" to true), true)
        } else if (button.getId() == 2) {
            observeDataStore(viewModel.userConfig, CallbackWithScope { info ->
                val sessionID = info
                    .getSecureSession(info.getLastUserInfo()?.loginType)
                // A session id rejected by StringUtils.isValid is treated as absent.
                val secureSessionID = if (StringUtils.isValid(sessionID)) sessionID else null
                if (secureSessionID != null) {
                    viewModel.startSecureSession(secureSessionID, true)
                } else {
                    viewModel.observeUserInfo()
                }
            })
        }
    }
}
