package vng.com.sdk.core.interfaces

/** Each caller overrides only the page events it needs. */
interface ShowPageListener {
    fun onClose() {}

    fun onComplete() {}

    fun onError(error: Error) {}
}
