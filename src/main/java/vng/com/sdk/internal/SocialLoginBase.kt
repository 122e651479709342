package vng.com.sdk.internal

import androidx.fragment.app.FragmentActivity
import com.google.android.gms.common.api.Status
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType

/**
 * Lớp trừu tượng (abstract) cơ sở cho các dịch vụ đăng nhập xã hội (social), dùng cho đăng nhập Google.
 */
internal abstract class SocialLoginBase : BaseSocialLogin() {
    // Lazy property để lấy client ID cho Google API
    val clientId: String by lazy {
        // Resolved on first access; if no client ID is configured this throws, so first use
        // surfaces the configuration error.
        resolveClientId()
    }

    /**
     * Phương thức abstract để thực hiện đăng nhập Google. Callback nhận SdkCredentials (có thể null nếu có lỗi) và Status.
     */
    abstract fun signInWithGoogleStatus(context: FragmentActivity, callback: (SdkCredentials?, Status) -> Unit)

    /**
     * Phương thức abstract để thực hiện đăng nhập Google. Callback nhận SdkCredentials (có thể null nếu có lỗi).
     */
    abstract fun signInWithGoogle(context: FragmentActivity, callback: (SdkCredentials?) -> Unit)

    /**
     * Phương thức abstract để xử lý đăng nhập với tài khoản đã chọn. Callback nhận SocialUserInfo (có thể null nếu có lỗi).
     */
    abstract fun signInWithAccount(
        context: FragmentActivity,
        selectedAcc: SdkCredentials?,
        callback: (SocialUserInfo?) -> Unit,
    )

    /**
     * Phương thức abstract để kiểm tra tài khoản Google; khi trả về true thì cần đăng nhập lại để lấy tài khoản mới.
     */
    abstract fun isAccountValid(account: SdkCredentials?): Boolean

    /**
     * Phương thức abstract để lấy tài khoản Google từ context.
     */
    abstract fun getAccount(context: FragmentActivity): SdkCredentials?

    /**
     * Phương thức abstract để xử lý thông tin người dùng.
     */
    abstract fun signOut(userInfo: UserInfo?)

    /**
     * Phương thức chính để xử lý đăng nhập Google.
     */
    override fun refreshLoginState(context: FragmentActivity) {
        // The base refresh runs before the Google status check.
        super.refreshLoginState(context)
        signInWithGoogleStatus(context) { acc, status ->
            if (isAccountValid(acc)) {
                // Bắt đầu đăng nhập Google từ giao diện frontend
                signInWithGoogle(context) { selectedAcc ->
                    // Xử lý đăng nhập với tài khoản đã chọn và thọn thông tin người dùng
                    signInWithAccount(context, selectedAcc) { userInfo ->
                        if (userInfo != null) {
                            // Gọi callback do lớp cha cung cấp để gửi kết quả
                            if (router?.onUserLoaded(userInfo) == null) {
                                handleStatusError(Status.RESULT_INTERNAL_ERROR)
                            }
                        } else {
                            handleStatusError(Status.RESULT_INTERNAL_ERROR)
                        }
                    }
                }
            } else {
                // nếu account k hợp lệ thì đăng nhập lại với accountinfo
                if (acc != null) {
                    signInWithAccount(context, acc) { userInfo ->
                        if (userInfo != null) {
                            // Gọi callback do lớp cha cung cấp để gửi kết quả
                            if (router?.onUserLoaded(userInfo) == null) {
                                handleStatusError(Status.RESULT_INTERNAL_ERROR)
                            }
                        } else {
                            handleStatusError(Status.RESULT_INTERNAL_ERROR)
                        }
                    }
                } else {
                    // With no account at all, the original status from the Google call decides
                    // which error is reported.
                    handleStatusError(status)
                }
            }
        }
    }

    /**
     * Phương thức xác thực đầu vào ban đầu.
     */
    override fun validateInput(): Pair<Boolean, String> = StringUtils.isValidValue(clientId) to "Please check client id"

    /**
     * Luôn trả về true.
     */
    override fun isLoading(): Boolean = true

    /**
     * Luôn trả về true.
     */
    override fun isSilentLogin(): Boolean = true

    /**
     * Trả về loại đăng nhập xã hội là GOOGLE.
     */
    override fun getSocialType(): SocialType = SocialType.GOOGLE

    /**
     * Phương thức cập nhật phiên đăng nhập hiện tại.
     */
    override fun updateSession(context: FragmentActivity, userInfo: UserInfo) {
        super.updateSession(context, userInfo)
        // When no new sign-in is needed the existing user is reported as updated without touching
        // stored data.
        if (isAccountValid(getAccount(context))) {
            signInWithGoogle(context) { selectedAcc ->
                signInWithAccount(context, selectedAcc) {
                    if (it != null) {
                        // Cập nhật thông tin người dùng
                        userInfo.oauthen = it.userToken
                        userInfo.tokenForBusiness = it.tokenForBusiness
                        // The service is notified only after the store write succeeds; a failed
                        // write sends no update.
                        userConfig.updateDataStore(
                            { putUserInfo(loginType, userInfo) },
                            CallbackWithScope(onSuccess = {
                                router?.onUserUpdated(userInfo, true)
                            })
                        )
                    } else {
                        handleStatusError(Status.RESULT_INTERNAL_ERROR)
                    }
                }
            }
        } else {
            router?.onUserUpdated(userInfo, true)
        }
    }

    /**
     * Resolves client ID
     */
    private fun resolveClientId(): String = social?.clientId.let {
        // let keeps the nullable value so a missing social config and a missing client ID both
        // throw the same error.
        it ?: throw PassException.factory.create(
            PassExceptionType.LOGIN_SOCIAL_GOOGLE_CLIENT_ID,
            "Please check client id"
        )
    }

    /**
     * Phương thức xử lý lỗi đăng nhập dựa trên trạng thái.
     */
    private fun handleStatusError(status: Status) {
        // Status values are matched by equality, so the code and message of a status affect which
        // branch runs.
        when (status) {
            Status.RESULT_CANCELED -> {
                val msg =
                    ErrorInfo(ErrorCode.CANCEL_LOGIN_CODE, formatArgs = arrayOf(loginType.value))
                        .buildMessage()
                router?.onLoginCancelled(loginType, msg)
            }

            // These statuses, including code 7, are treated as network trouble and reported to the
            // service as a cancellation with a network message.
            Status.RESULT_DEAD_CLIENT,
            Status.RESULT_INTERNAL_ERROR,
            Status.RESULT_TIMEOUT,
            Status.RESULT_INTERRUPTED,
            Status(7),
                -> {
                val msg =
                    ErrorInfo(ErrorCode.NETWORK_ERROR_CODE, formatArgs = arrayOf(ErrorCodeConfig(
                        ApiType.GgLogin
                    ))).buildMessage()

                router?.onLoginCancelled(loginType, msg)
            }

            else -> {
                val msg = status.statusMessage
                // Without a status message, a generic cancel message is sent through onLoginError
                // rather than onLoginCancelled.
                if (msg == null) {
                    val msg2 =
                        ErrorInfo(
                            ErrorCode.CANCEL_LOGIN_CODE,
                            formatArgs = arrayOf(loginType.value)
                        ).buildMessage()
                    router?.onLoginError(loginType, msg2) // Cancel login
                } else {
                    // A status that has its own message is passed through unchanged as a
                    // cancellation.
                    router?.onLoginCancelled(loginType, msg)
                }
            }
        }
    }

    override fun onUserInfoReceived(userInfo: UserInfo?) {
        signOut(userInfo)
    }
}
