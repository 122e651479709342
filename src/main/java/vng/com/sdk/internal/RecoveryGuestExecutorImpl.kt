/*
 * Sends the guest-recovery request to the login server and turns its JSON reply into a
 * BaseResponse whose data is the recovered account.
 */
package vng.com.sdk.internal

import retrofit2.Response
import vng.com.sdk.internal.core.data.models.RecoveryGuest
import vng.com.sdk.internal.core.domain.remote.responses.BaseResponse
import vng.com.sdk.internal.core.helper.gson.GsonUtils

/** Sends the guest-recovery request; the reply's fields are the recovered account. */
internal class RecoveryGuestExecutorImpl : RecoveryGuestExecutor() {
    internal class Reply : BaseResponse<RecoveryGuest?>() {
        /**
         * Gson skips transient fields, so the first parse leaves guest null and parse fills it
         * afterwards.
         */
        @Transient
        var guest: RecoveryGuest? = null

        override fun getData(): RecoveryGuest? = guest
    }

    override suspend fun send(api: RequestContext, headers: HashMap<String, Any>, body: HashMap<String, Any>): Response<String> =
        api.recoverGuestEmail(body)

    /**
     * Reads the same JSON twice, first as the reply envelope and then as the account, whose fields
     * sit at the top level of the reply.
     */
    override fun parse(response: String): BaseResponse<RecoveryGuest?> =
        GsonUtils.fromJson(response, Reply::class.java).apply { guest = GsonUtils.fromJson(response, RecoveryGuest::class.java) }

    override fun getServiceClass(): Class<RequestContext> = RequestContext::class.java

    override fun getServerType(): ServerType = ServerType.LOGIN_SERVER
}
