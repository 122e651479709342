package vng.com.sdk.internal

import retrofit2.Response
import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.domain.remote.responses.BootInfoResponse
import vng.com.sdk.internal.core.helper.gson.GsonUtils

/**
 * The remote boot-info executor that SdkActivity asks first (its local one is BootInfoSource):
 * the login server's Bootstrap.show call for one game.
 */
internal abstract class ListenerHub :
    ApiRequestBase<PopupLoginApi, BootInfo, BootInfoResponse, BootstrapShowRequest>()

/** Sends BootstrapShowRequest's query and reads the boot info from the reply. */
internal class BootInfoExecutorImpl : ListenerHub() {
    override suspend fun send(api: PopupLoginApi, headers: HashMap<String, Any>, body: HashMap<String, Any>): Response<String> =
        api.bootInfo(body)

    override fun parse(response: String): BootInfoResponse = GsonUtils.fromJson(response, BootInfoResponse::class.java)

    override fun getServiceClass(): Class<PopupLoginApi> = PopupLoginApi::class.java

    override fun getServerType(): ServerType = ServerType.LOGIN_SERVER
}
