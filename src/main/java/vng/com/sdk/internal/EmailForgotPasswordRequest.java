/*
 * Runs an email password-recovery call. executeRequest delegates to the static invokeApi, which
 * calls forgetPasswordEmail on the RequestContext with the headers and the coroutine continuation.
 * parseResponse turns the raw body text into an EmailForgotPasswordResponse through GsonUtils. The
 * request reports LOGIN_SERVER as its server type and RequestContext as its request class.
 */
package vng.com.sdk.internal;

import java.util.HashMap;

import kotlin.coroutines.Continuation;

import retrofit2.Response;

import vng.com.sdk.internal.core.domain.remote.responses.EmailForgotPasswordResponse;
import vng.com.sdk.internal.core.helper.gson.GsonUtils;

public class EmailForgotPasswordRequest extends EmailForgotPasswordRequestBase {
    public EmailForgotPasswordRequest() {
    }

    @Override
    public Object executeRequest(RequestContext params, HashMap<String, Object> parameters, HashMap<String, Object> headers, Continuation<? super Response<String>> continuation) {
        // The return type is Object because it takes a Kotlin Continuation: the value is either
        // the finished Response or the coroutine suspension marker.
        return invokeApi(this, params, parameters, headers, continuation);
    }

    @Override
    public EmailForgotPasswordResponse parseResponse(String body) {
        return GsonUtils.INSTANCE.fromJson(body, EmailForgotPasswordResponse.class);
    }

    @Override
    public ServerType getServerType() {
        return ServerType.LOGIN_SERVER;
    }

    @Override
    public Class<RequestContext> getRequestClass() {
        return RequestContext.class;
    }

    public static Object invokeApi(EmailForgotPasswordRequest request, RequestContext params, HashMap<String, Object> parameters, HashMap<String, Object> headers, Continuation<? super Response<String>> continuation) {
        return params.forgetPasswordEmail(headers, continuation);
    }


}
