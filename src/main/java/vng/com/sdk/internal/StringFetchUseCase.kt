package vng.com.sdk.internal

import javax.inject.Inject

/** Sends one log request (SendLogInteractor's repository) through the injected send-log executor. */
internal class StringFetchUseCase : SendLogRepository() {
    @Inject
    lateinit var executor: BaseStringSource

    override fun createChildControllers(): ArrayList<AsyncTaskHandler<*, *>> = arrayListOf(executor)

    override fun handleEvent(component: InjectorSubcomponent) {
        component.inject(this)
    }

    override suspend fun fetch(request: LogParam): SdkResult<String> = executor.execute(request)
}
