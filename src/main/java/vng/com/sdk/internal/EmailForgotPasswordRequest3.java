/*
 * Abstract ApiRequestBase specialised to RequestContext, EmailForgotPassword,
 * EmailForgotPasswordResponse and EmailRequestParams; it adds no members.
 */
package vng.com.sdk.internal;

import vng.com.sdk.internal.core.data.models.EmailForgotPassword;
import vng.com.sdk.internal.core.domain.remote.responses.EmailForgotPasswordResponse;

public abstract class EmailForgotPasswordRequest3 extends ApiRequestBase<RequestContext, EmailForgotPassword, EmailForgotPasswordResponse, EmailRequestParams> {
}
