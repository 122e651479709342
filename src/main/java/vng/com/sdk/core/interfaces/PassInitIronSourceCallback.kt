/*
 * Reports whether IronSource initialization completed or failed, without any details.
 */
package vng.com.sdk.core.interfaces

interface PassInitIronSourceCallback {
    fun onComplete()

    fun onFail()
}
