package vng.com.sdk.core.interfaces

import vng.com.sdk.internal.RequestFailNotifier

interface RequestPermissionListener {
    fun onSuccess()

    fun onFailed(code: Int, message: String)

    /** PassSdk reports a failed request as its status; this hands it on to [onFailed]. */
    fun onError(status: PermissionRequestStatus) = RequestFailNotifier(status, this).deliver()
}
