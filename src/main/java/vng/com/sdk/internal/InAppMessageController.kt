package vng.com.sdk.internal

import vng.com.sdk.core.interfaces.InAppMessageListener
import vng.com.sdk.internal.core.data.models.ApolloDiscoveryData
import vng.com.sdk.internal.core.data.models.InAppMessageModel

/**
 * Asks the discovery server for the Apollo socket of the game context and connects to it; each
 * message that the socket publishes is shown as an in-app message.
 */
class InAppMessageController(private val repository: ApolloDiscoveryRequest) : ConnectionHost(repository) {
    private var socket: ApolloSocketManager? = null

    override fun inject(component: AccountComponent) {
        component.inject(this)
    }

    override suspend fun request(input: ApolloDiscoveryUseCaseParam): TrackingRequestBody = input.buildDiscoveryParam()

    override suspend fun handleResponse(response: TrackingRequestBody): SdkResult<ApolloDiscoveryData> {
        val result = repository.fetch(response)
        val data = (result as? SdkResult.Success)?.data ?: return result
        val listener = object : InAppMessageListener {
            override fun onInAppMessage(inAppMessage: InAppMessageModel) {
                PassSdk.getInstance().showInAppMessage(inAppMessage, this)
            }
        }
        // The last game context's socket replaces the one before.
        socket = ApolloSocketManager(data, null, listener).also { it.connect() }
        return result
    }
}
