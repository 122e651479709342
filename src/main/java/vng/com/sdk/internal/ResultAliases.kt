package vng.com.sdk.internal

/*
 * The screen-state result under the other names that its callers use. A type alias reaches
 * Result2 as a type; its states are named through Result2 (Result2.Success, Result2.ErrorState ...).
 */
typealias LoginResult2<T> = Result2<T>
typealias LoginResult<T> = Result2<T>
typealias ApiResult<T> = Result2<T>
typealias ResultState<T> = Result2<T>
typealias SdkResult<T> = Result2<T>
typealias DataResult<T> = Result2<T>
typealias RequestResult<T> = Result2<T>

/** In this package Result is the SDK's result; the standard one is written kotlin.Result. */
typealias Result<T> = Result2<T>

/** The child tasks of a use case or controller. */
typealias TaskResult<O, I> = AsyncTaskHandler<O, I>
typealias RequestExecutor<O, I> = AsyncTaskHandler<O, I>

/** The repositories that a use case binds to its screen's lifecycle. */
typealias Repository = ScreenLifecycle

/** The use case base: one request turned into a Result2 stream. */
typealias BaseFlowUseCase<O, P, R, I> = RepositoryGroup<O, P, R, I>

/** The data of a successful result, null for any other state. */
object ResultUnwrapper {
    fun <T> execute(result: Result2<T>): T? = (result as? Result2.Success<T>)?.data
}

/** The data of a success (ActivityTracker's form of ResponseHelper.execute). */
fun <T> execute(result: Result2.Success<T>): T = result.data
