package vng.com.sdk.internal

import javax.inject.Inject

/**
 * Sends tracking requests through one injected executor, which is also its only child controller.
 */
internal class ApolloTrackingViewModel : OFetcher() {
    @Inject
    lateinit var apolloTrackingExecutor: GameRequest

    override fun createChildControllers(): ArrayList<AsyncTaskHandler<*, *>> = arrayListOf(apolloTrackingExecutor)

    override fun handleEvent(component: InjectorSubcomponent) {
        component.inject(this)
    }

    /**
     * Sends the given tracking [event] through [apolloTrackingExecutor].
     *
     * @param event The tracking request to send.
     * @return The result returned by [apolloTrackingExecutor].
     */
    override suspend fun fetchString(event: NotificationTrackingRequest): SdkResult<String> {
        return apolloTrackingExecutor.execute(event)
    }
}
