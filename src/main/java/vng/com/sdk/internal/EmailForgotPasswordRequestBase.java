/*
 * Adds no members; it fixes ApiRequestBase's type arguments to RequestContext,
 * EmailForgotPassword, EmailForgotPasswordResponse and EmailRequestParams.
 */
package vng.com.sdk.internal;

import vng.com.sdk.internal.core.data.models.EmailForgotPassword;
import vng.com.sdk.internal.core.domain.remote.responses.EmailForgotPasswordResponse;

public abstract class EmailForgotPasswordRequestBase extends ApiRequestBase<RequestContext, EmailForgotPassword, EmailForgotPasswordResponse, EmailRequestParams> {
}
