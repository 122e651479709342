/*
 * Sends a request to secure the last signed-in account with a user name and password of the email
 * type, and passes each result to the screen through a shared flow. submitSecureAccount reads the
 * user config, builds SecureAccountParam from the injected game info and that user, and runs it
 * through the injected ApiService. It collects the results in viewModelScope, so collection stops
 * when the view model is cleared. secureInfo is only filled from saved state under
 * secure_channels.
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

internal class SecureAccountViewModel @Inject constructor(
    private val userConfig: ConfigProvider<UserConfig>,
    private val gameInfo: GameInfo,
    private val secureAccountUseCase: ApiService,
) : BaseViewModel() {
    /**
     * No replay: a subscriber that joins late misses results already sent.
     */
    private val mutableEvents = MutableSharedFlow<SdkResult<LoginResponse>>()
    val events: SharedFlow<SdkResult<LoginResponse>> = mutableEvents.asSharedFlow()
    /**
     * Stays null until restoreState finds a value under secure_channels.
     */
    var secureInfo: SecureInfo? = null


    /**
     * Calls are not merged: each one registers its own observer, and any request it sends is
     * collected separately.
     */
    fun submitSecureAccount(
        secureSessionID: String,
        userName: String,
        password: String,
        confirmPassword: String
    ) {
        // Each submit reads the user config once; no request is sent while lastUserInfo is null.
        userConfig.get(ValueObserver(onChanged = { config ->
            config.getLastUserInfo()?.let { user ->
                secureAccountUseCase.execute(
                    SecureAccountParam(
                        game = gameInfo,
                        user = user,
                        secure = SecureInput(
                            secureSessionID = secureSessionID,
                            userName = userName,
                            password = password,
                            type = SecureAccountType.EMAIL_SECURE_ACCOUNT,
                            confirmPassword = confirmPassword
                        )
                    ),
                )
                    .onEach { response ->
                        mutableEvents.emitIfSubscribed(response)
                    }.launchIn(viewModelScope)
            }
        }))
    }

    override fun restoreState(savedStateHandle: SavedStateHandle) {
        super.restoreState(savedStateHandle)
        // Yields null when the key is absent, which clears any earlier value.
        secureInfo = savedStateHandle.get<SecureInfo>("secure_channels")
    }

}
