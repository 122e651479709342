/*
 * Sends the email forgot-password call to the login server through RequestContext and turns the
 * returned JSON text into an EmailForgotPasswordResponse.
 */
package vng.com.sdk.internal;

import java.util.HashMap;

import kotlin.coroutines.Continuation;

import retrofit2.Response;

import vng.com.sdk.internal.core.domain.remote.responses.EmailForgotPasswordResponse;
import vng.com.sdk.internal.core.helper.gson.GsonUtils;

public final class EmailForgotPasswordRequest4 extends EmailForgotPasswordRequest3 {
    @Override
    public Object sendRequest(RequestContext emailForgotPasswordService, HashMap<String, Object> param, HashMap<String, Object> header, Continuation<? super Response<String>> continuation) {
        // Only the header map is forwarded and param is not used. The returned Object is either
        // the call's result or a coroutine suspension marker.
        return emailForgotPasswordService.forgetPasswordEmail(header, continuation);
    }

    @Override
    public EmailForgotPasswordResponse parseResponse(String response) {
        return GsonUtils.INSTANCE.fromJson(response, EmailForgotPasswordResponse.class);
    }

    @Override
    public ServerType getEndpoint() {
        return ServerType.LOGIN_SERVER;
    }

    @Override
    public Class<RequestContext> getServiceType() {
        return RequestContext.class;
    }
}
