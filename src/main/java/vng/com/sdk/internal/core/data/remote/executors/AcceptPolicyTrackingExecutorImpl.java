/*
 * Sends a policy-acceptance tracking call through PopupLoginApi and turns any reply into a
 * successful result with empty data. getServiceClass names the Retrofit interface, executeRequest
 * calls it with the data map, and parseResponse maps the raw body to a result.
 */
package vng.com.sdk.internal.core.data.remote.executors;

import java.util.HashMap;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;

import vng.com.sdk.internal.AcceptPolicyTrackingExecutor;
import vng.com.sdk.internal.ApiResponse;
import vng.com.sdk.internal.PopupLoginApi;
import vng.com.sdk.internal.core.domain.remote.responses.BaseResponse;

public final class AcceptPolicyTrackingExecutorImpl extends AcceptPolicyTrackingExecutor {
    @Override
    @NotNull
    public Class<PopupLoginApi> getServiceClass() {
        return PopupLoginApi.class;
    }

    @Override
    @Nullable
    public Object executeRequest(@NotNull PopupLoginApi service, @NotNull HashMap<String, Object> params, @NotNull HashMap<String, Object> data, @NotNull Continuation<? super Response<String>> $completion) {
        return service.acceptPolicyTracking(data, $completion);
    }

    @Override
    @NotNull
    public ApiResponse<String> parseResponse(@NotNull String data) {
        // The body is never read, so every reply that reaches parsing counts as success.
        return new AcceptPolicyTrackingExecutorImpl.AcceptPolicyResponse();
    }
    
    private static final class AcceptPolicyResponse extends BaseResponse<String> {
        @Override
        @NotNull
        public String getData() {
            return "";
        }

        @Override
        public boolean isSuccess() {
            return true;
        }

        public AcceptPolicyResponse() {
            super();
        }
    }
}
