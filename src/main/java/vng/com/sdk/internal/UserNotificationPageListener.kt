/*
 * Adapts a UserNotificationListener to ShowPageListener, relaying completion and errors to it
 * unchanged.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.interfaces.ShowPageListener
import vng.com.sdk.core.interfaces.UserNotificationListener

class UserNotificationPageListener(private val listener: UserNotificationListener) : ShowPageListener {

    override fun onComplete() {
        listener.onComplete()
    }

    override fun onError(error: Error) {
        listener.onError(error)
    }
}
