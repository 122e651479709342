/*
 * Wraps a repository group's fetch in a flow that replays the last successful result for a
 * repeated request and otherwise runs handleResponse under a mutex. Each collection emits Idle
 * first, then either the cached success, the result left by an execution that was running when it
 * started, or its own fresh result. Any exception resets the state and emits a network error
 * state, and the flow runs on getDispatcher().
 */
package vng.com.sdk.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import vng.com.sdk.internal.core.data.models.ModelInfoImpl
import vng.com.sdk.internal.core.helper.SdkLogger

/**
 * Abstract class for cached request.
 * @param repositories List of repositories.
 */
internal abstract class CachedRequest<O : Any, P, R : TimedRequest<P>, I>(vararg repositories: Repository) :
    RepositoryGroup<O, P, R, I>(*repositories) {

    /**
     * Shared by every collection of fetch and read outside the mutex, so it only signals that
     * another execution may be in progress.
     */
    private var executionState: ExecutionState = ExecutionState.Idle
    private val mutex = Mutex()
    /**
     * Holds the latest outcome of handleResponse, whether success or error, and starts as Idle.
     */
    private var result: SdkResult<out O> = SdkResult.Idle
    private var lastRequest: R? = null

    override fun fetch(input: I): Flow<SdkResult<O>> {
        return flow {
            emit(SdkResult.Idle)

            // Sampled before the lock, so a collector that starts during another execution waits
            // for the lock and then re-emits that execution's result instead of sending its own
            // request.
            val isRaceCondition = executionState == ExecutionState.Executing
            val request = request(input)
            request.setTimestamp(System.currentTimeMillis())

            // Reuse the last successful result when the same request is repeated
            // and no other execution is running
            if (!isRaceCondition && result is SdkResult.Success<*> && request == lastRequest) {
                SdkLogger.log(
                    type = SdkLogger.LogType.NETWORK,
                    message = "Using cached result for request: $request"
                )
                (result as? SdkResult.Success<*>)?.data?.let { value ->
                    (value as? ModelInfoImpl)?.source = SdkTrackingConstants.DataSource.SERVER_CACHE
                }
                emitResult(this, result)
                return@flow
            }

            SdkLogger.log(
                type = SdkLogger.LogType.NETWORK,
                message = "New request: $request"
            )

            mutex.withLock {
                if (executionState == ExecutionState.Idle) {
                    if (isRaceCondition) {
                        // Another execution was running: emit the result it produced
                        emitResult(this, result)
                    } else {
                        executionState = ExecutionState.Executing

                        request.setTimestamp(System.currentTimeMillis())
                        result = handleResponse(request)

                        executionState = ExecutionState.Idle
                        // Recorded even when the result is an error, so the cache check above also
                        // requires a Success.
                        lastRequest = request

                        emitResult(this, result)
                    }
                }
            }
        }.catch { throwable ->
            // Handle the exception comes from kotlin coroutine operations
            executionState = ExecutionState.Idle

            SdkLogger.log(
                type = SdkLogger.LogType.NETWORK,
                message = "Execution failed: ${throwable.message}",
                throwable = throwable
            )

            emitResult(
                this,
                SdkResult.ErrorState(
                    errorInfo = ErrorInfo(
                        errorCode = ErrorCode.NETWORK_ERROR_CODE,
                        details = arrayOf(
                            ErrorCodeConfig(ApiType.ApiMutex)
                        )
                    )
                )
            )
        }.flowOn(getDispatcher())
    }
}
