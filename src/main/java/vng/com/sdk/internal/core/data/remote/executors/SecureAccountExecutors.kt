/*
 * Holds two request handlers for the login server's secure-account calls. Each sends the request
 * body map unchanged through RequestContext and parses the reply string with Gson. The custom
 * handler calls secureAccount and yields a SecureAccountCustomResponse. The other calls
 * invalidateSecureAccount and yields an InvalidateSecureAccountCustomResponse. Neither send uses
 * the headers.
 */
package vng.com.sdk.internal.core.data.remote.executors

import retrofit2.Response
import vng.com.sdk.internal.LoginResponse
import vng.com.sdk.internal.RequestContext
import vng.com.sdk.internal.SecureAccountCustomHandler
import vng.com.sdk.internal.SecureAccountHandler
import vng.com.sdk.internal.ServerType
import vng.com.sdk.internal.core.domain.remote.responses.InvalidateSecureAccountCustomResponse
import vng.com.sdk.internal.core.domain.remote.responses.SecureAccountCustomResponse
import vng.com.sdk.internal.core.helper.gson.GsonUtils

/** Secures an account with the Zing or email form (the login server's secureAccount/secure). */
class SecureAccountCustomHandlerImpl : SecureAccountCustomHandler() {
    override suspend fun send(api: RequestContext, headers: HashMap<String, Any>, body: HashMap<String, Any>): Response<String> =
        api.secureAccount(body)

    /**
     * Success and the LoginResponse are worked out later from the nested "data" string, not here.
     */
    override fun parse(response: String): SecureAccountCustomResponse =
        GsonUtils.fromJson(response, SecureAccountCustomResponse::class.java)

    override fun getServiceClass(): Class<RequestContext> = RequestContext::class.java

    /**
     * Both handlers point at the login server type.
     */
    override fun getServerType(): ServerType = ServerType.LOGIN_SERVER
}

/** Drops a secure-account session that the player left (the login server's secureAccount/invalidate). */
class SecureAccountHandlerImpl : SecureAccountHandler() {
    override suspend fun send(api: RequestContext, headers: HashMap<String, Any>, body: HashMap<String, Any>): Response<String> =
        api.invalidateSecureAccount(body)

    override fun parse(response: String): InvalidateSecureAccountCustomResponse =
        GsonUtils.fromJson(response, InvalidateSecureAccountCustomResponse::class.java)

    override fun getServiceClass(): Class<RequestContext> = RequestContext::class.java

    override fun getServerType(): ServerType = ServerType.LOGIN_SERVER
}
