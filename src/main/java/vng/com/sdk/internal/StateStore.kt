package vng.com.sdk.internal

/**
 * The PASS log sender (PassLogSender is the one that the graph provides): a request group that
 * turns a batch of log entries into the login server's log request and sends it, and that moves
 * the logs that TrackingConfig queued into the log table once.
 */
abstract class StateStore(vararg repositories: Repository) :
    RepositoryGroup<String, List<HashMap<String, Any>>, LoginServerRequest, PassLogUseCaseParam>(*repositories) {

    abstract fun accept(component: AccountComponent)

    abstract suspend fun toRequest(param: PassLogUseCaseParam): LoginServerRequest

    abstract suspend fun sendRequest(request: LoginServerRequest): SdkResult<String>

    abstract fun migrateLogs(trackingConfig: ConfigProvider<TrackingConfig>)

    override fun inject(component: AccountComponent) = accept(component)

    override suspend fun request(input: PassLogUseCaseParam): LoginServerRequest = toRequest(input)

    override suspend fun handleResponse(response: LoginServerRequest): SdkResult<String> = sendRequest(response)
}

/** StateStore under the name that PassLogSender extends it by. */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias AbstractAccountRequest<T> = StateStore
