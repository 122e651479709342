package vng.com.sdk.core.interfaces

import vng.com.sdk.internal.InitCompleteNotifier
import vng.com.sdk.internal.InitFailNotifier

/**
 * The game implements onComplete and onFail; PassSdk reports through onSuccess and onError, which
 * hand on to them.
 */
interface InitListener {
    fun onComplete()

    fun onFail(errorCode: Int, message: String)

    fun onSuccess() = InitCompleteNotifier(this).deliver()

    fun onError(status: PermissionRequestStatus) = InitFailNotifier(status, this).deliver()
}
