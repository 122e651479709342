/*
 * Forces a preload login-success request and suspends until its flow completes, discarding every
 * emitted value.
 */
package vng.com.sdk.internal

import kotlinx.coroutines.flow.collect

internal class FlowCollectorTask(private val passSdk: PassSdk) {
    suspend operator fun invoke() {
        passSdk.loginSuccessUseCase
            .execute(isForceRequest = true, isPreloadSdkRequest = true)
            .collect()
    }
}
