package vng.com.sdk.internal

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * One call to an SDK server: the request holder gives the base URL (getKey), the interceptor, the
 * timeout, the headers (params) and the body (value); the subclass calls its Retrofit service and
 * parses the reply, which becomes a SdkResult.
 *
 * The subclasses name their parts in several ways; each overrides one name of each part:
 * the call send / callApi / sendRequest / request / executeRequest / execute, the parser parse /
 * parseResponse / parseData, the service getServiceClass / getResponseClass / getServiceType /
 * getResponseType / getApiType / getRequestClass, the server getServerType / getPaymentServer /
 * getEndpoint.
 */
abstract class ApiRequestBase<Api, Model, Resp : ApiResponse<Model>, Param : CachedRequestHolder<*>> :
    AsyncTaskHandler<Model, Param>() {

    open suspend fun send(api: Api, headers: HashMap<String, Any>, body: HashMap<String, Any>): Response<String> =
        callApi(api, headers, body)

    open suspend fun callApi(api: Api, headers: HashMap<String, Any>, body: HashMap<String, Any>): Response<String> =
        sendRequest(api, headers, body)

    open suspend fun sendRequest(api: Api, headers: HashMap<String, Any>, body: HashMap<String, Any>): Response<String> =
        request(api, headers, body)

    open suspend fun request(api: Api, headers: HashMap<String, Any>, body: HashMap<String, Any>): Response<String> =
        executeRequest(api, headers, body)

    open suspend fun executeRequest(api: Api, headers: HashMap<String, Any>, body: HashMap<String, Any>): Response<String> =
        execute(api, headers, body)

    /** The executors' name (core.data.remote.executors) for the call. */
    open suspend fun execute(api: Api, headers: HashMap<String, Any>, body: HashMap<String, Any>): Response<String> =
        throw UnsupportedOperationException("${name()} sends no request")

    /** The call for [request]; a request whose value is not a map (ListRequestHandler) sends it its own way. */
    protected open suspend fun sendFor(request: Param, api: Api, headers: HashMap<String, Any>, body: HashMap<String, Any>): Response<String> =
        send(api, headers, body)

    open fun parse(response: String): Resp = parseResponse(response)

    open fun parseResponse(response: String): Resp = parseData(response)

    open fun parseData(response: String): Resp =
        throw UnsupportedOperationException("${name()} parses no reply")

    open fun getServiceClass(): Class<Api> = getResponseClass()
    open fun getResponseClass(): Class<Api> = getServiceType()
    open fun getServiceType(): Class<Api> = getResponseType()
    open fun getResponseType(): Class<Api> = getApiType()
    open fun getApiType(): Class<Api> = getRequestClass()
    open fun getRequestClass(): Class<Api> =
        throw UnsupportedOperationException("${name()} names no service")

    open fun getServerType(): ServerType = getPaymentServer()
    open fun getPaymentServer(): ServerType = getEndpoint()
    open fun getEndpoint(): ServerType = ServerType.UNKNOWN

    /** A disabled request is not sent: it ends as Cancelled. */
    open fun isEnabled(): Boolean = true

    override fun name(): String = javaClass.simpleName

    /** The callers' other names for execute. */
    suspend fun fetch(request: Param): SdkResult<Model> = execute(request)

    suspend fun fetchString(request: Param): SdkResult<Model> = execute(request)

    override suspend fun execute(request: Param): SdkResult<Model> {
        if (!isEnabled()) return SdkResult.Cancelled(name())
        run()
        return try {
            val client = OkHttpClient.Builder()
                .addInterceptor(request.interceptor)
                // the SDK's servers are where the vng.sdk.server setting points, as for its other client
                .addInterceptor(ServerAddressInterceptor())
                .connectTimeout(request.timeout, TimeUnit.SECONDS)
                .readTimeout(request.timeout, TimeUnit.SECONDS)
                .build()
            val api = Retrofit.Builder()
                // a BaseParams request names no host (BaseConfig's key; a BaseParamWithKey's is its input check): its game's login server
                .baseUrl(if (request is BaseParams) loginServer(request.gameInfo) else request.key)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(JsonConverterFactory())
                .build()
                .create(getServiceClass())
            @Suppress("UNCHECKED_CAST")
            val headers = HashMap(request.orCreateParams ?: HashMap()) as HashMap<String, Any>
            val body = HashMap<String, Any>()
            (request.orCreateValue as? Map<*, *>)?.forEach { (k, v) -> if (k != null && v != null) body[k.toString()] = v }
            val response = sendFor(request, api, headers, body)
            val reply = parse(response.body() ?: response.errorBody()?.string().orEmpty())
            (reply as? vng.com.sdk.internal.core.domain.remote.responses.BaseResponse<*>)?.httpCode = response.code()
            if (reply.isSuccess) SdkResult.Success(reply.code, reply.message, reply.data)
            else reply.toError(getServerType()).toResult()
        } catch (e: SocketTimeoutException) {
            SdkResult.ApiResultTimeout(ErrorInfo(ErrorCode.NETWORK_ERROR_CODE, ErrorCodeConfig(ApiType.ApiOp)))
        } catch (e: IOException) {
            SdkResult.ApiResultNetworkError(ErrorInfo(ErrorCode.NETWORK_ERROR_CODE, e.message, ErrorCodeConfig(ApiType.ApiOp)))
        } finally {
            setRunning(false)
        }
    }
}
