package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.RecoveryGuest

/**
 * Sends an EmailLoginRequest through the recovery-guest executor and returns its result unchanged.
 */
class RecoveryGuestRequestHandler : BaseRequestHandler<EmailLoginRequest, RecoveryGuest>() {
    @Inject
    lateinit var executor: RecoveryGuestExecutor

    /**
     * The executor is listed here as well as called directly in execute.
     */
    override fun getExecutors(): ArrayList<AsyncTaskHandler<*, *>> {
        return arrayListOf(executor)
    }

    override fun inject(component: InjectorSubcomponent) {
        component.inject(this)
    }

    override suspend fun execute(request: EmailLoginRequest): Result2<RecoveryGuest?> {
        return executor.execute(request)
    }

}
