package vng.com.sdk.internal;

import kotlin.coroutines.Continuation;

import vng.com.sdk.internal.core.data.models.EmailForgotPassword;

/**
 * Suspends while requesting an email password reset; the result is wrapped in SdkResult.
 */
public abstract class EmailForgotPasswordRepository extends BaseLifecycleController {
   public abstract Object fetch(EmailRequestParams body, Continuation<? super SdkResult<EmailForgotPassword>> continuation);
}
