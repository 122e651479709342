package vng.com.sdk.internal

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import vng.com.sdk.core.enums.Store

/**
 * What follows a successful login: the user is stored, its tracking and login log are sent, and
 * at start the saved session is restored. LoginSession does the work (SdkProvidersModule).
 */
internal abstract class LoginSuccessUseCase {

    abstract val mainDispatcher: MainCoroutineDispatcher

    abstract suspend fun loginWithSession(param: ResultSpec<*>): ResultSpec<*>

    abstract suspend fun processLogin(param: LoginSuccessParam): SdkResult<Boolean>

    abstract suspend fun sendLoginLog(
        success: Boolean,
        errorCode: String? = null,
        errorMessage: String? = null,
        userCancelled: Boolean? = null
    ): Flow<SdkResult<String>>

    open fun accept(component: AccountComponent) {}

    open fun observeLifecycle(lifecycle: Lifecycle) {}

    /** Reads the saved session at start, before the init callbacks run. */
    open suspend fun restoreSession(debug: Boolean) {}

    /** The login log of a finished attempt (the login screens' view models). */
    fun execute(
        success: Boolean,
        errorCode: String? = null,
        errorMessage: String? = null,
        userCancelled: Boolean? = null
    ): Flow<SdkResult<String>> = flow {
        emitAll(sendLoginLog(success, errorCode, errorMessage, userCancelled))
    }

    /** The store a new session goes through: the default one. */
    protected fun getFirstStore(): Store = defaultStore()

    /** Runs [block] again while [shouldRetry] holds for its result, at most [times] runs in all. */
    protected suspend fun <T> retryWhenResponseFailure(
        times: Int = 3,
        shouldRetry: (T) -> Boolean,
        block: suspend () -> T
    ): T {
        var result = block()
        repeat(times - 1) {
            if (!shouldRetry(result)) return result
            result = block()
        }
        return result
    }
}
