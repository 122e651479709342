package vng.com.sdk.core.interfaces

/**
 * Each caller overrides only the page events it needs. A page that closes with no error completes
 * (DataResultHandler), which is its close for a caller that hears onClose alone (PassSdk's support
 * and notification pages).
 */
interface ShowPageListener {
    fun onClose() {}

    fun onComplete() = onClose()

    fun onError(error: Error) {}
}
