/*
 * Loads secure-account info for the most recently stored user and starts secure-session
 * invalidation for that user. Each result goes out through a shared flow for the UI to collect.
 * Both operations read the user from the user config data store and start nothing when no last
 * user is stored. The view model also keeps a retry counter and a secure-account flag, and it
 * restores the flag from saved state.
 */
package vng.com.sdk.internal

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SecureInfo

internal class SecureAccountViewModel3 @Inject constructor(
    val gameInfo: GameInfo,
    private val initSecureAccountUseCase: SecureAccessUseCase,
    private val invalidateSecureAccountUseCase: InvalidateSecureAccountUseCase,
    val userConfig: ConfigProvider<UserConfig>
) : BaseViewModel(initSecureAccountUseCase) {

    private companion object {
        const val KEY_IS_SECURE_ACCOUNT = "KEY_IS_SECURE_ACCOUNT"
        /**
         * Starting from zero, isRetryLimitReached becomes true after the third call to
         * incrementRetryCount, since 3 >= 3.
         */
        const val MAX_RETRY = 3
    }

    var isSecureAccount: Boolean = false

    var retryCount: Int = 0

    fun incrementRetryCount() {
        retryCount++
    }

    fun isRetryLimitReached(): Boolean {
        return retryCount >= MAX_RETRY
    }

    /**
     * No replay is set, so a collector that subscribes after an emission does not receive that
     * result.
     */
    private val mutableSecureInfo = MutableSharedFlow<SdkResult<SecureInfo>>()

    val secureInfoFlow: SharedFlow<SdkResult<SecureInfo>> = mutableSecureInfo.asSharedFlow()

    fun observeUserInfo() {
        // Whenever the store action runs with a stored last user, a new collection of the init use
        // case is launched in viewModelScope.
        userConfig
            .observeDataStore(DataStoreAction(viewModelScope, { store ->
                store.getLastUserInfo()?.let { userInfo ->
                    initSecureAccountUseCase.execute(ServiceOutput(userInfo, gameInfo))
                        .onEach(mutableSecureInfo::emitIfSubscribed)
                        .launchIn(viewModelScope)
                }
            }))
    }

    /**
     * Each result is paired with the isCallFromInitSecureAccount flag of the call that produced
     * it, so collectors can tell which caller started it.
     */
    private val mutableSecureResult = MutableSharedFlow<Pair<Boolean, SdkResult<String>>>()

    val secureResultFlow: SharedFlow<Pair<Boolean, SdkResult<String>>> = mutableSecureResult.asSharedFlow()

    override fun restoreState(savedStateHandle: SavedStateHandle) {
        super.restoreState(savedStateHandle)
        // This falls back to false when the saved state has no value for the key.
        isSecureAccount = savedStateHandle[KEY_IS_SECURE_ACCOUNT] ?: false
    }

    fun startSecureSession(
        secureSessionID: String,
        isCallFromInitSecureAccount: Boolean = false
    ) {
        userConfig
            .observeDataStore(DataStoreAction(viewModelScope, { store ->
                store.getLastUserInfo()?.let { userInfo ->
                    invalidateSecureAccountUseCase.execute(
                        InvalidateSecureAccountUseCaseParam(
                            userInfo,
                            gameInfo,
                            secureSessionID,
                            isCallFromInitSecureAccount
                        )
                    )
                        .onEach {
                            mutableSecureResult.emitIfSubscribed(Pair(isCallFromInitSecureAccount, it))
                        }
                        .launchIn(viewModelScope)
                }
            }))
    }
}
