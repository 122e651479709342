package vng.com.sdk.core.interfaces

/** The quick-auth name of [LoginListener] (VGSDKQuickAuth hands it on to PASS as one). */
interface VGSDKAuthenticationListener : LoginListener
