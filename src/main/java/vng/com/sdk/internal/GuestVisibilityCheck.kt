package vng.com.sdk.internal

import vng.com.sdk.core.interfaces.CheckVisibilityQuickLoginAsGuestListener

internal class GuestVisibilityCheck(private val listener: CheckVisibilityQuickLoginAsGuestListener, private val passSdk: PassSdk) {
    suspend operator fun invoke() {
        // Reported visibility is the inverse of hasGuestLogin: true only when guest login is
        // absent.
        val hasGuest = passSdk.userConfig.blockingFirst().hasGuestLogin()
        listener.onVisibility(!hasGuest)
    }
}
