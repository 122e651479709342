package vng.com.sdk.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import vng.com.sdk.core.interfaces.InitListener
import vng.com.sdk.core.interfaces.PermissionRequestStatus

/**
 * An `InitListener` that resumes the given continuation with the outcome
 * as a `PermissionRequestStatus`.
 */
class PermissionInitListener(
    private val continuation: Continuation<PermissionRequestStatus>
) : InitListener {

    /**
     * A continuation may be resumed only once, so only one callback may fire.
     */
    override fun onComplete() {
        continuation.resume(PermissionRequestStatus.PermissionRequestSuccess)
    }

    /**
     * Failure resumes normally with a status value rather than throwing.
     */
    override fun onFail(errorCode: Int, message: String) {
        continuation.resume(PermissionRequestStatus.PermissionRequestFail(errorCode, message))
    }
}
