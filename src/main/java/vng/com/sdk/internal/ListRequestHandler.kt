package vng.com.sdk.internal

abstract class ListRequestHandler<S : ApiMarker, O, R : ApiResponse<O>, I: CachedRequestHolder<List<HashMap<String,Any>>?>> : ApiRequestBase<S, O, R, I>() {
    /**
     * Returns the cached list or builds it on first access.
     */
    open fun unwrapList(request: CachedRequestHolder<List<HashMap<String, Any>>>): List<HashMap<String, Any>> =
        request.getOrCreateValue()
}
