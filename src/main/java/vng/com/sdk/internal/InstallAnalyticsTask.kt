/*
 * Waits for SDK initialisation, reports an install event when isInstall is set, then calls onDone
 * either way.
 */
package vng.com.sdk.internal

import vng.com.sdk.VGSDKAnalytics

internal class InstallAnalyticsTask(private val passSdk: PassSdk, private val isInstall: Boolean, private val onDone: () -> Unit) {
    suspend operator fun invoke() {
        passSdk.awaitInitialization()
        if (isInstall) {
            VGSDKAnalytics.install(
                HashMap<String, Any>().apply {
                    // A missing installation id is sent as an empty string.
                    this["installation"] = passSdk.installationInfo.installationId() ?: ""
                }
            )
        }
        onDone()
    }
}
