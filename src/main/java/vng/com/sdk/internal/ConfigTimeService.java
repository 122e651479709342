/*
 * Request type for the config endpoint: request forwards a header map and a body map to
 * LatencyService.getConfig as a suspend call, and parse turns the returned JSON string into a
 * ConfigTimeResponse with Gson.
 */
package vng.com.sdk.internal;

import java.util.HashMap;

import kotlin.coroutines.Continuation;

import retrofit2.Response;

import vng.com.sdk.internal.core.domain.remote.responses.ConfigTimeResponse;
import vng.com.sdk.internal.core.helper.gson.GsonUtils;

public class ConfigTimeService extends ConfigTimeServiceBase {

    /**
     * hashMap becomes the request headers and hashMap2 the JSON body, in the parameter order
     * getConfig declares.
     */
    @Override
    public Object request(LatencyService latencyService, HashMap<String, Object> hashMap, HashMap<String, Object> hashMap2, Continuation<? super Response<String>> continuation) {
        return latencyService.getConfig(hashMap, hashMap2, continuation);
    }

    @Override
    public ConfigTimeResponse parse(String str) {
        return GsonUtils.INSTANCE.fromJson(str, ConfigTimeResponse.class);
    }

    @Override
    public Class<LatencyService> getServiceClass() {
        return LatencyService.class;
    }
}
