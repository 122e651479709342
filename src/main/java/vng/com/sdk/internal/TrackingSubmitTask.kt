/*
 * Submits tracking data as a string-fetching task that delegates to an injected
 * RequestHandlerBase; handleEvent must inject it before createChildControllers or fetchString run,
 * since reading the lateinit field earlier throws.
 */
package vng.com.sdk.internal

import javax.inject.Inject

internal class TrackingSubmitTask : StringFetcher() {

    // Set by member injection through handleEvent.
    @Inject
    internal lateinit var submitTrackingExecutor: RequestHandlerBase

    override fun createChildControllers(): ArrayList<AsyncTaskHandler<*, *>> {
        return arrayListOf(submitTrackingExecutor)
    }

    override fun handleEvent(component: ComponentVisitor) {
        component.inject(this)
    }

    override suspend fun fetchString(submitter: TrackingSubmitter?): LoginResult<String> {
        return submitTrackingExecutor.execute(submitter)
    }
}
