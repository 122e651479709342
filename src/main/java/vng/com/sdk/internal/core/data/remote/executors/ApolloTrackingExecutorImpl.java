/*
 * Posts a batch of event maps to EventApi and reports success only when the response body passes
 * StringUtils.isValid. getServiceClass names the Retrofit interface, execute sends the list, and
 * parseResponse wraps the raw body so success is judged from it.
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
import vng.com.sdk.internal.EventApi;
import vng.com.sdk.internal.GameRequest;
import vng.com.sdk.internal.StringUtils;
import vng.com.sdk.internal.core.domain.remote.responses.BaseResponse;

public final class ApolloTrackingExecutorImpl extends GameRequest {

    @Override
    @NotNull
    public Class<EventApi> getServiceClass() {
        return EventApi.class;
    }

    @Override
    @Nullable
    public Object execute(@NotNull EventApi service, @NotNull HashMap<String, Object> params, @NotNull List<? extends HashMap<String, Object>> data, @NotNull Continuation<? super Response<String>> $completion) {
        // The wildcard-typed list is copied into a new ArrayList of the concrete map type; the
        // maps inside are shared, not copied. params is not sent.
        return service.postEvents(new ArrayList<HashMap<String, Object>>(data), $completion);
    }

    @Override
    @NotNull
    public ApiResponse<String> parseResponse(@NotNull String data) {
        return new ApolloTrackingExecutorImpl.ApolloResponse(data);
    }

    private static final class ApolloResponse extends BaseResponse<String> {
        /**
         * The raw body is kept only to decide success; getData still returns an empty string
         * whatever the body held.
         */
        private final String data;

        @Override
        public boolean isSuccess() {
            // Success depends on the body alone, not on the HTTP status.
            return StringUtils.isValid((CharSequence)this.data);
        }

        @Override
        @NotNull
        public String getData() {
            return "";
        }

        public ApolloResponse(String data) {
            super();
            this.data = data;
        }
    }
}
