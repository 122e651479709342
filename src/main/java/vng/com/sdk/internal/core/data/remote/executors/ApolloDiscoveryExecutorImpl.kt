/*
 * Fetches the event server's list of socket servers through EventApi and turns the JSON reply into
 * an ApolloDiscoveryResponse.
 */
package vng.com.sdk.internal.core.data.remote.executors

import retrofit2.Response
import vng.com.sdk.internal.ApolloDiscoveryRequestBase
import vng.com.sdk.internal.EventApi
import vng.com.sdk.internal.core.domain.remote.responses.ApolloDiscoveryResponse
import vng.com.sdk.internal.core.helper.gson.GsonUtils

/**
 * Asks the event server for its socket servers; TrackingRequestBody's "header" param (the unsigned
 * token) is the authorization.
 */
internal class ApolloDiscoveryExecutorImpl : ApolloDiscoveryRequestBase() {
    /**
     * Only the "header" entry is read and the body map is ignored. When that entry is missing, an
     * empty string is sent instead.
     */
    override suspend fun send(api: EventApi, headers: HashMap<String, Any>, body: HashMap<String, Any>): Response<String> =
        api.getWebsocketServers(headers["header"]?.toString().orEmpty())

    override fun parse(response: String): ApolloDiscoveryResponse =
        GsonUtils.fromJson(response, ApolloDiscoveryResponse::class.java)

    override fun getServiceClass(): Class<EventApi> = EventApi::class.java
}
