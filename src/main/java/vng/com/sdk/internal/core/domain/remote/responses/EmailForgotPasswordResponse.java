/*
 * Adapts a `BaseResponse` into an `EmailForgotPassword` value built from the response's inherited
 * return code and message.
 */
package vng.com.sdk.internal.core.domain.remote.responses;

import vng.com.sdk.internal.core.data.models.EmailForgotPassword;

public final class EmailForgotPasswordResponse extends BaseResponse<EmailForgotPassword> {

    public EmailForgotPasswordResponse() {
        super();
    }

    @Override
    public EmailForgotPassword getData() {
        // Builds a new object on each call; nothing is cached.
        return new EmailForgotPassword(/* =returnCode */getReturnCode(), getMessage() /* Message */);
    }
}
