/*
 * Restores an in-app message from saved state under the key in_app_message_data; when none is
 * stored it calls _hideSetLoading and message stays null.
 */
package vng.com.sdk.internal

import androidx.lifecycle.SavedStateHandle
import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.InAppMessageModel

class InAppMessageViewModel @Inject constructor() : BaseViewModel() {

    var message: InAppMessageModel? = null

    override fun restoreState(savedStateHandle: SavedStateHandle) {
        super.restoreState(savedStateHandle)
        val inAppMessage = savedStateHandle.get<InAppMessageModel>("in_app_message_data")
        if (inAppMessage != null) {
            message = inAppMessage
        } else {
            _hideSetLoading()
        }
    }

    /**
     * Always returns 0.
     */
    fun getScreenId(): Int = 0
}
