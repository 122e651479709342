/*
 * onClose has an empty default, so implementers can skip it.
 */
package vng.com.sdk.core.interfaces

interface UserNotificationListener {
    fun onComplete()

    fun onError(error: Error)

    fun onClose() {}
}
