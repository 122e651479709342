/*
 * Finishes a successful login by stamping the user record with the current time and first store,
 * merging and saving it in the user data store, then starting two background flows that report the
 * login to the tracking and log use cases. processLogin returns its result right away, while both
 * flows run in their own scopes on the main dispatcher and switch to IO through flowOn.
 * observeLifecycle binds both use cases to the lifecycle it is given.
 */
package vng.com.sdk.internal

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.launchIn
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.ActivityTracker
import vng.com.sdk.internal.core.helper.SdkLogger

internal class LoginSession(
    private val gameInfo: GameInfo,
    private val userConfig: ConfigProvider<UserConfig>,
    private val submitTrackingUseCase: RepositoryHolder,
    private val sendLogUseCase: MultiRepositoryUseCase,
    private val activityProvider: ActivityTracker,
    private val gameConfig: ConfigProvider<GameConfig>
) : LoginSuccessUseCase() {
    override val mainDispatcher: MainCoroutineDispatcher
        get() = Dispatchers.Main

    /**
     * Any ResultSpec that is not a LoginSuccessParam throws ClassCastException here; returnSession
     * hands back the same object unchanged.
     */
    override suspend fun loginWithSession(param: ResultSpec<*>): ResultSpec<*> {
        return returnSession(param as LoginSuccessParam)
    }

    override fun accept(component: AccountComponent){
        component.inject(this)
    }

    override fun observeLifecycle(lifecycle: Lifecycle) {
        super.observeLifecycle(lifecycle)
        submitTrackingUseCase.bindLifecycle(lifecycle)
        sendLogUseCase.bindLifecycle(lifecycle)
    }

    override suspend fun processLogin(param: LoginSuccessParam): SdkResult<Boolean> {
        val user = param.userInfo
        user.lastUpdateSession = System.currentTimeMillis()
        user.store = getFirstStore()
        //update details copy userinfo form datastore
        getDataStoreNonBlocking(userConfig).let { ds->
            ds.getUserInfo(user.loginType)?.let { user.copy(it) }
            // The user is stored under its loginType, replacing any earlier entry, and the same
            // store object is handed to updateDataStoreAsync to save it.
            ds.putUserInfo(user.loginType, user)
            updateDataStoreAsync(userConfig) {
                ds
            }
        }
        //submit event login success
        val savedUser = createLoginLogFlow(user)
        // Each call builds a new CoroutineScope that is not tied to the caller, so processLogin
        // does not wait for tracking, and cancelling the caller does not stop it.
        savedUser.launchIn(CoroutineScope(mainDispatcher))
        // The Success value is true only when registerExtInfoList has at least one entry; null or
        // empty gives false. Neither background flow affects this result.
        return SdkResult.Success(1, "", !user.registerExtInfoList.isNullOrEmpty()).also {
            //send log login
            sendLoginLog(true, userCancelled = false).launchIn(CoroutineScope(mainDispatcher))
        }
    }

    override suspend fun restoreSession(debug: Boolean) {
        // When no user has been stored, userInfo is null and the debug log shows a null id.
        val userInfo = getDataStoreNonBlocking(userConfig).getLastUserInfo()
        if (debug) SdkLogger.log(SdkLogger.LogType.AUTH, "Restored session: ${userInfo?.userId}")
    }

    suspend fun returnSession(param: LoginSuccessParam): LoginSuccessParam {
        return param
    }

    private suspend fun createLoginLogFlow(userInfo: UserInfo): Flow<SdkResult<String>> {
        return flow {
            // Any result other than SdkResult.Success counts as a failure for shouldRetry. Only
            // the last value of each execute call is checked, and last() throws if that flow emits
            // nothing.
            val result = retryWhenResponseFailure(shouldRetry = { it !is SdkResult.Success<*> }) {
                submitTrackingUseCase.execute(SubmitTrackingUseCaseParam(userInfo, gameInfo)).last()
            }
            emit(result)
        }.flowOn(Dispatchers.IO)
    }

    override suspend fun sendLoginLog(
        success: Boolean,
        errorCode: String?,
        errorMessage: String?,
        userCancelled: Boolean?
    ): Flow<SdkResult<String>> {
        return flow {
            val result = retryWhenResponseFailure(shouldRetry = { it !is SdkResult.Success<*> }) {
                // Each attempt rereads the latest stored user and the current activity, so a retry
                // uses fresh values.
                val userInfo = getDataStoreNonBlocking(userConfig).getLastUserInfo()
                val activity = activityProvider.getCurrentActivity()
                // resolution is null when no activity is current.
                val resolvedActivity = activity?.let{ DialogHelper.resolve(it) }
                val param = LoginLogParam(
                    userInfo = userInfo,
                    gameInfo = gameInfo,
                    errorCode = errorCode,
                    errorMessage = errorMessage,
                    resolution = resolvedActivity,
                    active = userCancelled,
                    success = success,
                    gameConfig = getDataStoreNonBlocking(gameConfig))
                sendLogUseCase.execute(SendLogUseCaseParam(param)).last()
            }
            emit(result)
        }.catch {
            SdkLogger.log(
                SdkLogger.LogType.AUTH,
                "Failed to send login log: ${it.message}", it
            )
            emit(
                SdkResult.ErrorState(
                    errorInfo = ErrorInfo(
                        ErrorCode.NETWORK_ERROR_CODE,
                        errorConfigs = arrayOf(ErrorCodeConfig(ApiType.SendLogLogin))
                    )
                )
            )
        }.flowOn(Dispatchers.IO)
    }
}
