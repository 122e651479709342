/*
 * Base for use cases that run one request and deliver the outcome as a cold Flow of SdkResult.
 * execute returns fetch's flow. That flow emits Idle, calls the subclass's request, converts the
 * response with handleResponse, and hands the result to emitResult, which sends analytics before
 * emitting. Thrown errors are logged and mapped: an SdkException goes through handleException, and
 * anything else becomes a network-error ErrorState. Subclasses receive dependencies in inject
 * during construction, and bindLifecycle and unbind pass screen lifecycle events to the
 * repositories.
 */
package vng.com.sdk.internal

import androidx.lifecycle.Lifecycle
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import vng.com.sdk.VGSDKAnalytics
import vng.com.sdk.internal.core.data.models.ModelInfoImpl
import vng.com.sdk.internal.core.helper.gson.GsonUtils

/**
 * Runs one request and turns its response or failure into a SdkResult stream with analytics.
 */
abstract class RepositoryGroup<O, P, R, I>
constructor(vararg repositories: Repository) {

    open var repositories: Array<out Repository> = repositories

    /**
     * flowOn in fetch uses this dispatcher for the request, the response handling and the
     * tracking.
     */
    open fun getDispatcher(): CoroutineDispatcher = Dispatchers.IO
    var trackingSource: Tracking.DataSource? = null

    /**
     * A null event turns off every analytics call in this class, because trackParams checks this
     * on each call.
     */
    open fun getTrackingSourceInfo(): Tracking.Event? = null

    open fun isTrackingEnabled(): Boolean = false


    @Inject
    internal lateinit var logFlowRUID: LoginTrackingSession

    private fun hasTrackingSource(): Boolean {
        return getTrackingSourceInfo() != null
    }

    /**
     * Sends params as a custom event under getTrackingSourceInfo, and does nothing when that is
     * null.
     */
    fun trackParams(params: HashMap<String, Any?>) {
        if (hasTrackingSource()) {
            VGSDKAnalytics.customEvent(getTrackingSourceInfo(), params)
        }
    }

    /**
     * This runs during base-class construction, before subclass property initializers. requestId
     * is declared below, so it is still unset while inject runs.
     */
    init {
        inject(ServiceLocator.getInstance().appComponent().accountComponentBuilder().build())
    }

    private val requestId: String = UUID.randomUUID().toString()


    fun execute(input: I): Flow<SdkResult<O>> = fetch(input)

    /**
     * The flow behind execute; a cached use case (CachedRequest) replaces it.
     */
    open fun fetch(input: I): Flow<SdkResult<O>> {
        return flow {
            // Idle goes out first, so a collector can show loading (onLoading reacts to it) before
            // request is called.
            emit(SdkResult.Idle)

            // This may throw, and the catch below turns the exception into an emitted result.
            val response = request(input)

            // START is tracked only after request returns, and only when a tracking event exists
            // and isTrackingEnabled is true.
            if (hasTrackingSource() && isTrackingEnabled()) {
                trackParams(createTrackingParams(Tracking.Action.START))
            }
            val result = handleResponse(response)
            emitResult(this, result)
        }.catch { throwable ->
            ErrorLogger.log(throwable)
            // catch handles only upstream failures, and emitting here continues the same flow. For
            // example, an SdkException becomes ApiResultNetworkError through handleException,
            // while an IOException becomes ErrorState with NETWORK_ERROR_CODE.
            when (throwable) {
                is SdkException -> {
                    val result = handleException(throwable)
                    emitResult(this, result)
                }

                else -> {
                    var networkErrorState = SdkResult.ErrorState(ErrorInfo(ErrorCode.NETWORK_ERROR_CODE))
                    emitResult(this, networkErrorState)
                }
            }
        }.flowOn(getDispatcher())
    }


    abstract fun inject(component: AccountComponent)

    @Throws(SdkException::class)
    abstract suspend fun request(input: I): R

    /**
     * createTrackingParams calls this, and by default it delegates to buildTrackingParams; a null
     * return adds no keys.
     */
    open fun trackingParams(result: SdkResult<O>? = null): HashMap<String, Any?>? = buildTrackingParams(result)

    open fun buildTrackingParams(result: SdkResult<O>?): HashMap<String, Any?>? = null

    /**
     * Copies the subclass's params into a fresh map, so callers can add keys without changing the
     * map trackingParams returned.
     */
    open fun createTrackingParams(action: Tracking.Action, result: SdkResult<O>? = null): HashMap<String, Any?> {
        val params = HashMap<String, Any?>()

        val trackingParams = trackingParams(result)
        trackingParams?.run {
            params.putAll(this)
        }

        return params
    }

    /**
     * Turns the request's response into the result to emit; an exception thrown here is mapped by
     * the catch in fetch.
     */
    abstract suspend fun handleResponse(response: R): SdkResult<O>

    // Reports the outcome to analytics, then emits it
    open suspend fun emitResult(
        collector: FlowCollector<in SdkResult<out O>>,
        result: SdkResult<O>
    ) {

        // END params are built only when tracking is configured; otherwise the map stays empty and
        // trackParams below drops the event.
        val params = if (hasTrackingSource()) {
            createTrackingParams(Tracking.Action.END, null)
        } else {
            HashMap()
        }

        // This summary of the outcome is recorded as one JSON value. For example, a Cancelled
        // result gives status CANCELED with an empty remote and an empty error_code.
        val sourceParams  = HashMap<String, Any?>().apply {
            when (result) {
                is SdkResult.Success -> {

                    val data = ResponseHelper.execute(result)
                    put("status", Tracking.Status.SUCCESS.value)
                    (data as? ModelInfoImpl)?.source?.run {
                        put("remote", this.label)
                    }
                    put("error_code", "")
                }

                is SdkResult.ErrorState -> {
                    val errorMessage = result.error.message
                    val errorCode = result.error.errorCode
                    put("status", Tracking.Status.FAILED.value)
                    put("remote", "")
                    put("error_code", errorCode)
                }

                is SdkResult.ApiResultTimeout -> {
                    val errorMessage = result.error.message
                    val errorCode = result.error.errorCode
                    put("status", Tracking.Status.FAILED.value)
                    put("remote", "")
                    put("error_code", errorCode)
                }

                is SdkResult.ApiResultNetworkError -> {
                    val errorMessage = result.error.message
                    val errorCode = result.error.errorCode
                    put("status", Tracking.Status.FAILED.value)
                    put("remote", "")
                    put("error_code", errorCode)
                }

                is SdkResult.Cancelled -> {
                    val cancelType = result.reason
                    put("status", Tracking.Status.CANCELED.value)
                    put("remote", "")
                    put("error_code", "")
                }

                is SdkResult.EmptyState -> {
                    // EmptyState is reported as a failure carrying the network error code.
                    put("status", Tracking.Status.FAILED.value)
                    put("remote", "")
                    put(
                        "error_code",
                        ErrorCode.NETWORK_ERROR_CODE.code
                    )
                }
                else -> {}
            }
        }
        // The summary goes in as a single serialized string under response_info, not as separate
        // keys.
        params.put("response_info", GsonUtils.toJson(sourceParams))
        trackParams(params)

        // The result is emitted after the tracking call, whether or not analytics was enabled.
        collector.emit(result)
    }

    /**
     * By default, any SdkException becomes ApiResultNetworkError with NOCODE and the exception's
     * message; subclasses can override this to map specific failures.
     */
    internal open suspend fun handleException(exception: SdkException): SdkResult<O> {
        return SdkResult.ApiResultNetworkError(
            ErrorInfo(
                ErrorCode.NOCODE,
                exception.message
            )
        )
    }


    /**
     * Passes the lifecycle to each repository in the current repositories array, including an
     * array set by a subclass override.
     */
    open fun bindLifecycle(lifecycle: Lifecycle) {
        repositories.forEach { it.observeLifecycle(lifecycle) }
    }

    open fun unbind() {
        repositories.forEach { it.release() }
    }
}
