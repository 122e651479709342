/*
 * Pushes latency measurements to LatencyService and treats any reply as a success with empty data.
 * executeRequest hands everything to the static doExecute, the only place the service is called,
 * and parseResponse discards the body. The class is not final.
 */
package vng.com.sdk.internal.core.data.remote.executors;

import java.util.HashMap;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;

import vng.com.sdk.internal.ApiResponse;
import vng.com.sdk.internal.LatencyService;
import vng.com.sdk.internal.StringRequestBase;
import vng.com.sdk.internal.core.domain.remote.responses.BaseResponse;

public class LatencyTrackingExecutorImpl extends StringRequestBase {

    @Override
    @Nullable
    public Object executeRequest(@NotNull LatencyService service, @NotNull HashMap<String, Object> params, @NotNull HashMap<String, Object> data, @NotNull Continuation<? super Response<String>> $completion) {
        // doExecute never reads $this, so the outcome depends only on service, params and data.
        return doExecute(this, service, params, data, $completion);
    }

    @Override
    @NotNull
    public Class<LatencyService> getServiceClass() {
        return LatencyService.class;
    }


    @NotNull
    public static Object doExecute(LatencyTrackingExecutorImpl $this, @NotNull LatencyService service, @NotNull HashMap<String, Object> params, @NotNull HashMap<String, Object> data, @NotNull Continuation<? super Response<String>> $completion) {
        // Unlike the executors that send a single map, both params and data are forwarded here.
        // The result is the Response or a coroutine suspension marker.
        return service.pushLatency(params, data, $completion);
    }

    @Override
    @NotNull
    public ApiResponse<String> parseResponse(@NotNull String data) {
        // Body ignored: every reply parsed here yields success with no data.
        return new LatencyResponse();
    }

    private static final class LatencyResponse extends BaseResponse<String> {
        @Override
        @NotNull
        public String getData() {
            return "";
        }

        @Override
        public boolean isSuccess() {
            return true;
        }

        public LatencyResponse() {
            super();
        }
    }
}
