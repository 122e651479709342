/*
 * Runs the injected AcceptPolicyTrackingExecutor as the only step of a Preferences subclass, and
 * checks policy acceptance by calling that same executor through retry.
 */
package vng.com.sdk.internal

import javax.inject.Inject

internal class AcceptPolicyTrackingStep : Preferences() {

    @Inject
    lateinit var acceptPolicyTrackingExecutor: AcceptPolicyTrackingExecutor

    override fun getSteps(): ArrayList<AsyncTaskHandler<*, *>> {
        return arrayListOf(acceptPolicyTrackingExecutor)
    }

    override fun inject(sdkComponent: InjectorSubcomponent) {
        sdkComponent.inject(this)
    }

    override suspend fun checkPolicyAccepted(extras: ExtrasHolder): Result<String> {
        // isNotSuccess is the retry condition, so any result other than SdkResult.Success counts
        // as not done; the time limit passed is 10000 ms.
        return retry(cond = ::isNotSuccess, timeoutMillis = 10000L) {
            acceptPolicyTrackingExecutor.execute(extras)
        }
    }

    companion object {

        private fun <T> isNotSuccess(it: Result<T>): Boolean {
            return it !is SdkResult.Success
        }
    }
}
