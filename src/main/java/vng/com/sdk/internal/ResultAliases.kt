package vng.com.sdk.internal

/*
 * The screen-state result under the other names that its callers use. A type alias reaches
 * SdkResult as a type; its states are named through SdkResult (SdkResult.Success, SdkResult.ErrorState ...).
 */
typealias LoginResult<T> = SdkResult<T>
typealias ApiResult<T> = SdkResult<T>
typealias ResultState<T> = SdkResult<T>
typealias DataResult<T> = SdkResult<T>
typealias RequestResult<T> = SdkResult<T>

/** In this package Result is the SDK's result; the standard one is written kotlin.Result. */
typealias Result<T> = SdkResult<T>

/** The child tasks of a use case or controller. */
typealias TaskResult<O, I> = AsyncTaskHandler<O, I>
typealias RequestExecutor<O, I> = AsyncTaskHandler<O, I>

/** The repositories that a use case binds to its screen's lifecycle. */
typealias Repository = ScreenLifecycle

/** The use case base: one request turned into a SdkResult stream. */
typealias BaseFlowUseCase<O, P, R, I> = RepositoryGroup<O, P, R, I>

/** The data of a successful result, null for any other state. */
object ResultUnwrapper {
    fun <T> execute(result: SdkResult<T>): T? = (result as? SdkResult.Success<T>)?.data
}

/** The data of a success (ActivityTracker's form of ResponseHelper.execute). */
fun <T> execute(result: SdkResult.Success<T>): T = result.data
