package vng.com.sdk.core.interfaces

/** The game overrides onComplete and onError; the SDK also reports onClose when the page closes. */
interface CustomerSupportListener {
    fun onComplete()

    fun onError(error: Error)

    fun onClose() {}
}
