package vng.com.sdk.internal

import vng.com.sdk.core.interfaces.CheckVisibilityQuickLoginAsGuestListener

internal class GuestVisibilityCheck(private val listener: CheckVisibilityQuickLoginAsGuestListener, private val passSdk: PassSdk) {
    suspend operator fun invoke() {
        // Reported visibility follows hasGuestLogin: true only when guest login is
        // enabled.
        val hasGuest = passSdk.userConfig.blockingFirst().hasGuestLogin()
        listener.onVisibility(hasGuest)
    }
}
