/*
 * Retrofit suspend endpoints that post a list of event maps or fetch websocket servers with an
 * Authorization header. Each returns Response<String>, so non-2xx statuses arrive as values rather
 * than exceptions.
 */
package vng.com.sdk.internal;

import java.util.HashMap;
import java.util.List;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface EventApi extends ApiMarker {
    @POST("event")
    Object postEvents(@Body List<HashMap<String, Object>> events, Continuation<? super Response<String>> cont);

    @GET("websocket_servers")
    Object getWebsocketServers(@Header("Authorization") String token, Continuation<? super Response<String>> cont);
}
