package vng.com.sdk.internal

import retrofit2.Response
import vng.com.sdk.internal.core.data.models.IPInfo
import vng.com.sdk.internal.core.domain.remote.responses.CountryResponse
import vng.com.sdk.internal.core.helper.gson.GsonUtils

/**
 * The remote country request that CountryInfoLoader makes when nothing is cached: the country of
 * the player's address, for one game.
 */
internal abstract class CountryExecutor : ApiRequestBase<PopupLoginApi, IPInfo, CountryResponse, CountryResult>()

/** Sends CountryResult's query and reads the country from the reply. */
internal class CountryExecutorImpl : CountryExecutor() {
    override suspend fun send(api: PopupLoginApi, headers: HashMap<String, Any>, body: HashMap<String, Any>): Response<String> =
        api.country(body)

    override fun parse(response: String): CountryResponse = GsonUtils.fromJson(response, CountryResponse::class.java)

    override fun getServiceClass(): Class<PopupLoginApi> = PopupLoginApi::class.java

    override fun getServerType(): ServerType = ServerType.LOGIN_SERVER
}
