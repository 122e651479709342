/*
 * Forwards each fetch to the injected executor; handleEvent must run first, since fetch reads the
 * lateinit executor field and throws if it is unset.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.EmailForgotPassword

class EmailForgotPasswordUseCase : EmailForgotPasswordRepository() {
    override fun handleEvent(component: InjectorSubcomponent) {
        component.inject(this)
    }

    /**
     * The one child returned is the same executor that fetch calls.
     */
    override fun createChildControllers(): ArrayList<AsyncTaskHandler<*, *>> {
        return arrayListOf<AsyncTaskHandler<*, *>>(executor)
    }

    @Inject
    lateinit var executor: EmailForgotPasswordRequestBase

    override suspend fun fetch(body: EmailForgotPasswordBody): SdkResult<EmailForgotPassword> {
        return executor.fetch(body)
    }
}
