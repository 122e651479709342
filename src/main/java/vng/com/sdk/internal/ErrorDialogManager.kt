package vng.com.sdk.internal

import androidx.fragment.app.FragmentActivity

object ErrorDialogManager {

    /** The screens' other call form, ErrorDialogManager.instance.showErrorDialog(...). */
    val instance: ErrorDialogManager get() = this

    /**
     * Callbacks from every call made while one dialog is open are collected here and all run on a
     * single button press.
     */
    private val pendingCallbacks = mutableListOf<((BaseDialogFragment.ButtonConfig) -> Unit)>()
    private var dialogShowing = false

    /**
     * Hiển thị dialog lỗi mạng; callback được giữ lại cho đến khi người dùng nhấn nút.
     */
    fun showErrorDialog(
        buttons: Array<BaseDialogFragment.ButtonConfig>,
        callback: (BaseDialogFragment.ButtonConfig) -> Unit
    ) {
        pendingCallbacks.add(callback)
        PassSdk.getInstance().activityProvider.getCurrentActivity()?.let { activity ->
            if (!dialogShowing && activity is FragmentActivity) {
                dialogShowing = true
                DialogHelper.showDialog(
                    activity,
                    messageConfig = BaseDialogFragment.TextConfig(
                        ErrorInfo(ErrorCode.NETWORK_ERROR_CODE, ErrorCodeConfig(
                            ApiType.NoInternet)
                        ).buildMessage()
                    ),
                    callback = ::onDialogButtonPressed,
                    responses = buttons
                )
            }
        }
    }

    /**
     * Xử lý trả callback về khi người dùng nhấn nút trong dialog.
     */
    private fun onDialogButtonPressed(
        dialog: BaseDialogFragment<*, *>,
        button: BaseDialogFragment.ButtonConfig
    ) {
        // The queue and the showing flag are reset so the next error opens a new dialog, then every
        // previously queued callback gets the pressed button.
        val callbacks = pendingCallbacks.toList()
        pendingCallbacks.clear()
        dialogShowing = false
        callbacks.forEach { it.invoke(button) }
    }
}
