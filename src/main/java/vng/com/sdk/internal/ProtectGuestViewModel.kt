/*
 * Links a guest account to an email and password. register reads the last stored user, runs the
 * mapping handler in viewModelScope and passes each SdkResult on through mappingGuestFlow. Once
 * mapping has succeeded, loadUserInfo marks that stored user as mapped with the new email and
 * hands the updated user to the callback. allowBackButton is set from the saved state when
 * restoreState runs.
 */
package vng.com.sdk.internal

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.MappingGuest

class ProtectGuestViewModel @Inject constructor(
    private val mappingGuestUseCase: MappingGuestHandler,
    private val userConfig: ConfigProvider<UserConfig>,
    val gameInfo: GameInfo
) : BaseViewModel() {

    var allowBackButton: Boolean = false

    /**
     * It has no replay, so a result emitted before the screen collects is not kept for a later
     * subscriber.
     */
    private val mutableMappingGuestFlow = MutableSharedFlow<SdkResult<MappingGuest>>()
    val mappingGuestFlow: SharedFlow<SdkResult<MappingGuest>> = mutableMappingGuestFlow.asSharedFlow()

    override fun restoreState(savedStateHandle: SavedStateHandle) {
        super.restoreState(savedStateHandle)
        // If the key is missing, the back button stays disabled.
        allowBackButton = savedStateHandle["is_allow_back_button"] ?: false
    }

    fun register(email: String, pass: String, confirmPass: String) {
        viewModelScope.launch {
            val userinfo = userConfig.getDataStoreNonBlocking().getLastUserInfo()
            mappingGuestUseCase.execute(
                MappingGuestUseCaseParam(
                    email,
                    pass,
                    confirmPass,
                    gameInfo,
                    userinfo
                )
            ).collect {
                mutableMappingGuestFlow.emitIfSubscribed(it)
            }
        }
    }

    //refresh dataStore after mapping guest
    fun loadUserInfo(email: String, callback: (UserInfo?) -> Unit) {
        // When no last user is stored, the safe calls skip both writes.
        userConfig.updateDataStore(
            update = {
                getLastUserInfo()?.map = true
                getLastUserInfo()?.emailInternal = email
                this
            },
            callback = CallbackWithScope(
                success = {
                    val userConfig = userConfig.getDataStoreNonBlocking()
                    callback.invoke(userConfig.getLastUserInfo())
                }
            )
        )
    }

}
