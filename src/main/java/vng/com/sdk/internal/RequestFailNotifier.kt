/*
 * Forwards a failed permission request's code and message to the RequestPermissionListener's
 * onFailed.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.interfaces.PermissionRequestStatus
import vng.com.sdk.core.interfaces.RequestPermissionListener

class RequestFailNotifier(
    private val status: PermissionRequestStatus?,
    private val listener: RequestPermissionListener
) {

    fun deliver() {
        // Any status other than PermissionRequestFail, null included, makes this cast throw.
        val failure = status as PermissionRequestStatus.PermissionRequestFail
        listener.onFailed(failure.code, failure.message)
    }
}
