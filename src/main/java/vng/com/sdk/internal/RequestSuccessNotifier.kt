/*
 * Reports a granted permission request by calling the listener's onSuccess.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.interfaces.RequestPermissionListener

class RequestSuccessNotifier(private val listener: RequestPermissionListener) {

    fun deliver() {
        listener.onSuccess()
    }
}
