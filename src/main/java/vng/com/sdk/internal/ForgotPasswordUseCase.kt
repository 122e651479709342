/*
 * Passes email forgot-password requests straight to an injected executor. Injection through
 * handleEvent must happen before createChildControllers or execute runs, since both read the
 * lateinit executor.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.EmailForgotPassword

internal class ForgotPasswordUseCase : EmailForgotPasswordUseCase3() {
    @Inject
    lateinit var executor: EmailForgotPasswordRequest3
    override fun createChildControllers(): ArrayList<AsyncTaskHandler<*, *>> {
        return arrayListOf(executor)
    }

    override fun handleEvent(component: InjectorSubcomponent) {
        component.inject(this)
    }

    override suspend fun execute(t: EmailRequestParams): SdkResult<EmailForgotPassword?> {
        return executor.execute(t)
    }
}
