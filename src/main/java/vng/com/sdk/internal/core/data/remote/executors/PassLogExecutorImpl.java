/*
 * Sends a list of log maps through PopupLoginApi.passLog and reports every parsed reply as a
 * success with empty data. getServiceClass names the Retrofit interface, execute sends the list,
 * and parseResponse ignores the body.
 */
package vng.com.sdk.internal.core.data.remote.executors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;

import vng.com.sdk.internal.ApiResponse;
import vng.com.sdk.internal.PopupLoginApi;
import vng.com.sdk.internal.SessionStringRequestBase;
import vng.com.sdk.internal.core.domain.remote.responses.BaseResponse;

public final class PassLogExecutorImpl extends SessionStringRequestBase {
    @Override
    @NotNull
    public Class<PopupLoginApi> getServiceClass() {
        return PopupLoginApi.class;
    }

    @Override
    @Nullable
    public Object execute(@NotNull PopupLoginApi api, @NotNull HashMap<String, Object> params, @NotNull List<? extends HashMap<String, Object>> data, @NotNull Continuation<? super Response<String>> $completion) {
        // The caller's list is copied shallowly into a new ArrayList, so later changes to that
        // list leave the request unchanged while the maps stay shared. params is not sent.
        return api.passLog(new ArrayList<HashMap<String, Object>>(data), $completion);
    }

    @Override
    @NotNull
    public ApiResponse<String> parseResponse(@NotNull String data) {
        // The body is never read; the result always reports success with empty data.
        return new PassLogExecutorImpl.PopupRefreshResponse();
    }
    
    private static final class PopupRefreshResponse extends BaseResponse<String> {
        @Override
        @NotNull
        public String getData() {
            return "";
        }

        @Override
        public boolean isSuccess() {
            return true;
        }

        public PopupRefreshResponse() {
            super();
        }
    }
}
