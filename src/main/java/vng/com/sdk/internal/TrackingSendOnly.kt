package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * A tracking submission for the login server ("do" names the action): the subclass builds its
 * fields, which are the request's value.
 */
abstract class BaseTrackingTask(protected val gameInfo: GameInfo) : BaseRequest<HashMap<String, Any?>>() {

    /** The same login host as the game's PASS logs (LoginServerRequest). */
    override fun getKey(): String = loginServer(gameInfo)
}

// The submit-tracking use case's names for the types that do its work.
typealias TrackingSendOnly = SubmitTrackingUseCaseParam
typealias TrackingRequestParam = SubmitTrackingUseCaseParam
typealias UseCaseParam<R> = ResultSpec<R>
typealias SubmitTrackingRepository = StringFetcher
internal typealias UseCase = RepositoryHolder

/** Sends a tracking submission; the name that the submit-tracking use case calls it by. */
suspend fun StringFetcher.submit(submitter: TrackingSubmitter): SdkResult<String> = fetchString(submitter)

/**
 * Calls [block] again while [cond] holds for its latest result and [timeoutMillis] has not passed
 * since the first call (the PASS log and accept-policy sends' form of retry).
 */
internal suspend fun <T> retry(cond: (T) -> Boolean, timeoutMillis: Long, block: suspend () -> T): T {
    val start = System.currentTimeMillis()
    return retryOnCondition({ result, _ -> cond(result) && System.currentTimeMillis() - start < timeoutMillis }, block)
}
