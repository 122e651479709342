/*
 * Tracks which login mode a login screen is in and turns that mode into yes/no checks, tracking
 * parameters and failure handling. loginMode starts as ShowLoginFormMode and is restored from
 * saved state under "login_mode". Otherwise it changes only through setLoginMode, which accepts
 * only a QuickLogin, and every check reads it at call time. A failed login signs the social
 * provider out, sends a failure log through loginRepository on viewModelScope and ends the session
 * through Container's logout.
 */
package vng.com.sdk.internal

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.core.data.models.LoginMode
import vng.com.sdk.internal.core.data.models.QuickLoginMode
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.gson.GsonUtils
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction

internal abstract class BaseLoginViewModel(
    open val logFlowRUID: LoginTrackingSession,
    override vararg var usecases: RepositoryGroup<*, *, *, *>
) : BaseViewModel(*usecases) {
    abstract val loginRepository: LoginSuccessUseCase
    abstract val loginType: LoginFlowType?
    var loginMode: LoginMode = LoginMode.ShowLoginFormMode
        private set

    /**
     * Checks the top-level AutoLoginMode, unlike isAutoLogin, which looks for the AutoLogin
     * sub-mode inside a QuickLogin.
     */
    fun isAutoLoginMode(): Boolean {
        return loginMode is LoginMode.AutoLoginMode
    }

    fun isDirectLogin(): Boolean {
        return loginMode is LoginMode.DirectLogin
    }

    /**
     * True only in a QuickLogin, with either the PlayAsGuest sub-mode or a GUEST loginType;
     * outside QuickLogin it is false whatever loginType is.
     */
    val isQuickLoginGuest: Boolean
        get() = isQuickLogin == true && (isPlayAsGuest() == true || loginType == LoginFlowType.GUEST)

    val isAutoLogin: Boolean
        get() {
            val loginMode = loginMode as? LoginMode.QuickLogin
            return loginMode?.quickLoginMode == QuickLoginMode.AutoLogin
        }

    val isQuickLogin: Boolean
        get() = loginMode is LoginMode.QuickLogin

    fun isBindAccount(): Boolean {
        val loginMode = loginMode as? LoginMode.QuickLogin
        return loginMode?.quickLoginMode == QuickLoginMode.BindAccount
    }

    fun isPlayAsGuest(): Boolean {
        val loginMode = loginMode as? LoginMode.QuickLogin
        return loginMode?.quickLoginMode == QuickLoginMode.PlayAsGuest
    }

    val isChannelLogin: Boolean
        get() {
            val loginMethod = (loginMode as? LoginMode.QuickLogin)?.quickLoginMode
            return (loginMethod is QuickLoginMode.ShowChannel) || isChannelWithForm() || isBindAccount() || isSwitchAccount()
        }

    /**
     * A mode outside QuickLogin or any sub-mode other than ShowChannel yields null here and so
     * false; only a non-internal ShowChannel is selectable.
     */
    fun isChannelSelectable(): Boolean {
        val quickLoginMode = (loginMode as? LoginMode.QuickLogin)?.quickLoginMode as? QuickLoginMode.ShowChannel
        return quickLoginMode?.isInternal() == false
    }

    /**
     * True when the form's next mode is an internal ShowChannel, or when the current sub-mode is
     * itself an internal ShowChannel.
     */
    fun isChannelWithForm(): Boolean {
        val quickLoginMode = (loginMode as? LoginMode.QuickLogin)?.quickLoginMode
        val showForm = quickLoginMode as? QuickLoginMode.ShowForm
        val showChannel = showForm?.peekNextMode() as? QuickLoginMode.ShowChannel
        if (showChannel?.isInternal() == true) return true
        val channelMode = quickLoginMode as? QuickLoginMode.ShowChannel
        return channelMode?.isInternal() == true
    }

    fun isShowForm(): Boolean {
        val quickLoginMode = (loginMode as? LoginMode.QuickLogin)?.quickLoginMode
        return quickLoginMode is QuickLoginMode.ShowForm
    }

    fun isShowFormWithChannel(): Boolean {
        return isShowForm() && isChannelWithForm()
    }

    fun isSwitchAccount(): Boolean {
        val loginMode = loginMode as? LoginMode.QuickLogin
        return loginMode?.quickLoginMode == QuickLoginMode.SwitchAccount
    }

    /**
     * super runs first so the base state is restored too; a missing key falls back to
     * ShowLoginFormMode, the same start value as a new instance.
     */
    override fun restoreState(savedStateHandle: SavedStateHandle) {
        super.restoreState(savedStateHandle)
        val loginMode = savedStateHandle.get<LoginMode>("login_mode")
        this.loginMode = loginMode ?: LoginMode.ShowLoginFormMode
    }

    fun setLoginMode(quickLogin: LoginMode.QuickLogin) {
        this.loginMode = quickLogin
    }

    /**
     * Bind-account flows skip the sign-out and the failure log, and both bind and switch-account
     * flows keep the session. A null loginType maps to LoginType.UNKNOWN for the social lookup,
     * and a missing social instance is skipped.
     */
    fun handleErrorLoginResult(
        userId: String? = null,
        socialId: String? = null
    ) {
        val isBindAccount = isBindAccount()
        val isSwitchAccount = isSwitchAccount()
        if (isBindAccount == false) {
            Container.getInstance().socialManager.getInstance(SocialType.createFromLoginType(loginType ?: LoginType.UNKNOWN))
                ?.action(SocialAction.SIGN_OUT)
            sendLogLogin(false, userId, socialId, false)
        }
        if (isBindAccount != true && isSwitchAccount != true) {
            clearSession(false)
        }
    }

    private fun sendLogLogin(
        loginSuccess: Boolean,
        userId: String? = null,
        socialId: String? = null,
        closeFlow: Boolean? = null
    ) {
        SdkLogger.levelFromString(
            SdkLogger.LogType.AUTH,
            "Sending login log, success: $loginSuccess"
        )
        // collect() has no action and only drives the flow to its end; the job belongs to
        // viewModelScope, so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            loginRepository.execute(loginSuccess, userId, socialId, closeFlow).collect()
        }
    }

    /**
     * Missing user fields become empty strings, so a null userInfo gives "" for user_id and
     * social_id. The three values go under user_info as one JSON string, not a nested map.
     */
    fun createTrackingParams(
        userInfo: UserInfo? = null,
        loginStep: LoginFlowModels.LoginStep? = null
    ): HashMap<String, Any> {
        val trackingParams = logFlowRUID.buildTrackingParams(userInfo?.loginType, loginStep)
        trackingParams["login_method"] = loginMode.modeName
        val userInfoMap = hashMapOf(
            Pair("user_id", userInfo?.userId ?: ""),
            Pair("social_id", userInfo?.socialID ?: ""),
            Pair("country_code", Container.getInstance().gameConfig.getDataStore().countryValue?.countryCode ?: "")
        )
        trackingParams["user_info"] = GsonUtils.toJson(userInfoMap)
        return trackingParams
    }

    // The flag is not used; the session is always cleared the same way.
    fun clearSession(isPendingData: Boolean) {
        Container.getInstance().logout()
    }

    fun logout() {
        clearSession(false)
    }
}
