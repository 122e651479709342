package vng.com.sdk.internal

/**
 * The Apollo event repository: sends a batch of tracking events to the event server and answers
 * its reply (ApolloTrackingViewModel is the one that the graph provides).
 */
internal abstract class ApolloTrackingSource : BaseLifecycleController() {

    abstract suspend fun fetchString(event: NotificationTrackingRequest): SdkResult<String>

    /** The name that the Apollo log worker sends a batch by. */
    suspend fun trackApollo(request: NotificationTrackingRequest): SdkResult<String> = fetchString(request)
}

internal typealias OFetcher = ApolloTrackingSource
internal typealias ApolloTrackingRepository = ApolloTrackingSource
