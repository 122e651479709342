/*
 * Delegates login handling to an injected executor, also listed as its only child controller;
 * handleEvent performs that injection, so it must run before either uses the lateinit field.
 */
package vng.com.sdk.internal

import javax.inject.Inject

internal class SecureAccountRepository : LoginRequestHandler() {
    @Inject
    lateinit var executor: SecureAccountCustomHandler

    override fun createChildControllers(): ArrayList<AsyncTaskHandler<*, *>> = arrayListOf(executor)

    override suspend fun handle(inputParams: BaseParams): SdkResult<LoginResponse> {
        return executor.execute(inputParams)
    }

    override fun handleEvent(component: InjectorSubcomponent) {
        component.inject(this)
    }
}
