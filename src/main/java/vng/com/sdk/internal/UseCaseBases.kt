package vng.com.sdk.internal

import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * The screens' states of one use-case run: Idle, then the result; an SdkException (a refused
 * request) becomes an ErrorState with its message, any other failure a network ErrorState.
 */
internal fun <O> resultFlow(run: suspend () -> SdkResult<O>): Flow<SdkResult<O>> = flow {
    emit(SdkResult.Idle)
    emit(run())
}.catch { e ->
    emit(
        SdkResult.ErrorState(
            if (e is SdkException) ErrorInfo(ErrorCode.NOCODE, e.message)
            else ErrorInfo(ErrorCode.NETWORK_ERROR_CODE)
        )
    )
}.flowOn(Dispatchers.IO)

/**
 * A use case that first checks its request (execute) and then carries it out (dispatch);
 * fetch runs both for a screen.
 */
abstract class D7Service<I : BaseRequest<*>, O> {
    /** The login session, set by the graph as on every use case. */
    @Inject
    internal lateinit var logFlowRUID: LoginTrackingSession

    abstract fun inject(component: ComponentSubcomponent)

    /** Injected at construction, as the other use cases (RepositoryGroup). */
    init {
        inject(ServiceLocator.getInstance().appComponent().accountComponentBuilder().build())
    }

    abstract suspend fun execute(request: RequestHolder<I>): I

    abstract suspend fun dispatch(request: I): SdkResult<O>

    fun fetch(request: RequestHolder<I>): Flow<SdkResult<O>> = resultFlow { dispatch(execute(request)) }
}

/**
 * The same for the AI Help requests: execute checks, run carries out, fetch runs both.
 */
abstract class EData {
    @Inject
    internal lateinit var logFlowRUID: LoginTrackingSession

    abstract fun accept(component: ComponentSubcomponent)

    init {
        accept(ServiceLocator.getInstance().appComponent().accountComponentBuilder().build())
    }

    abstract suspend fun execute(param: AIHelpUseCaseParam<BaseRequest2>): BaseRequest2

    abstract suspend fun run(request: BaseRequest2): SdkResult<String?>

    fun fetch(param: AIHelpUseCaseParam<BaseRequest2>): Flow<SdkResult<String?>> = resultFlow { run(execute(param)) }
}

/**
 * A use case that checks its input and builds the request (execute), then sends it (request);
 * fetch runs both for a screen.
 */
abstract class VfHandler<I, O>(vararg val repositories: Repository) {
    @Inject
    internal lateinit var logFlowRUID: LoginTrackingSession

    abstract suspend fun execute(param: I): O

    abstract suspend fun request(params: O): SdkResult<ErrorInfo>

    abstract fun accept(component: ComponentSubcomponent)

    init {
        accept(ServiceLocator.getInstance().appComponent().accountComponentBuilder().build())
    }

    fun fetch(param: I): Flow<SdkResult<ErrorInfo>> = resultFlow { request(execute(param)) }
}

/** The register-details use case under the name that the graph and the view model use. */
typealias SearchHandler = SdkClient

/**
 * The secure-account use case: builds the account request (buildAccount) and submits it
 * (submitAccount); execute gives the screen its states.
 */
internal abstract class ApiService(vararg repositories: Repository) :
    RepositoryGroup<LoginResponse, HashMap<String, Any>, BaseParamWithKey, SecureAccountParam>(*repositories) {
    abstract fun accept(component: ComponentSubcomponent)

    abstract suspend fun buildAccount(secureAccountParam: SecureAccountParam): BaseParamWithKey

    abstract suspend fun submitAccount(params: BaseParamWithKey): RequestResult<LoginResponse>

    override fun inject(component: AccountComponent) = accept(component)

    override suspend fun request(input: SecureAccountParam) = buildAccount(input)

    override suspend fun handleResponse(response: BaseParamWithKey) = submitAccount(response)
}
