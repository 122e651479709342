/*
 * Holds a permission request restored from saved state and republishes the permission use case's
 * results as a shared flow for the screen. restoreState has to run first, because
 * collectPermissionResults passes the restored names and flags into the request.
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

import vng.com.sdk.internal.core.ui.base.BaseActivity

class PermissionRequestViewModel @Inject constructor(
    private val permissionUseCase: PermissionUseCase,

    ) : BaseViewModel() {

    var checkGameRequestPermission: Boolean = false
    private var askOneTimePermission: Boolean = false
    private val permissions = mutableListOf<String>()
    /**
     * The flow is created without replay, so a collector that subscribes after a result was
     * emitted does not receive it.
     */
    private var mutableResults: MutableSharedFlow<SdkResult<PermissionResult>> =
        MutableSharedFlow()
    val permissionResults: SharedFlow<SdkResult<PermissionResult>> =
        mutableResults.asSharedFlow()

    override fun restoreState(savedStateHandle: SavedStateHandle) {
        super.restoreState(savedStateHandle)
        // Names are appended, not replaced, so a missing key leaves the list as it is; missing
        // flags fall back to false.
        savedStateHandle.get<Array<String>>("permissions")?.toMutableList()
            ?.let { permissions.addAll(it) }

        checkGameRequestPermission =
            savedStateHandle.get<Boolean>("check_game_request_permission") ?: false
        askOneTimePermission =
            savedStateHandle.get<Boolean>("is_game_request_ask_one_time_permission") ?: false
    }

    /**
     * Each call starts another collection in viewModelScope, which ends when the view model is
     * cleared.
     */
    fun collectPermissionResults(activity: BaseActivity<*, *>) {
        permissionUseCase.execute(
            PermissionRequestParam(
                activity,
                permissions,
                checkGameRequestPermission,
                askOneTimePermission
            )
        )
            .onEach {
                mutableResults.emitIfSubscribed(it)
            }
            .launchIn(viewModelScope)
    }
}
