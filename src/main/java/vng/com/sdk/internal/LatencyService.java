/*
 * Retrofit interface with two suspend POST calls, each sending a header map and a body map and
 * returning the raw body as a String.
 */
package vng.com.sdk.internal;

import java.util.HashMap;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface LatencyService extends ApiMarker {
    @POST("config/v2/get")
    Object getConfig(@HeaderMap HashMap<String, Object> hashMap, @Body HashMap<String, Object> hashMap2, Continuation<? super Response<String>> continuation);

    /**
     * The leading slash makes this path resolve from the host root and drop any path in the base
     * URL, unlike the relative config/v2/get above.
     */
    @POST("/latency_tracking/v2/push")
    Object pushLatency(@HeaderMap HashMap<String, Object> hashMap, @Body HashMap<String, Object> hashMap2, Continuation<? super Response<String>> continuation);
}
