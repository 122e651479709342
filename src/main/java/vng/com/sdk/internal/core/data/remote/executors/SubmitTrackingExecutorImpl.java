/*
 * Submits tracking data by calling PopupLoginApi.sendLog, the same service method
 * SendLogExecutorImpl calls, and treats any reply as an empty success.
 */
package vng.com.sdk.internal.core.data.remote.executors;

import java.util.HashMap;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;

import vng.com.sdk.internal.ApiResponse;
import vng.com.sdk.internal.PopupLoginApi;
import vng.com.sdk.internal.RequestHandlerBase;
import vng.com.sdk.internal.core.domain.remote.responses.BaseResponse;

public final class SubmitTrackingExecutorImpl extends RequestHandlerBase {
    @Override
    @NotNull
    public Class<PopupLoginApi> getServiceClass() {
        return PopupLoginApi.class;
    }

    @Override
    @Nullable
    public Object executeRequest(@NotNull PopupLoginApi service, @NotNull HashMap<String, Object> params, @NotNull HashMap<String, Object> data, @NotNull Continuation<? super Response<String>> $completion) {
        // Only data is sent; params is dropped.
        return service.sendLog(data, $completion);
    }

    @Override
    @NotNull
    public ApiResponse<String> parseResponse(@NotNull String data) {
        // The body is ignored, so every parsed reply reports success with empty data.
        return new SubmitTrackingExecutorImpl.SubmitTrackingResponse();
    }

    private static final class SubmitTrackingResponse extends BaseResponse<String> {
        @Override
        @NotNull
        public String getData() {
            return "";
        }

        @Override
        public boolean isSuccess() {
            return true;
        }

        public SubmitTrackingResponse() {
            super();
        }
    }
}
