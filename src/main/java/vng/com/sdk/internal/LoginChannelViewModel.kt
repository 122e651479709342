package vng.com.sdk.internal

import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.ItemData
import vng.com.sdk.internal.core.data.models.LoginMode
import vng.com.sdk.internal.core.data.models.QuickLoginMode
import vng.com.sdk.internal.core.helper.ActivityTracker
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction

/**
 * The login channel screen's model (DeviceInfoFragment): the boot info's channels, the channel
 * that the login mode opens at once, and the social logins, whose answers it takes as their
 * listener. A social user becomes an SDK user (CreateUserFromSocialUseCase); a finished login is
 * stored and logged (LoginSuccessUseCase) and reported on [userFlow].
 * The inputs are LoginChannelViewModelFactory's, in its order; the screen's job needs only some of them.
 */
internal class LoginChannelViewModel @Inject constructor(
    private val gameInfo: GameInfo,
    ipInfoUseCase: IpInfoUseCase,
    bootLoader: BaseBootLoader,
    repositoryArray: RepositoryArrayBase,
    private val createUserFromSocialUseCase: CreateUserFromSocialUseCase,
    userRepositoryGroup: UserRepositoryGroup,
    private val loginSuccessUseCase: LoginSuccessUseCase,
    headerStore: HeaderStore,
    activityTracker: ActivityTracker,
    private val socialManager: SocialManager,
    multiRepositoryViewModel: MultiRepositoryViewModel,
    override val logFlowRUID: LoginTrackingSession,
    private val userConfig: ConfigProvider<UserConfig>,
    private val gameConfig: ConfigProvider<GameConfig>
) : BaseLoginViewModel(logFlowRUID, createUserFromSocialUseCase), SocialLoginListener {

    override val loginRepository: LoginSuccessUseCase
        get() = loginSuccessUseCase

    /** The channel being logged in: null until one is started. */
    override var loginType: LoginFlowType? = null
        private set

    /** No replay: a result emitted while the screen is not collecting is dropped. */
    private val mutableUserFlow = MutableSharedFlow<SdkResult<UserInfo>>()
    val userFlow: SharedFlow<SdkResult<UserInfo>> = mutableUserFlow.asSharedFlow()

    override fun restoreState(savedStateHandle: SavedStateHandle) {
        super.restoreState(savedStateHandle)
        // The social logins read the mode from the session (BaseSocialLogin.action).
        logFlowRUID.loginMode = loginMode
        logFlowRUID.generateSessionUid()
    }

    /**
     * The channel buttons, one list per row (group), in the boot info's order. Binding an account
     * offers no guest channel.
     */
    fun getChannels(): List<List<ItemData>> =
        getDataStoreBlocking(gameConfig).getBootInfoValue()?.loginChannel?.items.orEmpty()
            .filter { !(isBindAccount() && it.loginType == LoginType.GUEST) }
            .sortedWith(compareBy<ItemData>({ it.groupIndex }, { it.sortOrder }))
            .groupBy { it.groupIndex }
            .values.toList()

    /**
     * The channel that the mode opens at once: the one named by a direct login, guest to play as
     * guest, and for an auto login the type of the last user, if one is stored. Null: the user
     * picks.
     */
    fun getStartLoginType(): LoginType? = when (val mode = loginMode) {
        is LoginMode.DirectLogin -> mode.socialType.loginType
        is LoginMode.AutoLoginMode -> lastLoginType()
        is LoginMode.QuickLogin -> when (mode.quickLoginMode) {
            QuickLoginMode.PlayAsGuest -> LoginType.GUEST
            QuickLoginMode.AutoLogin -> lastLoginType()
            else -> null
        }
        else -> null
    }

    private fun lastLoginType(): LoginType? =
        getDataStoreBlocking(userConfig).getLastUserInfo()?.loginType?.takeIf { it != LoginType.UNKNOWN }

    /** Starts the social login of [type] from [fragment]; its answers come back to this model. */
    fun login(type: LoginType, fragment: Fragment) {
        loginType = type
        try {
            socialManager.getNewInstance(SocialType.createFromLoginType(type), this)
                .actionWithFragment(SocialAction.LOGIN(loginMode), fragment)
        } catch (e: Exception) {
            // A channel that this game cannot use (its SDK or settings missing) fails its check.
            e.logError()
            emitResult(SdkResult.ErrorState(ErrorInfo(ErrorCode.NOCODE, e.message)))
        }
    }

    override fun onUserLoaded(user: SocialUserInfo) {
        viewModelScope.launch {
            createUserFromSocialUseCase.execute(CreateUserFromSocialParam(gameInfo, user)).collect { result ->
                if (result is SdkResult.Success) complete(result.data) else publish(result)
            }
        }
    }

    /** A login that made its SDK user itself (a form, or a stored user). */
    override fun onUserUpdated(userInfo: UserInfo, isSocialUpdate: Boolean) {
        viewModelScope.launch { complete(userInfo) }
    }

    private suspend fun complete(userInfo: UserInfo) {
        // the SDK's current user from now on (as RecoveryGuestViewModel records a restored guest)
        userConfig.updateDataStoreAsync { setUserInfo(userInfo.loginType, userInfo) }
        loginSuccessUseCase.processLogin(LoginSuccessParam(userInfo))
        publish(SdkResult.Success(userInfo))
    }

    override fun onLoginError(loginType: LoginType, message: String) =
        emitResult(SdkResult.ErrorState(ErrorInfo(ErrorCode.NOCODE, message)))

    override fun onAccountError(loginType: LoginType, errorMessage: String) =
        emitResult(SdkResult.ErrorState(ErrorInfo(ErrorCode.NOCODE, errorMessage)))

    override fun onLoginCancelled(loginType: LoginType, message: String) = emitResult(SdkResult.Cancelled(message))

    override fun onFriendsLoaded(result: List<SocialUserInfo>) {}

    override fun onFriendRemoved(result: SocialUserInfo) {}

    private fun emitResult(result: SdkResult<UserInfo>) {
        viewModelScope.launch { publish(result) }
    }

    /** A result waits for the screen to listen again: a channel's own form may be on top of it. */
    private suspend fun publish(result: SdkResult<UserInfo>) {
        mutableUserFlow.subscriptionCount.first { it > 0 }
        mutableUserFlow.emit(result)
    }
}
