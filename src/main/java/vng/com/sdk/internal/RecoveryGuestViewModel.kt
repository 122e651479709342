/*
 * Runs guest-account recovery from an email and password and republishes each result on a shared
 * flow. It also writes a user info into the user config store.
 */
package vng.com.sdk.internal

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.RecoveryGuest

internal class RecoveryGuestViewModel @Inject constructor(
    private val recoveryGuestUseCase: RepositoryCollection,
    val gameInfo: GameInfo,
    private val userConfig: ConfigProvider<UserConfig>
) : BaseViewModel() {
    /**
     * A default MutableSharedFlow has no replay, so a collector sees only results emitted after it
     * subscribes.
     */
    private val mutableRecoveryGuest = MutableSharedFlow<LoginResult<RecoveryGuest>>()
    val recoveryGuestFlow = mutableRecoveryGuest.asSharedFlow()
    fun loginWithEmail(email: String, password: String) {
        // The launched coroutine is tied to viewModelScope and is cancelled when the view model is
        // cleared. Each call starts its own independent collection.
        viewModelScope.launch {
            recoveryGuestUseCase
                .recoverGuest(RecoveryGuestUseCaseParam(gameInfo, email, password))
                .collect {
                    emitIfSubscribed(mutableRecoveryGuest, it)
                }
        }
    }

    /**
     * The callback runs only through success; if the store update fails it is never invoked.
     */
    fun updateUserInfo(userInfo: UserInfo, callback: () -> Unit) {
        userConfig.updateDataStore({
            // The user info is stored under its own login type.
            setUserInfo(userInfo.loginType, userInfo)
        }, CallbackWithScope(success = {
            callback.invoke()
        }))
    }
}
