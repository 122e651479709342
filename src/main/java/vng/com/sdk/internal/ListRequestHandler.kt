/*
 * Specializes ApiRequestBase for requests whose payload is a cached list of maps. sendFor ignores
 * the map body and passes the request's list, or an empty list, to execute.
 */
package vng.com.sdk.internal

import retrofit2.Response

abstract class ListRequestHandler<S : ApiMarker, O, R : ApiResponse<O>, I: CachedRequestHolder<List<HashMap<String,Any>>?>> : ApiRequestBase<S, O, R, I>() {
    /**
     * Returns the holder's cached list, creating it when absent.
     */
    open fun unwrapList(request: CachedRequestHolder<List<HashMap<String, Any>>>): List<HashMap<String, Any>> =
        request.getOrCreateValue()

    /** Sends the request's list of entries as the body (the executors' execute with a list). */
    override suspend fun sendFor(request: I, api: S, headers: HashMap<String, Any>, body: HashMap<String, Any>): Response<String> =
        execute(api, headers, request.orCreateValue.orEmpty())

    /**
     * The default throws UnsupportedOperationException, so any subclass that actually sends must
     * override it.
     */
    open suspend fun execute(api: S, headers: HashMap<String, Any>, data: List<HashMap<String, Any>>): Response<String> =
        throw UnsupportedOperationException("${name()} sends no request")
}
