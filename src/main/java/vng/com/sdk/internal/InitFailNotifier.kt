/*
 * Forwards a failed initialization's code and message to the InitListener.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.interfaces.InitListener
import vng.com.sdk.core.interfaces.PermissionRequestStatus

class InitFailNotifier(
    private val status: PermissionRequestStatus?,
    private val listener: InitListener
) {

    fun deliver() {
        // Status must be a PermissionRequestFail; anything else, null included, makes this cast
        // throw.
        val failure = status as PermissionRequestStatus.PermissionRequestFail
        listener.onFail(failure.code, failure.message)
    }
}
