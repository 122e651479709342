/*
 * Submits Zing secure-account credentials and publishes each result on events. submitSecureAccount
 * observes the user config. When the config holds a last user, it runs the API call with the game
 * info, that user and the entered session, name and password, and collects the results in
 * viewModelScope. secureInfo is restored from saved state under secure_channels.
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
import vng.com.sdk.internal.core.data.models.SecureInput

internal class ZingSecureAccountViewModel @Inject constructor(private val userConfig: ConfigProvider<UserConfig>,
                                                          private val gameInfo: GameInfo,
                                                          private val secureAccountUseCase: ApiService) :
    BaseViewModel() {
    /**
     * Default settings keep no replay, so a collector sees only results emitted after it
     * subscribes.
     */
    private val _events = MutableSharedFlow<SdkResult<LoginResponse>>()
    val events: SharedFlow<SdkResult<LoginResponse>> = _events.asSharedFlow()
    var secureInfo: SecureInfo? = null

    override fun restoreState(savedStateHandle: SavedStateHandle) {
        super.restoreState(savedStateHandle)
        secureInfo = savedStateHandle.get<SecureInfo>("secure_channels")
    }


    fun submitSecureAccount(secureSessionID: String, userName: String, password: String) {
        observeDataStore(userConfig, callback = DataStoreCallback(viewModelScope, {
            // A config without lastUserInfo submits nothing and emits no event.
            it.lastUserInfo?.let {
                secureAccountUseCase.execute(SecureAccountParam(game = gameInfo, user = it, secure = SecureInput(secureSessionID = secureSessionID,
                    userName = userName,
                    password = password,
                    type = SecureAccountType.ZING_SECURE_ACCOUNT))).onEach {
                    // Every result the call's flow produces is forwarded, not only the last one.
                    _events.emitIfSubscribed(it)
                }.launchIn(viewModelScope)
            }
        }))
    }
}
