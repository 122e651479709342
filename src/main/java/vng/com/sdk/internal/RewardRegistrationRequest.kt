package vng.com.sdk.internal

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.responses.BaseResponse
import vng.com.sdk.internal.core.helper.gson.GsonUtils

/**
 * Hands a pre-registration reward to the player (the event server's deliverPackage call), for
 * ExecutorRegistry.registerReward; the reply's message is the result.
 */
internal class RewardRegistrationRequest :
    ApiRequestBase<PurchaseApi, String, RewardRegistrationRequest.Reply, PurchaseRequestBuilder>() {

    internal class Reply : BaseResponse<String>() {
        override fun getData(): String = msg
    }

    override suspend fun send(api: PurchaseApi, headers: HashMap<String, Any>, body: HashMap<String, Any>): Response<String> =
        api.deliverPackage(body)

    override fun parse(response: String): Reply = GsonUtils.fromJson(response, Reply::class.java)

    override fun getServiceClass(): Class<PurchaseApi> = PurchaseApi::class.java

    override fun getServerType(): ServerType = ServerType.PAYMENT_SERVER
}
