package vng.com.sdk.internal;

import kotlin.coroutines.Continuation;

import vng.com.sdk.internal.core.data.models.EmailForgotPassword;

public abstract class EmailForgotPasswordUseCase3 extends BaseLifecycleController {
    /**
     * A suspend function: it returns the SdkResult or a coroutine suspension marker.
     */
    public abstract Object execute(EmailRequestParams params, Continuation<? super SdkResult<EmailForgotPassword>> continuation);
}
