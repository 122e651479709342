package vng.com.sdk.core.interfaces

/** Answer of the linking-account dialog (the "event_linking_account" result): accepted or not. */
interface SecureAccountListener {
    fun onResult(isAccepted: Boolean)
}
