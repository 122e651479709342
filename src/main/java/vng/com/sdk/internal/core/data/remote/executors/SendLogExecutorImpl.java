/*
 * Sends a single log map through PopupLoginApi.sendLog and parses every reply as a success with
 * empty data.
 */
package vng.com.sdk.internal.core.data.remote.executors;

import java.util.HashMap;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;

import vng.com.sdk.internal.ApiResponse;
import vng.com.sdk.internal.BaseStringSource;
import vng.com.sdk.internal.PopupLoginApi;
import vng.com.sdk.internal.core.domain.remote.responses.BaseResponse;

public final class SendLogExecutorImpl extends BaseStringSource {
    @Override
    @NotNull
    public Class<PopupLoginApi> getServiceClass() {
        return PopupLoginApi.class;
    }

    @Override
    @Nullable
    public Object executeRequest(@NotNull PopupLoginApi service, @NotNull HashMap<String, Object> params, @NotNull HashMap<String, Object> data, @NotNull Continuation<? super Response<String>> $completion) {
        // Only data reaches the request; params is dropped. The result is the Response or a
        // coroutine suspension marker.
        return service.sendLog(data, $completion);
    }

    @Override
    @NotNull
    public ApiResponse<String> parseResponse(@NotNull String data) {
        // The body is never read, so any reply that reaches here counts as success.
        return new SendLogExecutorImpl.SendLogResponse();
    }

    private static final class SendLogResponse extends BaseResponse<String> {
        @Override
        @NotNull
        public String getData() {
            return "";
        }

        @Override
        public boolean isSuccess() {
            return true;
        }

        public SendLogResponse() {
            super();
        }
    }
}
