/*
 * Delivers the SDK's current user info to the screen once, after state restore. It waits for the
 * first collector before emitting, because the flow keeps no replayed value.
 */
package vng.com.sdk.internal

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import vng.com.sdk.core.data.models.UserInfo

class UserInfoViewModel @Inject constructor()
    : BaseViewModel() {

    private val mutableUserInfoFlow = MutableSharedFlow<UserInfo?>()
    val userInfoFlow = mutableUserInfoFlow.asSharedFlow()

    override fun restoreState(savedStateHandle: SavedStateHandle) {
        super.restoreState(savedStateHandle)

        viewModelScope.launch {
            // The user info is read when restore starts, so changes made before a collector
            // appears are not delivered.
            val userInfo = PassSdk.getInstance().userInfo
            // the screen collects only after its model is made: the user waits for it
            mutableUserInfoFlow.subscriptionCount.first { it > 0 }
            mutableUserInfoFlow.emitIfSubscribed(event = userInfo)
        }
    }
}
